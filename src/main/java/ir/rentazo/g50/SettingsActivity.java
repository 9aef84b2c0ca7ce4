package ir.rentazo.g50;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

/**
 * Registers alarm units in mshDevice, picks the active one and deletes it. Every other screen
 * sends to the unit made active here.
 */
public class SettingsActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Spinner spinner = (Spinner) findViewById(R.id.spnDevices);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The list holds the valid units in id order, and the index is 1-based.
                mshDevice.setActiveDeviceIndex(position + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        refresh();
    }

    /**
     * Shows the list of units again with the active one selected.
     */
    private void refresh() {
        Spinner spinner = (Spinner) findViewById(R.id.spnDevices);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mshDevice.getDeviceList());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(mshDevice.getActiveDeviceIndex() - 1);
    }

    public void onbtnAddClick(View view) {
        String name = ((EditText) findViewById(R.id.txtName)).getText().toString();
        String number = ((EditText) findViewById(R.id.txtNumber)).getText().toString();
        String password = ((EditText) findViewById(R.id.txtPassword)).getText().toString();
        // The new unit becomes active.
        mshDevice.addDevice(name, number, password);
        refresh();
    }

    public void onbtnDeleteClick(View view) {
        mshDevice.DeleteActiveDevice();
        refresh();
    }
}
