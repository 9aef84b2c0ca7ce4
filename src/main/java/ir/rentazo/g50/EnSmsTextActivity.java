/*
 * Lets the user set custom texts for the EnSmsTXT entries and send them to the active device by
 * SMS. Choosing an entry calls Set(int), which picks the entry's key, loads its stored label and
 * limits the input length. It also refreshes the remaining-characters counter, which the text
 * watcher keeps current while typing. The send button builds a command from the key and the typed
 * text. Send confirms, checks the shared SMSdate spacing in CheckTime and, after a send, stores
 * the text under the key and shows it.
 */
package ir.rentazo.g50;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Date;

public class EnSmsTextActivity extends ActionBarActivity {
    /**
     * Limit for the current entry, set by Set(int) and read by the text watcher; it stays 0 until
     * Set runs.
     */
    int maxLength;
    /**
     * onbtnSendClick fills name and value, and they are read only after a send succeeds, so the
     * key and text stored are those of the last send button press.
     */
    static String phoneNumber, smsMessage, password,value,name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_en_sms_text);
        init();

    }

    private void init() {
        try {
            Spinner spinner = (Spinner) findViewById(R.id.spnEnsmsText);
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.EnSmsTXT, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    Spinner spinner = (Spinner) findViewById(R.id.spnEnsmsText);
                    int index = spinner.getSelectedItemPosition();
                    Set(index);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }

            });
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        EditText txt2 = (EditText) findViewById(R.id.txtText);
        txt2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                EditText txt = (EditText) findViewById(R.id.txtText);
                String txtValue = txt.getText().toString();
                TextView lbl = (TextView) findViewById(R.id.txtCount);
                // Shows the characters left over the limit, e.g. with a limit of 10 and "abc"
                // typed it reads 7/10.
                lbl.setText(maxLength - txtValue.length() + "/" + maxLength);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    void Set(int x) {
        String txt = "";
        String param = "";
        // Index 0 allows 40 characters and indexes 1 to 5 allow 10. Any other index keeps 10 and
        // an empty key, so the lookup uses the empty key with an empty fallback.
        maxLength = 10;
        switch (x) {
            case 0:
                param = "MA";
                txt = "آژیر دزدگیر";
                maxLength = 40;
                break;
            case 1:
                param = "Z1";
                txt = "زون1";
                break;
            case 2:
                param = "Z2";
                txt = "زون2";
                break;
            case 3:
                param = "Z3";
                txt = "زون3";
                break;
            case 4:
                param = "Z4";
                txt = "زون4";
                break;
            case 5:
                param = "Z5";
                txt = "زون5";
                break;
        }
        // The built-in label is passed as the fallback for the stored lookup under the entry's
        // key.
        txt = mshDevice.getValue(param, txt);
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        ((EditText) findViewById(R.id.txtText)).setFilters(fArray);

        TextView lblCurrent = (TextView) findViewById(R.id.txtCurrent);
        lblCurrent.setText(txt);


        EditText txtUserText = (EditText) findViewById(R.id.txtText);
        String temp = txtUserText.getText().toString();
        // Text typed under a longer limit is cut to the new one, e.g. 15 characters kept from
        // entry 0 become their first 10 when a zone is chosen.
        if (temp.length() > maxLength) {
            temp = temp.substring(0, maxLength);
        }
        txtUserText.setText(temp);

        TextView lblCount = (TextView) findViewById(R.id.txtCount);
        lblCount.setText(maxLength - temp.length() + "/" + maxLength);

    }

    public void onbtnSendClick(View view) {
        String param = "";
        Spinner spinner = (Spinner) findViewById(R.id.spnEnsmsText);
        int index = spinner.getSelectedItemPosition();

        // Each index gives # followed by the key Set(int) uses for that index, e.g. index 3 gives
        // #Z3.
        switch (index) {
            case 0:
                param = "#MA";
                break;
            case 1:
                param = "#Z1";
                break;
            case 2:
                param = "#Z2";
                break;
            case 3:
                param = "#Z3";
                break;
            case 4:
                param = "#Z4";
                break;
            case 5:
                param = "#Z5";
                break;
            case 6:
                param = "#Z6";
                break;
        }

        // Dropping the # gives the key the text is saved under after a send, so choosing the entry
        // again shows it.
        name=param.substring(1);

        EditText txt = (EditText) findViewById(R.id.txtText);
        value = txt.getText().toString();

        // e.g. entry 1 with text "Door" becomes #Z1passDoor. The template's pass comes before the
        // typed text, so Send's replaceFirst swaps only that one for the password, even if the
        // text also contains pass.
        param += "pass" + value;

        Send(param, "آیا پیامک ارسال شود؟");
    }
    void Save(String param,String value)
    {
        mshDevice.putValue(param, value);
    }
    /**
     * Overload of Set(int) that only refreshes the shown current text from the key, leaving the
     * limit and counter unchanged.
     */
    void Set(String param)
    {
        String res= mshDevice.getValue(param, "");
        TextView lblCurrent = (TextView) findViewById(R.id.txtCurrent);
        lblCurrent.setText(res);
    }


    public void Send(String x) {
        Send(x, "آیا پیامک ارسال شود؟");
    }

    public void Send(String x, String y) {
        phoneNumber = mshDevice.getActiveDeviceNumber();
        password = mshDevice.getActiveDevicePassword();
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
                    // The sent text becomes the stored and shown label of its command.
                    Save(name, value);
                    Set(name);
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
        // A send at t stores t+25000, so with the one-second lead a new send passes only after
        // t+24000; ChargeSMSdate is moved 50 seconds ahead.
        Date now = new Date(System.currentTimeMillis() + 1000);
        Date lastSent = new Date(mshDevice.getValue("SMSdate", System.currentTimeMillis()));
        boolean ok = now.after(lastSent);
        if (ok) {
            mshDevice.putValue("SMSdate", System.currentTimeMillis() + 25000);
            mshDevice.putValue("ChargeSMSdate", System.currentTimeMillis() + (50000));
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
