/*
 * Checks that DefaultARFragment keeps its focus choice steady from frame to frame. A first call
 * marked as a GPS change picks three of six annotations, and one of them is then taken out of
 * view. The later calls, not marked as GPS changes, must keep the other two, add one more, and
 * then return the same three every frame. The focused helper reads the result back from each
 * annotation's isFocused flag, and nextFrame clears those flags before each call, so only what the
 * fragment sets in that frame is counted.
 */
package com.garnovia.augmentedreality.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garnovia.augmentedreality.lib.Core;
import com.garnovia.augmentedreality.lib.comparers.AnnotationComparatorPriority;
import com.garnovia.augmentedreality.lib.model.Annotation;
import com.garnovia.augmentedreality.lib.model.Poi;
import com.garnovia.augmentedreality.lib.utils.OrientationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultARFragmentTest {

    /**
     * Keeps the list order, and gives an empty list when nothing is focused.
     */
    private static List<Annotation> focused(List<Annotation> annotations) {
        List<Annotation> focused = new ArrayList<Annotation>();
        for (Annotation a : annotations) {
            if (a.isFocused) {
                focused.add(a);
            }
        }
        return focused;
    }

    /** Plays a frame that is not a GPS change as Core does, and gives the annotations focused. */
    private static List<Annotation> nextFrame(DefaultARFragment fragment, List<Annotation> inView) {
        // Core clears the focus before every call.
        for (Annotation a : inView) {
            a.isFocused = false;
        }
        fragment.setFocusedAnnotations(inView, false);
        // Every flag was cleared just before, so this list holds only the annotations the fragment
        // focused in this call.
        return focused(inView);
    }

    @Test
    public void whenAChosenAnnotationLeavesTheViewTheKeptOnesStayFocusedAndOneIsAdded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrientationUtils.initOrientation(activity);
        DefaultARFragment fragment = new DefaultARFragment();
        // The fragment is not added to the activity here, so the test hands it a Core directly.
        fragment._core = new Core(activity);
        List<Annotation> inView = new ArrayList<Annotation>();
        for (int i = 0; i < 6; i++) {
            Annotation a = new Annotation(new Poi("poi " + i, 50, 14));
            // Screen x runs 40, 120, 200, 280, 360 and 440 across the six annotations, and every
            // marker has the same size of 100.
            a.displayXcoord = 40 + 80 * i;
            a.markerSize = 100;
            inView.add(a);
        }
        // The true flag plays a GPS change, and passing a copy keeps inView unchanged by anything
        // done to the list the fragment receives.
        fragment.setFocusedAnnotations(new ArrayList<Annotation>(inView), true);
        List<Annotation> chosen = focused(inView);
        assertEquals(3, chosen.size());

        // The one with the lowest priority sits in the last slot.
        Collections.sort(chosen, new AnnotationComparatorPriority());
        // Taking it out of inView stands for it leaving the view in the next frame.
        inView.remove(chosen.get(2));
        List<Annotation> afterTopUp = nextFrame(fragment, inView);
        assertEquals(3, afterTopUp.size());
        assertTrue(afterTopUp.containsAll(chosen.subList(0, 2)));
        for (int frame = 0; frame < 5; frame++) {
            // Comparing as sets ignores order, so only which annotations are focused must stay the
            // same across the five frames.
            assertEquals(new HashSet<Annotation>(afterTopUp), new HashSet<Annotation>(nextFrame(fragment, inView)));
        }
    }
}
