/*
 * Binds each history entry's path twice: Glide loads it into iv_thumb, and File.getName shows its
 * last path segment in tv_name.
 */
package com.welnovel.filetransmission_file5.ui.mime.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.welnovel.filetransmission_file5.R;
import com.welnovel.filetransmission_file5.entitys.HistoryBean;

import java.io.File;
import java.util.List;

/** The send history's grid: each sent file's thumbnail and name. */
public class HistoryAdapter extends BaseRecylerAdapter<HistoryBean> {
    public HistoryAdapter(Context context, List<HistoryBean> list, int layoutId) {
        // The layoutId given by the caller must contain iv_thumb and tv_name.
        super(context, list, layoutId);
    }

    @Override
    protected void convert(View itemView, HistoryBean item) {
        Glide.with(context).load(item.getPath()).into((ImageView) itemView.findViewById(R.id.iv_thumb));
        ((TextView) itemView.findViewById(R.id.tv_name)).setText(new File(item.getPath()).getName());
    }
}
