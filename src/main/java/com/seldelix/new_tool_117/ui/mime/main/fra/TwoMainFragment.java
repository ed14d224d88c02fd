/*
 * Shows a grid of tool entries and opens the matching tool screen for each tap. The ruler, compass
 * and flashlight open at once. The magnifier and the picture-level camera screen first ask for
 * camera permission and open only if it is granted. On every resume the fragment reports itself to
 * CoreManager under the TOOLS key. initView hands the layout's container to CoreManager, and
 * bindEvent sends every click from the binding into onClickCallback.
 */
package com.seldelix.new_tool_117.ui.mime.main.fra;

import android.Manifest;
import android.view.View;

import com.klhc.flztx.R;
import com.seldelix.new_tool_117.databinding.FraMain02Binding;
import com.seldelix.new_tool_117.ui.mime.main.tool.CompassActivity;
import com.seldelix.new_tool_117.ui.mime.main.tool.FlashlightActivity;
import com.seldelix.new_tool_117.ui.mime.main.tool.MagnifierActivity;
import com.seldelix.new_tool_117.ui.mime.main.tool.ProofreadActivity;
import com.seldelix.new_tool_117.ui.mime.main.tool.RulerActivity;
import com.welnovel.filetransmission_file5.utils.VTBStringUtils;
import com.viterbi.basecore.CoreManager;
import com.viterbi.basecore.CoreKeys;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.utils.PermissionUtils;

public class TwoMainFragment extends BaseFragment<FraMain02Binding, BasePresenter> {

    /**
     * Takes no arguments, so every call returns a plain new fragment with nothing to restore.
     */
    public static TwoMainFragment newInstance() {
        return new TwoMainFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on each return to the page, not only the first time it shows.
        CoreManager.getInstance().onPageResume(getActivity(), CoreKeys.TOOLS);
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_02;
    }


    @Override
    public void initView() {
        // The fragment adds nothing to binding.container itself; it passes the container and the
        // host activity to CoreManager.
        CoreManager.getInstance().showInContainer(getActivity(), binding.container);
    }




    @Override
    public void bindEvent() {
        // A single listener is set on the binding, and the layout's views that use it all end in
        // onClickCallback.
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View v) {
        // Any other view ID falls through the switch, and the tap does nothing.
        switch (v.getId()) {
            case R.id.ic_zc://尺子
                skipAct(RulerActivity.class);
                break;
            case R.id.ic_znz://指南针
                skipAct(CompassActivity.class);
                break;
            case R.id.ic_sdt://手电筒
                skipAct(FlashlightActivity.class);
                break;
            case R.id.ic_fdj://放大镜
                // If permission is denied, the callback gets false and no screen opens. This case
                // passes mContext, while the case below passes the fragment itself.
                PermissionUtils.requestPermission(mContext, true, true, "", "当前功能需要使用相机权限, 点击确定查看授权详细信息和服务的具体功能用途", true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
                    @Override
                    public void requestResult(boolean isGranted) {
                        if (isGranted) {
                            skipAct(MagnifierActivity.class);
                        }
                    }
                }, Manifest.permission.CAMERA);

                break;
            case R.id.ic_ghjz://挂画校准
                // This works like the magnifier case, but a grant opens ProofreadActivity.
                PermissionUtils.requestPermission(this, true, true, "", "当前功能需要使用相机权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
                    @Override
                    public void requestResult(boolean isGranted) {
                        if (isGranted) {
                            skipAct(ProofreadActivity.class);
                        }
                    }
                }, Manifest.permission.CAMERA);

                break;
        }
    }
}
