/*
 * Lets the user switch the device's language by SMS and shows the stored choice by swapping the
 * images of two views. Each button records the value to store and a command, Send puts in the
 * password and asks for confirmation, and the confirm handler checks the shared SMSdate throttle
 * before sending. The new language is stored and the images redrawn only after sendTextMessage
 * returns without an exception, so a declined, throttled or failed send leaves the stored value as
 * it was.
 */
package ir.rentazo.g50;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.sql.Date;

public class LanguageActivity extends ActionBarActivity {
    /**
     * The language code to store if the pending send succeeds: 0 for the EN command, 1 for FA.
     */
    int value=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        refresh();
    }

    private void refresh() {
        // Any stored value other than 0, including the 1 set for FA, selects the second pair of
        // images.
        if (mshDevice.getValue("language", 0)==0){
            ((ImageView)findViewById(R.id.imgFarsi)).setImageResource(R.drawable.farsi1);
            ((ImageView)findViewById(R.id.imgEnglidh)).setImageResource(R.drawable.english2);
        }else{
            ((ImageView)findViewById(R.id.imgFarsi)).setImageResource(R.drawable.farsi2);
            ((ImageView)findViewById(R.id.imgEnglidh)).setImageResource(R.drawable.english1);
        }
    }

    public void onbtnEnClick(View view) {
        value=0;
        Send("*LSpassEN");
    }

    public void onbtnFaClick(View view) {
        value=1;
        Send("*LSpassFA");
    }

    static String phoneNumber;
    static String password;
    static String smsMessage;
    public void Send(String CMD) {
        Send(CMD, "آیا پیامک ارسال شود؟");
    }

    public void Send(String CMD, String message) {
        phoneNumber =mshDevice.getActiveDeviceNumber();
        password= mshDevice.getActiveDevicePassword();
        // With password 1234 the EN button sends "*LS1234EN".
        smsMessage = CMD.replaceFirst("pass", password);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("تاییدیه");
        alertDialog.setMessage(message);

        alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                try {
                    // The fields are read at confirm time, so if two dialogs are open, either one
                    // sends the command and stores the value from the last Send.
                    if (!CheckTime()) return;
                    SmsManager smsManager = SmsManager.getDefault();
                    //ارسال پیام به دستگاه
                    smsManager.sendTextMessage(phoneNumber, null, smsMessage, null, null);
                    Toast.makeText(getApplicationContext(), "پیام ارسال شد", Toast.LENGTH_LONG).show();
                    mshDevice.putValue("language",value);
                    refresh();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(),
                            "پیامک قابل ارسال نیست", Toast.LENGTH_LONG).show();
                }
            }
        });

        alertDialog.setNegativeButton("خیر",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();
    }

    //قرار دادن تایمر بین ارسال پیامگ ها
    boolean CheckTime() {
        // This is the same 25-second throttle as the input status screen and uses the same SMSdate
        // and ChargeSMSdate keys, so a send on either screen delays the other.
        java.util.Date now = new Date(System.currentTimeMillis() + 1000);
        java.util.Date time = new Date(mshDevice.getValue("SMSdate", System.currentTimeMillis()));
        boolean After = now.after(time);
        if (After) {
            mshDevice.putValue("SMSdate", System.currentTimeMillis() + 25000);
            mshDevice.putValue("ChargeSMSdate", System.currentTimeMillis() + 50000);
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
        return After;
    }
}
