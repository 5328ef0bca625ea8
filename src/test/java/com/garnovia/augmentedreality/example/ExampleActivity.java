package com.garnovia.augmentedreality.example;

import android.app.Activity;
import android.os.Bundle;

import com.garnovia.augmentedreality.lib.loader.CsvPoiLoader;
import com.garnovia.augmentedreality.lib.loader.CsvPoiLoaderArguments;
import com.garnovia.augmentedreality.lib.ui.DefaultARFragment;

import java.io.File;

/**
 * The host app's part: shows the AR screen on the POIs of the CSV file named in the Intent.
 */
public class ExampleActivity extends Activity {

    public static final String EXTRA_CSV_PATH = "csvPath";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Intent must carry EXTRA_CSV_PATH. Without it, getStringExtra gives null and new File
        // throws NullPointerException.
        File csv = new File(getIntent().getStringExtra(EXTRA_CSV_PATH));
        // Goes into the activity's root content view, so no layout is needed, and the fragment can
        // be found under that ID.
        getFragmentManager().beginTransaction()
                .add(android.R.id.content, DefaultARFragment.newInstance(
                        new CsvPoiLoader(this), new CsvPoiLoaderArguments(this, csv)))
                .commit();
    }
}
