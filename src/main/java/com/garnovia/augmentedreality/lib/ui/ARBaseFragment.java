package com.garnovia.augmentedreality.lib.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garnovia.augmentedreality.lib.Core;
import com.garnovia.augmentedreality.lib.R;
import com.garnovia.augmentedreality.lib.Settings;
import com.garnovia.augmentedreality.lib.camera.CameraPreview;
import com.garnovia.augmentedreality.lib.camera.CameraPreviewFactory;
import com.garnovia.augmentedreality.lib.loader.LoaderResult;
import com.garnovia.augmentedreality.lib.loader.PoiLoader;
import com.garnovia.augmentedreality.lib.loader.PoiLoaderArguments;
import com.garnovia.augmentedreality.lib.model.Annotation;
import com.garnovia.augmentedreality.lib.model.Poi;
import com.garnovia.augmentedreality.lib.ui.view.RadarView;
import com.garnovia.augmentedreality.lib.utils.OrientationUtils;

import edu.lorvoza.cs.levy.CG.KDTree;

import java.util.List;

/**
 * Base AR screen. The loader and its arguments must be set before onCreate, or no POIs are loaded.
 */
public abstract class ARBaseFragment extends Fragment implements LoaderResult {

	protected Core _core;

    // res/layout/fragment_base_ar.xml
	protected FrameLayout _previewFrameLayout;
    protected FrameLayout _markerFrameLayout;
    protected RadarView _radarView;
    protected LinearLayout _bubbleLinearLayout;
    
    protected PoiLoader loader;
    protected PoiLoaderArguments loaderArgs;

    private CameraPreview cameraPreview;

	public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		// Orientation is set up before Core is created.
		OrientationUtils.initOrientation(getActivity());
		
		_core = new Core(getActivity());
		
		if (loader != null && loaderArgs != null) {
			// An AsyncTask can execute only once, so recreating the fragment with the same loader
			// throws.
			loader.execute(loaderArgs);
		}
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_ar, container, false);
        
        // init widgets and frame layouts
        _previewFrameLayout = view.findViewById(R.id.previewLayout);
        _markerFrameLayout = view.findViewById(R.id.markerLayout);
        _radarView = view.findViewById(R.id.radar);
        _bubbleLinearLayout = view.findViewById(R.id.bubbleLayout);

        // onResume relies on this preview, so the view must be created before resume.
        cameraPreview = CameraPreviewFactory.getCameraPreview(this, _previewFrameLayout);

        return view;
    }

	@Override
    public void onResume() {
        super.onResume();

        // The camera starts before Core and stops after it, mirroring the order in onPause.
        cameraPreview.start();
		_core.setCameraAngle(this);
		_core.start();
	}

	@Override
    public void onPause() {
		// Stopping in the reverse order of onResume.
		_core.stop();
		cameraPreview.stop();
		super.onPause();
	}
	
	/**
	 * Called after the POIs have been loaded asynchronously in the background.
	 */
	@Override
	public void processFinish(KDTree<Poi> result) {
		
		_core.setLoadedPoi(result);
		// RECOMPUTE_MESSAGE asks the background handler for an update; the same code is used in
		// redrawForList.
		_core.getBackgroundHandler().sendEmptyMessage(Core.RECOMPUTE_MESSAGE);
	}
	
	/**
     * Redraws the markers and the radar from whichever of the two annotation
     * buffers can be locked at the moment.
     */
	public void redrawUI() {
        // The two buffers let drawing read one of them while the other is being written. If both
        // are locked, this frame is skipped.
        if (_core.LOCK_1.tryLock()) {
            try {
                this.redrawForList(_core.getRadarAnnotations(1), _core.getViewAngleAnnotations(1));
            } finally {
                _core.LOCK_1.unlock();
            }
        } else if (_core.LOCK_2.tryLock()) {
            try {
                this.redrawForList(_core.getRadarAnnotations(2), _core.getViewAngleAnnotations(2));
            } finally {
                _core.LOCK_2.unlock();
            }
        }
	}

    public CameraPreview getCameraPreview() {
        return cameraPreview;
    }

    private void redrawForList(final List<Annotation> radarList, final List<Annotation> viewAngleList) {

        if (viewAngleList != null) {
            updateView(viewAngleList);
        }

        // also update the radar if it's enabled
        if (Settings.UI_ENABLE_RADAR && radarList != null) {
            updateRadar(radarList);
        }

        // and ask the background handler for the next update if there is one
        if (_core.getBackgroundHandler() != null) {
            // Only one pending RECOMPUTE_MESSAGE is kept, so update requests do not pile up.
            if (_core.getBackgroundHandler().hasMessages(Core.RECOMPUTE_MESSAGE)) {
                Log.i("HANDLER", "HAS 16");
            } else {
                _core.getBackgroundHandler().sendEmptyMessage(Core.RECOMPUTE_MESSAGE);
            }
        }
    }

    /**
     * Called whenever the radar annotations were updated.
     *
     * @param points all {@link Annotation}s shown is current set.
     */
    public abstract void updateRadar(final List<Annotation> points);

    /**
     * Called whenever the annotations in the view angle were updated.
     *
     * @param points to be shown in current set.
     */
    public abstract void updateView(final List<Annotation> points);

    public FrameLayout getPreviewLayout() {
        return _previewFrameLayout;
    }
}
