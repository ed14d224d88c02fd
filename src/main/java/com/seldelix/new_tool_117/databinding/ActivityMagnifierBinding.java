/*
 * Holds the magnifier screen's title bar, camera preview view and seek bar, all found once under
 * the root passed to bind.
 */
package com.seldelix.new_tool_117.databinding;

import android.view.View;
import android.widget.SeekBar;

import androidx.camera.view.PreviewView;

import com.klhc.flztx.R;
import com.welnovel.filetransmission_file5.databinding.LayoutTitleBarBinding;

/**
 * Binding of activity_magnifier.
 */
public class ActivityMagnifierBinding {
    public final View root;
    public final LayoutTitleBarBinding include6;
    public final PreviewView previewView;
    public final SeekBar seekBar;

    private ActivityMagnifierBinding(View root) {
        this.root = root;
        include6 = LayoutTitleBarBinding.bind(root.findViewById(R.id.include6));
        previewView = root.findViewById(R.id.previewView);
        seekBar = root.findViewById(R.id.seekBar);
    }

    public static ActivityMagnifierBinding bind(View root) {
        return new ActivityMagnifierBinding(root);
    }

    public View getRoot() {
        return root;
    }

    /**
     * Only the title bar's back view takes the listener; seekBar gets no listener from this
     * binding.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        include6.setOnClickListener(listener);
    }
}
