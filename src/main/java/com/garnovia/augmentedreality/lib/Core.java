package com.garnovia.augmentedreality.lib;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.garnovia.augmentedreality.lib.comparers.AnnotationComparatorDistance;
import com.garnovia.augmentedreality.lib.filter.Filter;
import com.garnovia.augmentedreality.lib.model.Annotation;
import com.garnovia.augmentedreality.lib.model.Poi;
import com.garnovia.augmentedreality.lib.sensor.SensorHistory;
import com.garnovia.augmentedreality.lib.ui.ARBaseFragment;
import com.garnovia.augmentedreality.lib.utils.OrientationUtils;

import edu.lorvoza.cs.levy.CG.KDTree;
import edu.lorvoza.cs.levy.CG.KeySizeException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/*
* The main core of the AR library. It computes all the positions and listens to the sensors.
* Based on the loaded POIs, it creates the lists of Annotations near the observer that can be used
* to draw to the radar and the lists of Annotations in the view angle that can be used to draw the
* text annotations.
* */
public class Core implements SensorEventListener {


    // Global variables for sensors

    private Sensor _accelerometer;
    /**
     * Stays null when the device has no magnetometer; onSensorChanged then never matches it and
     * recompute never runs.
     */
    private Sensor _magnetometer;
    private SensorManager _sensorManager;
    /**
     * Each history is used as its own monitor: the sensor thread inserts while the background
     * thread filters and resets.
     */
    private volatile SensorHistory _accSensorDataHistory;
    private volatile SensorHistory _magnSensorDataHistory;
    /**
     * Passed back into the filter as the previous result, so it starts as null on the first
     * recompute.
     */
    float[] _filteredAccelerometer; // low-pass filtered
    float[] _filteredMagnetometer;  // low-pass filtered

    private Activity activity;

    // Two lists, one used to draw on the radar, the other to display the information.
    // To avoid making a copy of the lists, locks are used so that we don't update the lists
    // when a GUI element is still working on it.

    private List<Annotation> _radarAnnotations1 = new ArrayList<>();
    private List<Annotation> _viewAngleAnnotations1 = new ArrayList<>();

    private List<Annotation> _radarAnnotations2 = new ArrayList<>();
    private List<Annotation> _viewAngleAnnotations2 = new ArrayList<>();

    public Lock LOCK_1 = new ReentrantLock();
    public Lock LOCK_2 = new ReentrantLock();

    /**
     * Horizontal field of view of the camera preview, set by setCameraAngle; until then it is zero
     * and no annotation can pass the view-angle test.
     */
    private double _cameraAtualAngle;

    private PositionProviderInterface _locationProvider;
    private Filter _filter;
    private Location _currentLocation;
    private KDTree<Poi> _loadedPoi;

    private boolean _lastAccelerometerSet = false;
    private boolean _lastMagnetometerSet = false;
    private float _actualAzimuth;

    private float[] _orientation = new float[3];
    private float[] _inclinationMatrix = new float[9];
    private float[] _rotateMatrix = new float[9];
    private float[] _remappedRotateMatrix = new float[9];
    private float[] _results = new float[3];
    /*
    * Define a background thread and handler for recomputing the positions.
    * */

    public static final String THREAD_NAME = "CoreBackgroundThread";
    public static final int RECOMPUTE_MESSAGE = 16;
    private Handler _backgroundHandler;
    private HandlerThread _backgroundThread;


    /*
    * Constant values for rotation calculation
     */

    public static final double _2PI = 2 * Math.PI;
    public static final double _3PIdiv2 = 3 * Math.PI / 2;
    public static final double _PIdiv2 = Math.PI / 2;

    // The interface that receives the information about the focused annotations
    FocusAndRadarPositionInterface _focusAndRadar;

