/*
 * Builds GradientDrawables in code: a flat fill of a single color, and a two-color left-to-right
 * gradient whose corners are rounded by 5dp, converted to pixels through ResTools.dp.
 */
package cn.valnonix.paysdk.servicebase.tools.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import cn.valnonix.paysdk.servicebase.tools.ResTools;

public class ShapeTools {

    /**
     * Each call returns a new drawable, so one view's changes do not reach another's.
     */
    public static Drawable gradientDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        return drawable;
    }

    /**
     * #1088ed to #31aded from left to right, with 5dp corners.
     */
    public static Drawable gd1088edAnd31adedAnd5() {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0xFF1088ED, 0xFF31ADED});
        drawable.setCornerRadius(ResTools.dp(5));
        return drawable;
    }
}
