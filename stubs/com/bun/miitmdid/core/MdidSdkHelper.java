/*
 * Stand-in for the device-id SDK, which cannot be had here. It accepts a certificate that parses
 * as X.509, and then hands out an OAID made once per install and kept in the app's preferences.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.util.UUID;

public class MdidSdkHelper {

    private static boolean certAccepted;
    public static long globalTimeout;

    public static boolean InitCert(Context context, String pem) {
        try {
            CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
            certAccepted = true;
        } catch (Exception e) {
            certAccepted = false;
        }
        return certAccepted;
    }

    public static void setGlobalTimeout(long timeout) {
        globalTimeout = timeout;
    }

    /**
     * 1008616 while no certificate was accepted; else the listener gets the ids and 1008610.
     */
    public static int InitSdk(Context context, boolean isLogOn, boolean needOaid, boolean needVaid, boolean needAaid,
                              IIdentifierListener listener) {
        if (!certAccepted) {
            return 1008616;
        }
        SharedPreferences sp = context.getSharedPreferences("msa_ids", Context.MODE_PRIVATE);
        String oaid = sp.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            sp.edit().putString("oaid", oaid).apply();
        }
        final String id = oaid;
        listener.onSupport(new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return id;
            }
        });
        return 1008610;
    }
}
