/*
 * Parses CSV rows into points of interest and collects them in a two-dimensional KD-tree as the
 * background step of PoiLoader; parseCSV builds a Poi per row and addPoiToTree keys it by
 * longitude and latitude.
 */
package com.garnovia.augmentedreality.lib.loader;

import android.content.Context;

import com.garnovia.augmentedreality.lib.model.Poi;

import edu.lorvoza.cs.levy.CG.KDTree;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class CsvPoiLoader extends PoiLoader {

	public CsvPoiLoader(Context context) {
		super(context);
	}
	
	@Override
	protected KDTree<Poi> loadPois(PoiLoaderArguments... params) throws Exception {
		// Only the first argument is read; another argument type throws ClassCastException, which
		// doInBackground reports as failure.
		CsvPoiLoaderArguments csvArguments = (CsvPoiLoaderArguments)params[0];
		return parseCSV(csvArguments.getCsvInputStream(), csvArguments.delimiter);
	}

    private KDTree<Poi> parseCSV(final InputStream is, String delimiter) throws Exception{

        final BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        KDTree<Poi> pois = new KDTree<Poi>(2);

        try {
        	
            String line;
            while((line=reader.readLine()) != null) {
            	
                // columns: longitude, latitude, name, description
                final String[] RowData = line.split(delimiter);
                
                // Shorter rows are skipped; an unparsable number, such as in a text header row,
                // ends the whole load with an exception after the stream is closed.
                if (RowData.length >= 4) {
                	
                	Poi poi = new Poi();
                	poi.longitude = Double.parseDouble(RowData[0]);
                	poi.latitude = Double.parseDouble(RowData[1]);
                	poi.name = RowData[2];
                	poi.description = RowData[3];
                	addPoiToTree(pois, poi);
                }
            }
            
            return pois;
            
        }finally {
            is.close();
        }
    }
}
