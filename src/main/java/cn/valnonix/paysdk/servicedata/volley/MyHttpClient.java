/*
 * Sends HTTP requests for the SDK and hands the results to callback objects. JSON bodies go
 * through a Volley queue; GET and form-encoded POST calls are built by hand on HttpURLConnection,
 * each on a new thread. The typed post overloads go through postForm(boolean, ...), which encodes
 * the parameter map, puts the app prefix in front of relative urls, reads the body and posts the
 * outcome through HandlerUtils. post then unwraps the resultCode/resultDesc/data envelope, treats
 * 100 as success and converts data to the caller's type. isShowLoading is instance state read when
 * a post starts, so setShowLoading must be called before post for the loader to appear.
 */
package cn.valnonix.paysdk.servicedata.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import cn.valnonix.paysdk.servicebase.bean.OnResponseListener;
import cn.valnonix.paysdk.servicebase.constants.Constants;
import cn.valnonix.paysdk.servicebase.tools.CommonTools;
import cn.valnonix.paysdk.servicebase.tools.VersionDataTools;
import cn.valnonix.paysdk.servicebase.tools.common.ToastUtil;
import cn.valnonix.paysdk.servicebase.tools.tool.ChannelTools;
import cn.valnonix.paysdk.servicebase.tools.tool.LogUtil;
import cn.valnonix.paysdk.servicebase.tools.tool.Tools;
import cn.valnonix.paysdk.servicebase.tools.utils.JsonUtils;
import cn.galsavo.core.handler.HandlerUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MyHttpClient {
    /**
     * Shared by every post call on this instance and not captured per request; it is read when
     * post(boolean, boolean, ...) starts and again when its result is delivered.
     */
    private boolean isShowLoading;

    /**
     * One Volley queue per client, created from the given context; only startHttpRequest uses it.
     */
    RequestQueue mRequestQueue;
    public MyHttpClient(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
    }

    /**
     * Parses json into the request body and enqueues a JsonObjectRequest. A success hands the
     * response object's text to handler.onSuccess, and a Volley error passes the error and its
     * message. If json is not valid JSON, nothing is sent and onFailure(null, message) runs at
     * once on the calling thread.
     */
    public void startHttpRequest(int method, String url, String json, final MyHttpResponseHandler handler){
        JSONObject jo = null;
        try {
            jo = new JSONObject(json);
            JsonObjectRequest objectRequest = new JsonObjectRequest(method, url,jo,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            handler.onSuccess(response.toString());
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            handler.onFailure(error ,error.getMessage());
                        }
                    });
            mRequestQueue.add(objectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            handler.onFailure(null, e.toString());
        }
    }

    /**
     * Runs a GET on a new thread with the box_id header. A 200 body goes to onSuccess; any other
     * status goes to onFailure as its number in text, so 404 becomes "404"; exceptions pass their
     * toString. Unlike postForm(boolean, ...), the handler is called directly on that worker
     * thread.
     */
    public void get(final String url, final MyHttpResponseHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                try {
                    URL _url = new URL(url);
                    httpURLConnection = (HttpURLConnection) _url.openConnection();
                    httpURLConnection.setConnectTimeout(3000);
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setUseCaches(false);

                    addHeaderParam(httpURLConnection);
                    httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                    // getResponseCode sends the request and waits for the status line, so connect
                    // errors and the 3000 ms connect timeout surface here and land in the catch.
                    int response = httpURLConnection.getResponseCode();
                    if (response == 200) {
                        InputStream inputStream = httpURLConnection.getInputStream();
                        String resultData = dealResponseResult(inputStream);
                        handler.onSuccess(resultData);
                    } else {
                        handler.onFailure(null, "" + response);
                    }
                } catch (Exception e) {
                    handler.onFailure(null, e.toString());
                } finally {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Sets box_id from VersionDataTools. setRequestProperty replaces an earlier value for the same
     * key, so whichever box_id is set last on a connection is the one sent.
     */
    private void addHeaderParam(HttpURLConnection httpURLConnection) {
        if (httpURLConnection != null) {
            httpURLConnection.setRequestProperty("box_id", VersionDataTools.getBoxIdType());
        }
    }

    /**
     * Posts the form and unwraps the JSON envelope. data is mapped with the TypeToken's type, or
     * passed on as the raw string when typeToken is null. Unlike the Class-based overload, every
     * failure shows a toast and the loading indicator is never touched.
     */
    public <T> void post(String url, Map<String, String> params,  final OnResponseListener<T> onResponseListener, final TypeToken typeToken) {
        postForm(false, url, params, new MyHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt and optString return 0 and "" for absent keys, so a reply without
                    // resultCode is treated as a failure carrying whatever resultDesc holds.
                    final int resultCode = jsonObject.optInt("resultCode");
                    final String resultDesc = jsonObject.optString("resultDesc");
                    // optString also gives the JSON text of a nested object, which JsonUtils then
                    // parses; a data value of {"id":1} arrives here as the string {"id":1}.
                    final String data = jsonObject.optString("data");
                    if (onResponseListener != null) {
                        HandlerUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                if (resultCode == 100) {
                                    if (typeToken == null) {
                                        // Unchecked cast: with no type given, the listener
                                        // receives the data string as it is, so T has to be String
                                        // on this path.
                                        onResponseListener.onSuccess(100, resultDesc, (T) data);
                                    } else {
                                        onResponseListener.onSuccess(100, resultDesc, JsonUtils.fromJson(data, typeToken.getType()));
                                    }
                                } else {
                                    onFailure(resultCode, resultDesc);
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not JSON is reported with code 404 and the parser's message.
                    onFailure(404, e.getMessage());
                }
            }

            @Override
            public void onFailure(VolleyError error, String errMsg) {
                // Transport failures from postForm are reported as code 500, including non-200
                // statuses whose number arrives as errMsg; a 503 reply reaches the listener as
                // (500, "503").
                onFailure(500, errMsg);
            }

            // Overload used by the paths above. It posts the toast and the listener call through
            // HandlerUtils, the same route as success delivery.
            public void onFailure(final int code, final String msg) {
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(msg);
                        if (onResponseListener != null) {
                            onResponseListener.onFailure(code, msg, null);
                        }
                    }
                });
            }
        });
    }


    /**
     * Same as passing isShowToast true and isRawInfo false: failures toast and the envelope is
     * parsed.
     */
    public <T> void post(String url, Map<String, String> params, Class<T> clz, OnResponseListener<T> onResponseListener) {
        post(true, false, url, params, clz, onResponseListener);
    }

    /**
     * Toasts are on; isRawInfo chooses whether the listener gets the whole response text instead
     * of the unwrapped data.
     */
    public <T> void post(boolean isRawInfo, String url, Map<String, String> params, Class<T> clz, OnResponseListener<T> onResponseListener) {
        post(true, isRawInfo, url, params, clz, onResponseListener);
    }

    /**
     * Optionally shows the loader, posts the form and logs the exchange. It then delivers the raw
     * response, the parsed data or a failure, with a toast only when isShowToast is set.
     */
    public <T> void post(final boolean isShowToast,final boolean isRawInfo, final String url, final Map<String, String> params, final Class<T> clz, final OnResponseListener<T> onResponseListener) {
        if (isShowLoading) {
            CommonTools.getInstance().showLoading();
        }
        postForm(false, url, params, new MyHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                // Logs the same map object that postForm passed through ChannelTools and encoded.
                CommonTools.printRequestLog(url, params.toString(), response);
                try {
                    // Raw mode skips envelope parsing and calls the listener directly in this
                    // callback, with code 100 and an empty description whatever the body contains.
                    if (isRawInfo && onResponseListener != null) {
                        onResponseListener.onSuccess(100, "", (T) response);
                        return;
                    }

                    JSONObject jsonObject = new JSONObject(response);
                    final int resultCode = jsonObject.optInt("resultCode");
                    final String resultDesc = jsonObject.optString("resultDesc");
                    final String data = jsonObject.optString("data");
                    if (onResponseListener != null) {
                        HandlerUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                if (resultCode == 100) {
                                    // On this path the loader is hidden only for resultCode 100;
                                    // other codes go to onFailure below, which also hides it.
                                    if (isShowLoading) {
                                        CommonTools.getInstance().hideLoading();
                                    }
                                    if (clz == null) {
                                        onResponseListener.onSuccess(100, resultDesc, (T) data);
                                    } else {
                                        // With clz set, JsonUtils turns data into T; with clz
                                        // null, the string goes through the same unchecked cast as
                                        // in the TypeToken overload.
                                        onResponseListener.onSuccess(100, resultDesc, JsonUtils.fromJson(data, clz));
                                    }
                                } else {
                                    onFailure(resultCode, resultDesc);
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(404, e.getMessage());
                }
            }

            @Override
            public void onFailure(VolleyError error, String errMsg) {
                onFailure(500, errMsg);
            }

            // Posted through HandlerUtils like success delivery. It hides the loader if enabled,
            // toasts only when isShowToast is set, then passes null data to the listener.
            public void onFailure(final int code, final String msg) {
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowLoading) {
                            CommonTools.getInstance().hideLoading();
                        }
                        if (isShowToast) {
                            ToastUtil.show(msg);
                        }
                        if (onResponseListener != null) {
                            onResponseListener.onFailure(code, msg, null);
                        }
                    }
                });
            }
        });
    }


    /**
     * Sends params as a url-encoded form on a new thread and posts each outcome to handler through
     * HandlerUtils. isPrint only controls the final request log; both post variants pass false and
     * log on their own.
     */
    public void postForm(boolean isPrint, final String url, final Map<String, String> params, final MyHttpResponseHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpURLConnection =  null;
                // One-element array, so the inner runnables can store the outcome text for the
                // request log, since the locals they capture must be effectively final.
                final String[] resultLog = new String[1];
                try {
                    // Runs before encoding, so any keys it puts into the map become part of the
                    // body and of later logs.
                    ChannelTools.getInstance().addKeyToMap(params);
                    byte[] data = paramsMapToByte(params);
                    String baseUrl = url;
                    // Urls that do not start with "http" (which also covers https) are treated as
                    // relative and get the app prefix; "order/create" becomes the prefix followed
                    // by "order/create".
                    if (!baseUrl.startsWith("http")) {
                        baseUrl = Constants.getAppPrefix() + url;
                    }
                    LogUtil.i("TestPrint-BaseUrl:" + baseUrl);
                    LogUtil.i("请求开始:" + url);
                    LogUtil.i("params:" + String.valueOf(params));
                    URL _url = new URL(baseUrl);
                    httpURLConnection= (HttpURLConnection)_url.openConnection();
                    httpURLConnection.setConnectTimeout(3000);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setUseCaches(false);

                    addHeaderParam(httpURLConnection);
                    httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // Byte length of the encoded body, matching exactly the bytes written below.
                    httpURLConnection.setRequestProperty("Content-Length", String.valueOf(data.length));
                    // Replaces the box_id that addHeaderParam set two lines up, so here the Tools
                    // value is the one sent.
                    httpURLConnection.setRequestProperty("box_id", Tools.getBoxId());

                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    outputStream.write(data);

                    final int response = httpURLConnection.getResponseCode();
                    // The body is read here, before the finally block below disconnects; the
                    // posted runnable only hands it on.
                    final String resultData = response == 200 ? dealResponseResult(httpURLConnection.getInputStream()) : null;
                    HandlerUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (response == 200) {
                                handler.onSuccess(resultData);
                                resultLog[0] = resultData;
                            } else {
                                handler.onFailure(null, "" + response);
                                resultLog[0] = "" + response;
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any failure from encoding through reading, including a connect timeout, is
                    // posted as onFailure(null, exception text).
                    HandlerUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onFailure(null, e.toString());
                            resultLog[0] = e.toString();
                        }
                    });
                }finally {
                    if (httpURLConnection != null) {
                        try {
                            httpURLConnection.disconnect();
                        }catch (Exception e) {
                            // A disconnect error replaces the recorded outcome text.
                            resultLog[0] = e.getMessage();
                        }
                    }
                    if (isPrint) {
                        CommonTools.printRequestLog(url, params.toString(), resultLog[0]);
                    }
                }
            }
        }).start();
    }

    /**
     * Joins entries as key=value pairs separated by "&" in the map's iteration order, each value
     * URL-encoded as UTF-8; an empty map gives zero bytes. For example {a=1, b=2} becomes
     * "a=1&b=2" when iterated in that order.
     */
    private byte[] paramsMapToByte(Map<String, String> map) throws UnsupportedEncodingException {
        String params = "";
        Set<String> keySet = map.keySet();
        for (String key : keySet) {
            // Only values are encoded; keys are written as they stand. String.valueOf turns a null
            // value into the text "null" before encoding.
            String value = URLEncoder.encode(String.valueOf(map.get(key)), "UTF-8");
            if (TextUtils.isEmpty(params)) {
                params += key + "=" + value;
            } else {
                params += "&" + key + "=" + value;
            }
        }

        // getBytes uses the platform default charset; values are ASCII after URL encoding, keys
        // are converted as they stand.
        return params.getBytes();
    }

    /**
     * Takes a prepared body buffer, which ChannelTools extends. The url is used exactly as given,
     * with no prefix. The handler is called directly on the worker thread rather than through
     * HandlerUtils, and the request log is always written.
     */
    public void postForm(final int method, final String url, final StringBuffer params, final MyHttpResponseHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("请求开始:" + url);
                LogUtil.i("params:" + String.valueOf(params));
                HttpURLConnection httpURLConnection =  null;
                final String[] resultLog = new String[1];
                try {
                    // The buffer text, after ChannelTools has extended it, is converted with the
                    // platform default charset, and its byte count becomes Content-Length.
                    byte[] data = ChannelTools.getInstance().addKeyToSB(params).toString().getBytes();

                    URL _url = new URL(url);
                    httpURLConnection= (HttpURLConnection)_url.openConnection();
                    httpURLConnection.setConnectTimeout(3000);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setUseCaches(false);

                    // Here the Tools box_id is set first and addHeaderParam then replaces it, the
                    // reverse of postForm(boolean, ...), so the VersionDataTools value is sent.
                    httpURLConnection.setRequestProperty("box_id", Tools.getBoxId());
                    addHeaderParam(httpURLConnection);
                    httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    httpURLConnection.setRequestProperty("Content-Length", String.valueOf(data.length));

                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    outputStream.write(data);

                    int response = httpURLConnection.getResponseCode();
                    if (response == 200) {
                        InputStream inputStream = httpURLConnection.getInputStream();
                        String resultData = dealResponseResult(inputStream);
                        handler.onSuccess(resultData);
                        resultLog[0] = resultData;
                    } else {
                        handler.onFailure(null, "" + response);
                        resultLog[0] = "" + response;
                    }
                } catch (Exception e) {
                    handler.onFailure(null, e.toString());
                    resultLog[0] = e.toString();
                }finally {
                    if (httpURLConnection != null) {
                        try {
                            httpURLConnection.disconnect();
                        }catch (Exception e) {
                            resultLog[0] = e.getMessage();
                        }
                    }
                    CommonTools.printRequestLog(url, params.toString(), resultLog[0]);
                }
            }
        }).start();
    }

    /**
     * Reads the whole stream into memory in 1024-byte chunks and decodes it with the default
     * charset; a read error is thrown on to the caller. The input stream itself is not closed here.
     */
    public static String dealResponseResult(InputStream inputStream) throws IOException {
        String resultData = null;      //存储处理结果
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        try {
            while((len = inputStream.read(data)) != -1) {
                byteArrayOutputStream.write(data, 0, len);
            }
            // Decoded only after every chunk is collected, so a multi-byte character split across
            // two 1024-byte reads stays intact.
            resultData = new String(byteArrayOutputStream.toByteArray());
        }catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                // Closing a ByteArrayOutputStream has no effect; its buffer is simply left for
                // garbage collection.
                byteArrayOutputStream.close();
            }catch (Exception e) {

            }
        }
        // Reached only after a complete read, so the result is never null; an empty body gives an
        // empty string.
        return resultData;
    }

    /**
     * Only post(boolean, boolean, ...) and the overloads that call it read this flag; the
     * TypeToken post never uses it.
     */
    public void setShowLoading(boolean showLoading) {
        isShowLoading = showLoading;
    }
}
