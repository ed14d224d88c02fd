package com.seldelix.new_tool_117.databinding;

import android.view.View;

/**
 * Binding of activity_ruler (RulerActivity looks its views up itself).
 */
public class ActivityRulerBinding {
    public final View root;

    private ActivityRulerBinding(View root) {
        this.root = root;
    }

    public static ActivityRulerBinding bind(View root) {
        return new ActivityRulerBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
