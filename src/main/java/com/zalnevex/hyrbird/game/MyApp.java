/*
 * Application subclass that, after the parent's onCreate, stores itself in the static mApp so
 * other code can reach it.
 */
package com.zalnevex.hyrbird.game;

import android.app.Application;

import com.zalnevex.open.PYWPoxyApplication;

public class MyApp extends PYWPoxyApplication {
    public static Application mApp;

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
    }

}
