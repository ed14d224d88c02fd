/*
 * Holds the proofread screen's title bar, camera preview, tvJd text view and vr1 view under the
 * given root. Unlike the other screens, its title bar is bound from the child with id include,
 * which is why the field is named include.
 */
package com.seldelix.new_tool_117.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.camera.view.PreviewView;

import com.klhc.flztx.R;
import com.welnovel.filetransmission_file5.databinding.LayoutTitleBarBinding;

/**
 * Binding of activity_proofread.
 */
public class ActivityProofreadBinding {
    public final View root;
    public final LayoutTitleBarBinding include;
    public final PreviewView previewView;
    public final TextView tvJd;
    public final View vr1;

    private ActivityProofreadBinding(View root) {
        this.root = root;
        include = LayoutTitleBarBinding.bind(root.findViewById(R.id.include));
        previewView = root.findViewById(R.id.previewView);
        tvJd = root.findViewById(R.id.tv_jd);
        vr1 = root.findViewById(R.id.vr1);
    }

    public static ActivityProofreadBinding bind(View root) {
        return new ActivityProofreadBinding(root);
    }

    public View getRoot() {
        return root;
    }

    /**
     * Only the title bar's back view takes the listener.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        include.setOnClickListener(listener);
    }
}
