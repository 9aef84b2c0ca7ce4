package ir.rentazo.g50;

import android.app.Application;

/**
 * Hands mshDevice the application context before any screen or the SMS receiver touches it.
 */
public class G50Application extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        mshDevice.setAppContext(this);
    }
}
