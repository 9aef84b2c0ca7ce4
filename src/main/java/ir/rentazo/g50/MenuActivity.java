/*
 * Main menu screen: each click handler opens one feature screen with an explicit Intent, and the
 * exit handler sends the user to the home screen. The menu keeps no state and passes no extras to
 * the screens it opens.
 */
package ir.rentazo.g50;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

public class MenuActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
    }

    /**
     * None of the handlers reads its View argument. Each one only starts its target activity on
     * top of the menu, and the menu stays in the back stack.
     */
    public void onbtnAlarmClick(View view) {
        Intent i = new Intent(this, AlarmTimeActivity.class);
        startActivity(i);
    }

    /**
     * Speaker is started the same way as the other screens, so it must be declared as an activity
     * for this Intent to resolve.
     */
    public void onbtnSpeakerClick(View view) {
        Intent i = new Intent(this, Speaker.class);
        startActivity(i);
    }

    public void onbtnUserCountClick(View view) {
        Intent i = new Intent(this, UserCountActivity.class);
        startActivity(i);
    }

    public void onbtnSecurityClick(View view) {
        Intent i = new Intent(this, SecurityActivity.class);
        startActivity(i);
    }

    public void onbtnInStatusClick(View view) {
        Intent i = new Intent(this, InStatusActivity.class);
        startActivity(i);
    }

    public void onbtnRemoteNameClick(View view) {
        Intent i = new Intent(this, RemoteNamesActivity.class);
        startActivity(i);
    }

    public void onbtnSettingClick(View view) {
        Intent i = new Intent(this, SettingsActivity.class);
        startActivity(i);
    }

    public void onbtnNumbersClick(View view) {
        Intent i = new Intent(this, PhonesActivity.class);
        startActivity(i);
    }

    public void onbtnTextClick(View view) {
        Intent i = new Intent(this, EnSmsTextActivity.class);
        startActivity(i);
    }

    public void onbtnOutStatusClick(View view) {
        Intent i = new Intent(this, OutNamesActivity.class);
        startActivity(i);
    }

    public void onbtnLanguageClick(View view) {
        Intent i = new Intent(this, LanguageActivity.class);
        startActivity(i);
    }

    public void onbtnSecretClick(View view) {
        Intent i = new Intent(this, SecretReportActivity.class);
        startActivity(i);
    }

    public void onbtnAboutUsClick(View view) {
        Intent i = new Intent(this, AboutUsActivity.class);
        startActivity(i);
    }

    public void onbtnExitClick(View view) {
        // Launches the home screen rather than ending the process, then finishes the menu so that
        // it leaves the back stack.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        MenuActivity.this.finish();
    }

    public void onbtnHelpClick(View view) {
        Intent i = new Intent(this, HelpActivity.class);
        startActivity(i);
    }

    public void onbtnChargeClick(View view) {
        Intent i = new Intent(this, ChargeActivity.class);
        startActivity(i);
    }

    public void onbtnSignalClick(View view) {
        Intent i = new Intent(this, SignalActivity.class);
        startActivity(i);
    }

    public void onbtnRRemoveClick(View view) {
        Intent i = new Intent(this, Rremote.class);
        startActivity(i);
    }
}
