/*
 * Shared ARGB colors and dp sizes in pixels. dp10 and dp200 are computed once, at class load, from
 * the system display density; for example 10dp at density 2.0 gives 20.
 */
package cn.valnonix.paysdk.servicebase.tools;

import android.content.res.Resources;

public class ResTools {

    public static final int ColorFFFFFF = 0xFFFFFFFF;
    public static final int Color999999 = 0xFF999999;
    public static final int Color666666 = 0xFF666666;
    public static final int dp10 = dp(10);
    public static final int dp200 = dp(200);

    /**
     * Pixels for dp at the display's density.
     */
    public static int dp(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
