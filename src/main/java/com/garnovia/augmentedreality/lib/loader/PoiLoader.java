/*
 * Runs a subclass's loadPois on a background thread and hands the resulting KD-tree to a
 * LoaderResult. onPreExecute shows a progress dialog on the UI thread, doInBackground stores the
 * tree in _loadedPois, and onPostExecute dismisses the dialog and delivers the tree;
 * setLoaderResult must be called before execute.
 */
package com.garnovia.augmentedreality.lib.loader;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.garnovia.augmentedreality.lib.Settings;
import com.garnovia.augmentedreality.lib.model.Poi;

import edu.lorvoza.cs.levy.CG.KDTree;
import edu.lorvoza.cs.levy.CG.KeyDuplicateException;
import edu.lorvoza.cs.levy.CG.KeySizeException;

public abstract class PoiLoader extends AsyncTask<PoiLoaderArguments, Void, Boolean> {

	/**
	 * Needed for the progress dialog.
	 */
	private Context _context;
	private LoaderResult _loaderResult;
	private KDTree<Poi> _loadedPois;
	private ProgressDialog _progressDialog;
	
	public PoiLoader(Context context) {
		_context = context;
	}
	
	public void setLoaderResult(LoaderResult loaderResult) {
		_loaderResult = loaderResult;
	}
	
	// Wrappers for overriding in coded classes
	@Override
	protected Boolean doInBackground(PoiLoaderArguments... params) {
		
		try
		{
			_loadedPois = loadPois(params);
		} catch (Exception e) {
			// A failure is logged, and the result callback is not called.
			Log.e(Settings.APP_TAG, "Loading the POIs failed.", e);
			return false;
		}
		
		// A null tree counts as failure, like an exception.
		return _loadedPois == null ? false : true;
	}
	
	@Override
	public void onPreExecute() {
		_progressDialog = new ProgressDialog(_context);
		_progressDialog.setTitle("Načítám body zájmu");
        _progressDialog.setMessage("Počkejte prosím na načtení...");
        _progressDialog.setCancelable(true);
        _progressDialog.setCanceledOnTouchOutside(false);
        _progressDialog.show();
	}
	
	@Override
	protected void onPostExecute(Boolean success) {
		// Dismissed, so its window does not outlive the activity.
		_progressDialog.dismiss();
		// Nothing is delivered on failure or without a listener.
		if (success && _loaderResult != null) {
			_loaderResult.processFinish(_loadedPois);
		}
	}
	
	protected abstract KDTree<Poi> loadPois(PoiLoaderArguments... params) throws Exception;
	
	// Helper methods for loaders to use
	
	protected final KDTree<Poi> addPoiToTree(KDTree<Poi> tree, Poi poi) {
		
		// The key is two-dimensional to match the KDTree<Poi>(2) built by CsvPoiLoader; key-size
		// and duplicate-key exceptions are ignored and the same tree is returned.
		double [] coords = { poi.longitude, poi.latitude };
		try
		{
			tree.insert(coords, poi);
		} catch (KeySizeException e) {
		} catch (KeyDuplicateException e) {}
    	
		return tree;
	}

}
