/*
 * Stand-in for the vivo union SDK (sign-in and billing), which cannot be had here.
 */
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {

    /**
     * The account's paid orders that were not yet reported complete.
     */
    void onMissOrders(List<OrderResultInfo> orders);
}
