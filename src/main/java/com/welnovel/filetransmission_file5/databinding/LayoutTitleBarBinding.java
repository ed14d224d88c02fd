/*
 * Wraps the shared title bar, which other bindings find by its include id and bind through here.
 * setTitleStr writes the title text, and setOnClickListener gives only the back view the listener,
 * so a screen's click handler sees the id iv_title_back.
 */
package com.welnovel.filetransmission_file5.databinding;

import android.view.View;
import android.widget.TextView;

import com.welnovel.filetransmission_file5.R;

/**
 * Binding of layout_title_bar (include6 / include of the screens).
 */
public class LayoutTitleBarBinding {
    public final View root;
    public final TextView ivTitleBack;
    public final TextView tvTitle;

    private LayoutTitleBarBinding(View root) {
        this.root = root;
        ivTitleBack = root.findViewById(R.id.iv_title_back);
        tvTitle = root.findViewById(R.id.tvTitle);
    }

    public static LayoutTitleBarBinding bind(View root) {
        return new LayoutTitleBarBinding(root);
    }

    public View getRoot() {
        return root;
    }

    public void setTitleStr(String title) {
        tvTitle.setText(title);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        ivTitleBack.setOnClickListener(listener);
    }
}
