/*
 * Checks that immersiveSticky sets the four system UI flags that hide the bars and lay the content
 * out full screen.
 */
package com.garnovia.augmentedreality.lib;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void immersiveStickyHidesTheSystemBars() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.immersiveSticky(activity);

        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        int expected = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // Only these four bits are compared; other flags on the decor view may be set too.
        assertEquals(expected, flags & expected);
    }
}
