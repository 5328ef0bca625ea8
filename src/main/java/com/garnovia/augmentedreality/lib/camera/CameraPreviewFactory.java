package com.garnovia.augmentedreality.lib.camera;

import android.widget.FrameLayout;

import com.garnovia.augmentedreality.lib.ui.ARBaseFragment;

/**
 * Creates the camera preview of an AR screen.
 */
public class CameraPreviewFactory {

    /**
     * Puts a new preview into the layout; its frames redraw the fragment.
     */
    public static CameraPreview getCameraPreview(ARBaseFragment fragment, FrameLayout layout) {
        // The view takes the fragment's activity as its context, so the fragment must be attached
        // by this point.
        CameraPreview preview = new CameraPreview(fragment.getActivity(), fragment);
        layout.addView(preview);
        return preview;
    }
}
