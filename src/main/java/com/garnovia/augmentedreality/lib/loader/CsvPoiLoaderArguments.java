/*
 * Holds one CSV source per instance, set by the chosen constructor, and opens it on demand in
 * getCsvInputStream; CsvPoiLoader closes the returned stream.
 */
package com.garnovia.augmentedreality.lib.loader;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class CsvPoiLoaderArguments extends PoiLoaderArguments {

	private Context context;
	/**
	 * Used by String.split as a regular expression, so characters such as | or . need escaping.
	 */
	public String delimiter = ",";
	
	/**
	 * -1 means no raw resource was given.
	 */
	private int rawResourceId = -1;
	private File inputFile = null;
	private String externalStorageFilename = null;
	private Uri uriToFile = null;
	
	public CsvPoiLoaderArguments(Context ctx, int rawResourceId) {
		
		this.context = ctx;
		this.rawResourceId = rawResourceId;
	}

	public CsvPoiLoaderArguments(Context ctx, Uri uriToFile) {
		
		this.context = ctx;
		this.uriToFile = uriToFile;
	}

	public CsvPoiLoaderArguments(Context ctx, File inputFile) {
		this.context = ctx;
		this.inputFile = inputFile;
	}
	
	public CsvPoiLoaderArguments(Context ctx, String externalStorageFilename) {
		this.context = ctx;
		this.externalStorageFilename = externalStorageFilename;
	}

	public InputStream getCsvInputStream() throws Exception {
		
		InputStream is;
		// Sources are tried in this fixed order; with none set the method throws instead of
		// returning null.
		if(inputFile != null) {
			is = new FileInputStream(inputFile);
		} else if (rawResourceId != -1) {
			is = context.getResources().openRawResource(rawResourceId);
		} else if (uriToFile != null){
			is = context.getContentResolver().openInputStream(uriToFile);
		} else if (externalStorageFilename != null) {
			// The name is resolved against the external storage root.
			String path = Environment.getExternalStorageDirectory() + "/" + externalStorageFilename;
			File file = new File(path);
			is = new FileInputStream(file);
		} else {
			throw new Exception("No .csv input is available.");
		}
		
		return is;
	}
}
