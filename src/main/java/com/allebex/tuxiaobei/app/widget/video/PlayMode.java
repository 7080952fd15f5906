/*
 * Three play orders. next() cycles LOOP → SINGLE → RANDOM → LOOP and returns LOOP for null.
 * toIndex and fromIndex map the orders to 0, 1 and 2, and fromIndex falls back to LOOP for any
 * other index.
 */
package com.allebex.tuxiaobei.app.widget.video;

public enum PlayMode {
    LOOP, // loop playing
    SINGLE, // single playing
    RANDOM; // random playing

    public static PlayMode next(PlayMode current) {
        return LOOP.equals(current) ? SINGLE : SINGLE.equals(current) ? RANDOM : LOOP;
    }

    public static int toIndex(PlayMode mode) {
        return LOOP.equals(mode) ? 0 : SINGLE.equals(mode) ? 1 : 2;
    }

    public static PlayMode fromIndex(int index) {
        PlayMode mode = null;
        switch (index) {
            case 0:
                mode = LOOP;
                break;
            case 1:
                mode = SINGLE;
                break;
            case 2:
                mode = RANDOM;
                break;
            default:
                mode = LOOP;
                break;
        }

        return mode;
    }

}
