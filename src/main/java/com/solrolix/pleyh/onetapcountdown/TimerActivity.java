/*
 * Runs one countdown of the number of seconds passed in the "time" extra, restarting it from the
 * full length on every touch. Saved settings choose the display mode (0 counts down, any other
 * value counts up), vibration, whether the ring animation shows, and the ring's color. A
 * CountDownTimer updates the text every 200 ms and, on the first tick after a touch, starts the
 * ring: anim1 turns the left half 0–180° over half the time, its end starts anim2 for the rest,
 * and anim2's end shows the finished image. At the end the notification sound plays, with a 500 ms
 * vibration if enabled.
 */
package com.solrolix.pleyh.onetapcountdown;

import android.app.Activity;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TimerActivity extends Activity {
    CountDownTimer countdowntimer;
    int time = 0;
    Ringtone r;
    Vibrator vibrator;
    boolean vibration;
    boolean show_animation;
    /**
     * True once the ring has started in the current run; the animation end listeners only chain
     * the next step while it is true.
     */
    boolean animation_running;
    /**
     * The animations are built on the first touch rather than in onCreate because they pivot on
     * the view's measured size, which is only known after layout.
     */
    boolean initialized;
    ImageView filled_l;
    ImageView filled_r;
    ImageView tmp;
    ImageView finished;
    RotateAnimation anim1;
    RotateAnimation anim2;
    int mode;
    int color_index;
    final Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    LinearLayout display;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            time = extras.getInt("time");
        } else {
            time = 0;
        }
        FileManager filemanager = new FileManager();
        String settings_file_string=filemanager.readSettingsintoString(getApplicationContext());
        mode = filemanager.getModeFromSettingsString(settings_file_string);
        vibration=filemanager.getVibrationFromSettingsString(settings_file_string);
        show_animation=filemanager.getShowAnimationFromSettingsString(settings_file_string);
        color_index=filemanager.getColorIndexFromSettingsString(settings_file_string);

        // The ring views are only looked up when the animation is on, so they stay null otherwise
        // and every later use is guarded by show_animation.
        if (show_animation) {
            findViewById(R.id.bg_ring_l).setVisibility(View.VISIBLE);
            findViewById(R.id.bg_ring_r).setVisibility(View.VISIBLE);
            filled_l = findViewById(R.id.filled_l);
            filled_r = findViewById(R.id.filled_r);
            tmp = findViewById(R.id.tmp);
            finished = findViewById(R.id.finished);
            initializeAnimationColor();
        }
        if (vibration) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }
        animation_running = false;
        initialized = false;
        r = RingtoneManager.getRingtone(getApplicationContext(), notification);
        final TextView time_view = findViewById(R.id.textview_timer);
        // Before the first touch the display shows the full time when counting down and 00:00 when
        // counting up.
        if (mode==0) {
            time_view.setText(getTimeString(time));
        } else {
            time_view.setText(getTimeString(0));
        }
        // Takes the length in milliseconds and ticks every 200 ms; it is only created here and is
        // started by the first touch.
        countdowntimer = new CountDownTimer((time * 1000), 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mode==0){
                    // Rounds to the nearest second, e.g. 4,600 ms left shows 00:05; counting up
                    // from 10 s the same tick shows 10 − 4.6 = 5.4, so 00:05.
                    time_view.setText(getTimeString(Math.round(millisUntilFinished / 1000f)));
                }
                else {
                    time_view.setText(getTimeString(Math.round(time - millisUntilFinished / 1000f)));
                }
                // The ring starts on the first tick of a run, not on the touch itself, and the
                // flag stops it being restarted on later ticks.
                if (show_animation && !animation_running) {
                    runAnimation();
                    animation_running = true;
                }
            }

            @Override
            public void onFinish() {
                if (mode==0) {
                    time_view.setText(getTimeString(0));
                }
                else{
                    time_view.setText(getTimeString(time));
                }
                try {
                    // Stopping first makes a sound that is still playing start again from the
                    // beginning.
                    r.stop();
                    r.play();
                    if (vibration) {
                        // The vibrator was only obtained when vibration is on, and this call sits
                        // behind the same check.
                        vibrator.vibrate(500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    void runAnimation() {
        // Only the first half is started here; the second half is started by anim1's end listener.
        filled_l.startAnimation(anim1);
    }

    /**
     * Formats seconds as mm:ss, e.g. 125 gives "02:05"; minutes are not capped, so 3600 gives
     * "60:00".
     */
    protected String getTimeString(long time) {
        long minutes = time / 60;
        long seconds = time % 60;
        return String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
    }

    void initializeAnimations() {
        // Both halves pivot on the center of filled_l.
        anim1 = new RotateAnimation(0, 180, filled_l.getWidth() / 2, filled_l.getHeight() / 2);
        anim1.setInterpolator(new LinearInterpolator());
        anim1.setRepeatCount(0);
        // Each half takes half the run, e.g. a 60 s timer gives two 30,000 ms rotations.
        anim1.setDuration((time * 1000) / 2);
        anim1.setFillEnabled(true);
        // Fill-after holds the half ring at its end angle instead of snapping back.
        anim1.setFillAfter(true);

        anim1.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                if (animation_running) {
                    filled_r.setVisibility(View.VISIBLE);
                    filled_r.startAnimation(anim2);
                    tmp.setVisibility(View.VISIBLE);
                }
            }
        });
        // Continues from 180° to 360° so the two halves together make a full turn.
        anim2 = new RotateAnimation(180, 360, filled_l.getWidth() / 2, filled_l.getHeight() / 2);
        anim2.setInterpolator(new LinearInterpolator());
        anim2.setRepeatCount(0);
        anim2.setDuration((time * 1000) / 2);
        anim2.setFillEnabled(true);
        anim2.setFillAfter(true);

        anim2.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                if (animation_running) {
                    finished.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a press acts, and move and release are ignored; returning true consumes every
        // touch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (show_animation) {
                    if (!initialized) {
                        initializeAnimations();
                        initialized = true;
                    }
                    // The flag is cleared before the animations are cleared, so end listeners
                    // fired by clearing do not start anim2 or show the finished image.
                    animation_running = false;
                    filled_l.clearAnimation();
                    filled_r.clearAnimation();
                    filled_r.setVisibility(View.INVISIBLE);
                    tmp.setVisibility(View.INVISIBLE);
                    finished.setVisibility(View.INVISIBLE);
                }
                // Cancelling before starting makes every touch restart the countdown from the full
                // length.
                countdowntimer.cancel();
                countdowntimer.start();
                // A touch also silences the end sound.
                r.stop();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;

        }
        return true;
    }

    @Override
    protected void onStop(){
        super.onStop();
        countdowntimer.cancel();
        r.stop();
    }

    void initializeAnimationColor(){
        // Values 1–6 select matching drawables for the ring, and 0 or any other value keeps the
        // images set in the layout; the right half uses the same filled_l image as the left.
        switch (color_index){
            case 1:
                filled_l.setImageResource(R.drawable.filled_l_green);
                filled_r.setImageResource(R.drawable.filled_l_green);
                tmp.setImageResource(R.drawable.bg_r_green);
                finished.setImageResource(R.drawable.finished_green);
                break;
            case 2:
                filled_l.setImageResource(R.drawable.filled_l_yellow);
                filled_r.setImageResource(R.drawable.filled_l_yellow);
                tmp.setImageResource(R.drawable.bg_r_yellow);
                finished.setImageResource(R.drawable.finished_yellow);
                break;
            case 3:
                filled_l.setImageResource(R.drawable.filled_l_orange);
                filled_r.setImageResource(R.drawable.filled_l_orange);
                tmp.setImageResource(R.drawable.bg_r_orange);
                finished.setImageResource(R.drawable.finished_orange);
                break;
            case 4:
                filled_l.setImageResource(R.drawable.filled_l_red);
                filled_r.setImageResource(R.drawable.filled_l_red);
                tmp.setImageResource(R.drawable.bg_r_red);
                finished.setImageResource(R.drawable.finished_red);
                break;
            case 5:
                filled_l.setImageResource(R.drawable.filled_l_pink);
                filled_r.setImageResource(R.drawable.filled_l_pink);
                tmp.setImageResource(R.drawable.bg_r_pink);
                finished.setImageResource(R.drawable.finished_pink);
                break;
            case 6:
                filled_l.setImageResource(R.drawable.filled_l_blue);
                filled_r.setImageResource(R.drawable.filled_l_blue);
                tmp.setImageResource(R.drawable.bg_r_blue);
                finished.setImageResource(R.drawable.finished_blue);
                break;
            default: break;
        }
    }

}
