/*
 * Turns sensor readings into a compass heading and also shows location, altitude, magnetic field
 * strength and air pressure. onResume registers the pressure sensor and asks for location
 * permission. Once it is granted, and GPS is on or the settings screen was already shown, start()
 * fills in the location text and registers the accelerometer and magnetometer. onSensorChanged
 * caches the latest accelerometer and magnetic arrays in fields. Once both are set,
 * calculateOrientation turns them into a heading that rotates the dial and picks a direction
 * label. onPause removes all listeners.
 */
package com.seldelix.new_tool_117.ui.mime.main.tool;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.klhc.flztx.R;
import com.seldelix.new_tool_117.databinding.ActivityCompassBinding;
import com.seldelix.new_tool_117.utils.GPSUtils;
import com.welnovel.filetransmission_file5.utils.VTBStringUtils;
import com.viterbi.basecore.CoreManager;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.utils.PermissionUtils;

import java.util.List;

public class CompassActivity extends BaseActivity<ActivityCompassBinding, BasePresenter> implements SensorEventListener {
    private SensorManager mSensorMgr;
    private float[] mAcceValues; // 加速度传感器的值
    private float[] mMagnValues; // 磁场传感器的值
    private LocationManager locationManager;
    /**
     * GPSUtils fills this array. start() shows index 0 as longitude, 1 as latitude and 3 in tvJwd,
     * and a null at index 2 skips all location text.
     */
    private String[] position;
    /**
     * Nothing here sets this back to false, so the location settings screen opens at most once per
     * activity instance.
     */
    private boolean gpsSettingsOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_compass);

    }

    @Override
    public void initView() {
        binding.include6.setTitleStr("指南针");
        // Both system services are fetched once here, and onResume and the permission callback
        // depend on them being set.
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mSensorMgr = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        CoreManager.getInstance().onPageCreate(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume because onPause unregisters every listener. A device without
        // a barometer returns null here. Then no pressure listener is registered and the pressure
        // text is never set.
        Sensor pressure = mSensorMgr.getDefaultSensor(Sensor.TYPE_PRESSURE);
        if (pressure != null)
            mSensorMgr.registerListener(this, pressure, SensorManager.SENSOR_DELAY_NORMAL);
        // Each grant re-enters start(), which registers the heading sensors again.
        requestPersmission();
    }


    private void requestPersmission() {
        PermissionUtils.requestPermission(this, true, true, "", "当前功能需要使用定位权限,点击确定查看授权详细信息和服务的具体功能用途", true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
            @Override
            public void requestResult(boolean isGranted) {
                // If GPS is off, location settings open once instead of start(). Coming back fires
                // onResume, which then runs start() with or without GPS.
                if (isGranted) {
                    //gps未开启
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !gpsSettingsOpened) {
                        gpsSettingsOpened = true;
                        // 提示用户开启GPS
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    } else {
                        // start() runs only if fine location itself is granted. With only coarse
                        // location, the location text and the heading sensors both stay unset.
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED) {
                            //授权成功后开始定位
                            start();

                        }
                    }

                }
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @SuppressLint("MissingPermission")
    private void start() {
        // This runs again on each grant, so the location text is refreshed every time the screen
        // resumes.
        position = GPSUtils.getInstance(mContext).getProvince();
        if (position[2] != null) {
            binding.tvJwd.setText(position[3]);
            binding.icWd.setText("纬度\n" + position[1]);
            binding.icJd.setText("经度\n" + position[0]);
            Location location = GPSUtils.getInstance(mContext).getLocation();
            if (location != null) {
                double high = location.getAltitude();
                // Flooring rounds toward negative infinity, so an altitude of 35.7 shows as 35 and
                // -2.3 shows as -3.
                int highInt = (int) Math.floor(high);
                binding.icHb.setText("海拔\n" + highInt + " 米");
            }
        }


        // 个位统计加速度传感器，十位统计磁场传感器
        int i = 0;
        // For example, one accelerometer and one magnetometer give i = 11. Then 11 / 10 = 1 and 11
        // % 10 = 1, so both listeners register. Two magnetometers and no accelerometer give 20.
        // Since 20 % 10 = 0, the hint branch runs.
        List<Sensor> sensorList = mSensorMgr.getSensorList(Sensor.TYPE_ALL);
        for (Sensor sensor : sensorList) {
            if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                i += 1;
            } else if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                i += 10;
            }
        }

        if (i / 10 > 0 && i % 10 > 0) {
            // The accelerometer reports at the normal rate and the magnetometer at the faster game
            // rate.
            mSensorMgr.registerListener(this, mSensorMgr
                            .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
            mSensorMgr.registerListener(this, mSensorMgr
                            .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                    SensorManager.SENSOR_DELAY_GAME);
        } else {
            // Without both heading sensors, tvFx shows a hint string at 12sp instead of a degree
            // value, and the dial never turns.
            binding.tvFx.setTextSize(12);
            binding.tvFx.setText(getString(R.string.vbst_hint_09));
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // This also removes the pressure listener, which onResume registers again.
        mSensorMgr.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // This keeps a reference to the event's array, not a copy.
            mAcceValues = event.values;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mMagnValues = event.values;
            float[] values = event.values;
            // This is the length of the field vector. For example, readings of (30, 40, 0) μT give
            // 50, shown as 50 μT.
            float result = (float) Math.sqrt(values[0] * values[0] + values[1] * values[1] + values[2] * values[2]);
            int resultInt = (int) Math.floor(result);
            binding.icCc.setText("磁场强度\n" + resultInt + " \u03bcT");
        } else if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
            float kpa = event.values[0];
            int kpaInt = (int) Math.floor(kpa);
            binding.icQy.setText("气压\n" + kpaInt + " hPa");
        }

        // A heading is recomputed after any event, including pressure, as soon as both arrays have
        // arrived once.
        if (mAcceValues != null && mMagnValues != null) {
            calculateOrientation();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void calculateOrientation() {
        float[] values = new float[3];
        float[] rotationMatrix = new float[9];
        // The inclination matrix is not needed, so null is passed, and only the rotation matrix
        // feeds getOrientation.
        SensorManager.getRotationMatrix(rotationMatrix, null, mAcceValues, mMagnValues);
        SensorManager.getOrientation(rotationMatrix, values);
        // values[0]获取的是磁场方向，即手机绕Z轴的转动角度，返回弧度，取值范围-pi到pi
        values[0] = (float) Math.toDegrees(values[0]);
        Log.i("aaaaaaaaaaa", values[0] + "");
        // The dial turns by the heading plus a fixed 46 degrees, so a heading of 90 rotates it to
        // 136.
        binding.ivZnz.setRotation(values[0] + 46);
        // Eight ranges map the heading to a label, and tvFx shows the heading cut toward zero. For
        // example, -45.7 shows as -45° with the vbst_hint_17 label. Exactly 100 matches this range
        // at 80–100 first, so it gets vbst_hint_12.
        if (values[0] >= -10 && values[0] < 10) {
            binding.tvFw.setText(getString(R.string.vbst_hint_10));
            binding.tvFx.setText((int) values[0] + "°");
        } else if (values[0] >= 10 && values[0] < 80) {
            binding.tvFw.setText(getString(R.string.vbst_hint_11));
            binding.tvFx.setText((int) values[0] + "°");
        } else if (values[0] >= 80 && values[0] <= 100) {
            binding.tvFw.setText(getString(R.string.vbst_hint_12));
            binding.tvFx.setText((int) values[0] + "°");
        } else if (values[0] >= 100 && values[0] < 170) {
            binding.tvFw.setText(getString(R.string.vbst_hint_13));
            binding.tvFx.setText((int) values[0] + "°");
        } else if ((values[0] >= 170 && values[0] <= 180) || (values[0] >= -180 && values[0] < -170)) {
            binding.tvFw.setText(getString(R.string.vbst_hint_14));
            binding.tvFx.setText((int) values[0] + "°");
        } else if (values[0] >= -170 && values[0] < -100) {
            binding.tvFw.setText(getString(R.string.vbst_hint_15));
            binding.tvFx.setText((int) values[0] + "°");
        } else if (values[0] >= -100 && values[0] < -80) {
            binding.tvFw.setText(getString(R.string.vbst_hint_16));
            binding.tvFx.setText((int) values[0] + "°");
        } else if (values[0] >= -80 && values[0] < -10) {
            binding.tvFw.setText(getString(R.string.vbst_hint_17));
            binding.tvFx.setText((int) values[0] + "°");
        }
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View v) {
        // Only the title's back button is handled, and any other click is ignored.
        if (v.getId() == R.id.iv_title_back) {
            finish();
        }
    }

}
