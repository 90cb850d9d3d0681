/*
 * Loads the application's manifest meta-data into a Bundle and serves its values as strings from a
 * lazily created, synchronized singleton. Before init runs, or if the lookup fails, the settings
 * stay empty and every value reads as "". addKeyToMap and addKeyToSB attach app_no, channel_no and
 * group_no to a form map or a query string.
 */
package cn.valnonix.paysdk.servicebase.tools.tool;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Map;

/**
 * The channel settings, read from the manifest's meta-data, and the channel keys that every
 * request carries.
 */
public class ChannelTools {

    private static ChannelTools instance;
    private Bundle settings = new Bundle();

    public static synchronized ChannelTools getInstance() {
        if (instance == null) {
            instance = new ChannelTools();
        }
        return instance;
    }

    public void init(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // An app without meta-data yields a null Bundle; it is replaced by an empty one so
            // later lookups never meet null.
            settings = metaData == null ? new Bundle() : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.i("ChannelTools init: " + e);
        }
    }

    /**
     * A meta-data value as text; "" when it is not set.
     */
    public String getSetting(String key) {
        Object value = settings.get(key);
        // Meta-data can be a number or a boolean; String.valueOf turns, for example, an integer
        // 1001 into "1001".
        return value == null ? "" : String.valueOf(value);
    }

    public String getAppNo() {
        return getSetting("APP_NO");
    }

    public String getChannelNo() {
        return getSetting("CHANNEL_NO");
    }

    public String getGroupNo() {
        return getSetting("GROUP_NO");
    }

    public void addKeyToMap(Map<String, String> map) {
        map.put("app_no", getAppNo());
        map.put("channel_no", getChannelNo());
        map.put("group_no", getGroupNo());
    }

    public StringBuffer addKeyToSB(StringBuffer sb) {
        // Adds a separator only after existing text: "a=1" becomes "a=1&app_no=…", while an empty
        // buffer starts directly with app_no=.
        if (sb.length() > 0) {
            sb.append("&");
        }
        return sb.append("app_no=").append(getAppNo()).append("&channel_no=").append(getChannelNo())
                .append("&group_no=").append(getGroupNo());
    }
}
