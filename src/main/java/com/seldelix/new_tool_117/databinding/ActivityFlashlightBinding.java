/*
 * Holds the flashlight screen's title bar binding and torch button, both found by id under the
 * root passed to bind.
 */
package com.seldelix.new_tool_117.databinding;

import android.view.View;
import android.widget.Button;

import com.klhc.flztx.R;
import com.welnovel.filetransmission_file5.databinding.LayoutTitleBarBinding;

/**
 * Binding of activity_flashlight.
 */
public class ActivityFlashlightBinding {
    public final View root;
    public final LayoutTitleBarBinding include6;
    public final Button btnTorch;

    private ActivityFlashlightBinding(View root) {
        this.root = root;
        include6 = LayoutTitleBarBinding.bind(root.findViewById(R.id.include6));
        btnTorch = root.findViewById(R.id.btn_torch);
    }

    public static ActivityFlashlightBinding bind(View root) {
        return new ActivityFlashlightBinding(root);
    }

    public View getRoot() {
        return root;
    }

    /**
     * The back view and btnTorch share one listener, so the listener must tell them apart by view
     * id.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        include6.setOnClickListener(listener);
        btnTorch.setOnClickListener(listener);
    }
}
