/*
 * Holds the photo screen's title bar and the ImageView for the photo, found once under the root
 * passed to bind.
 */
package com.welnovel.filetransmission_file5.databinding;

import android.view.View;
import android.widget.ImageView;

import com.welnovel.filetransmission_file5.R;

/**
 * Binding of vbtf_activity_photo_show.
 */
public class VbtfActivityPhotoShowBinding {
    public final View root;
    public final LayoutTitleBarBinding include6;
    public final ImageView ivPhoto;

    private VbtfActivityPhotoShowBinding(View root) {
        this.root = root;
        include6 = LayoutTitleBarBinding.bind(root.findViewById(R.id.include6));
        ivPhoto = root.findViewById(R.id.iv_photo);
    }

    public static VbtfActivityPhotoShowBinding bind(View root) {
        return new VbtfActivityPhotoShowBinding(root);
    }

    public View getRoot() {
        return root;
    }

    /**
     * Only the title bar's back view takes the listener; ivPhoto gets none through this binding.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        include6.setOnClickListener(listener);
    }
}
