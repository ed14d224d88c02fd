// Stand-in for the vendor's common library (its logger, kept under the name it is called by).
package com.viterbi.common.lu4e28Li1LL;

import android.util.Log;

public final class iIu4e28LLL1 {
    private iIu4e28LLL1() {
    }

    public static void IL1Iii(String tag, String msg) {
        Log.d(tag, msg);
    }
}
