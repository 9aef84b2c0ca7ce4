/*
 * Builds and sends an SMS command to the active device in two steps: onCreate fills two spinners,
 * and onbtnOKClick turns their selected positions into a command text such as "#AGpass3". Send
 * swaps in the device password, reads the device phone number from mshDevice, and asks for
 * confirmation in a dialog. Only when the user confirms does the listener call CheckTime, which
 * spaces sends through a per-device timestamp, and then hand the text to SmsManager.
 */
package ir.rentazo.g50;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.sql.Date;

public class UserCountActivity extends AppCompatActivity {
    /**
     * Written by Send and read later by the confirm button's listener, so an open dialog sends
     * whatever the most recent Send call stored.
     */
    static   String phoneNumber, smsMessage ,password;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_count);


        // Both spinners are read by selected position, not by text, so the order of items in the
        // MemoeyType and UserCountNum arrays fixes the codes sent.
        Spinner spinner = (Spinner) findViewById(R.id.spnSGL);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.MemoeyType, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        spinner.setAdapter(adapter);

        spinner = (Spinner) findViewById(R.id.spnNum);

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this,
                R.array.UserCountNum, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        spinner.setAdapter(adapter1);



    }
    /**
     * Combines a code chosen by the spnSGL position with a single character chosen by the spnNum
     * position, then passes "#" + code + "pass" + character to Send.
     */
    public void onbtnOKClick(View view) {

        Spinner spinner = (Spinner) findViewById(R.id.spnSGL);
        int i = spinner.getSelectedItemPosition();
        String Sgl = "";
        // Only positions 0 to 2 have a code; any other position leaves Sgl empty, giving "#pass"
        // plus the number character.
        switch (i)
        {
            case 0: {Sgl = "AS";
                break;}
            case 1: {Sgl = "AG";
                break;}
            case 2: {Sgl = "AL";
                break;}
        }


        spinner = (Spinner) findViewById(R.id.spnNum);
        int num = spinner.getSelectedItemPosition();
        String Numbyte = "";
        // Positions 0 to 9 become their own digit and any higher position becomes "A", so the
        // number part is always one character: position 3 gives "3", position 12 gives "A".
        if(num > 9)
        {Numbyte = "A";}
        else
        {
            Numbyte = ""+num;
        }

        // Example: the second spnSGL item and the fourth spnNum item give "#AGpass3".
        Send("#"+Sgl+"pass"+Numbyte);


    }

    public void Send(String message){
        Send(message,"آیا پیامک ارسال شود؟");
    }
    /**
     * Captures the number, password and final text into the static fields first, then shows a
     * confirmation dialog; the SMS is sent only from the positive button's listener.
     */
    public void Send(String message,String resMsg){
        phoneNumber = mshDevice.getActiveDeviceNumber();
        password = mshDevice.getActiveDevicePassword();
        // Only the first "pass" is replaced, and in the commands built above it always follows the
        // code; with password 1234, "#AGpass3" becomes "#AG12343".
        smsMessage = message.replaceFirst("pass", password);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                this);

        // Setting Dialog Title
        alertDialog.setTitle("تاییدیه");

        // Setting Dialog Message
        alertDialog.setMessage(resMsg);

        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("بله",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // CheckTime runs inside the try, so an exception from it or from
                            // sendTextMessage shows the failure toast instead of propagating.
                            if(!CheckTime())
                                return;
                            SmsManager smsManager = SmsManager.getDefault();
                            smsManager.sendTextMessage(phoneNumber, null, smsMessage, null,
                                    null);
                            Toast.makeText(getApplicationContext(),
                                    "پیام ارسال شد",
                                    Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(),
                                    "پیامک قابل ارسال نیست",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
        // Setting Negative "NO" Button
        alertDialog.setNegativeButton("خیر",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        // Showing Alert Message
        alertDialog.show();
    }
    /**
     * Allows a send when now + 1 s is after the stored per-device "SMSdate", which defaults to
     * now, so the first send is always allowed. Each allowed send stores now + 25 s. Example: a
     * send at t=0 stores 25000; at t=23000 the check compares 24000 with 25000 and blocks; at
     * t=24500, 25500 is after 25000 and the send goes ahead.
     */
    boolean CheckTime(){
        Date date = new Date(System.currentTimeMillis()+1000);
        Date dBefore = new Date( mshDevice.getValue("SMSdate",System.currentTimeMillis()));
        boolean r = date.after(dBefore);
        // Goes through putValue(String, long), so the key is prefixed with the active device id
        // and each device keeps its own interval.
        if (r)
            mshDevice.putValue("SMSdate",System.currentTimeMillis()+25000);
        else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                    this);
            alertDialog.setTitle("خطا");
            alertDialog.setMessage("فاصله زمانی بین دو پیام باید حداقل 25 ثانیه باشد");
            alertDialog.setPositiveButton("بله",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            alertDialog.show();
        }
        return r;
    }

}
