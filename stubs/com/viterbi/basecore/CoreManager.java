package com.viterbi.basecore;

import android.app.Activity;
import android.view.ViewGroup;

/** Stand-in for the vendor's ad SDK (no ad service is rebuilt): page ads, here none. */
public final class CoreManager {
    private static final CoreManager INSTANCE = new CoreManager();

    public static CoreManager getInstance() {
        return INSTANCE;
    }

    public void showInContainer(Activity activity, ViewGroup container) {
    }

    public void onPageResume(Activity activity, String key) {
    }

    public void onPageCreate(Activity activity) {
    }
}
