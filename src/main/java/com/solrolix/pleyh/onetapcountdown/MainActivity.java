/*
 * Loads the saved timers into a list that the adapter shows, and sends each user action to another
 * screen. A row tap starts TimerActivity with that timer's total seconds. A long press or the add
 * button starts TimePickerActivity for a result. The settings button starts SettingsActivity. The
 * Timers list is shared by the adapter, the listeners and onActivityResult. Each accepted pick
 * adds or replaces one entry, rewrites the whole timers file and then refreshes the list.
 */
package com.solrolix.pleyh.onetapcountdown;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the saved timers. A tap runs one, a long press edits it, and the buttons add a timer or
 * open the settings.
 */
public class MainActivity extends Activity {
    /**
     * Request code shared by adding and editing. onActivityResult ignores results with any other
     * code, and the "editposition" extra in the result tells an add from an edit.
     */
    static final int PICK_TIME = 1;
    ArrayList<MyTimer> Timers;
    CustomAdapter adapter;
    FileManager fileManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fileManager = new FileManager();
        // The adapter keeps this list, so changes to it show after notifyDataSetChanged.
        Timers = fileManager.readTimersFile(getApplicationContext());
        adapter = new CustomAdapter(this, Timers);
        ListView list = findViewById(R.id.timer_list);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, TimerActivity.class);
                // The timer screen gets one number of seconds, e.g. 2 min 30 s gives 2*60+30 =
                // 150.
                intent.putExtra("time", Timers.get(position).getTimeinSeconds());
                startActivity(intent);
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                MyTimer timer = Timers.get(position);
                Intent intent = new Intent(MainActivity.this, TimePickerActivity.class);
                intent.putExtra("editminute", timer.minutes);
                intent.putExtra("editsecond", timer.seconds);
                // The row index goes out with the timer. The result carries it back as
                // "editposition" so that the edited timer replaces this row.
                intent.putExtra("editposition", position);
                intent.putExtra("editname", timer.getName());
                startActivityForResult(intent, PICK_TIME);
                // Returning true consumes the long press, so the plain item click does not also
                // fire and start the timer.
                return true;
            }
        });

        findViewById(R.id.add_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras, so the picker treats it as a new timer.
                startActivityForResult(new Intent(MainActivity.this, TimePickerActivity.class), PICK_TIME);
            }
        });
        findViewById(R.id.settings_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or another request code changes neither the list nor the file.
        if (requestCode == PICK_TIME && resultCode == RESULT_OK) {
            // A missing minute or second extra falls back to 0.
            MyTimer timer = new MyTimer(data.getIntExtra("minute", 0), data.getIntExtra("second", 0),
                    data.getStringExtra("name"));
            int edit_position = data.getIntExtra("editposition", -1);
            // -1 marks a new timer, which is appended at the end. Any other value overwrites that
            // row in place, so the list order is kept.
            if (edit_position == -1) {
                Timers.add(timer);
            } else {
                Timers.set(edit_position, timer);
            }
            // The whole list is written on every change, so the next start reads it back in the
            // same order. The refresh comes after the write and shows the same list object.
            fileManager.writeTimersFile(Timers, getApplicationContext());
            adapter.notifyDataSetChanged();
        }
    }
}
