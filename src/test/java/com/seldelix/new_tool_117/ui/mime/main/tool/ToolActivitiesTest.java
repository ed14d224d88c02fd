/*
 * Runs four tool screens under Robolectric, each against a faked device. The ruler is tapped, and
 * its mark and line must survive activity recreation. The torch must switch on the camera that
 * reports a flash. The magnifier's zoom must follow its slider across a pause and resume. The
 * levelling view must rotate by the roll value of an orientation event.
 */
package com.seldelix.new_tool_117.ui.mime.main.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.klhc.flztx.R;
import com.seldelix.new_tool_117.widget.view.RulerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolActivitiesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void rulerShowsTipAndKeepsBlockAcrossRecreation() {
        ActivityController<RulerActivity> controller = Robolectric.buildActivity(RulerActivity.class).setup();
        // The tip toast is shown during setup, so it is the latest toast right after setup
        // returns.
        assertEquals("使用方法：拖动物块至某刻度，在被测物体上做好标记", ShadowToast.getTextOfLatestToast());
        RulerView ruler = controller.get().findViewById(R.id.rulerView);
        // DOWN and UP at the same point make a tap with no drag.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 100, 0));
        // 160 dpi: x = 200 px is the 32 mm mark.
        assertEquals(32, ruler.getKedu());
        // recreate destroys the activity and rebuilds it from saved state; the new view must
        // report the same mark and the exact same line x.
        controller.recreate();
        RulerView again = controller.get().findViewById(R.id.rulerView);
        assertEquals(32, again.getKedu());
        assertEquals(ruler.getLineX(), again.getLineX(), 0);
    }

    @Test
    public void flashlightTurnsTorchOnAndOff() {
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        // Camera 0 reports no flash and camera 1 does, so the asserts on "1" require picking the
        // camera with a flash rather than the first one listed.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(cameras).addCamera("1", flash);
        FlashlightActivity activity = Robolectric.setupActivity(FlashlightActivity.class);
        activity.findViewById(R.id.btn_torch).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("1"));
        // A second click toggles the torch back off.
        activity.findViewById(R.id.btn_torch).performClick();
        assertFalse(shadowOf(cameras).getTorchMode("1"));
    }

    @Test
    public void magnifierStartsAtHalfZoomAndFollowsSliderAcrossResumes() {
        // The camera permission is granted before setup, so the activity can open the camera
        // during creation.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<MagnifierActivity> controller = Robolectric.buildActivity(MagnifierActivity.class).setup();
        MagnifierActivity activity = controller.get();
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // Zoom follows progress / 100: 50 maps to 0.5, and 75 maps to 0.75.
        assertEquals(0.5f, activity.cameraControl.getLinearZoom(), 0);
        assertEquals(50, seekBar.getProgress());
        seekBar.setProgress(75);
        assertEquals(0.75f, activity.cameraControl.getLinearZoom(), 0);
        controller.pause().resume();
        // Runs the work posted by resume, so a re-applied zoom is in place before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(75, seekBar.getProgress());
        assertEquals(0.75f, activity.cameraControl.getLinearZoom(), 0);
    }

    @Test
    public void levellingTurnsLineByRoll() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        ProofreadActivity activity = Robolectric.setupActivity(ProofreadActivity.class);
        // For an orientation sensor, values[2] is the roll; 12.5 must show as text and as the
        // rotation of the vr1 view.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[]{0, 0, 12.5f}).build());
        assertEquals("12.5", ((TextView) activity.findViewById(R.id.tv_jd)).getText().toString());
        assertEquals(12.5f, activity.findViewById(R.id.vr1).getRotation(), 0);
    }
}
