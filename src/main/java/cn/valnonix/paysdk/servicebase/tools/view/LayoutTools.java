/*
 * Small view helpers: a light-grey divider that fills its parent's width minus equal side margins,
 * and equal padding on all four sides.
 */
package cn.valnonix.paysdk.servicebase.tools.view;

import android.view.View;
import android.view.ViewGroup;

public class LayoutTools {

    /**
     * Adds a thin divider, inset by margin on both sides.
     */
    public static void addLine(ViewGroup parent, int margin) {
        View line = new View(parent.getContext());
        line.setBackgroundColor(0xFFE5E5E5);
        // The height is 1 raw pixel, not dp, so the line stays one pixel thick at any density.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.leftMargin = margin;
        params.rightMargin = margin;
        parent.addView(line, params);
    }

    public static void padding(View view, int padding) {
        view.setPadding(padding, padding, padding, padding);
    }
}
