/*
 * Lets the user pick an entry from the AlarmTime list and, after a yes/no dialog, texts the
 * matching command to the active device. onbtnOKClick turns the spinner position into a command
 * template. Send fills in the device number and password and shows the dialog. Its positive button
 * calls CheckTime before SmsManager sends. Sends are spaced through the SMSdate value kept by
 * mshDevice, which the CheckTime methods of the other activities also read and write.
 */
package ir.rentazo.g50;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.sql.Date;

public class AlarmTimeActivity extends ActionBarActivity {

    /**
     * Send fills these and the dialog's positive-button listener reads them only when tapped, so
     * the text that goes out is the one from the latest Send call.
     */
    static String phoneNumber, smsMessage, password;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_time);
        init();

    }


    void init()
    {
        Spinner spinner = (Spinner) findViewById(R.id.spnNum);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.AlarmTime, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    public void onbtnOKClick(View view)
    {
        Spinner spinner = (Spinner) findViewById(R.id.spnNum);
        int num =spinner.getSelectedItemPosition();
        // Positions 0 to 8 give a digit followed by 0, e.g. position 2 gives #TSpass30; positions
        // 9 to 14 give the letters A to F; any higher position sends nothing.
        if (num<9)
            Send("#TSpass" + (num + 1) + "0");
        else if  (num==9)
            Send("#TSpassA");
        else if  (num==10)
            Send("#TSpassB");
        else if  (num==11)
            Send("#TSpassC");
        else if  (num==12)
            Send("#TSpassD");
        else if  (num==13)
            Send("#TSpassE");
        else if  (num==14)
            Send("#TSpassF");


    }



    public void Send(String x) {
        Send(x, "آیا پیامک ارسال شود؟");
    }

    public void Send(String x, String y) {
        phoneNumber = mshDevice.getActiveDeviceNumber();
        password = mshDevice.getActiveDevicePassword();
        // Only the first "pass" in the template is replaced; the password is used as a regex
        // replacement string, so a $ or backslash in it is read specially.
        smsMessage = x.replaceFirst("pass",password);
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
        // The now value runs one second ahead. A send at time t stores t+25000, so a later call
        // passes only when it comes after t+24000. With no stored value the default is the current
        // time, so the first call passes.
        Date now = new Date(System.currentTimeMillis() + 1000);
        Date lastSent = new Date(mshDevice.getValue("SMSdate", System.currentTimeMillis()));
        boolean ok = now.after(lastSent);
        if (ok)
        {
            mshDevice.putValue("SMSdate", System.currentTimeMillis() + 25000);
            mshDevice.putValue("ChargeSMSdate", System.currentTimeMillis() + (50000));
        }
        else{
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
