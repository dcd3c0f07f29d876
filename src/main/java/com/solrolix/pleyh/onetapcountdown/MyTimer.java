package com.solrolix.pleyh.onetapcountdown;

/**
 * A named countdown of minutes and seconds.
 */
public class MyTimer {
    int minutes;
    int seconds;
    String name;

    public MyTimer(int minutes, int seconds, String name) {
        this.minutes = minutes;
        this.seconds = seconds;
        this.name = name;
    }

    public int getTimeinSeconds() {
        return minutes * 60 + seconds;
    }

    public String getName() {
        return name;
    }

    /**
     * Formats the time as mm:ss, e.g. 1 min 30 s gives "01:30".
     */
    @Override
    public String toString() {
        return String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
    }
}
