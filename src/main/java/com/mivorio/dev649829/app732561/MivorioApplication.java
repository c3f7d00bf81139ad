/*
 * Stores itself in a static field when it is created, so getInstance can hand the app context to
 * code that has none.
 */
package com.mivorio.dev649829.app732561;

import android.app.Application;

/**
 * The app's Application. It keeps the running instance so that code without a context of its
 * own, such as the screens' field initializers, can reach the app's services.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getInstance returns null until Application.onCreate has run.
        instance = this;
    }
}
