package com.rennelio.customer.rouleau.chart_3_0_1v.data;

/**
 * Stand-in for the copied line-chart library's data point (the copy is not in the tree): x and y.
 */
public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
