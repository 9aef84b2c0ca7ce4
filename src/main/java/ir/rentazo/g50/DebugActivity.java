/*
 * Displays everything returned by mshDevice.getAll for inspection. On a button tap it shows that
 * again when the input is exactly "all". For any other input it shows the result of
 * SmsReceiver.getPersianText for the typed text, called with the application context and null.
 */
package ir.rentazo.g50;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

public class DebugActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        EditText edtOutput=(EditText)findViewById(R.id.edtOutput);
        edtOutput.setText(mshDevice.getAll());

    }

    public void btnclick(View view)
    {
        EditText edtInput=(EditText)findViewById(R.id.edtInput);
        String name=edtInput.getText().toString();
        if(name.equals("all"))
        {
            ((EditText)findViewById(R.id.edtOutput)).setText(mshDevice.getAll());
        }
        else
            ((EditText)findViewById(R.id.edtOutput)).setText(SmsReceiver.getPersianText(name,getApplicationContext(),null));


    }

}
