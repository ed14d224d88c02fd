/*
 * Finds the launcher screen's container frame and masker view under the given root; it has no
 * title bar and wires no clicks.
 */
package com.seldelix.new_tool_117.databinding;

import android.view.View;
import android.widget.FrameLayout;

import com.klhc.flztx.R;

/**
 * Binding of activity_launcher.
 */
public class ActivityLauncherBinding {
    public final View root;
    public final FrameLayout container;
    public final View masker;

    private ActivityLauncherBinding(View root) {
        this.root = root;
        container = root.findViewById(R.id.container);
        masker = root.findViewById(R.id.masker);
    }

    public static ActivityLauncherBinding bind(View root) {
        return new ActivityLauncherBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
