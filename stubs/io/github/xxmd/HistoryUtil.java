// Stand-in for io.github.xxmd:HistoryUtil (not served by Maven Central): a list per key in
// SharedPreferences, newest first.
package io.github.xxmd;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public final class HistoryUtil {
    private HistoryUtil() {
    }

    public static synchronized <T> void prepend(Context context, String key, Class<T> cls, T value) {
        SharedPreferences sp = context.getSharedPreferences("history_util", Context.MODE_PRIVATE);
        List<T> list = new Gson().fromJson(sp.getString(key, "[]"),
                TypeToken.getParameterized(List.class, cls).getType());
        List<T> all = new ArrayList<>();
        all.add(value);
        all.addAll(list);
        sp.edit().putString(key, new Gson().toJson(all)).apply();
    }
}
