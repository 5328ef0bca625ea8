/*
 * Checks that the CSV loader reads lines of longitude, latitude, name and description into a k-d
 * tree keyed by longitude and latitude, from a File, a Uri or a name under external storage, with
 * a delimiter that can be changed. Each load runs the loader's task, waits for it, then idles the
 * UI looper so the result callback fills the field loaded.
 */
package com.garnovia.augmentedreality.lib.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.garnovia.augmentedreality.lib.model.Poi;

import edu.lorvoza.cs.levy.CG.KDTree;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CsvPoiLoaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    private KDTree<Poi> loaded;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the loader as the AR screen does and lets its result reach the UI thread. */
    private void load(CsvPoiLoaderArguments arguments) throws Exception {
        CsvPoiLoader loader = new CsvPoiLoader(activity);
        loader.setLoaderResult(result -> loaded = result);
        // get() waits for the background work; the result callback is posted to the UI thread,
        // hence the idle.
        loader.execute(arguments).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File csv(String text) throws Exception {
        File file = folder.newFile();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file;
    }

    @Test
    public void aFileOfPoisLoadsIntoTheTreeSkippingShortLines() throws Exception {
        load(new CsvPoiLoaderArguments(activity, csv("14.42,50.08,Museum,the national museum\n"
                + "14.40,50.09,Castle\n"
                + "14.41,50.086,Bridge,a stone bridge\n")));

        // Asking for 10 returns both loaded POIs, nearest first: Museum sits on the query key and
        // Bridge follows, while the three-field Castle line was dropped.
        List<Poi> pois = loaded.nearest(new double[] {14.42, 50.08}, 10);
        assertEquals(2, pois.size());
        Poi museum = pois.get(0);
        assertEquals("Museum", museum.name);
        assertEquals("the national museum", museum.description);
        assertEquals(14.42, museum.longitude, 0);
        assertEquals(50.08, museum.latitude, 0);
        assertEquals("Bridge", pois.get(1).name);
    }

    @Test
    public void anotherDelimiterSplitsTheLines() throws Exception {
        CsvPoiLoaderArguments arguments = new CsvPoiLoaderArguments(activity, csv("14.42;50.08;Museum;a, museum\n"));
        // With semicolons splitting the line, the comma stays inside the description.
        arguments.delimiter = ";";
        load(arguments);

        // A tree of one POI returns it for any query key.
        assertEquals("a, museum", loaded.nearest(new double[] {0, 0}, 1).get(0).description);
    }

    @Test
    public void aUriAndAnExternalStorageNameAreReadToo() throws Exception {
        load(new CsvPoiLoaderArguments(activity, Uri.fromFile(csv("14.42,50.08,Museum,a museum\n"))));
        assertEquals("Museum", loaded.nearest(new double[] {0, 0}, 1).get(0).name);

        // A bare name is looked up under the external storage directory, so the file is written
        // there first.
        File external = new File(Environment.getExternalStorageDirectory(), "pois.csv");
        external.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(external)) {
            writer.write("14.40,50.09,Castle,a castle\n");
        }
        load(new CsvPoiLoaderArguments(activity, "pois.csv"));
        assertEquals("Castle", loaded.nearest(new double[] {0, 0}, 1).get(0).name);
    }

    @Test
    public void argumentsWithNoSourceNeverReachTheResult() throws Exception {
        // No source is given, so loaded keeps its initial null.
        load(new CsvPoiLoaderArguments(activity, (File) null));

        assertNull(loaded);
    }
}
