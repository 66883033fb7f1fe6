/*
 * Eager singleton holding the application Context and the ApiConfig. setContext must run before
 * anything that calls getContext, such as ArchivePaths.
 */
package com.m3839.sdk.common;

import android.content.Context;

/**
 * Holds the application Context and the server settings shared by the SDK parts.
 */
public final class GlobalManager {
    public static final GlobalManager instance = new GlobalManager();

    public final ApiConfig apiConfig = new ApiConfig();
    public Context context;

    public static GlobalManager getInstance() {
        return instance;
    }

    public final ApiConfig getApiConfig() {
        return apiConfig;
    }

    public final Context getContext() {
        return context;
    }

    public final void setContext(Context context) {
        // Stores the application Context, so passing an Activity does not keep that Activity
        // alive; a null argument throws here.
        this.context = context.getApplicationContext();
    }
}
