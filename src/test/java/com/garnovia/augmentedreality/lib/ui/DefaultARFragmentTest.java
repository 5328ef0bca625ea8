package com.garnovia.augmentedreality.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garnovia.augmentedreality.lib.Core;
import com.garnovia.augmentedreality.lib.model.Annotation;
import com.garnovia.augmentedreality.lib.model.Poi;
import com.garnovia.augmentedreality.lib.utils.OrientationUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultARFragmentTest {

    private static List<Annotation> focused(List<Annotation> annotations) {
        List<Annotation> focused = new ArrayList<Annotation>();
        for (Annotation a : annotations) {
            if (a.isFocused) {
                focused.add(a);
            }
        }
        return focused;
    }

    @Test
    public void whenAChosenAnnotationLeavesTheViewTheKeptOnesStayFocusedAndOneIsAdded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrientationUtils.initOrientation(activity);
        DefaultARFragment fragment = new DefaultARFragment();
        fragment._core = new Core(activity);
        List<Annotation> inView = new ArrayList<Annotation>();
        for (int i = 0; i < 4; i++) {
            Annotation a = new Annotation(new Poi("poi " + i, 50, 14));
            a.displayXcoord = 40 + 80 * i;
            a.markerSize = 100;
            inView.add(a);
        }
        fragment.setFocusedAnnotations(new ArrayList<Annotation>(inView), true);
        List<Annotation> chosen = focused(inView);
        assertEquals(3, chosen.size());

        // Core clears the focus before every call.
        inView.remove(chosen.get(0));
        for (Annotation a : inView) {
            a.isFocused = false;
        }
        fragment.setFocusedAnnotations(inView, false);

        assertEquals(3, focused(inView).size());
        assertTrue(focused(inView).containsAll(chosen.subList(1, 3)));
    }
}
