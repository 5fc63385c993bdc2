/*
 * Settings screen that loads a fixed 256-byte configuration file into its widgets, tracks edits in
 * integer flags and writes the flags back when Save is pressed. The Android release string picks
 * one of two layouts; the older one uses CheckBox widgets where the newer uses Switch, so each
 * version-dependent step checks the same test again. onCreate must bind the views before
 * loadConfig runs, because loadConfig writes directly into them. The listeners update the flags,
 * and saveConfig turns those flags into fixed byte positions: 0 for the password flag, 1 for its
 * length, 2 onward for its bytes, then 201 to 205 for the other settings.
 */
package com.dalsaren.proeye2p2p;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ConfigActivity extends Activity {
    Switch switchAlarmOut;
    CheckBox switchAlarmOutOld;
    Switch switchPasswd;
    CheckBox switchPasswdOld;
    Switch switchUseHD;
    CheckBox switchUseHDOld;
    Switch switchMD;
    CheckBox switchMDOld;
    Switch switchOSD;
    CheckBox switchOSDOld;
    RadioButton radioButton1;
    RadioButton radioButton2;
    RadioButton radioButton3;
    RadioButton radioButton4;
    ScrollView scrollview;

    EditText editPassword;

    /**
     * Each flag holds 0 or 1, except nSplitMode, which holds 1 to 4; saveConfig writes 1 as ASCII
     * '1' (0x31) and anything else as '0' (0x30).
     */
    int nUseAppsPass = 0;
    /**
     * With 0 here, saveConfig leaves byte 201 at zero, and loadConfig then reads the layout back
     * as 2.
     */
    int nSplitMode   = 0;
    int nUseMD       = 1;
    int nUseOSD      = 1;
    int nUseAlramOut = 0;
    int nUseHDShow   = 0;

    private InputMethodManager imm;

    /**
     * Shows a warning whose OK button sets RESULT_OK and records startpoint 0 in startConfig.cfg;
     * the dialog does not close the activity.
     */
    void onCreateAlertDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ConfigActivity.this);
        builder.setTitle("warning");
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int which) {
                ConfigActivity.this.setResult(RESULT_OK);
                Log.e("tag", "savestartpoint#5   0");
                ConfigActivity.this.savestartpoint(0);
            }
        });
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    /**
     * Replaces startConfig.cfg with two bytes: ASCII '1' for startpoint 1 or '0' for any other
     * value, followed by a zero byte. Write errors are only printed.
     */
    public void savestartpoint(int startpoint) {
        try
        {
            byte[] ConfigData = new byte[2];
            FileOutputStream  outstream_s = this.openFileOutput("startConfig.cfg", MODE_PRIVATE);
            if( startpoint == 1 ) ConfigData[0] = 0x31;
            else                  ConfigData[0] = 0x30;

            outstream_s.write(ConfigData);
            outstream_s.close();
        }
        catch( Exception e) { e.printStackTrace();};
    }
    /**
     * Returns 0 to reject the password and 1 to accept it. A length of 0, or of 199 and above, is
     * accepted at once, and saveConfig then stores the "no password" flag instead. Otherwise any
     * byte at or below 20 causes rejection, so a tab or newline blocks saving.
     */
    public int checksavechar(String pwd) {

        byte[] pPassword = pwd.getBytes();
        int nLen = editPassword.getText().length();

        // The length comes from the text field, not from the pwd argument, so the two must hold
        // the same text.
        if( (nLen >= 199) || (nLen <= 0)) return 1;

        for( int i=0; i<nLen; i++) {
            if( (pPassword[i] <= 20) || (pPassword[i] > 0x7f)  ) return 0;
        }

        return 1;
    }

    /**
     * Returns false only when checksavechar rejects the password; an I/O error is printed and
     * still yields true, so the Save button closes the screen even when nothing was written.
     */
    public boolean saveConfig() {
        try  {
            byte[] ConfigData = new byte[256];

            // Every unused byte stays zero, which keeps the layout fixed at 256 bytes whatever the
            // password length.
            for( int i=0; i<256; i++) ConfigData[i] = 0;


            String pwd = editPassword.getText().toString();
            if( checksavechar(pwd) == 0) {
                String msg= getResources().getString(R.string.msg_011);
                onCreateAlertDialog(msg);
                return false;
            }

            byte[] pPassword = pwd.getBytes();

            int nLen = editPassword.getText().length();
            // Example: password "ab" with the switch on gives 0x31, 2, 'a', 'b' at bytes 0 to 3.
            // The upper limit of 198 keeps bytes 2 to 199 clear of the settings that start at 201.
            if(nUseAppsPass == 1 && nLen < 199 && nLen > 0){
                ConfigData[0] = 0x31;
                ConfigData[1] = (byte)nLen;
                for(  int i= 0; i<nLen; i++) {
                    ConfigData[2+i] = pPassword[i];
                }
            }else {
                ConfigData[0] = 0x30;
            }

            // Byte 201 stays 0 when nSplitMode is outside 1 to 4.
            if( nSplitMode == 1) ConfigData[201] = 0x31;
            if( nSplitMode == 2) ConfigData[201] = 0x32;
            if( nSplitMode == 3) ConfigData[201] = 0x33;
            if( nSplitMode == 4) ConfigData[201] = 0x34;

            if( nUseMD     == 1) ConfigData[202] = 0x31; else ConfigData[202] = 0x30;
            if( nUseOSD    == 1) ConfigData[203] = 0x31; else ConfigData[203] = 0x30;
            if( nUseAlramOut == 1) ConfigData[204] = 0x31; else ConfigData[204] = 0x30;
            if( nUseHDShow   == 1) ConfigData[205] = 0x31; else ConfigData[205] = 0x30;


            // MODE_PRIVATE truncates the file on open, so each save fully replaces the previous
            // contents.
            FileOutputStream  outstream = this.openFileOutput("myConfig.cfg", MODE_PRIVATE);
            try {
                outstream.write(ConfigData);
            } finally {
                outstream.close();
            }

        }
        catch( Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Reads myConfig.cfg into the flags and then into the widgets, so the views bound in onCreate
     * must exist first. If the file is missing or reading fails, the flags are reset to defaults
     * (layout 2, alarm off) and the widgets are still updated.
     */
    public void loadConfig() {
        byte[] pRelease = Build.VERSION.RELEASE.getBytes();
        int     oldVersion = 0;
        // 0x32 and 0x33 are ASCII '2' and '3', so releases such as "2.3.6" choose the older
        // CheckBox layout, while "4.4" or "10" choose the Switch layout.
        if( (pRelease[0] == 0x32 ) || (pRelease[0] == 0x33) ) oldVersion = 1;

        byte[] ConfigData = new byte[256];
        String pwd = null;

        for( int i=0; i<256; i++) ConfigData[i] = 0;
        FileInputStream inputstream = null;
        try
        {
            Log.e("tag", "loadConfig 2");
            inputstream = this.openFileInput("myConfig.cfg");
            Log.e("tag", "loadConfig 3");
            // The extra 100 bytes let the clearing loop and the fixed reads at 201 to 204 work on
            // a full 256-byte file.
            byte[] pConfigData = new byte[inputstream.available() + 100];
            for( int i=0; i<256; i++) pConfigData[i] = 0;

            inputstream.read(pConfigData);

            if( pConfigData[0] == 0x31) {
                nUseAppsPass = 1;
                // Masking with 0xff reads the length as 0 to 255 rather than as a signed byte.
                int nLen = pConfigData[1] & 0xff;
                byte[] pPassword = new byte[nLen];

                for(  int i= 0; i<nLen; i++) {
                    pPassword[i] = pConfigData[i+2];
                }
                pwd = new String(pPassword);
            }else {
                nUseAppsPass = 0;
            }


            // Any value other than '1' to '4', including the zero that saveConfig leaves for split
            // mode 0, falls back to layout 2.
            if( pConfigData[201] == 0x31) nSplitMode = 1;
            else if( pConfigData[201] == 0x32) nSplitMode = 2;
            else if( pConfigData[201] == 0x33) nSplitMode = 3;
            else if( pConfigData[201] == 0x34) nSplitMode = 4;
            else                               nSplitMode = 2;

            // Motion detection, OSD and HD are forced on here whatever bytes 202, 203 and 205
            // hold; only the alarm byte 204 is read back.
            nUseMD = 1;
            if( pConfigData[204] == 0x31) nUseAlramOut = 1;
            else                          nUseAlramOut = 0;

            nUseOSD    = 1;
            nUseHDShow = 1;
            inputstream.close();
        }
        catch( FileNotFoundException e)
        {
            Log.e("tag", "loadConfig error 1111!!!!");
            nSplitMode = 2; nUseOSD = 1; nUseAlramOut = 0; nUseHDShow = 0;
            e.printStackTrace();
        }
        catch( Exception e)
        {
            Log.e("tag", "loadConfig 7");
            nSplitMode = 2; nUseOSD = 1; nUseAlramOut = 0; nUseHDShow = 0;
            e.printStackTrace();
            if( inputstream != null ) try { inputstream.close(); } catch( Exception e2) { e2.printStackTrace(); }
        }

        // Only the control bound in onCreate for this version is touched, because the other one is
        // never found and would be null.
        if (oldVersion == 0) {
            if (nUseAppsPass == 1) switchPasswd.setChecked(true);
            else {
                // With the password off, the field is disabled and painted black, matching the
                // switch listener's off state.
                switchPasswd.setChecked(false);  editPassword.setEnabled(false); editPassword.setBackgroundColor(0xff000000);
            }

        }else{
            if (nUseAppsPass == 1) switchPasswdOld.setChecked(true);
            else {
                switchPasswdOld.setChecked(false);  editPassword.setEnabled(false); editPassword.setBackgroundColor(0xff000000);
            }

        }
        Log.e("tag", "loadConfig 44111212");

        if( pwd != null ) editPassword.setText(pwd);
        Log.e("tag", "loadConfig ddfdfdf");

        // No button is checked when nSplitMode is outside 1 to 4, but every load path leaves it
        // inside that range.
        if( nSplitMode == 1) radioButton1.setChecked(true); if( nSplitMode == 2) radioButton2.setChecked(true);
        if( nSplitMode == 3) radioButton3.setChecked(true); if( nSplitMode == 4) radioButton4.setChecked(true);
    }


    /**
     * Removes only myConfig.cfg, so the next loadConfig takes the missing-file defaults;
     * startConfig.cfg is left in place.
     */
    public void deleteConfig() {
        this.deleteFile("myConfig.cfg");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This repeats the version test in loadConfig; both must agree so the layout, the bound
        // widget and the listeners match.
        byte[] pRelease = Build.VERSION.RELEASE.getBytes();

        int     oldVersion = 0;
        if( (pRelease[0] == 0x32 ) || (pRelease[0] == 0x33) ) oldVersion = 1;

        if (oldVersion == 1) {
            setContentView(R.layout.activity_config_old);
        } else {
            setContentView(R.layout.activity_config);
        }

        editPassword   = findViewById(R.id.editPassword);

        if (oldVersion == 0) {
            switchPasswd   = findViewById(R.id.switchPasswd);
        } else {
            switchPasswdOld   = findViewById(R.id.switchPasswdOld);
        }

        RadioGroup radioGroup = findViewById(R.id.RadioConfiggroup);
        radioButton1          = findViewById(R.id.radioButton1);
        radioButton2          = findViewById(R.id.radioButton2);
        radioButton3          = findViewById(R.id.radioButton3);
        radioButton4          = findViewById(R.id.radioButton4);

        Log.e("tag", "onCreate 4");

        Button buttonExit = findViewById(R.id.buttonExit);
        Button buttonSave = findViewById(R.id.buttonSave);

        // Hides the soft keyboard when the screen opens, so the password field does not bring it
        // up on arrival.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // This runs before any listener is attached, so its setChecked calls do not trigger the
        // handlers that would clear the loaded password text.
        loadConfig();

        if (oldVersion == 0) {
            switchPasswd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Toggling the switch either way clears the text, so turning it on always
                    // starts from an empty password.
                    editPassword.setText("");
                    if (b == true) {
                        nUseAppsPass = 1;
                        editPassword.setEnabled(true);
                        editPassword.setFocusable(true);
                        editPassword.setFocusableInTouchMode(true);
                        editPassword.setBackgroundColor(0xffffffff);

                    } else {
                        nUseAppsPass = 0;
                        editPassword.setEnabled(false);
                        editPassword.setBackgroundColor(0xff000000);
                    }
                }
            });
        } else {
            switchPasswdOld.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    editPassword.setText("");
                    if (b == true) {
                        nUseAppsPass = 1;
                        editPassword.setEnabled(true);
                        editPassword.setFocusable(true);
                        editPassword.setFocusableInTouchMode(true);
                        editPassword.setBackgroundColor(0xffffffff);

                    } else {
                        nUseAppsPass = 0;
                        editPassword.setEnabled(false);
                        editPassword.setBackgroundColor(0xff000000);
                    }
                }
            });
        }

        radioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the newly checked button updates the mode; the RadioGroup unchecks the
                // others, and their false callbacks are ignored.
                if( b == true ) nSplitMode = 1;
            }
        });

        radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if( b == true ) nSplitMode = 2;
            }
        });

        radioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if( b == true ) nSplitMode = 3;
            }
        });

        radioButton4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if( b == true ) nSplitMode = 4;
            }
        });



        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A rejected password keeps the screen open with the warning dialog showing.
                if( !saveConfig() ) return;

                Intent intent = new Intent();

                // Result code 1 equals Activity.RESULT_FIRST_USER, and Exit returns the same code,
                // so the caller cannot tell whether a save took place.
                setResult(1, intent);

                finish();
            }
        });


        buttonExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();

                setResult(1, intent);

                finish();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.config, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is read and then discarded; all item handling goes to the superclass.
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }
}
