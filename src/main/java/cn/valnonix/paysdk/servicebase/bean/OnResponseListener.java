package cn.valnonix.paysdk.servicebase.bean;

/**
 * Result of a backend request; a failure is ignored unless overridden.
 */
public abstract class OnResponseListener<T> {

    public abstract void onSuccess(int code, String msg, T response);

    public void onFailure(int code, String msg, T response) {
    }
}
