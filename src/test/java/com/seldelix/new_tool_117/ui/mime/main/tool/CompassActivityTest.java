/*
 * Checks the compass screen against faked sensors and location under Robolectric. Sensors are
 * added to the shadow SensorManager and a last known GPS fix is set before the activity is built.
 * Events are then pushed to the registered listeners, and the resulting TextViews are read back.
 * The tests cover how coordinates, altitude, field strength and pressure are formatted. They also
 * cover the location settings launch when GPS is off, the hint shown when no sensors exist, and
 * the mapping of an azimuth to one of eight direction names at each boundary.
 */
package com.seldelix.new_tool_117.ui.mime.main.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import com.klhc.flztx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Sensors made by ShadowSensor.newInstance exist for the activity only after a test calls
     * addSensor, so each test chooses which sensors the device has.
     */
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    private final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private final Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
    /**
     * Assigned by each test; text reads from it, so it must be set before text is called.
     */
    private CompassActivity activity;

    @Before
    public void setUp() {
        // Location permissions are granted before every test, so the activity's location reads are
        // not refused.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void send(Sensor sensor, float... values) {
        // The event goes to the listeners the activity registered; the values are in the sensor's
        // usual units.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
    }

    @Test
    public void showsDirectionFieldPressureAndPosition() {
        shadowOf(sensors).addSensor(acc);
        shadowOf(sensors).addSensor(mag);
        Sensor baro = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        shadowOf(sensors).addSensor(baro);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(30.5);
        location.setLongitude(114.25);
        location.setAltitude(-3.2);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        activity = Robolectric.setupActivity(CompassActivity.class);
        // 30.5 and 114.25 appear with four decimals here and with six in the latitude and
        // longitude tiles below.
        assertEquals("北纬30.5000° 东经114.2500°", text(R.id.tv_jwd));
        assertEquals("纬度\n30.500000", text(R.id.ic_wd));
        assertEquals("经度\n114.250000", text(R.id.ic_jd));
        // An altitude of -3.2 shows as -4, so it is rounded down, not toward zero (which would
        // give -3).
        assertEquals("海拔\n-4 米", text(R.id.ic_hb));

        send(acc, 0, 0, 9.8f);
        // Field (0, 30, -40) has magnitude sqrt(0 + 900 + 1600) = 50, which is the μT value
        // expected below.
        send(mag, 0, 30, -40);
        // 1013.6 hPa is expected as 1013, so the fraction is dropped rather than rounded to 1014.
        send(baro, 1013.6f);
        assertEquals("磁场强度\n50 μT", text(R.id.ic_cc));
        assertEquals("气压\n1013 hPa", text(R.id.ic_qy));
        // Gravity lies along z and the horizontal field lies along y only, which gives azimuth 0
        // and the north label.
        assertEquals("北", text(R.id.tv_fw));
        assertEquals("0°", text(R.id.tv_fx));
    }

    @Test
    public void opensLocationSettingsWhenGpsIsOffThenHintsWithoutSensors() {
        // GPS is off during creation, so setup itself must launch the location source settings.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityController<CompassActivity> controller = Robolectric.buildActivity(CompassActivity.class).setup();
        activity = controller.get();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // No sensors were added in this test, so after resuming with GPS on, the heading field
        // shows the no-sensor hint string.
        controller.pause().resume();
        assertEquals(activity.getString(R.string.vbst_hint_09), text(R.id.tv_fx));
    }

    @Test
    public void withGpsLeftOffSettingsOpenOnceAndTheHeadingStillWorks() {
        shadowOf(sensors).addSensor(acc);
        shadowOf(sensors).addSensor(mag);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityController<CompassActivity> controller = Robolectric.buildActivity(CompassActivity.class).setup();
        activity = controller.get();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // GPS is still off after pause and resume, yet no second settings screen may be started.
        controller.pause().resume();
        assertNull(shadowOf(activity).getNextStartedActivity());
        send(acc, 0, 0, 9.8f);
        send(mag, 0, 30, -40);
        assertEquals("北", text(R.id.tv_fw));
    }

    @Test
    public void directionRangesIncludingEdges() {
        shadowOf(sensors).addSensor(acc);
        shadowOf(sensors).addSensor(mag);
        activity = Robolectric.setupActivity(CompassActivity.class);
        send(acc, 0, 0, 9.8f);
        // Each case pairs an azimuth in degrees with its expected label; values 0.05° either side
        // of each sector edge fix which sector owns the edge.
        String[] cases = {"-180 南", "-170.05 南", "-170 西南", "-100.05 西南", "-100 西", "-80.05 西", "-80 西北",
                "-10.05 西北", "-10 北", "9.95 北", "10 东北", "79.95 东北", "80 东", "100 东", "100.05 东南",
                "169.95 东南", "170 南", "180 南"};
        for (String c : cases) {
            // Flat phone: field (-sin a, cos a) gives azimuth a.
            String[] p = c.split(" ");
            double a = Math.toRadians(Double.parseDouble(p[0]));
            // A horizontal field of strength 20 at angle a plus a vertical -40; for example a = 90
            // gives (-20, 0, -40), which lies in the east sector.
            send(mag, (float) (-20 * StrictMath.sin(a)), (float) (20 * StrictMath.cos(a)), -40);
            assertEquals(c, p[1], text(R.id.tv_fw));
            // The shown heading is the integer part, cut toward zero: -170.05 shows -170°, and
            // 9.95 shows 9°.
            assertEquals(c, (int) Double.parseDouble(p[0]) + "°", text(R.id.tv_fx));
        }
    }
}
