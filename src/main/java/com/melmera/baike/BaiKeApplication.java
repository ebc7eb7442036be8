/*
 * Sets up the density, HTTP and phone helper singletons on each process start, then calls setNetIp
 * on a new thread so onCreate returns without waiting for it.
 */
package com.melmera.baike;

import android.app.Application;

import com.sybedex.util.DensityUtil;
import com.sybedex.manager.HttpManager;
import com.melmera.baike.util.PhoneUtil;

public class BaiKeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DensityUtil.getInstance().init(this);
        HttpManager.getInstance().init(this);
        PhoneUtil.getInstatce().init(getApplicationContext());

        new Thread(new Runnable() {
            @Override
            public void run() {
                PhoneUtil.getInstatce().setNetIp();
            }
        }).start();
    }
}
