/*
 * Settings screen that loads the saved settings through FileManager, shows them in a mode spinner,
 * two switches and a color spinner, and writes them back when the user swipes left or presses
 * Back. Spinner choices update the mode and color_index fields through listeners, while the switch
 * states are read straight from the switches at save time. Both exits save the same four values
 * and then close the activity.
 */
package com.solrolix.pleyh.onetapcountdown;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class SettingsActivity extends Activity {

    int mode;
    /**
     * Only used to set the switches' starting state; later toggles are read from the switches
     * themselves, not kept here.
     */
    boolean vibration;
    boolean show_animation;
    int color_index;
    Switch vibration_switch;
    Switch show_animation_switch;
    FileManager fileManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        fileManager = new FileManager();
        // Read and parsed once per creation; a missing file gives the FileManager defaults.
        String settings_file_string = fileManager.readSettingsintoString(getApplicationContext());
        mode = fileManager.getModeFromSettingsString(settings_file_string);
        show_animation=fileManager.getShowAnimationFromSettingsString(settings_file_string);
        vibration=fileManager.getVibrationFromSettingsString(settings_file_string);
        color_index=fileManager.getColorIndexFromSettingsString(settings_file_string);


        //mode spinner items
        Spinner spinner = findViewById(R.id.mode_spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The stored mode is the item's index in modes_array, and TimerActivity treats 0
                // as counting down and any other value as counting up.
                mode = position;
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.modes_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The saved number is used directly as the spinner index, so index 0 is selected by
        // default.
        spinner.setSelection(mode);


        // vibration and animation switches
        vibration_switch = findViewById(R.id.switch1);
        vibration_switch.setChecked(vibration);
        show_animation_switch = findViewById(R.id.switch2);
        show_animation_switch.setChecked(show_animation);

        // color spinner items
        Spinner color_spinner = findViewById(R.id.color_spinner);
        color_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                color_index = position;
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Item order here matters: the selected position is saved as color_index, which
        // TimerActivity maps 1 green, 2 yellow, 3 orange, 4 red, 5 pink, 6 blue, while any other
        // value keeps the layout's own images.
        final ArrayList<String> color_list = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.animation_colors_array)));

        // The overridden getDropDownView colors each entry's text, so the drop-down previews the
        // ring color.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item , color_list) {
            @Override
            public boolean isEnabled(int position) {
                return true;
            }

            @Override
            public boolean areAllItemsEnabled() {
                return true;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when the list passes one in, and inflates
                // my_color_spinner only when none is given.
                View v = convertView;
                if (v == null) {
                    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = inflater.inflate(R.layout.my_color_spinner, null);
                }
                TextView tv = v.findViewById(R.id.color_spinner_text);
                tv.setText(color_list.get(position));
                // Colors follow list position, and positions past 6 fall back to black.
                switch (position) {
                    case 0:
                        tv.setTextColor(Color.CYAN);
                        break;
                    case 1:
                        tv.setTextColor(Color.GREEN);
                        break;
                    case 2:
                        tv.setTextColor(Color.YELLOW);
                        break;
                    case 3:
                        tv.setTextColor(Color.parseColor("#FFA500"));
                        break;
                    case 4:
                        tv.setTextColor(Color.RED);
                        break;
                    case 5:
                        tv.setTextColor(Color.MAGENTA);
                        break;
                    case 6:
                        tv.setTextColor(Color.BLUE);
                        break;
                    default:
                        tv.setTextColor(Color.BLACK);
                        break;
                }


                return v;

            }
        }
        ;

        color_spinner.setAdapter(spinnerAdapter);
        color_spinner.setSelection(color_index);

        // A left swipe anywhere on the screen saves the current choices and closes the activity.
        findViewById(android.R.id.content).setOnTouchListener(new OnSwipeTouchListener(SettingsActivity.this) {
            public void onSwipeLeft() {
                fileManager.writeSettingsfile(mode, vibration_switch.isChecked(), show_animation_switch.isChecked(), color_index, getApplicationContext());
                finish();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Saves before finishing, and the key event is still passed on to the default
                // handling afterwards.
                fileManager.writeSettingsfile(mode, vibration_switch.isChecked(), show_animation_switch.isChecked(), color_index, getApplicationContext());
                finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
