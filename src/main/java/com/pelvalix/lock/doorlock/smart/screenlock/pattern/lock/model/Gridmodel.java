/*
 * Mutable holder for one grid cell: two int values, bg and tick, plus a checked flag, all set in
 * the constructor and each readable and replaceable through its own getter and setter.
 */
package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.model;

public class Gridmodel {
    private int bg, tick;
    private boolean isCheck;

    public Gridmodel(int bg, int tick, boolean isCheck) {
        this.bg = bg;
        this.tick = tick;
        this.isCheck = isCheck;
    }

    public int getBg() {
        return bg;
    }

    public int getTick() {
        return tick;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public void setTick(int tick) {
        this.tick = tick;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
