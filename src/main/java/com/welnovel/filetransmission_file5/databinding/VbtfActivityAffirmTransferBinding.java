/*
 * Holds the affirm-transfer screen's title bar, tvCount text and affirm button, all found once
 * under the given root.
 */
package com.welnovel.filetransmission_file5.databinding;

import android.view.View;
import android.widget.TextView;

import com.welnovel.filetransmission_file5.R;

/**
 * Binding of vbtf_activity_affirm_transfer.
 */
public class VbtfActivityAffirmTransferBinding {
    public final View root;
    public final LayoutTitleBarBinding include6;
    public final TextView tvCount;
    public final View btnAffirm;

    private VbtfActivityAffirmTransferBinding(View root) {
        this.root = root;
        include6 = LayoutTitleBarBinding.bind(root.findViewById(R.id.include6));
        tvCount = root.findViewById(R.id.tv_count);
        btnAffirm = root.findViewById(R.id.btn_affirm);
    }

    public static VbtfActivityAffirmTransferBinding bind(View root) {
        return new VbtfActivityAffirmTransferBinding(root);
    }

    public View getRoot() {
        return root;
    }

    /**
     * The back view and btnAffirm share one listener, so it must switch on view id; tvCount takes
     * no clicks.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        include6.setOnClickListener(listener);
        btnAffirm.setOnClickListener(listener);
    }
}
