/*
 * Holds the views of the compass screen, each found once by id under the root given to bind. The
 * shared title bar is wrapped in its own binding, and every view is reached through a public final
 * field.
 */
package com.seldelix.new_tool_117.databinding;

import android.view.View;
import android.widget.TextView;

import com.klhc.flztx.R;
import com.welnovel.filetransmission_file5.databinding.LayoutTitleBarBinding;

/**
 * Binding of activity_compass.
 */
public class ActivityCompassBinding {
    public final View root;
    public final LayoutTitleBarBinding include6;
    public final TextView tvJwd;
    public final TextView icWd;
    public final TextView icJd;
    public final TextView icHb;
    public final TextView icCc;
    public final TextView icQy;
    public final TextView tvFx;
    public final TextView tvFw;
    public final View ivZnz;

    private ActivityCompassBinding(View root) {
        this.root = root;
        // The title bar is bound from the include6 child, so its back view is reachable through
        // include6.
        include6 = LayoutTitleBarBinding.bind(root.findViewById(R.id.include6));
        tvJwd = root.findViewById(R.id.tv_jwd);
        icWd = root.findViewById(R.id.ic_wd);
        icJd = root.findViewById(R.id.ic_jd);
        icHb = root.findViewById(R.id.ic_hb);
        icCc = root.findViewById(R.id.ic_cc);
        icQy = root.findViewById(R.id.ic_qy);
        tvFx = root.findViewById(R.id.tv_fx);
        tvFw = root.findViewById(R.id.tv_fw);
        ivZnz = root.findViewById(R.id.iv_znz);
    }

    public static ActivityCompassBinding bind(View root) {
        return new ActivityCompassBinding(root);
    }

    public View getRoot() {
        return root;
    }

    /**
     * Only the title bar's back view takes the listener; the text views and ivZnz get none.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        include6.setOnClickListener(listener);
    }
}
