/*
 * Holds the main screen's ViewPager2 and its three radio buttons, found by id under the given
 * root. It sets no listener, so any link between the buttons and mainPage lies with the caller.
 */
package com.seldelix.new_tool_117.databinding;

import android.view.View;
import android.widget.RadioButton;

import androidx.viewpager2.widget.ViewPager2;

import com.klhc.flztx.R;

/**
 * Binding of activity_main.
 */
public class ActivityMainBinding {
    public final View root;
    public final ViewPager2 mainPage;
    public final RadioButton rbOne;
    public final RadioButton rbTwo;
    public final RadioButton rbMy;

    private ActivityMainBinding(View root) {
        this.root = root;
        mainPage = root.findViewById(R.id.main_page);
        rbOne = root.findViewById(R.id.rb_one);
        rbTwo = root.findViewById(R.id.rb_two);
        rbMy = root.findViewById(R.id.rb_my);
    }

    public static ActivityMainBinding bind(View root) {
        return new ActivityMainBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
