/*
 * Opens TimerActivity the way the app does. Each test saves settings and one 1:30 "Tea" timer,
 * then taps that row on the main screen. Touches and time passed on the main looper then drive the
 * screen. The tests cover counting down with a restart, ringing and vibrating at zero, count-up
 * mode, and the coloured ring animation.
 */
package com.solrolix.pleyh.onetapcountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TimerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device's part: a notification sound is set, the ring volume is up and its media player plays any source. */
    @Before
    public void deviceHasANotificationSound() {
        // The fake media player reports 1000 ms of length and no preparation delay for every
        // source, so a ringtone can play under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The notification sound points to the default notification URI.
        Settings.System.putString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
    }

    /** Saves the settings and one 90 s timer, then opens the timer screen by tapping its row. */
    private ActivityController<TimerActivity> open(int mode, boolean vibration, boolean animation, int color) {
        // The arguments run mode, vibration, animation and colour index, the same order as the
        // saved settings line.
        new FileManager().writeSettingsfile(mode, vibration, animation, color, app);
        new FileManager().writeTimersFile(new ArrayList<>(Arrays.asList(new MyTimer(1, 30, "Tea"))), app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.timer_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // setup runs create, start and resume, so the time is on screen before the first touch.
        return Robolectric.buildActivity(TimerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static void touch(TimerActivity timer) {
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN serves as the tap, and idling runs whatever the touch posted.
        timer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        ShadowLooper.idleMainLooper();
    }

    private static String shown(TimerActivity timer) {
        return ((TextView) timer.findViewById(R.id.textview_timer)).getText().toString();
    }

    @Test
    public void touchCountsDownRestartsAndRingsAndVibratesAtTheEnd() {
        ActivityController<TimerActivity> controller = open(0, true, false, 0);
        TimerActivity timer = controller.get();
        // Count-down mode first shows the full 90 s.
        assertEquals("01:30", shown(timer));
        touch(timer);
        // 30 s of looper time takes 90 s down to 60 s.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("01:00", shown(timer));
        // Touching a running timer restarts it at the full time.
        touch(timer);
        assertEquals("01:30", shown(timer));
        // 90 s after the restart the display reaches zero, the ringtone plays and, with vibration
        // on, the vibrator is asked for 500 ms.
        ShadowLooper.idleMainLooper(90, TimeUnit.SECONDS);
        assertEquals("00:00", shown(timer));
        assertTrue(timer.r.isPlaying());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(500, shadowOf(vibrator).getMilliseconds());

        // A touch after the end stops the ringtone.
        touch(timer);
        assertFalse(timer.r.isPlaying());
        // Once the screen is paused and stopped, the display shows 01:30 and 30 more seconds do
        // not change it.
        controller.pause().stop();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("01:30", shown(timer));
    }

    @Test
    public void countUpModeCountsFromZeroToTheFullTime() {
        // Mode 1 counts up. It starts at 00:00, shows 00:30 after 30 s and reaches the full 01:30
        // after 60 s more.
        TimerActivity timer = open(1, false, false, 0).get();
        assertEquals("00:00", shown(timer));
        touch(timer);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("00:30", shown(timer));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("01:30", shown(timer));
    }

    @Test
    public void ringShowsInTheChosenColourAndTurnsInTwoHalves() {
        // Colour index 4 is expected to pick the red set of ring drawables, and animation is on,
        // so both ring halves show.
        TimerActivity timer = open(0, false, true, 4).get();
        assertEquals(View.VISIBLE, timer.findViewById(R.id.bg_ring_l).getVisibility());
        assertEquals(View.VISIBLE, timer.findViewById(R.id.bg_ring_r).getVisibility());
        ImageView filled_l = timer.findViewById(R.id.filled_l);
        assertEquals(R.drawable.filled_l_red, shadowOf(filled_l.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.bg_r_red, shadowOf(((ImageView) timer.findViewById(R.id.tmp)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.finished_red, shadowOf(((ImageView) timer.findViewById(R.id.finished)).getDrawable()).getCreatedFromResId());

        // Robolectric plays a view animation through to its end as the looper idles.
        touch(timer);
        assertNotNull(timer.anim1);
        assertSame(timer.anim1, filled_l.getAnimation());
        // The left half turns over 45000 ms, half of the 90 s timer. Then anim2 turns the right
        // half and the finished image shows.
        assertEquals(45000, timer.anim1.getDuration());
        assertEquals(View.VISIBLE, timer.findViewById(R.id.filled_r).getVisibility());
        assertEquals(View.VISIBLE, timer.findViewById(R.id.tmp).getVisibility());
        assertSame(timer.anim2, timer.findViewById(R.id.filled_r).getAnimation());
        assertEquals(View.VISIBLE, timer.findViewById(R.id.finished).getVisibility());
    }
}
