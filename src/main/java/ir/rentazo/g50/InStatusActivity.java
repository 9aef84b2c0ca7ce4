/*
 * Shows the state of four inputs kept in mshDevice storage and lets the user ask the device for a
 * fresh report by SMS. onCreate fills the four text views once and starts a timer that re-reads
 * storage every 10 seconds, moving to the UI thread through the handler before touching any view.
 * The status button builds a command, Send puts in the password and asks for confirmation, and a
 * send reaches SmsManager only after the user confirms and CheckTime passes. The SMSdate throttle
 * key is shared with the language screen.
 */
package ir.rentazo.g50;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Date;
import java.util.Timer;
import java.util.TimerTask;

public class InStatusActivity extends ActionBarActivity {
    /**
     * Created with the activity on the main thread, so posted work runs where views may be
     * changed; the timer thread cannot touch views directly.
     */
    final Handler handler = new Handler();
    Timer timer;
    TimerTask timerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_status);
        init();
    }

    void init() {
        Set();
        TimerStart();
    }

    /**
     * Reads the four input keys and uses the same default text for any key that has never been
     * stored.
     */
    void Set() {
        String in1 = mshDevice.getValue("in1", "بسته");
        String in2 = mshDevice.getValue("in2", "بسته");
        String in3 = mshDevice.getValue("in3", "بسته");
        String in4 = mshDevice.getValue("in4", "بسته");

        ((TextView) findViewById(R.id.txtIn1)).setText(in1);
        ((TextView) findViewById(R.id.txtIn2)).setText(in2);
        ((TextView) findViewById(R.id.txtIn3)).setText(in3);
        ((TextView) findViewById(R.id.txtIn4)).setText(in4);
    }

    static String name;
    static String value;
    /**
     * These are static, so the confirm listener reads the number, password and final text captured
     * by the latest Send call.
     */
    static String phoneNumber;
    static String password;
    static String smsMessage;

    public void onbtnInStatusClick(View view) {
        name = "in";
        value = "";
        Send("#CZpass");

    }

    public void Send(String CMD) {
        Send(CMD, "آیا پیامک ارسال شود؟");
    }

    public void Send(String CMD, String message) {
        phoneNumber = mshDevice.getActiveDeviceNumber();
        password = mshDevice.getActiveDevicePassword();
        // Only the first "pass" is replaced: with password 1234, "#CZpass" becomes "#CZ1234".
        smsMessage = CMD.replaceFirst("pass", password);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("تاییدیه");
        alertDialog.setMessage(message);

        alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                try {
                    // A throttled send returns without a toast, because CheckTime has already
                    // shown its own dialog.
                    if (!CheckTime()) return;
                    SmsManager smsManager = SmsManager.getDefault();
                    //ارسال پیام به دستگاه
                    smsManager.sendTextMessage(phoneNumber, null, smsMessage, null, null);
                    Toast.makeText(getApplicationContext(), "پیام ارسال شد", Toast.LENGTH_LONG).show();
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
        // now is pushed one second ahead. Example: a send at t=0 stores SMSdate=25000; at t=20000
        // now is 21000 and the send is blocked, while at t=24500 now is 25500 and it passes. With
        // no stored key the default is the current time, so a first send passes.
        java.util.Date now = new Date(System.currentTimeMillis() + 1000);
        java.util.Date time = new Date(mshDevice.getValue("SMSdate", System.currentTimeMillis()));
        boolean After = now.after(time);
        if (After) {
            // Stored before the SMS goes out, so a send that then throws still starts the
            // 25-second wait.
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

    private void TimerStart() {
        try {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            Set();
                        }
                    });
                }
            };
            // The first refresh comes after 10 seconds, then another every 10 seconds until the
            // timer is cancelled.
            timer.schedule(timerTask, 10000, 10000);
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // The refresh ends with the screen; a recreated screen starts its own timer.
        timer.cancel();
        super.onDestroy();
    }

}
