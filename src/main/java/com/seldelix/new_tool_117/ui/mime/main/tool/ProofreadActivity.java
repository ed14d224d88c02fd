/*
 * Shows a back-camera preview with a view rotated to the device's roll angle. initView checks that
 * an accelerometer and a magnetometer exist and requests the CameraX provider future. bindEvent
 * attaches the listener that binds the preview once the provider is ready. The orientation sensor
 * is registered in onResume and removed in onPause and onStop, and each reading updates the angle
 * text and the rotation.
 */
package com.seldelix.new_tool_117.ui.mime.main.tool;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.klhc.flztx.R;
import com.seldelix.new_tool_117.databinding.ActivityProofreadBinding;
import com.viterbi.basecore.CoreManager;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.utils.ToastUtils;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class ProofreadActivity extends BaseActivity<ActivityProofreadBinding, BasePresenter> implements SensorEventListener {

    private SensorManager mSensorMgr;
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_proofread);
    }

    @Override
    public void initView() {
        binding.include.setTitleStr("挂画校准");
        mSensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
        // bindEvent attaches a listener to this future, so initView has to run before bindEvent.
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        int types = 0;

        List<Sensor> sensorList = mSensorMgr.getSensorList(Sensor.TYPE_ALL);

        // An accelerometer sets bit 1 and a magnetometer bit 2, and the loop stops once both are
        // found.
        for (Sensor item : sensorList) {
            if (item.getType() == Sensor.TYPE_ACCELEROMETER) {
                // For example, an accelerometer alone leaves types at 1, and adding a magnetometer
                // makes it 1 | 2 = 3.
                types |= 1;
            } else if (item.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                types |= 2;
            }

            if (types == 3) {
                break;
            }
        }

        // A missing sensor only shows a message. The screen stays open and the preview still
        // starts.
        if (types != 3) {
            ToastUtils.showToast("当前设备不支持此功能(缺少必要的传感器)");
        }
        CoreManager.getInstance().onPageCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is for the orientation sensor type, not the two sensors checked in
        // initView. Registering again on each resume restores what onPause removed.
        mSensorMgr.registerListener(this, mSensorMgr.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        // The provider result is handled on the main thread, where bindToLifecycle and the preview
        // view are used.
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                bindPreview(cameraProvider);
            } catch (ExecutionException | InterruptedException e) {
                // If the provider fails, the error is only logged, and the screen shows no preview
                // but still shows the angle.
                Log.e("ProofreadActivity", "camera provider failed", e);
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

        // Only a preview is bound, with no capture use case, and the camera follows this
        // activity's lifecycle.
        cameraProvider.bindToLifecycle(this, cameraSelector, preview);
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.iv_title_back){
            finish();
        }
    }

    @Override
    protected void onPause() {
        mSensorMgr.unregisterListener(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        // This repeats the unregister already done in onPause, and onResume registers the sensor
        // again.
        mSensorMgr.unregisterListener(this);
        super.onStop();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // The roll is shown as raw float text, such as 12.5, and vr1 is rotated by the same
            // number of degrees.
            float x = values[2]; // 横滚角，单位为度
            binding.tvJd.setText(x + "");
            binding.vr1.setRotation(x);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
