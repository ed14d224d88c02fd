/*
 * Plays the video at the "path" extra in a JZVideoPlayer, using the first frame loaded by Glide as
 * the thumbnail, and releases every player when the screen pauses.
 */
package com.welnovel.filetransmission_file5.ui.mime.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welnovel.filetransmission_file5.R;
import com.welnovel.filetransmission_file5.databinding.ActivityVideoShowBinding;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;

public class VideoShowActivity extends BaseActivity<ActivityVideoShowBinding, BasePresenter> {
    @Override
    public void bindEvent() {

    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        String path = intent.getStringExtra("path");
        String name = intent.getStringExtra("name");
        // A missing "name" extra gives an empty title; SelectFileActivity sends only "path".
        binding.mJC.setUp(path, 0, name == null ? "" : name);
        // frame(0L) makes Glide decode the frame at time zero of the video as the thumbnail.
        RequestOptions options = new RequestOptions().frame(0L).centerCrop();
        Glide.with(mContext).applyDefaultRequestOptions(options).load(path).into(binding.mJC.thumbImageView);
    }

    @Override
    public void onBackPressed() {
        // When JZVideoPlayer.backPress() returns true, the back press is consumed and the activity
        // stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_video_show);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing every player on pause stops playback when the screen is left.
        JZVideoPlayer.releaseAllVideos();
    }
    @Override
    public void onClickCallback(View v) {

    }
}
