/*
 * Drives ConfigActivity through Robolectric to check how it stores the password switch, password
 * and split choice in the private file myConfig.cfg and loads them back into its controls. It also
 * checks that Save refuses a password it won't store, that Exit writes nothing, and that old
 * Android releases get a check box instead of the switch. The file written in the first half of a
 * test is still there for the activity opened in the second half.
 */
package com.dalsaren.proeye2p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

    private static ConfigActivity open() {
        return Robolectric.buildActivity(ConfigActivity.class, new Intent()).setup().get();
    }

    /**
     * Clicks the given switch or check box before typing, so the password is entered with the
     * toggle on.
     */
    private static void typePassword(ConfigActivity activity, int switchId, String password) {
        activity.findViewById(switchId).performClick();
        ((EditText) activity.findViewById(R.id.editPassword)).setText(password);
    }

    @Test
    public void savesPasswordAndSplitThenShowsThemAgain() throws Exception {
        ConfigActivity activity = open();
        typePassword(activity, R.id.switchPasswd, "secret1");
        activity.findViewById(R.id.radioButton3).performClick();
        activity.findViewById(R.id.buttonSave).performClick();

        // Save and Exit both hand result code 1 back to the caller and finish.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        byte[] saved;
        try (FileInputStream in = activity.openFileInput("myConfig.cfg")) {
            saved = in.readAllBytes();
        }
        // The record is a fixed 256 bytes: byte 0 is the switch as the digit '1', byte 1 is the
        // password length, and the password follows from byte 2. For example, the 7 bytes of
        // "secret1" fill bytes 2 to 8. Byte 201 holds the split choice as a digit, '3' for
        // radioButton3.
        assertEquals(256, saved.length);
        assertEquals('1', saved[0]);
        assertEquals("secret1", new String(saved, 2, saved[1]));
        assertEquals('3', saved[201]);

        ConfigActivity again = open();
        assertTrue(((Switch) again.findViewById(R.id.switchPasswd)).isChecked());
        assertEquals("secret1", ((EditText) again.findViewById(R.id.editPassword)).getText().toString());
        assertTrue(((RadioButton) again.findViewById(R.id.radioButton3)).isChecked());

        ((EditText) again.findViewById(R.id.editPassword)).setText("pässwort");
        // With "pässwort" typed, Save shows msg_011 and stays open. The file keeps its earlier
        // 256-byte record.
        again.findViewById(R.id.buttonSave).performClick();
        assertEquals(again.getString(R.string.msg_011),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(again.isFinishing());
        assertEquals(256, again.getFileStreamPath("myConfig.cfg").length());
    }

    @Test
    public void exitSavesNothing() {
        ConfigActivity activity = open();
        typePassword(activity, R.id.switchPasswd, "secret1");
        activity.findViewById(R.id.buttonExit).performClick();
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // Exit hands back the same result code as Save, but no file is created.
        assertFalse(activity.getFileStreamPath("myConfig.cfg").exists());
    }

    @Test
    public void oldAndroidShowsCheckBoxForPassword() {
        // Release 3.2 makes the activity use the switchPasswdOld check box. The password field
        // starts disabled and is enabled once the box is checked.
        ShadowBuild.setVersionRelease("3.2");
        ConfigActivity activity = open();
        EditText password = activity.findViewById(R.id.editPassword);
        assertFalse(password.isEnabled());
        ((CheckBox) activity.findViewById(R.id.switchPasswdOld)).performClick();
        assertTrue(password.isEnabled());
    }
}
