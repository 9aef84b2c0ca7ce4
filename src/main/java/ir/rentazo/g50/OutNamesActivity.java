/*
 * Edits the display names of five outputs, which are kept only in local mshDevice storage; no SMS
 * is sent. init shows each stored name or a numbered default, and the OK button writes all five
 * fields back and closes the screen.
 */
package ir.rentazo.g50;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;

public class OutNamesActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_names);
        init();
    }

    private void init() {
        String out1name = mshDevice.getValue("out1name", "خروجی 1");
        String out2name = mshDevice.getValue("out2name", "خروجی 2");
        String out3name = mshDevice.getValue("out3name", "خروجی 3");
        String out4name = mshDevice.getValue("out4name", "خروجی 4");
        String out5name = mshDevice.getValue("out5name", "خروجی 5");

        ((EditText) findViewById(R.id.txtOut1)).setText(out1name);
        ((EditText) findViewById(R.id.txtOut2)).setText(out2name);
        ((EditText) findViewById(R.id.txtOut3)).setText(out3name);
        ((EditText) findViewById(R.id.txtOut4)).setText(out4name);
        ((EditText) findViewById(R.id.txtOut5)).setText(out5name);
    }

    /**
     * All five keys are overwritten, even unchanged ones, and an emptied field is stored as an
     * empty string as it is.
     */
    public void onbtnOKClick(View view) {

        String out1name = ((EditText) findViewById(R.id.txtOut1)).getText().toString();
        String out2name = ((EditText) findViewById(R.id.txtOut2)).getText().toString();
        String out3name = ((EditText) findViewById(R.id.txtOut3)).getText().toString();
        String out4name = ((EditText) findViewById(R.id.txtOut4)).getText().toString();
        String out5name = ((EditText) findViewById(R.id.txtOut5)).getText().toString();
        mshDevice.putValue("out1name", out1name);
        mshDevice.putValue("out2name", out2name);
        mshDevice.putValue("out3name", out3name);
        mshDevice.putValue("out4name", out4name);
        mshDevice.putValue("out5name", out5name);
        // Leaving by Back instead of OK discards the edits, since nothing else saves them.
        finish();
    }
}
