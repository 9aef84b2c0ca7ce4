/*
 * Switches a device's security mode on or off by SMS and shows the state with two images. An on or
 * off button sets value and calls Send, which fills the device password into the command and asks
 * for confirmation. After confirmation, CheckTime enforces the 25-second spacing kept in
 * "SMSdate". A successful send saves value under "security" and calls refresh, which swaps the
 * button images to match.
 */
package ir.rentazo.g50;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

public class SecurityActivity extends AppCompatActivity {
    /**
     * Static and shared by every instance; Send sets them and the confirm callback reads them when
     * it is clicked.
     */
    static String phoneNumber;
    static String password;
    static String smsMessage;

    /**
     * 0 for off, 1 for on; saved under "security" only after a send succeeds.
     */
    int value = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        refresh();
    }

    /**
     * Any stored value other than 0 counts as on. The two images always take opposite variants, so
     * exactly one button looks active.
     */
    private void refresh() {

        int active = mshDevice.getValue("security", 0);
        if (active == 0) {
            ImageView imgSecurityON = (ImageView) findViewById(R.id.imgSecurityON);
            imgSecurityON.setImageResource(R.drawable.c_on1);
            ImageView imgSecurityOFF = (ImageView) findViewById(R.id.imgSecurityOFF);
            imgSecurityOFF.setImageResource(R.drawable.c_off2);
        } else {
            ImageView imgSecurityON = (ImageView) findViewById(R.id.imgSecurityON);
            imgSecurityON.setImageResource(R.drawable.c_on2);

            ImageView imgSecurityOFF = (ImageView) findViewById(R.id.imgSecurityOFF);
            imgSecurityOFF.setImageResource(R.drawable.c_off1);
        }
    }


    /**
     * The stored state and the images change only after a confirmed, allowed and successful send,
     * never on the click itself.
     */
    public void onbtnOFFClick(View v) {
        value = 0;
        Send("#SEpassOFF");
    }

    public void onbtnONClick(View v) {
        value = 1;
        Send("#SEpassON");
    }

    public void Send(String message) {
        Send(message, "\u0622\u06CC\u0627 \u067E\u06CC\u0627\u0645\u06A9 \u0627\u0631\u0633\u0627\u0644 \u0634\u0648\u062F\u061F");
    }

    public void Send(String message, String alert) {

        phoneNumber = mshDevice.getActiveDeviceNumber();
        password = mshDevice.getActiveDevicePassword();
        // Only the first "pass" is replaced, so "#SEpassON" with password 1234 becomes
        // "#SE1234ON".
        smsMessage = message.replaceFirst("pass", password);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SecurityActivity.this);
        alertDialog.setTitle("\u062A\u0627\u06CC\u06CC\u062F\u06CC\u0647");
        alertDialog.setMessage(alert);
        alertDialog.setPositiveButton("\u0628\u0644\u0647",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // When blocked, this returns before sending, so the stored state and
                            // the images stay as they were.
                            if (!CheckTime()) return;
                            SmsManager smsManager = SmsManager.getDefault();
                            smsManager.sendTextMessage(phoneNumber, null, smsMessage, null, null);
                            Toast.makeText(getApplicationContext(), "\u067E\u06CC\u0627\u0645 \u0627\u0631\u0633\u0627\u0644 \u0634\u062F", Toast.LENGTH_LONG).show();
                            // Saving before refresh is required, because refresh reads "security"
                            // back to choose the images.
                            mshDevice.putValue("security", value);
                            refresh();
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
     * Shares the "SMSdate" key with the other screens. Adding one second to now means a send is
     * allowed from about 24 seconds after the previous one, and an empty store falls back to the
     * current time, so the first send passes.
     */
    boolean CheckTime() {
        java.sql.Date now = new java.sql.Date(System.currentTimeMillis() + 1000);
        java.sql.Date lastSent = new java.sql.Date(mshDevice.getValue("SMSdate", System.currentTimeMillis()));
        boolean CanSend;
        CanSend = now.after(lastSent);
        if (CanSend) {
            // Unlike the report screen, this does not update "ChargeSMSdate".
            mshDevice.putValue("SMSdate", System.currentTimeMillis() + 25000);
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
