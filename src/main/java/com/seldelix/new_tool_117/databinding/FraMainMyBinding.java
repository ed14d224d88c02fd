/*
 * Holds the mine tab's stGxh switch, llYinsiSetting row and cache size text, found under the given
 * root.
 */
package com.seldelix.new_tool_117.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.klhc.flztx.R;

/**
 * Binding of fra_main_my: the rows take the click listener, totalCacheSize shows in the clear row.
 */
public class FraMainMyBinding {
    /**
     * Ids of the six rows that share the click listener; ll_yinsi_setting is among them, so that
     * row gets the listener here as well as being kept as a field.
     */
    private static final int[] CLICKABLE = {R.id.ll_mine_yinsi, R.id.ll_mine_message, R.id.ll_mine_tiaokuan,
            R.id.ll_mine_clear, R.id.ll_mine_about_us, R.id.ll_yinsi_setting};
    public final View root;
    public final SwitchCompat stGxh;
    public final View llYinsiSetting;
    public final TextView tvCacheSize;

    private FraMainMyBinding(View root) {
        this.root = root;
        stGxh = root.findViewById(R.id.st_gxh);
        llYinsiSetting = root.findViewById(R.id.ll_yinsi_setting);
        tvCacheSize = root.findViewById(R.id.tv_cache_size);
    }

    public static FraMainMyBinding bind(View root) {
        return new FraMainMyBinding(root);
    }

    public View getRoot() {
        return root;
    }

    /**
     * Sets the label's text as given, with no formatting; CacheDataManager.getTotalCacheSize
     * yields text of the form 1.5M.
     */
    public void setTotalCacheSize(String totalCacheSize) {
        tvCacheSize.setText(totalCacheSize);
    }

    /**
     * Looks each id up on every call; stGxh is not in the list and gets no click listener.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        for (int id : CLICKABLE) {
            root.findViewById(id).setOnClickListener(listener);
        }
    }
}
