package com.viterbi.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the vendor's common library: the stored "privacy agreement accepted" flag. */
public final class AgreementUtil {
    private AgreementUtil() {
    }

    public static boolean isAgreed(Context context) {
        return prefs(context).getBoolean("agreed", false);
    }

    public static void setAgreed(Context context, boolean agreed) {
        prefs(context).edit().putBoolean("agreed", agreed).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("agreement", Context.MODE_PRIVATE);
    }
}
