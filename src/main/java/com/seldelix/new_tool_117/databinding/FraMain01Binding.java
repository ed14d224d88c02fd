/*
 * Holds the first main tab's views under the given root: three clickable views and the container5
 * frame.
 */
package com.seldelix.new_tool_117.databinding;

import android.view.View;
import android.widget.FrameLayout;

import com.klhc.flztx.R;

/**
 * Binding of fra_main_01.
 */
public class FraMain01Binding {
    public final View root;
    public final View newCon;
    public final View oldCon;
    public final View icSjcs;
    public final FrameLayout container5;

    private FraMain01Binding(View root) {
        this.root = root;
        newCon = root.findViewById(R.id.newCon);
        oldCon = root.findViewById(R.id.oldCon);
        icSjcs = root.findViewById(R.id.ic_sjcs);
        container5 = root.findViewById(R.id.container5);
    }

    public static FraMain01Binding bind(View root) {
        return new FraMain01Binding(root);
    }

    public View getRoot() {
        return root;
    }

    /**
     * newCon, oldCon and icSjcs share one listener, so it must switch on view id; container5 gets
     * none.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        newCon.setOnClickListener(listener);
        oldCon.setOnClickListener(listener);
        icSjcs.setOnClickListener(listener);
    }
}
