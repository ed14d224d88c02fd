/*
 * Shows the back camera's live preview full screen and lets a seek bar set the zoom. Each resume
 * asks for camera permission. The first grant calls startCamera, which fetches the CameraX
 * provider asynchronously. When the provider arrives, bindPreview ties the preview to this
 * activity's lifecycle, keeps its CameraControl and sets zoom and bar to the midpoint. Seek bar
 * changes only zoom once cameraControl exists.
 */
package com.seldelix.new_tool_117.ui.mime.main.tool;

import android.Manifest;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.kwad.sdk.R;
import com.seldelix.new_tool_117.databinding.ActivityMagnifierBinding;
import com.welnovel.filetransmission_file5.utils.VTBStringUtils;
import com.viterbi.basecore.CoreManager;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.utils.PermissionUtils;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.concurrent.ExecutionException;

public class MagnifierActivity extends BaseActivity<ActivityMagnifierBinding, BasePresenter> {
    /**
     * This stays null until bindPreview runs, which is why the seek bar listener checks it.
     */
    CameraControl cameraControl;
    /**
     * startCamera sets this before the provider arrives, so a second grant during the wait also
     * skips startCamera.
     */
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(com.klhc.flztx.R.layout.activity_magnifier);
        // On API 21 and up, the layout draws behind a transparent status bar, so the preview fills
        // the top of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void initView() {
        binding.include6.setTitleStr("放大镜");
        // R here is the imported com.kwad.sdk.R. The layout and view IDs in this class use
        // com.klhc.flztx.R written out in full.
        binding.include6.tvTitle.setTextColor(getColor(R.color.white));
        CoreManager.getInstance().onPageCreate(this);
    }
    @Override
    protected void onResume() {
        // Permission is checked on every resume, but the preview is bound once: the camera follows
        // this activity's lifecycle after that, and the zoom the user set stays.
        super.onResume();
        PermissionUtils.requestPermission(mContext, true, true, "", "当前功能需要使用相机权限, 点击确定查看授权详细信息和服务的具体功能用途", true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
            @Override
            public void requestResult(boolean isGranted) {
                if (isGranted && cameraProviderFuture == null) {
                    startCamera();
                }
            }
        }, Manifest.permission.CAMERA);
    }

    private void startCamera() {
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        // The listener runs on the main thread, where CameraX requires bindToLifecycle and where
        // the preview view is touched.
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                bindPreview(cameraProvider);
            } catch (ExecutionException | InterruptedException e) {
                // A failure is only logged, so no preview appears and the seek bar has no effect.
                Log.e("MagnifierActivity", "camera provider failed", e);
            }
        }, ContextCompat.getMainExecutor(this));
    }

    private void bindPreview(@NonNull ProcessCameraProvider cameraProvider) {
        Preview preview = new Preview.Builder()
                .build();

        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();

        preview.setSurfaceProvider(binding.previewView.getSurfaceProvider());

        // Binding to this activity lets CameraX open and close the camera as the activity starts
        // and stops.
        Camera camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview);
        cameraControl = camera.getCameraControl();
        // Linear zoom runs from 0 to 1, so 0.5 is the middle. Setting the bar to 50 also fires
        // onProgressChanged, which sets the same 0.5 again.
        cameraControl.setLinearZoom(0.5f);
        binding.seekBar.setProgress(50);
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(cameraControl != null) {
                    // Progress is divided by 100, so a bar at 75 asks for a linear zoom of 0.75.
                    cameraControl.setLinearZoom(progress * 1.0f / 100);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onClickCallback(View v) {
        // The back button is the only click handled.
        if (v.getId() == com.klhc.flztx.R.id.iv_title_back){
            finish();
        }
    }

}
