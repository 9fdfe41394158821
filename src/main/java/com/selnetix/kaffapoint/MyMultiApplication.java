/*
 * Application subclass that installs MultiDex while the base context is attached, early in
 * startup, so classes in secondary dex files can load.
 */
package com.selnetix.kaffapoint;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

public class MyMultiApplication extends MultiDexApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
