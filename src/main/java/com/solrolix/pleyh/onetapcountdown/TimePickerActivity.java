/*
 * Lets the user choose minutes and seconds (each 0–59) and a name for a timer, either a new one or
 * an existing one when launched with edit extras, and returns them to the caller as an activity
 * result. The button sends minute, second, name and editposition (−1 for a new timer) with
 * RESULT_OK. The picker listeners keep the minute and second fields and the two wheels in step.
 */
package com.solrolix.pleyh.onetapcountdown;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

public class TimePickerActivity extends Activity {
    int minute;
    int second;
    int edit_position;
    String edit_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, and with no extras the screen acts as a new
        // timer at position −1 with 0:00 and an empty name.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            minute = extras.getInt("editminute");
            second = extras.getInt("editsecond");
            edit_position=extras.getInt("editposition");
            edit_name=extras.getString("editname");
        }
        else{
            minute = 0;
            second = 0;
            edit_position=-1;
            edit_name="";
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.timepickerlayout);
        final EditText editname=findViewById(R.id.editname);
        if(!edit_name.equals("")){
            editname.setText(edit_name);
        }
        final TextView newTimeButton = findViewById(R.id.edit_time);
        // Any position other than −1 means an existing timer is being edited, so the button is
        // relabelled.
        if(edit_position!=-1){
            newTimeButton.setText(getResources().getString(R.string.edit_timer));
        }
        newTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero length is refused with a toast and nothing is returned, so the caller
                // never gets a 0:00 timer.
                if(second == 0 && minute == 0){
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.min_sec),
                            Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent intent = new Intent();
                    intent.putExtra("minute", minute);
                    intent.putExtra("second", second);
                    String name=editname.getText().toString();
                    intent.putExtra("name",name);
                    // The position is passed back unchanged so the caller can tell a new timer
                    // (−1) from an edited entry.
                    intent.putExtra("editposition", edit_position);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        final NumberPicker minute_picker = findViewById(R.id.minutePicker);
        final NumberPicker second_picker = findViewById(R.id.secondPicker);
        minute_picker.setMinValue(0);
        minute_picker.setMaxValue(59);
        minute_picker.setWrapSelectorWheel(true);

        // Pads values to two digits, e.g. 5 is shown as "05".
        minute_picker.setFormatter(new NumberPicker.Formatter() {
            public String format(int i){
                return(String.format("%02d", i));
            }
        });

        minute_picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener(){
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                minute = newVal;
            }
        });
        // The wheels start from the edited timer's values, or 0 for a new one.
        minute_picker.setValue(minute);
        second_picker.setMinValue(0);
        second_picker.setMaxValue(59);
        second_picker.setValue(second);
        second_picker.setWrapSelectorWheel(true);

        second_picker.setFormatter(new NumberPicker.Formatter() {
            public String format(int i){
                return(String.format("%02d", i));
            }
        });

        second_picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener(){
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                second = newVal;
                // carry into the minute picker when the seconds wheel wraps around
                if (oldVal == 59 && newVal == 0 && minute != 59){
                    minute++;
                }
                // Example: at 3:00, turning seconds from 0 back to 59 gives 2:59; the checks on 59
                // and 0 stop the minute going past its wheel's range.
                if (oldVal == 0 && newVal == 59 && minute != 0){
                    minute--;
                }
                // Pushes the possibly changed minute back onto the minute wheel so what is shown
                // matches the field.
                minute_picker.setValue(minute);
            }
        });
    }
}
