/*
 * Passes showLoading and hideLoading through one shared instance to CommonTools, so the dialog
 * follows whichever activity CommonTools currently holds.
 */
package cn.valnonix.paysdk.servicedata.service;

import cn.valnonix.paysdk.servicebase.tools.CommonTools;

/**
 * The loading view of CommonTools.
 */
public class IApiService {

    private static final IApiService INSTANCE = new IApiService();

    public static IApiService getInstance() {
        return INSTANCE;
    }

    public void showLoading() {
        CommonTools.getInstance().showLoading();
    }

    public void hideLoading() {
        CommonTools.getInstance().hideLoading();
    }
}
