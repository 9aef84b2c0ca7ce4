/*
 * Shows the stored charge report text and sends charge-related SMS commands to the active device
 * after confirmation. Two image buttons switch between the llIrancell and llMci panels and swap
 * their icons. They keep the choice under the Charge key so onCreate can reopen the same panel.
 * Each command button builds a template holding "pass", and Send replaces it with the device
 * password. Send then asks for confirmation and sends only if CheckTime allows it under the shared
 * SMSdate spacing.
 */
package ir.rentazo.g50;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Date;

public class ChargeActivity extends ActionBarActivity {


    /**
     * Send sets these and the dialog's yes button reads them when tapped, so the latest Send call
     * decides what is sent.
     */
    static String phoneNumber, smsMessage, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        // The layout opens on Irancell's tab; a stored 2 shows MCI's.
        if (mshDevice.getValue("Charge", 1) == 2)
            onimgbtnMciClick(null);
        Set();
    }

    /**
     * Puts ChargeDate on a first line and ChargeTXT below it, each with an empty fallback. Any
     * exception is shown as a toast instead of escaping onCreate.
     */
    public void Set() {
        try {
            String MainStr = "آخرین بروزرسانی: " + mshDevice.getValue("ChargeDate", "") + "\n";
            MainStr += mshDevice.getValue("ChargeTXT", "");

            TextView param = (TextView) findViewById(R.id.txtCharge);
            param.setText(MainStr);
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Mirrors onimgbtnMciClick with the panels, icons and stored code reversed. Neither reads its
     * view argument, which is why onCreate can call the other one with null.
     */
    public void onimgbtnIrancellClick(View view) {
        LinearLayout layIRC = (LinearLayout) findViewById(R.id.llIrancell);
        layIRC.setVisibility(View.VISIBLE);

        LinearLayout layMCI = (LinearLayout) findViewById(R.id.llMci);
        layMCI.setVisibility(View.GONE);

        ImageView imgIrancell = (ImageView) findViewById(R.id.imgbtnIrancell);
        imgIrancell.setImageResource(R.drawable.mtn2);

        ImageView imgMCI = (ImageView) findViewById(R.id.imgbtnMci);
        imgMCI.setImageResource(R.drawable.mci1);

        Save(1);

    }

    public void onimgbtnMciClick(View view) {

        LinearLayout layIRC = (LinearLayout) findViewById(R.id.llIrancell);
        layIRC.setVisibility(View.GONE);

        LinearLayout layMCI = (LinearLayout) findViewById(R.id.llMci);
        layMCI.setVisibility(View.VISIBLE);

        ImageView imgIrancell = (ImageView) findViewById(R.id.imgbtnIrancell);
        imgIrancell.setImageResource(R.drawable.mtn1);

        ImageView imgMCI = (ImageView) findViewById(R.id.imgbtnMci);
        imgMCI.setImageResource(R.drawable.mci2);

        Save(2);
    }

    public void onbtnIrancellClick(View view) {
        Send("#CHpass07*141*1#");
        // The report area switches to the waiting message at once, whether or not the user then
        // confirms the send.
        TextView param = (TextView) findViewById(R.id.txtCharge);
        param.setText("لطفا منتظر بمانید ...");
    }

    public void onbtnMciClick(View view) {
        Send("#CHpass08*140*11#");
        TextView param = (TextView) findViewById(R.id.txtCharge);
        param.setText("لطفا منتظر بمانید ...");
    }

    public void onbtnChargeIrancellClick(View view) {
        EditText IRC = (EditText) findViewById(R.id.txtIrancell);
        String code = IRC.getText().toString();
        // The typed code goes into the command unchanged; an empty field still yields a command
        // ending in *141*#.
        Send("#CHpass22*141*" + code + "#");
    }

    public void onbtnChargeMciClick(View view) {
        EditText MCI = (EditText) findViewById(R.id.txtMci);
        String code = MCI.getText().toString();
        // Exactly 13 characters picks the 20 command and any other length the 22 one; e.g. a
        // 13-digit code c is sent as #CH<password>20*140*#c#.
        if (code.length() == 13) {
            Send("#CHpass20*140*#" + code + "#");
        } else {
            Send("#CHpass22*140*#" + code + "#");
        }
    }

    public void onbtnReportIrancell(View view) {
        Send("#CSpass07*141*1#");
    }

    public void onbtnReportMCI(View view) {
        Send("#CSpass08*140*11#");
    }

    /**
     * Stores 1 for the llIrancell panel and 2 for llMci. onCreate checks only for 2, so any other
     * stored value leaves the layout's default panel.
     */
    void Save(int code) {
        mshDevice.putValue("Charge", code);
    }

    public void Send(String x) {
        Send(x, "آیا پیامک ارسال شود؟");
    }

    public void Send(String x, String y) {
        phoneNumber = mshDevice.getActiveDeviceNumber();
        password = mshDevice.getActiveDevicePassword();
        smsMessage = x.replaceFirst("pass", password);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("تاییدیه");
        alertDialog.setMessage(y);
        alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (!CheckTime())
                        return;
                    SmsManager smsManager = SmsManager.getDefault();
                    smsManager.sendTextMessage(phoneNumber, null, smsMessage, null, null);
                    Toast.makeText(getApplicationContext(), "پیام ارسال شد", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "پیامک قابل ارسال نیست", Toast.LENGTH_LONG).show();
                }
            }
        });
        alertDialog.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    // Enforces a minimum gap between two sent messages
    boolean CheckTime() {
        // A send at t blocks further sends until just after t+24000, as in the other activities;
        // here ChargeSMSdate is set 60 seconds ahead.
        Date now = new Date(System.currentTimeMillis() + 1000);
        Date lastSent = new Date(mshDevice.getValue("SMSdate", System.currentTimeMillis()));
        boolean ok = now.after(lastSent);
        if (ok) {
            mshDevice.putValue("SMSdate", System.currentTimeMillis() + 25000);
            mshDevice.putValue("ChargeSMSdate", System.currentTimeMillis() + (60000));

        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("خطا");
            alertDialog.setMessage("فاصله زمانی بین دو پیام باید حداقل 25 ثانیه باشد");
            alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDialog.show();
        }

        return ok;
    }


}
