/*
 * Loads the image at the "path" extra into ivPhoto with Glide in initView and closes on the
 * title's back icon.
 */
package com.welnovel.filetransmission_file5.ui.mime.transfer;

import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.welnovel.filetransmission_file5.R;
import com.welnovel.filetransmission_file5.databinding.VbtfActivityPhotoShowBinding;

/** Shows the image at the extra "path". */
public class PhotoShowActivity extends BaseActivity<VbtfActivityPhotoShowBinding, BasePresenter> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vbtf_activity_photo_show);
    }

    @Override
    public void initView() {
        binding.include6.setTitleStr("图片");
        Glide.with(this).load(getIntent().getStringExtra("path")).into(binding.ivPhoto);
    }

    @Override
    public void bindEvent() {
        // One listener serves every bound view. onClickCallback dispatches by view id and handles
        // only the back icon.
        binding.setOnClickListener(this);
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.iv_title_back) {
            finish();
        }
    }
}
