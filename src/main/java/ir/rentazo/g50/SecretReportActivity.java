/*
 * Lets the user pick report options for a remote device on four spinners and sends each choice to
 * the device as an SMS command. init fills the spinners and must run before refresh, which
 * restores their positions from values kept in mshDevice. Each button handler stores the key and
 * value it wants to save, builds a command containing the placeholder "pass", and calls Send. Send
 * replaces the placeholder with the active device's password and asks for confirmation. Only after
 * the user confirms does CheckTime apply a 25-second gap between messages, and only then is the
 * SMS sent and the value saved.
 */
package ir.rentazo.g50;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

public class SecretReportActivity extends ActionBarActivity {
    /**
     * Static, so every instance shares them; Send sets all three and the confirm-button callback
     * reads them when it is clicked, not when the dialog is built.
     */
    static String phoneNumber;
    static String password;
    static String smsMessage;

    /**
     * Key and value that the confirm callback writes to mshDevice after a send succeeds; each
     * handler sets them before calling Send.
     */
    String name;
    int value = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_report);
        // Must come before refresh, because setSelection in refresh needs the adapters that init
        // installs.
        init();
        refresh();
    }


    /**
     * Gives each spinner an adapter built from a string-array resource. Any exception is caught
     * and its message is shown as a toast, so the screen still opens.
     */
    private void init() {
        try {
            Spinner spnSecretReport = (Spinner) findViewById(R.id.spnSecretReport);
            // The power-phone spinner below uses this same array, so the two spinners list
            // identical choices and their positions line up.
            ArrayAdapter<CharSequence> spnAdapter = ArrayAdapter.createFromResource(this, R.array.SecretReport, android.R.layout.simple_spinner_item);
            spnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnSecretReport.setAdapter(spnAdapter);
            spnSecretReport.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            Spinner spnPowerPhoneReport = (Spinner) findViewById(R.id.spnPowerPhoneReport);
            spnAdapter = ArrayAdapter.createFromResource(this, R.array.SecretReport, android.R.layout.simple_spinner_item);
            spnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnPowerPhoneReport.setAdapter(spnAdapter);
            spnPowerPhoneReport.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            Spinner spnSGL = (Spinner) findViewById(R.id.spnSGL);
            spnAdapter = ArrayAdapter.createFromResource(this, R.array.MemoeyType, android.R.layout.simple_spinner_item);
            spnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnSGL.setAdapter(spnAdapter);

            Spinner spnNum = (Spinner) findViewById(R.id.spnNum);
            spnAdapter = ArrayAdapter.createFromResource(this, R.array.UserCountNum, android.R.layout.simple_spinner_item);
            spnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnNum.setAdapter(spnAdapter);
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    private void refresh() {

        Spinner spnSecretReport = (Spinner) findViewById(R.id.spnSecretReport);
        // The value read is used directly as a list position: 1 for the two report spinners, 0 for
        // sgl and 3 for sgl_num are passed to getValue as the second argument.
        int secret = mshDevice.getValue("secret1", 1);
        spnSecretReport.setSelection(secret);


        Spinner spnPowerPhoneReport = (Spinner) findViewById(R.id.spnPowerPhoneReport);
        int power_phone = mshDevice.getValue("power_phone", 1);
        spnPowerPhoneReport.setSelection(power_phone);

        Spinner spnSGL = (Spinner) findViewById(R.id.spnSGL);
        int sgl = mshDevice.getValue("sgl", 0);
        spnSGL.setSelection(sgl);

        Spinner spnNum = (Spinner) findViewById(R.id.spnNum);
        int num = mshDevice.getValue("sgl_num", 3);
        spnNum.setSelection(num);
    }

    /**
     * The "SR" key is saved only by the confirm callback, so a cancelled or blocked send leaves it
     * unchanged.
     */
    public void onbtnOFFClick(View v) {
        name = "SR";
        value = 0;
        Send("#SRpassOFF");
    }

    public void onbtnONClick(View v) {
        name = "SR";
        value = 1;
        Send("#SRpassON");
    }


    /**
     * The position is saved here, before confirmation, so it is kept even if the user cancels; the
     * callback then saves it a second time.
     */
    public void btnSecretOK_Click(View v) {
        Spinner spnSecretReport = (Spinner) findViewById(R.id.spnSecretReport);
        name = "secret1";
        value = spnSecretReport.getSelectedItemPosition();
        mshDevice.putValue(name, value);
        // For example, position 2 gives "#RCpassS2", which Send turns into "#RC<password>S2".
        Send("#RCpassS" + value);
    }

    public void btnPowerPhoneOK_Click(View v) {
        Spinner spnPowerPhoneReport = (Spinner) findViewById(R.id.spnPowerPhoneReport);
        name = "power_phone";
        value = spnPowerPhoneReport.getSelectedItemPosition();
        mshDevice.putValue(name, value);
        Send("#RCpassP" + value);
    }

    /**
     * Turns the two spinner positions into one command. The type code comes from spnSGL and the
     * count digit from spnNum.
     */
    public void onbtnUserCountOKClick(View v) {


        Spinner spnSGL = (Spinner) findViewById(R.id.spnSGL);
        int SGL = spnSGL.getSelectedItemPosition();
        String SData = "";
        // Only positions 0 to 2 have a code; any other position leaves SData empty, and the
        // command starts with "#pass".
        switch (SGL) {
            case 0:
                SData = "AS";
                break;
            case 1:
                SData = "AG";
                break;
            case 2:
                SData = "AL";
                break;
        }
        mshDevice.putValue("sgl", SGL);

        Spinner spnNum = (Spinner) findViewById(R.id.spnNum);
        int Num = spnNum.getSelectedItemPosition();
        String NumStr = "";
        // Positions 0 to 9 are sent as a single digit, and any higher position as "A". Position 10
        // therefore gives "A" and position 7 gives "7".
        if (Num > 9) {
            NumStr = "A";
        } else
            NumStr = Num + "";
        mshDevice.putValue("sgl_num", Num);


        // For example, spnSGL at 1 and spnNum at 5 give "#AGpass5", which is sent as
        // "#AG<password>5".
        Send("#" + SData + "pass" + NumStr);

    }

    /**
     * Sends with the default confirmation text as the alert.
     */
    public void Send(String message) {
        Send(message, "\u0622\u06CC\u0627 \u067E\u06CC\u0627\u0645\u06A9 \u0627\u0631\u0633\u0627\u0644 \u0634\u0648\u062F\u061F");
    }

    /**
     * Shows a confirm/cancel dialog. The SMS goes out only if the user confirms and CheckTime
     * allows it; cancelling only closes the dialog.
     */
    public void Send(String message, String alert) {
        phoneNumber = mshDevice.getActiveDeviceNumber();
        password = mshDevice.getActiveDevicePassword();
        // Only the first "pass" is replaced, so "#SRpassON" with password 1234 becomes
        // "#SR1234ON".
        smsMessage = message.replaceFirst("pass", password);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SecretReportActivity.this);
        alertDialog.setTitle("\u062A\u0627\u06CC\u06CC\u062F\u06CC\u0647");
        alertDialog.setMessage(alert);
        alertDialog.setPositiveButton("\u0628\u0644\u0647",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The rate check runs at click time, not when the dialog opens. A
                            // blocked attempt returns before sending, so nothing is saved.
                            if (!CheckTime()) return;
                            SmsManager smsManager = SmsManager.getDefault();
                            smsManager.sendTextMessage(phoneNumber, null, smsMessage, null, null);
                            Toast.makeText(getApplicationContext(), "\u067E\u06CC\u0627\u0645 \u0627\u0631\u0633\u0627\u0644 \u0634\u062F", Toast.LENGTH_LONG).show();
                            // This runs only after sendTextMessage returns without throwing. If
                            // any exception occurs, the catch shows a toast and skips saving.
                            mshDevice.putValue(name, value);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "\u067E\u06CC\u0627\u0645\u06A9 \u0642\u0627\u0628\u0644 \u0627\u0631\u0633\u0627\u0644 \u0646\u06CC\u0633\u062A", Toast.LENGTH_LONG).show();
                        }

                    }
                });

        alertDialog.setNegativeButton("\u062E\u06CC\u0631",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }

    /**
     * Returns true and records the next allowed send time when the stored "SMSdate" has passed.
     * Otherwise it shows an error dialog and returns false.
     */
    boolean CheckTime() {
        // The extra second lets a send go through slightly before the stored time. After a send at
        // t=0, which stores 25000, a click at t=23000 gives 24000 and is blocked, while a click at
        // t=24001 gives 25001 and is allowed.
        java.sql.Date now = new java.sql.Date(System.currentTimeMillis() + 1000);
        // When nothing is stored yet, the current time is passed as the fallback, so the first
        // send is allowed.
        java.sql.Date lastSent = new java.sql.Date(mshDevice.getValue("SMSdate", System.currentTimeMillis()));
        boolean CanSend;
        CanSend = now.after(lastSent);
        if (CanSend) {
            // "ChargeSMSdate" is also pushed 50 seconds ahead here; this class does not read it.
            mshDevice.putValue("SMSdate", System.currentTimeMillis() + 25000);
            mshDevice.putValue("ChargeSMSdate", System.currentTimeMillis() + 50000);
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("\u062E\u0637\u0627");
            alertDialog.setMessage("\u0641\u0627\u0635\u0644\u0647 \u0632\u0645\u0627\u0646\u06CC \u0628\u06CC\u0646 \u062F\u0648 \u067E\u06CC\u0627\u0645 \u0628\u0627\u06CC\u062F \u062D\u062F\u0627\u0642\u0644 25 \u062B\u0627\u0646\u06CC\u0647 \u0628\u0627\u0634\u062F");
            alertDialog.setPositiveButton("\u0628\u0644\u0647",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            alertDialog.show();
        }
        return CanSend;
    }


}
