/*
 * Contract for a loader that returns its POIs directly as a list from given arguments.
 */
package com.garnovia.augmentedreality.lib.loader;

import com.garnovia.augmentedreality.lib.model.Poi;

import java.util.List;

public interface PoiLoaderInterface {

	public List<Poi> loadPois(PoiLoaderArguments arguments) throws Exception;
}