    /**
     * Only fetches the sensors and settings; nothing is registered or started until start() is
     * called.
     */
    public Core(Activity activity) {

        this.activity = activity;

        _locationProvider = Settings.getPositionProvider();


        _filter = Settings.getFilter();

        _accSensorDataHistory = new SensorHistory(Settings.SENSOR_DATA_HISTORY);
        _magnSensorDataHistory = new SensorHistory(Settings.SENSOR_DATA_HISTORY);

        _sensorManager = (SensorManager) this.activity.getSystemService(Context.SENSOR_SERVICE);
        _accelerometer = _sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        _magnetometer = _sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    public void setFocusAndRadar(FocusAndRadarPositionInterface _focusAndRadar) {
        this._focusAndRadar = _focusAndRadar;
    }


    @Override
    public void onSensorChanged(SensorEvent event) {

        // Sensors are matched by identity against the default sensors fetched in the constructor.
        if (event.sensor == _accelerometer) {

            synchronized (_accSensorDataHistory) {
                _accSensorDataHistory.insert(event.values);
            }

            // Set only once and never cleared, so after the first reading recompute always has
            // some history to filter.
            _lastAccelerometerSet = true;
        } else if (event.sensor == _magnetometer) {

            synchronized (_magnSensorDataHistory) {
                _magnSensorDataHistory.insert(event.values);
            }

            _lastMagnetometerSet = true;

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    public void start() {
        _sensorManager.registerListener(this, _accelerometer, Settings.SENSOR_DELAY);
        _sensorManager.registerListener(this, _magnetometer, Settings.SENSOR_DELAY);

        startBackgroundThread();

    }

    /**
     * Recompute runs on its own looper so filtering and list building stay off the sensor and UI
     * threads; any message delivered to this handler triggers it, whatever its what field is.
     */
    private void startBackgroundThread() {
        _backgroundThread = new HandlerThread(THREAD_NAME);
        _backgroundThread.start();
        _backgroundHandler = new Handler(_backgroundThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                recompute();
            }
        };
    }


    private void stopBackgroundThread() {
        if (_backgroundThread != null) {

            // quitSafely lets already due messages finish, so a running recompute completes before
            // join returns.
            _backgroundThread.quitSafely();

            try {
                _backgroundThread.join();
                // References are cleared only after a successful join; if interrupted, they stay
                // set and a later stop tries again.
                _backgroundThread = null;
                _backgroundHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unregisters first so no new readings arrive while the background thread drains.
     */
    public void stop() {
        _sensorManager.unregisterListener(this, _accelerometer);
        _sensorManager.unregisterListener(this, _magnetometer);
        stopBackgroundThread();
    }

    public void recompute() {

        /*
        * Check so that we have both of the sensor values needed to calculate
        * the rotation.
        * */

        if ((_lastAccelerometerSet && _lastMagnetometerSet) && (_loadedPoi != null)) {


            // Filtering and resetting happen under one lock, so no reading inserted between them
            // is lost unfiltered.
            synchronized (_accSensorDataHistory) {
                _filteredAccelerometer = _filter.filter(_accSensorDataHistory, _filteredAccelerometer);

                /*
                * This is optional, based on the settings. The resetAll simply empties
                * the history of the accelerometer sensor.
                * */

                if(Settings.SENSOR_DATA_HISTORY_RESET) {
                    _accSensorDataHistory.resetAll();
                }
            }

            synchronized (_magnSensorDataHistory) {
                _filteredMagnetometer = _filter.filter(_magnSensorDataHistory, _filteredMagnetometer);

                if(Settings.SENSOR_DATA_HISTORY_RESET) {
                    _magnSensorDataHistory.resetAll();
                }

            }



            Location actualLocation = _locationProvider.getActualLocation();

            if (actualLocation != null) {

                // Location.equals is identity-based, so a new Location object counts as a change
                // even with equal coordinates.
                boolean gpsChanged = !actualLocation.equals(_currentLocation);

                List<Annotation> toBeRadarAnnotations = null;

                if (gpsChanged) {

                    toBeRadarAnnotations = new ArrayList<>();

                    _currentLocation = actualLocation;

                    // Key order is longitude then latitude and must match the order used when the
                    // tree was built.
                    double loc[] = new double[2];
                    loc[0] = _currentLocation.getLongitude();
                    loc[1] = _currentLocation.getLatitude();

                    // Get the n nearest poi, based on the Settings.

                    try {
                        // nearest ranks by Euclidean distance in degrees, not metres; the true
                        // distance is computed below.
                        for (Poi p : _loadedPoi.nearest(loc, Settings.POI_SEE_POINTS)) {
                            Annotation a = new Annotation(p);

                            Location.distanceBetween(_currentLocation.getLatitude(), _currentLocation.getLongitude(),
                                    a.getLatitude(), a.getLongitude(), _results);

                            a.distance = _results[0];
                            // distanceBetween returns metres in index 0 and the initial bearing in
                            // degrees in index 1.
                            a.bearing = Math.toRadians(_results[1]);

                            toBeRadarAnnotations.add(a);
                        }
                    } catch (KeySizeException e) {
                        e.printStackTrace();
                    }



                    // Sort the annotations based on their distance.

                    Collections.sort(toBeRadarAnnotations, new AnnotationComparatorDistance());

                    // Mark the markers with various sizes based on their distances.
                    // This version slices the POI based on their distance.

                    // With no POIs there is nothing to size, so the slices stay at zero.
                    double interval_80max = toBeRadarAnnotations.isEmpty() ? 0 : toBeRadarAnnotations.get(0).distance / 5;
                    double interval_90max = interval_80max * 2;
                    double interval_100max = interval_80max * 3;
                    double interval_110max = interval_80max * 4;

                    for(int i = 0; i < toBeRadarAnnotations.size(); i++) {
                        Annotation a = toBeRadarAnnotations.get(i);
                        if(a.distance < interval_80max) {
                            a.markerSize = 120;
                        } else if(a.distance< interval_90max) {
                            a.markerSize = 110;
                        } else if(a.distance < interval_100max) {
                            a.markerSize = 100;
                        } else if(a.distance < interval_110max) {
                            a.markerSize = 90;
                        } else {
                            a.markerSize = 80;
                        }
                    }
                }

                SensorManager.getRotationMatrix(_rotateMatrix, _inclinationMatrix, _filteredAccelerometer, _filteredMagnetometer);
                // Remapping X to X and Y to Z gives the azimuth of the camera direction with the
                // device held upright.
                SensorManager.remapCoordinateSystem(_rotateMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, _remappedRotateMatrix);
                SensorManager.getOrientation(_remappedRotateMatrix, _orientation);
                _actualAzimuth = _orientation[0]; // orientation contains: azimuth, pitch and roll


                // The screen width in pixels, for placing annotations horizontally.
                double displayWidth = OrientationUtils.getDisplayWidthPixels();
                // Left and right limits of the visible arc, half the camera angle either side of
                // the azimuth.
                double lb = _actualAzimuth - _cameraAtualAngle / 2;
                double rb = _actualAzimuth + _cameraAtualAngle / 2;

                // LOCK_1/2 locked means that the view is currently using the list, we don't update
                // the list to avoid a copy. If both of the list are locked, then something went wrong.


                if (LOCK_1.tryLock()) {
                    try {
                        // Replace the radar list only if the gpsPosition changed.

                        if(toBeRadarAnnotations != null) {
                            _radarAnnotations1 = toBeRadarAnnotations;
                        }

                        // Runs every recompute even when the location did not change, as the
                        // azimuth changes independently of it.
                        recomputeList(_radarAnnotations1, _viewAngleAnnotations1, lb, rb, _cameraAtualAngle, displayWidth);
                        if (_focusAndRadar != null) {
                            _focusAndRadar.setFocusedAnnotations(_viewAngleAnnotations1, gpsChanged);
                            _focusAndRadar.setRadarPositions(_radarAnnotations1, _actualAzimuth);
                        }

                    } finally {
                        LOCK_1.unlock();
                    }
                } else if (LOCK_2.tryLock()) {
                    try {

                        if(toBeRadarAnnotations != null) {
                            _radarAnnotations2 = toBeRadarAnnotations;
                        }

                        recomputeList(_radarAnnotations2, _viewAngleAnnotations2, lb, rb, _cameraAtualAngle, displayWidth);
                        if (_focusAndRadar != null) {
                            _focusAndRadar.setFocusedAnnotations(_viewAngleAnnotations2, gpsChanged);
                            _focusAndRadar.setRadarPositions(_radarAnnotations2, _actualAzimuth);
                        }
                    } finally {
                        LOCK_2.unlock();
                    }
                } else {
                    Log.e(Settings.APP_TAG, "Both lists are locked! Something went wrong.");
                }


            }


        }
    }


    /*
    * Go through the nearest pois and get the rotation / angle based on our azimuth value.
    *
    * */

    private void recomputeList(List<Annotation> radarList, List<Annotation> viewList, double lb, double rb, double cameraAngle, double displayWidth) {
        // The view list is rebuilt from scratch every time; isFocused is reset for each annotation
        // below.
        viewList.clear();
        for (int i = 0; i < radarList.size(); i++) {

            Annotation a = radarList.get(i);
            a.isFocused = false;

            /*
            * Calculate which angle is smaller: a clockwise or anticlockwise rotation. Set a variable
            * based on it.
            *
            * */

            double anticlockwiseDiff = normalizeAngle(normalizeAngle(_actualAzimuth) - normalizeAngle(a.bearing));
            double minimalDiff = anticlockwiseDiff;
            int sign = -1;

            if (anticlockwiseDiff > Math.PI) {
                minimalDiff = _2PI - anticlockwiseDiff;
                sign = 1;

            }


            // Now calculate the radar position
            double max = radarList.get(0).distance;
            // Example: radius 110, point size 5, distance equal to max gives normD 105 pixels.
            double normD = (a.distance * (Settings.UI_RADAR_RADIUS - Settings.UI_RADAR_POINT_SIZE) / max);

            // A is the sideways offset and B the forward offset; the quadrant checks below supply
            // the signs that sin and sqrt lose.
            int A = (int) Math.round(Math.sin(anticlockwiseDiff % Math.PI) * normD);
            int B = (int) Math.round(Math.sqrt(normD * normD - A * A));

            if (anticlockwiseDiff < _PIdiv2) {
                a.radarXpos = -A;
                a.radarYpos = B;
            } else if (anticlockwiseDiff < Math.PI) {
                a.radarXpos = -A;
                a.radarYpos = -B;
            } else if (anticlockwiseDiff < _3PIdiv2) {
                a.radarXpos = A;
                a.radarYpos = -B;
            } else if (anticlockwiseDiff < _2PI) {
                a.radarXpos = A;
                a.radarYpos = B;
            } else {
                // Only reachable for a difference of 2π or more, which leaves the annotation
                // without a radar position.
                continue;
            }

            // Check which POI are shown on the display.

            if (minimalDiff > (cameraAngle / 2)) {
                // Not in view angle

            } else {

                // Centre plus or minus the offset proportional to the angle. Example: width 1080,
                // camera angle 1.0 rad, POI 0.25 rad to the right gives 540 + 270 = 810.
                a.displayXcoord = (int) Math.round((displayWidth / 2) + (sign * ((displayWidth * minimalDiff) / cameraAngle)));



                // add to the things to draw
                viewList.add(a);

            }

        }

    }



    /*
    * For a given angle, which is the azimuth of the POI, shift a negative value up by 2pi.
    *
    * */

    private double normalizeAngle(double angle) {
        if (angle >= 0) {
            return angle;
        } else {
            return angle + _2PI;
        }
    }

    /**
     * Until this is set, recompute does nothing.
     */
    public void setLoadedPoi(KDTree<Poi> loadedPoi) {
        this._loadedPoi = loadedPoi;
    }






    /**
     * The returned list is live; callers should hold the matching LOCK_1 or LOCK_2 while reading
     * it.
     */
    public List<Annotation> getRadarAnnotations(int listNumber) {
        if (listNumber == 1) {
            return _radarAnnotations1;
        } else if (listNumber == 2) {
            return _radarAnnotations2;
        } else {
            return null;
        }

    }

    public List<Annotation> getViewAngleAnnotations(int listNumber) {
        if (listNumber == 1) {
            return _viewAngleAnnotations1;
        } else if (listNumber == 2) {
            return _viewAngleAnnotations2;
        } else {
            return null;
        }
    }



    public Handler getBackgroundHandler() {
        return _backgroundHandler;
    }



    public float get_actualAzimuth() {
        return _actualAzimuth;
    }

    public void setCameraAngle(ARBaseFragment _baseFragment) {

        _cameraAtualAngle = OrientationUtils.getActualAngle(_baseFragment.getCameraPreview());


    }
}
