package com.example.asp_win_7.makemeold;

import android.app.Application;
import android.content.Context;

/**
 * The application named in the manifest; it keeps its own context so that effects, factories and
 * models can read resources without being handed one.
 */
public class ApptlyApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    /**
     * Returns null until onCreate has run, so callers must not read it earlier.
     */
    public static Context context() {
        return sContext;
    }
}
