/*
 * Holds the tools tab's root and container frame; its five tool entries are not kept as fields.
 */
package com.seldelix.new_tool_117.databinding;

import android.view.View;
import android.widget.FrameLayout;

import com.klhc.flztx.R;

/**
 * Binding of fra_main_02 (the tools tab).
 */
public class FraMain02Binding {
    public final View root;
    public final FrameLayout container;

    private FraMain02Binding(View root) {
        this.root = root;
        container = root.findViewById(R.id.container);
    }

    public static FraMain02Binding bind(View root) {
        return new FraMain02Binding(root);
    }

    public View getRoot() {
        return root;
    }

    /**
     * Each call looks the five entries up again by id and gives every one the same listener, so
     * the listener must switch on the view id.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        for (int id : new int[]{R.id.ic_zc, R.id.ic_znz, R.id.ic_sdt, R.id.ic_fdj, R.id.ic_ghjz}) {
            root.findViewById(id).setOnClickListener(listener);
        }
    }
}
