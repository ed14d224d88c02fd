/*
 * Holds the receiver screen's title bar, textsb text view and imgQr image, all found once under
 * the given root.
 */
package com.welnovel.filetransmission_file5.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnovel.filetransmission_file5.R;

/**
 * Binding of vbtf_activity_receiver.
 */
public class VbtfActivityReceiverBinding {
    public final View root;
    public final LayoutTitleBarBinding include6;
    public final TextView textsb;
    public final ImageView imgQr;

    private VbtfActivityReceiverBinding(View root) {
        this.root = root;
        include6 = LayoutTitleBarBinding.bind(root.findViewById(R.id.include6));
        textsb = root.findViewById(R.id.textsb);
        imgQr = root.findViewById(R.id.img_qr);
    }

    public static VbtfActivityReceiverBinding bind(View root) {
        return new VbtfActivityReceiverBinding(root);
    }

    public View getRoot() {
        return root;
    }

    /**
     * Only the title bar's back view takes the listener; textsb and imgQr get none.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        include6.setOnClickListener(listener);
    }
}
