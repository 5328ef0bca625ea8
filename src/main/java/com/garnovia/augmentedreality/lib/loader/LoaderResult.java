package com.garnovia.augmentedreality.lib.loader;

import com.garnovia.augmentedreality.lib.model.Poi;

import edu.lorvoza.cs.levy.CG.KDTree;

/**
 * Used for retrieving the data asynchronously loaded by {@link PoiLoader}
 */
public interface LoaderResult {
	/**
	 * Called on the UI thread, and only when loading returned a non-null tree.
	 */
	void processFinish(KDTree<Poi> result);
}
