/*
 * Holds the file selection screen's hisRec list, zwtit view, three con entries and a back view,
 * all found under the given root. It has no shared title bar binding; icBack is its own back view.
 */
package com.welnovel.filetransmission_file5.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welnovel.filetransmission_file5.R;

/**
 * Binding of vbtf_activity_select_file.
 */
public class VbtfActivitySelectFileBinding {
    public final View root;
    public final RecyclerView hisRec;
    public final View zwtit;
    public final View con1;
    public final View con2;
    public final View con3;
    public final View icBack;

    private VbtfActivitySelectFileBinding(View root) {
        this.root = root;
        hisRec = root.findViewById(R.id.his_rec);
        zwtit = root.findViewById(R.id.zwtit);
        con1 = root.findViewById(R.id.con1);
        con2 = root.findViewById(R.id.con2);
        con3 = root.findViewById(R.id.con3);
        icBack = root.findViewById(R.id.ic_back);
    }

    public static VbtfActivitySelectFileBinding bind(View root) {
        return new VbtfActivitySelectFileBinding(root);
    }

    public View getRoot() {
        return root;
    }

    /**
     * The three con views and icBack share one listener, so it must switch on view id; hisRec and
     * zwtit get none.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        con1.setOnClickListener(listener);
        con2.setOnClickListener(listener);
        con3.setOnClickListener(listener);
        icBack.setOnClickListener(listener);
    }
}
