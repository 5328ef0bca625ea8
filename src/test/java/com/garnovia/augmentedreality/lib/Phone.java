package com.garnovia.augmentedreality.lib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Plays the phone's parts through Robolectric's shadows.
 */
public final class Phone {

    private Phone() {
    }

    /** Makes the back camera report these view angles, in degrees. */
    public static void cameraViewAngles(float horizontal, float vertical) {
        // Later opens, such as CameraPreview.start(), read these values. The camera is released so
        // that code can open it.
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // These are the parameter keys behind getHorizontalViewAngle() and getVerticalViewAngle().
        parameters.set("horizontal-view-angle", Float.toString(horizontal));
        parameters.set("vertical-view-angle", Float.toString(vertical));
        camera.setParameters(parameters);
        camera.release();
    }

    /** Gives the phone an accelerometer and a magnetometer; Core looks them up when it is built. */
    public static void addSensors(Context context) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
    }

    /** Readings of a phone held upright, its back camera facing north. */
    public static void faceNorth(Context context) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // 9.81 along the device's +y means it is held upright in portrait.
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] {0, 9.81f, 0}).build());
        // North lies behind the screen, along the device's -z, and the field dips downwards.
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), new float[] {0, -40, -20}).build());
    }

    /**
     * Longitude comes first, unlike Poi's constructor.
     */
    public static Location location(double longitude, double latitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
