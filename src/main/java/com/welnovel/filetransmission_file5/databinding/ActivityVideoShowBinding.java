/*
 * Finds the video screen's JZVideoPlayerStandard, field mJC, under the given root; it has no title
 * bar and sets no click listener.
 */
package com.welnovel.filetransmission_file5.databinding;

import android.view.View;

import com.welnovel.filetransmission_file5.R;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * Binding of activity_video_show.
 */
public class ActivityVideoShowBinding {
    public final View root;
    public final JZVideoPlayerStandard mJC;

    private ActivityVideoShowBinding(View root) {
        this.root = root;
        mJC = root.findViewById(R.id.mJC);
    }

    public static ActivityVideoShowBinding bind(View root) {
        return new ActivityVideoShowBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
