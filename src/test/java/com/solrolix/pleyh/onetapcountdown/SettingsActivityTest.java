/*
 * Opens SettingsActivity from the main screen's settings button and changes its spinners and
 * switches. The tests check that leaving by the back key or by a left swipe finishes the screen.
 * They also check that it saves the choices as "mode;vibration;animation;colour", read back
 * through FileManager.
 */
package com.solrolix.pleyh.onetapcountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static SettingsActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.settings_button).performClick();
        // The settings screen is built from the intent the main screen started, as it would be in
        // the app.
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static String saved() {
        return new FileManager().readSettingsintoString(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startsFromDefaultsAndBackKeySavesTheChanges() {
        SettingsActivity settings = open();
        Spinner mode = settings.findViewById(R.id.mode_spinner);
        Spinner color = settings.findViewById(R.id.color_spinner);
        Switch vibration = settings.findViewById(R.id.switch1);
        Switch animation = settings.findViewById(R.id.switch2);
        // With no settings saved, the screen opens on mode 0, vibration off and animation on.
        // Colour item 5 is drawn in magenta.
        assertEquals(0, mode.getSelectedItemPosition());
        assertFalse(vibration.isChecked());
        assertTrue(animation.isChecked());
        assertEquals(Color.MAGENTA, ((TextView) color.getAdapter().getDropDownView(5, null, color)
                .findViewById(R.id.color_spinner_text)).getCurrentTextColor());

        mode.setSelection(1);
        color.setSelection(3);
        vibration.setChecked(true);
        animation.setChecked(false);
        // Spinner selection callbacks are posted, so the looper must idle before leaving or the
        // new choices would not be seen.
        ShadowLooper.idleMainLooper();
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(settings.isFinishing());
        // Expected order: mode 1, vibration true, animation false, colour 3.
        assertEquals("1;true;false;3", saved());
    }

    @Test
    public void swipeLeftSavesTheChanges() {
        // Presets mode 1, vibration on, animation off and colour 6, so the screen opens with those
        // values.
        new FileManager().writeSettingsfile(1, true, false, 6, RuntimeEnvironment.getApplication());
        SettingsActivity settings = open();
        Spinner color = settings.findViewById(R.id.color_spinner);
        assertEquals(6, color.getSelectedItemPosition());
        assertTrue(((Switch) settings.findViewById(R.id.switch1)).isChecked());
        color.setSelection(2);
        ((Switch) settings.findViewById(R.id.switch2)).setChecked(true);
        ShadowLooper.idleMainLooper();

        long t = SystemClock.uptimeMillis();
        // A drag 250 px to the left in 100 ms with no vertical travel. By OnSwipeTouchListener's
        // rules that is a left swipe, since 250 > 100 px.
        settings.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 400, 0));
        settings.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 180, 400, 0));
        settings.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400, 0));
        assertTrue(settings.isFinishing());
        // Mode and vibration keep their preset values. Animation is now on and the colour is 2.
        assertEquals("1;true;true;2", saved());
    }
}
