package cn.galsavo.core.common;

/**
 * Result codes handed to SubscribeHandler.onResult.
 */
public interface OrderStatusCode {

    /**
     * The game compares onResult's code with these values, so keep the numbers unchanged.
     */
    int SUCCESS = 0;

    int FAIL = 1;

    int ERR = 2;
}
