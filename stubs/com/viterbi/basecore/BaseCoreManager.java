package com.viterbi.basecore;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the vendor's ad/analytics SDK (no service is rebuilt): page views are not
 * reported; the personalised-recommendation setting is stored on the phone.
 */
public final class BaseCoreManager {
    private static final BaseCoreManager INSTANCE = new BaseCoreManager();
    private static final String KEY = "personalized_recommend";

    public static BaseCoreManager getInstance() {
        return INSTANCE;
    }

    public void onPageShow(Activity activity, PageTag tag) {
    }

    public boolean isPersonalizedRecommendEnabled(Context context) {
        return prefs(context).getBoolean(KEY, true);
    }

    public void setPersonalizedRecommendEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY, enabled).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("basecore", Context.MODE_PRIVATE);
    }
}
