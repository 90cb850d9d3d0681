package cn.valnonix.paysdk.servicedata.volley;

import com.android.volley.VolleyError;

/**
 * Receives the body of a backend answer, or the reason it failed.
 */
public interface MyHttpResponseHandler {

    /**
     * Gets the raw body text; callers parse it themselves.
     */
    void onSuccess(String response);

    /**
     * errMsg is the text reported for the failure and error is the Volley cause.
     */
    void onFailure(VolleyError error, String errMsg);
}
