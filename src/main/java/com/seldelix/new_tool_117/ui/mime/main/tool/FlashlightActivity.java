/*
 * Turns the device's torch on and off from one button. initView finds the first camera that
 * reports a flash; setTorch switches it through CameraManager and keeps the on flag and the button
 * text in step. onDestroy switches the torch off if it is still on. The flag changes only after
 * setTorchMode returns, so a failed call leaves both the state and the label unchanged.
 */
package com.seldelix.new_tool_117.ui.mime.main.tool;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.view.View;

import com.klhc.flztx.R;
import com.seldelix.new_tool_117.databinding.ActivityFlashlightBinding;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.utils.ToastUtils;

/**
 * Turns the torch of the first camera with a flash on and off; it goes off when the screen closes.
 */
public class FlashlightActivity extends BaseActivity<ActivityFlashlightBinding, BasePresenter> {
    private CameraManager cameraManager;
    private String cameraId;
    /**
     * Whether this screen last switched the torch on; each button press asks for the opposite.
     */
    private boolean on;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_flashlight);
    }

    @Override
    public void initView() {
        binding.include6.setTitleStr("手电筒");
        cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : cameraManager.getCameraIdList()) {
                // The flash key can be absent and yield null, and Boolean.TRUE.equals counts that
                // as no flash.
                if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    cameraId = id;
                    break;
                }
            }
        } catch (CameraAccessException e) {
        }
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.iv_title_back) {
            finish();
        } else if (v.getId() == R.id.btn_torch) {
            setTorch(!on);
        }
    }

    /**
     * A null cameraId means no camera reported a flash or the lookup threw; the call then only
     * shows a toast.
     */
    private void setTorch(boolean enable) {
        if (cameraId == null) {
            ToastUtils.showToast("当前设备没有闪光灯");
            return;
        }
        try {
            cameraManager.setTorchMode(cameraId, enable);
            on = enable;
            binding.btnTorch.setText(on ? "关闭" : "打开");
        } catch (CameraAccessException e) {
            ToastUtils.showToast("无法使用闪光灯");
        }
    }

    @Override
    protected void onDestroy() {
        if (on) {
            setTorch(false);
        }
        super.onDestroy();
    }
}
