// Stand-in for SoftwareFX ChartFX: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.desktop;

import java.util.ArrayList;

/** The labels of the X axis, one for each point; it grows as labels are set. */
public class LabelCollection {

    private final ArrayList<String> labels = new ArrayList<String>();

    public void set(int index, String text) {
        while (labels.size() <= index) {
            labels.add("");
        }
        labels.set(index, text);
    }

    public String get(int index) {
        if (index < 0 || index >= labels.size()) {
            return "";
        }
        String s = labels.get(index);
        return s == null ? "" : s;
    }
}
