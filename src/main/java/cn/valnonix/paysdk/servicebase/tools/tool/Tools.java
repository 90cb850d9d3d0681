package cn.valnonix.paysdk.servicebase.tools.tool;

import android.content.Context;
import android.content.Intent;

public class Tools {

    public static String getAppNo(Context context) {
        return ChannelTools.getInstance().getAppNo();
    }

    public static String getBoxId() {
        return ChannelTools.getInstance().getSetting("BOX_ID");
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The test-price setting: when on, the amount is asked for before paying.
     */
    public static boolean isMoney1Fen() {
        // Only "true", in any case, turns this on. An unset value gives "", which is false.
        return Boolean.parseBoolean(ChannelTools.getInstance().getSetting("IS_MONEY_1FEN"));
    }

    /**
     * Starts an intent of another app; false when nothing can handle it.
     */
    public static boolean startOuterIntent(Context context, Intent intent) {
        // null when no activity of this or another app takes the intent. Then nothing is started.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
