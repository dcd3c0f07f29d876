/*
 * Saves and loads the app's timers and settings as single-line text files in the app's private
 * files directory. Timers are written as "seconds,name;" records and read back into MyTimer
 * objects split into minutes and seconds. Settings are written as four ";"-separated fields (mode,
 * vibration, animation, color index); the reader returns the raw line and the
 * get...FromSettingsString methods pick fields out by position. I/O errors are printed and
 * swallowed, so a missing file gives an empty list or an empty string, which the parsers turn into
 * defaults.
 */
package com.solrolix.pleyh.onetapcountdown;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class FileManager {
    public void writeTimersFile(ArrayList<MyTimer> Timers, Context ctx) {
        File file = new File(ctx.getFilesDir(), "timers.txt");
        file.delete();
        try {
            FileOutputStream outputStream = ctx.openFileOutput("timers.txt", Context.MODE_PRIVATE);
            for (int i = 0; i < Timers.size(); i++) {
                // Example: a 90-second timer named Tea becomes "90,Tea;"; names must not contain
                // "," or ";" because the reader splits on those characters.
                String stringtowrite = Integer.toString(Timers.get(i).getTimeinSeconds())
                        +","
                        +Timers.get(i).getName()
                        + ";";
                outputStream.write(stringtowrite.getBytes());
            }
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<MyTimer> readTimersFile(Context ctx) {
        ArrayList<MyTimer> Timers = new ArrayList<MyTimer>();
        BufferedReader br = null;

        File file = new File(ctx.getFilesDir(), "timers.txt");
        StringBuilder text = new StringBuilder();

        try {
            br = new BufferedReader(new FileReader(file));
            // Only the first line is read, which holds everything because no newline is ever
            // written. On an empty file readLine returns null, and appending null adds the text
            // "null".
            text.append(br.readLine());
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Skips parsing both for a missing file (text stays empty) and for an empty file (text is
        // "null").
        if (text.length() > 1 && !text.toString().equals("null")) {
            String[] parts = text.toString().split(";");
            for (int i = 0; i < parts.length; i++) {
                String[] timer_parts=parts[i].split(",");
                // The stored total is split back into minutes and seconds, e.g. "90" gives 1
                // minute 30 seconds.
                int minutes = Integer.parseInt(timer_parts[0]) / 60;
                int seconds = Integer.parseInt(timer_parts[0]) % 60;
                String name="";
                // A record written with an empty name, such as "90,", splits to just ["90"], so
                // the name falls back to "".
                if(timer_parts.length>1){
                    name=timer_parts[1];
                }
                Timers.add(new MyTimer(minutes, seconds,name));
            }
        }
        return Timers;

    }

    public void writeSettingsfile(int mode, boolean vibration, boolean show_animation, int color_index, Context ctx) {
        File file = new File(ctx.getFilesDir(), "settings.txt");
        file.delete();
        try {
            FileOutputStream outputStream = ctx.openFileOutput("settings.txt", Context.MODE_PRIVATE);
            // Example: mode 1, vibration on, animation off, color 3 is stored as "1;true;false;3".
            String string_to_write = mode + ";"
                                     + vibration + ";"
                                     + show_animation + ";"
                                     + color_index;
            outputStream.write(string_to_write.getBytes());
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String readSettingsintoString(Context ctx) {
        String string="";
        BufferedReader br = null;
        File file = new File(ctx.getFilesDir(), "settings.txt");
        StringBuilder text = new StringBuilder();
        try {
            br = new BufferedReader(new FileReader(file));
            // A missing file leaves the result "", while an empty file yields "null".
            text.append(br.readLine());
            br.close();
            string=text.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;

    }

    public int getModeFromSettingsString(String settings_string){
        int mode=0;
        // Strings shorter than two characters give the defaults: mode 0, vibration false,
        // animation true, color index 0.
        if (settings_string.length() > 1) {
            mode = Integer.parseInt(settings_string.split(";")[0]);
        }
        return mode;
    }
    public boolean getVibrationFromSettingsString(String settings_string){
        boolean vibration=false;
        if (settings_string.length() > 1) {
            String[] parts = settings_string.split(";");
            vibration = Boolean.parseBoolean(parts[1]);
        }
        return vibration;
    }
    public boolean getShowAnimationFromSettingsString(String settings_string) {
        boolean show_animation = true;
        if (settings_string.length() > 1) {
            show_animation = Boolean.parseBoolean(settings_string.split(";")[2]);
        }
        return show_animation;
    }
    public int getColorIndexFromSettingsString(String settings_string){
        int colorindex=0;
        if (settings_string.length() > 1) {
            String[] parts = settings_string.split(";");
            // The color index is only read when a fourth field is present; otherwise it stays 0.
            if(parts.length>3){
                colorindex=Integer.parseInt(parts[3]);
            }
        }
        return colorindex;
    }

}
