/*
 * Shows the fra_main_03 layout. initView does nothing, and bindEvent routes the binding's clicks
 * to onClickCallback.
 */
package com.seldelix.new_tool_117.ui.mime.main.fra;

import android.view.View;

import com.klhc.flztx.R;
import com.seldelix.new_tool_117.databinding.FraMain03Binding;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;

public class ThreeMainFragment extends BaseFragment<FraMain03Binding, BasePresenter> {

    public static ThreeMainFragment newInstance() {
        return new ThreeMainFragment();
    }


    @Override
    public void initView() {

    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View view) {
        // The switch lists no view ids, so clicks routed here have no effect.
        switch (view.getId()) {
        }
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_03;
    }

}
