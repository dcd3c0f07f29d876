/*
 * Drives MainActivity under Robolectric with timers saved beforehand through FileManager. Each
 * test runs the picker the main screen started as a second activity and passes its result back by
 * hand. The tests check the list rows, the add and edit paths, saving across restarts, and the
 * intents that start the timer and settings screens.
 */
package com.solrolix.pleyh.onetapcountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The file is written before the activity is built, so onCreate reads these timers. Calling it
     * with no timers saves an empty list.
     */
    private static MainActivity startWith(MyTimer... timers) {
        new FileManager().writeTimersFile(new ArrayList<>(Arrays.asList(timers)), RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String row(MainActivity main, int position) {
        // Idling lets the ListView lay out rows for the current data before getChildAt looks them
        // up.
        ShadowLooper.idleMainLooper();
        View row = ((ListView) main.findViewById(R.id.timer_list)).getChildAt(position);
        // A row reads "mm:ss name". An empty name leaves a trailing space, as in "00:45 ".
        return ((TextView) row.findViewById(R.id.list_time)).getText() + " "
                + ((TextView) row.findViewById(R.id.list_name)).getText();
    }

    /** Runs the picker that main started, lets it confirm with the given time and name, and hands the result back. */
    private static TimePickerActivity pick(MainActivity main, int minute, int second, String name) {
        // getNext removes the started intent from the queue. Tests that only peek at it leave it
        // for this call.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        TimePickerActivity picker = Robolectric.buildActivity(TimePickerActivity.class, started.intent).setup().get();
        TimePickerActivityTest.turn(picker.findViewById(R.id.minutePicker), minute);
        TimePickerActivityTest.turn(picker.findViewById(R.id.secondPicker), second);
        ((EditText) picker.findViewById(R.id.editname)).setText(name);
        picker.findViewById(R.id.edit_time).performClick();
        // A result is handed back only when the picker accepted the input and finished. A refused
        // time leaves the main list untouched.
        if (picker.isFinishing()) {
            // receiveResult finds the request code through the intent that started the picker, so
            // PICK_TIME reaches onActivityResult.
            shadowOf(main).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
        return picker;
    }

    @Test
    public void showsSavedTimersAsTimeAndName() {
        MainActivity main = startWith(new MyTimer(1, 30, "Tea"), new MyTimer(10, 5, "Eggs"));
        ListView list = main.findViewById(R.id.timer_list);
        assertEquals(2, list.getAdapter().getCount());
        // Minutes and seconds are zero-padded to two digits each, e.g. 10 min 5 s shows "10:05".
        assertEquals("01:30 Tea", row(main, 0));
        assertEquals("10:05 Eggs", row(main, 1));
    }

    @Test
    public void addButtonAddsAPickedTimerAndRefusesZero() {
        MainActivity main = startWith(new MyTimer(1, 0, "A"));
        main.findViewById(R.id.add_button).performClick();
        // 0 min 0 s is refused: the picker shows the min_sec toast and stays open.
        TimePickerActivity picker = pick(main, 0, 0, "Nothing");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.min_sec), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        main.findViewById(R.id.add_button).performClick();
        Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
        // The add button starts the picker with no extras at all.
        assertNull(started.getExtras());
        pick(main, 2, 15, "Pasta");
        // The new timer lands after "A" at index 1 and is saved as 2*60+15 = 135 seconds.
        assertEquals("02:15 Pasta", row(main, 1));
        assertEquals(135, new FileManager().readTimersFile(main).get(1).getTimeinSeconds());
    }

    @Test
    public void longPressEditsThatTimerInPlace() {
        MainActivity main = startWith(new MyTimer(1, 0, "A"), new MyTimer(3, 20, "B"));
        ListView list = main.findViewById(R.id.timer_list);
        // The listener is called directly with position 1. A null view is enough because the
        // listener uses only the position.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(3, started.getIntExtra("editminute", -1));
        assertEquals(20, started.getIntExtra("editsecond", -1));
        assertEquals("B", started.getStringExtra("editname"));
        TimePickerActivity picker = pick(main, 4, 5, "C");
        assertEquals(picker.getString(R.string.edit_timer), ((TextView) picker.findViewById(R.id.edit_time)).getText());
        // The count stays 2, so the edit replaced row 1 instead of appending.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("04:05 C", row(main, 1));
    }

    @Test
    public void aNewStartReadsBackWhatWasSaved() {
        MainActivity main = startWith();
        main.findViewById(R.id.add_button).performClick();
        pick(main, 0, 45, "");
        // A second MainActivity reads the file the first one wrote: 0 min 45 s with an empty name.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("00:45 ", row(again, 0));
    }

    @Test
    public void rowTapRunsTheTimerAndSettingsButtonOpensSettings() {
        MainActivity main = startWith(new MyTimer(1, 0, "A"), new MyTimer(2, 30, "B"));
        ListView list = main.findViewById(R.id.timer_list);
        // Row 1 is "B", 2 min 30 s, so the timer screen should get 150 seconds.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(TimerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(150, started.getIntExtra("time", 0));

        main.findViewById(R.id.settings_button).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
