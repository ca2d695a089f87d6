package com.teldazo.bean;

import java.io.Serializable;

/**
 * Watch screen size in pixels, and the size its dial preview is scaled to.
 */
public class ScreenInfo implements Serializable {
    public int width;
    public int height;
    public int widthScale;
    public int heightScale;

    @Override
    public String toString() {
        return "ScreenInfo{" +
                "width=" + width +
                ", height=" + height +
                ", widthScale=" + widthScale +
                ", heightScale=" + heightScale +
                '}';
    }
}
