/*
 * Stand-in for the vivo union SDK (sign-in and billing), which cannot be had here.
 */
package com.vivo.unionsdk.open;

public interface VivoPayCallback {

    /**
     * code 0 is paid; any other code is unpaid.
     */
    void onVivoPayResult(int code, OrderResultInfo orderResultInfo);
}
