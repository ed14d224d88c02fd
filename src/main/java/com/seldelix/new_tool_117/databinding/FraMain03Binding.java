/*
 * Wraps only the third main tab's root. setOnClickListener has an empty body, so passing it a
 * listener has no effect.
 */
package com.seldelix.new_tool_117.databinding;

import android.view.View;

/**
 * Binding of fra_main_03, which has no clickable view.
 */
public class FraMain03Binding {
    public final View root;

    private FraMain03Binding(View root) {
        this.root = root;
    }

    public static FraMain03Binding bind(View root) {
        return new FraMain03Binding(root);
    }

    public View getRoot() {
        return root;
    }

    public void setOnClickListener(View.OnClickListener listener) {
    }
}
