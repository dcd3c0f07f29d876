/*
 * Checks with Robolectric's application context how FileManager reads stored data. A timers file
 * that is absent or zero-length gives an empty list. A settings string with only three of its four
 * ';'-separated fields still parses, and its colour index falls back to 0.
 */
package com.solrolix.pleyh.onetapcountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final FileManager fileManager = new FileManager();

    @Test
    public void missingOrEmptyTimersFileGivesNoTimers() throws Exception {
        assertTrue(fileManager.readTimersFile(ctx).isEmpty());
        // createNewFile returns true only if the file was absent, so this also proves the first
        // read did not create it.
        assertTrue(new File(ctx.getFilesDir(), "timers.txt").createNewFile());
        assertTrue(fileManager.readTimersFile(ctx).isEmpty());
    }

    @Test
    public void settingsLineWithThreeFieldsGivesColourZero() {
        // The fields run mode;vibration;animation, with the colour field left out.
        String settings = "1;true;false";
        assertEquals(1, fileManager.getModeFromSettingsString(settings));
        assertTrue(fileManager.getVibrationFromSettingsString(settings));
        assertFalse(fileManager.getShowAnimationFromSettingsString(settings));
        assertEquals(0, fileManager.getColorIndexFromSettingsString(settings));
    }
}
