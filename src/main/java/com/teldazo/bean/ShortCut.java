/*
 * Serializable holder for shortcut ids; the list starts empty rather than null, so callers can add
 * to it directly.
 */
package com.teldazo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shortcuts on the watch's first screen level.
 */
public class ShortCut implements Serializable {
    public List<Integer> shortCuts = new ArrayList<>();

    @Override
    public String toString() {
        return "ShortCut{" +
                "shortCuts=" + shortCuts +
                '}';
    }
}
