/*
 * Reports a finished load as a success flag and a message, as VersionDataTools.initData does.
 */
package cn.valnonix.paysdk.servicebase.tools.listener;

public interface OnDataListener {

    void onResult(boolean isSuccess, String desc);
}
