/*
 * Empty base type for loader inputs; CsvPoiLoader casts it to its own subclass.
 */
package com.garnovia.augmentedreality.lib.loader;

public abstract class PoiLoaderArguments {
	
}
