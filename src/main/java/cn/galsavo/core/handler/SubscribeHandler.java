package cn.galsavo.core.handler;

/**
 * The game's pay callback; code is one of OrderStatusCode.
 */
public abstract class SubscribeHandler {

    /**
     * code is compared with OrderStatusCode.SUCCESS, FAIL or ERR.
     */
    public abstract void onResult(int code, String msg, String orderNo);
}
