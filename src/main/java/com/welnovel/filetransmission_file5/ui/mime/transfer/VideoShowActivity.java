package com.welnovel.filetransmission_file5.ui.mime.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.LlLI1.Lu4e281u4e281u4e28I;
import com.welnovel.filetransmission_file5.R;
import com.welnovel.filetransmission_file5.databinding.ActivityVideoShowBinding;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.ILil_2;

public class VideoShowActivity extends BaseActivity<ActivityVideoShowBinding, ILil_2> {
    @Override
    public void bindEvent() {

    }

    @Override
    public void initView() {
        // SelectFileActivity sends only "path", so name is null when this screen is opened from
        // the history list.
        Intent intent = getIntent();
        String path = intent.getStringExtra("path");
        String name = intent.getStringExtra("name");
        binding.mJC.I丨Ii(path, 0, name);
        Lu4e281u4e281u4e28I options = new Lu4e281u4e281u4e28I().L丨1丨1丨I(0L).I1I();
        com.bumptech.glide.ILil_2.iIlLiL(mContext).I11L(options).lI丨lii(path).LL(binding.mJC.iIilII1);
    }

    @Override
    public void onBackPressed() {
        // When JZVideoPlayer.ILil() returns true, the back press is consumed and the activity
        // stays open.
        if (JZVideoPlayer.ILil()) {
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
        JZVideoPlayer.丨丨();
    }
    @Override
    public void onClickCallback(View v) {

    }
}
