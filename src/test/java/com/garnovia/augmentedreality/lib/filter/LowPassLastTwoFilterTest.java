/*
 * Checks the low-pass filter that blends its last output with the average of the history's filled
 * rows.
 */
package com.garnovia.augmentedreality.lib.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.garnovia.augmentedreality.lib.sensor.SensorHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LowPassLastTwoFilterTest {

    private final LowPassLastTwoFilter filter = new LowPassLastTwoFilter();
    private final SensorHistory history = new SensorHistory(4);

    @Test
    public void theLastValueMovesTowardTheNewAverage() {
        history.insert(new float[] {20, 0, -10});

        // Fits 0.4 of the last value plus 0.6 of the average: 0.4·10 + 0.6·20 = 16 and 0.4·5 +
        // 0.6·(−10) = −4.
        assertArrayEquals(new float[] {16, 0, -4}, filter.filter(history, new float[] {10, 0, 5}), 1e-5f);
    }

    @Test
    public void unassignedRowsAreLeftOutOfTheAverage() {
        history.insert(new float[] {2, 4, 6});
        history.insert(new float[] {4, 8, 10});

        // With no last value the result is the plain average; counting the two empty rows of four
        // would halve it to {1.5, 3, 4}.
        assertArrayEquals(new float[] {3, 6, 8}, filter.filter(history, null), 1e-5f);
    }

    @Test
    public void withNoNewDataTheLastValueStands() {
        float[] last = {1, 2, 3};

        // An empty history returns the very same array, and null stays null.
        assertSame(last, filter.filter(history, last));
        assertNull(filter.filter(history, null));
    }
}
