/*
 * Checks how the picker's minute and second wheels move together when a new timer is added. It
 * also checks the result the picker returns when it is confirmed.
 */
package com.solrolix.pleyh.onetapcountdown;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimePickerActivityTest {

    /** Turns a wheel the way a user does: the value changes and the picker's listener hears of it. */
    static void turn(NumberPicker wheel, int to) {
        int from = wheel.getValue();
        // NumberPicker.setValue does not notify listeners, so the picker's listener is called by
        // hand with the old and new values.
        wheel.setValue(to);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, from, to);
    }

    @Test
    public void secondsWheelCarriesAndBorrowsWithinTheMinuteRange() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.add_button).performClick();
        TimePickerActivity picker = Robolectric.buildActivity(TimePickerActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        NumberPicker minutes = picker.findViewById(R.id.minutePicker);
        NumberPicker seconds = picker.findViewById(R.id.secondPicker);

        // Seconds from 0 to 59 is a backward wrap, yet the minutes stay 0 because they cannot go
        // below 0.
        turn(seconds, 59);
        assertEquals(0, minutes.getValue());
        // Seconds from 59 to 0 carries one minute: 0 becomes 1.
        turn(seconds, 0);
        assertEquals(1, minutes.getValue());
        // Going back from 0 to 59 borrows that minute again: 1 becomes 0.
        turn(seconds, 59);
        assertEquals(0, minutes.getValue());
        turn(minutes, 59);
        // At minute 59 a carry cannot go above the top, so the minutes stay 59.
        turn(seconds, 0);
        assertEquals(59, minutes.getValue());

        ((EditText) picker.findViewById(R.id.editname)).setText("Long");
        picker.findViewById(R.id.edit_time).performClick();
        // A new timer comes back as RESULT_OK with minute 59, second 0, the typed name and
        // editposition -1.
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(59, result.getIntExtra("minute", -1));
        assertEquals(0, result.getIntExtra("second", -1));
        assertEquals("Long", result.getStringExtra("name"));
        assertEquals(-1, result.getIntExtra("editposition", 0));
    }
}
