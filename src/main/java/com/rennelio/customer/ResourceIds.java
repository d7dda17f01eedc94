package com.rennelio.customer;

/**
 * The styleable arrays, under the name the custom views use (the same arrays as R.styleable).
 */
public class ResourceIds {
    public static class Styleables {
        public static final int[] EditCountRelativeLayout = R.styleable.EditCountRelativeLayout;
        public static final int[] EditRelativeLayout = R.styleable.EditRelativeLayout;
        public static final int[] MyRelativeLayout = R.styleable.MyRelativeLayout;
    }
}
