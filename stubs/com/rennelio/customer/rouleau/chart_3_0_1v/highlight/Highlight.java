package com.rennelio.customer.rouleau.chart_3_0_1v.highlight;

/**
 * Stand-in for the copied line-chart library's touched point (the copy is not in the tree).
 */
public class Highlight {

    private final float x;
    private final float y;

    public Highlight(float x, float y) {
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
