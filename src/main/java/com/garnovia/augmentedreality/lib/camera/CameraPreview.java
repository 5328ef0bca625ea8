package com.garnovia.augmentedreality.lib.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garnovia.augmentedreality.lib.Settings;
import com.garnovia.augmentedreality.lib.ui.ARBaseFragment;
import com.garnovia.augmentedreality.lib.utils.OrientationUtils;

import java.io.IOException;

/**
 * Shows the back camera's preview, and redraws the AR screen on each preview frame.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * HORIZONTAL is landscape, VERTICAL is portrait.
     */
    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }

    private final ARBaseFragment _fragment;
    private Camera _camera;
    /**
     * Set while the surface exists; the camera may show its preview only then.
     */
    private SurfaceHolder _surfaceHolder;

    public CameraPreview(Context context, ARBaseFragment fragment) {
        super(context);
        _fragment = fragment;
        getHolder().addCallback(this);
    }

    /**
     * Opens the back camera; the preview starts now if the surface is there, else once it is.
     */
    public void start() {
        // Opens the first back-facing camera. stop() must run before start() is called again.
        _camera = Camera.open();
        // The sensor lies landscape, so in portrait the preview is turned upright.
        if (OrientationUtils.getOrientation() == Orientation.VERTICAL) {
            _camera.setDisplayOrientation(90);
        }
        // Frames are delivered on the thread that opened the camera, the UI thread.
        _camera.setPreviewCallback(this);
        // The preview needs both the camera and the surface, and either may come first. Whichever
        // of start() and surfaceCreated() runs last is the one that shows it.
        startPreview();
    }

    private void startPreview() {
        // When one of the two is missing, this returns quietly and waits for the other call.
        if (_camera == null || _surfaceHolder == null) {
            return;
        }
        try {
            _camera.setPreviewDisplay(_surfaceHolder);
            _camera.startPreview();
        } catch (IOException e) {
            Log.e(Settings.APP_TAG, "The camera preview could not be shown.", e);
        }
    }

    public void stop() {
        if (_camera != null) {
            // Frames are cut off before the camera stops and is released, so onPreviewFrame never
            // runs on a released camera.
            _camera.setPreviewCallback(null);
            _camera.stopPreview();
            _camera.release();
            // Set to null so startPreview() skips and a later start() can open the camera again.
            _camera = null;
        }
    }

    /**
     * @return the camera's view angle across the screen's width in the given orientation, in
     * radians
     */
    public double getViewAngle(Orientation orientation) {
        // Valid only between start() and stop(), because _camera is null outside that span.
        Camera.Parameters parameters = _camera.getParameters();
        // In portrait the screen's width runs along the sensor's short, vertical side.
        float angle = orientation == Orientation.VERTICAL
                ? parameters.getVerticalViewAngle()
                : parameters.getHorizontalViewAngle();
        return Math.toRadians(angle);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Runs once per preview frame, so the AR screen redraws at the camera's frame rate. The
        // frame's bytes are not used.
        _fragment.redrawUI();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        _surfaceHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the holder is dropped. A later surfaceCreated() shows the preview again while the
        // camera is open.
        _surfaceHolder = null;
    }
}
