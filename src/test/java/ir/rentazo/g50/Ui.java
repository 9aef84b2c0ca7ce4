package ir.rentazo.g50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Drives the screens as a user would under Robolectric, and reads what was sent.
 */
final class Ui {
    static final String NUMBER = "09120000000";
    static final String PASSWORD = "1234";

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Every view below root, root first. */
    static List<View> views(View root) {
        List<View> all = new ArrayList<>();
        all.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                all.addAll(views(((ViewGroup) root).getChildAt(i)));
        return all;
    }

    /** Taps the view that shows text, as a finger would. */
    static void click(Activity screen, String text) {
        View found = null;
        for (View view : views(screen.getWindow().getDecorView()))
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
                found = view;
        assertNotNull("no view shows " + text, found);
        found.performClick();
        idle();
    }

    static void yes() {
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    static void no() {
        answer(DialogInterface.BUTTON_NEGATIVE);
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The 25 s gap after a send has run out. The app reads the real clock, so the stored time of
     * the next allowed send is moved to now rather than waited for.
     */
    static void gapOver() {
        mshDevice.putValue("SMSdate", System.currentTimeMillis());
    }

    static ShadowSmsManager sms() {
        return shadowOf(SmsManager.getDefault());
    }

    static void assertSent(String text) {
        assertSent(NUMBER, text);
    }

    static void assertSent(String number, String text) {
        assertNotNull("nothing was sent", sms().getLastSentTextMessageParams());
        assertEquals(number, sms().getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(text, sms().getLastSentTextMessageParams().getText());
    }
}
