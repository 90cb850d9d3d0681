/*
 * Sets up the application process: each overridden lifecycle callback runs the parent first, then
 * forwards to PYWSDKManager and, on create, to PywAppProxy. onCreate then fetches device
 * identifiers through MdidSdkHelper, first initialising a certificate read from assets, and
 * registers this object as listener so onSupport can store the OAID immediately or later. Status
 * and failures are appended to the static title string, and the OAID sits in a static field read
 * through getOAID.
 */
package com.zalnevex.open;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import cn.valnonix.paysdk.core.PandaSDKApplication;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.zalnevex.manager.PYWSDKManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PYWPoxyApplication extends PandaSDKApplication implements IIdentifierListener {
    private String TAG = "px";
    /**
     * Becomes true only when certificate init succeeds; later getDeviceIds calls then skip
     * reloading the certificate.
     */
    private boolean isCertInit = false;
    public boolean isSDKLogOn = true;
    /**
     * Null until onSupport receives a non-null supplier.
     */
    private static String OAID;
    public static String title;
    public static boolean hasP;
    @Override
    public void onCreate() {
        super.onCreate();
        PYWSDKManager.onAppCreate(this);
        PywAppProxy.onCreate(this);
        // Resets title before getDeviceIds appends its status messages, each after a -- separator.
        title = "";
        // Loads the native msaoaidsec library before getDeviceIds makes any MdidSdkHelper call.
        System.loadLibrary("msaoaidsec");
        getDeviceIds(this,true,true,true);
    }

    @Override
    public void attachBaseContext(Context base) {
        // Parent attach runs first so the base context is set before PYWSDKManager receives it.
        super.attachBaseContext(base);

        /**
         * The whole process initialization.
         */
        PYWSDKManager.onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        /**
         * The whole process initialization.
         */
        PYWSDKManager.onAppConfigurationChanged(this, configuration);
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public void getDeviceIds(Context context,boolean needOaid,boolean needVaid,boolean needAaid){
        if (!isCertInit){
            // The asset name is the package name plus .cert.pem, e.g. package a.b reads the asset
            // a.b.cert.pem.
            String certPath = getPackageName()+".cert.pem";
            try {
                isCertInit = MdidSdkHelper.InitCert(context,loadPemFromAssetFile(context,certPath));
            }catch (Error e){
                e.printStackTrace();
            }
            if (!isCertInit){
                // 证书未初始化
                Log.w(TAG,"getDeviceIds: cert init failed");
                title="getDeviceIds: cert init failed";
            }
        }

        try {
            MdidSdkHelper.setGlobalTimeout(5000L);
        }catch (Error e){
            e.printStackTrace();
        }
        // Stays 0 if InitSdk throws an Error, which falls through to the last branch and logs
        // unknown code: 0.
        int errCode = 0;
        try {
            // Passes this as the IIdentifierListener, so results delivered later by the SDK arrive
            // through onSupport.
            errCode = MdidSdkHelper.InitSdk(context,true,needOaid,needVaid,needAaid,this);
        }catch (Error e){
            e.printStackTrace();
        }
        // Handed to onSupport on each failure code, so those paths still log and record whatever
        // OAID this fresh supplier reports.
        IdSupplierImpl _supplier =  new IdSupplierImpl();
        if (errCode==1008616){
            //            证书未初始化或校验未通过
            Log.w(TAG, "cert not init or check not pass");
            title =  title +"--cert not init or check not pass";
            onSupport(_supplier);
        }else if (errCode== 1008612){
            //            不支持的设备
            Log.w(TAG, "device not supported");
            title =  title +"--device not supported";
            onSupport(_supplier);
        }else if (errCode== 1008613){
            //            加载配置文件出错
            Log.w(TAG, "failed to load config file");
            title =  title +"--failed to load config file";
            onSupport(_supplier);
        }else if (errCode== 1008611){
            //            不支持的设备厂商
            Log.w(TAG, "manufacturer not supported");
            title =  title +"--manufacturer not supported";
            onSupport(_supplier);
        }else if (errCode== 1008615){
            //            SDK调用出错
            Log.w(TAG, "sdk call error");
            title =  title +"--sdk call error";
            onSupport(_supplier);
        }else if (errCode== 1008614){
            //            获取接口是异步的，结果会在回调中返回
            Log.i(TAG, "result delay (async)");
            title =  title +"--result delay (async)";
        }else if (errCode== 1008610){
            // 直接返回结果
            Log.i(TAG, "result ok (sync)");
            // Neither this branch nor the async one calls onSupport here; OAID changes only if the
            // SDK invokes the registered listener.
            title =  title +"--result ok (sync)";
        }else {
            Log.w(TAG, "getDeviceIds: unknown code: "+errCode);
            title =  title +"--getDeviceIds: unknown code: "+errCode;
        }
    }

    public static String getOAID(){
        return OAID;
    }
    @Override
    public void onSupport(IdSupplier idSupplier) {
        // A null supplier only logs and returns, keeping any OAID and title from earlier calls.
        if (idSupplier==null){
            Log.w(TAG, "onSupport: supplier is null" );
            return;
        }
        boolean support = idSupplier.isSupported();
        String oaid = idSupplier.getOAID();
        // Builds text such as support: true,oaid=X, which goes to the debug log and onto title
        // after a -- separator.
        String oaidLog = "support: "+(support?"true":"false")+",oaid="+oaid;
        Log.d(TAG, "onSupport: ids: "+oaidLog);
        title =  title +"--"+oaidLog;
        // Overwrites any earlier value with whatever the supplier returned, null included.
        OAID = oaid;
    }

    /**
     * 从assets文件加载证书
     * @param context
     * @param pemName
     * @return
     */
    public String loadPemFromAssetFile(Context context,String pemName){
        InputStream is = null;
        try {
            is = context.getAssets().open(pemName);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine strips each line ending and one \n is appended per line, so A\r\nB becomes
            // A\nB\n with a trailing newline.
            while ((line = br.readLine())!=null){
                builder.append(line);
                builder.append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            Log.e(TAG,"loadPemFromAssetFile failed");
        } finally {
            if (is != null) {
                try {
                    // A failed close is ignored, so a PEM string already built in the try block is
                    // still returned.
                    is.close();
                } catch (IOException e) {

                }
            }
        }
        // An IOException yields an empty string; the stream is closed on both paths.
        return  "";
    }
}
