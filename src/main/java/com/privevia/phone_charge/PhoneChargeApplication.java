package com.privevia.phone_charge;

import android.app.Application;

import com.privevia.assemble.context.ContextHolder;

/**
 * The app's start: hands the application context to the modules before any screen runs.
 */
public class PhoneChargeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ContextHolder.setContext(this);
    }
}
