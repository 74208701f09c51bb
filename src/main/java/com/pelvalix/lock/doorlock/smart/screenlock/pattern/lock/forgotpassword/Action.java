package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.forgotpassword;

/**
 * An icon that ActionView draws: line segments in a unit square, four numbers (x0, y0, x1, y1)
 * each.
 */
public abstract class Action {

    private final float[] lines;

    protected Action(float[] lines) {
        this.lines = lines;
    }

    public float[] getLines() {
        return lines;
    }
}
