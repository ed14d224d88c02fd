/*
 * Shows a full-screen RulerView with a draggable marker and a usage tip. The back button closes
 * the screen. The marker position (lineX) and scale value (kedu) are saved when the activity state
 * is saved and set back on the view when it is restored.
 */
package com.seldelix.new_tool_117.ui.mime.main.tool;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.camera.core.ImageCapture;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.klhc.flztx.R;
import com.seldelix.new_tool_117.databinding.ActivityRulerBinding;
import com.seldelix.new_tool_117.widget.view.RulerView;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.utils.ToastUtils;

public class RulerActivity extends BaseActivity<ActivityRulerBinding, BasePresenter> {
    private RulerView rulerView;
    private ImageCapture imageCapture;
    private ProcessCameraProvider processCameraProvider;

    @Override
    public void initView() {

    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void bindEvent() {
        // The back button is found by ID and wired here directly, not through the binding
        // listener.
        findViewById(R.id.iv_back).setOnClickListener(this::onClickCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is removed and fullscreen is set before the layout is set below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setDataBindingLayout(R.layout.activity_ruler);
        // The view is looked up once here, and the save and restore methods check it for null
        // before using it.
        rulerView = findViewById(R.id.rulerView);
        ToastUtils.showTip("使用方法：拖动物块至某刻度，在被测物体上做好标记");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (rulerView != null) {
            // The marker position and scale value are stored under the keys that
            // onRestoreInstanceState reads.
            outState.putFloat("lineX", rulerView.getLineX());
            outState.putInt("kedu", rulerView.getKedu());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restore runs after onCreate, so rulerView is already set here. A missing key reads back
        // as 0.
        if (rulerView != null) {
            rulerView.setLineX(savedInstanceState.getFloat("lineX"));
            rulerView.setKedu(savedInstanceState.getInt("kedu"));
        }
    }

}
