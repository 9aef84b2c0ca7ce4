/*
 * Drives the menu and each command screen the way a user would, against one unit registered before
 * every test, and checks the exact SMS text sent to that unit. Each send is a tap on a button,
 * then a yes on the confirmation dialog, then a check of the last text the SMS manager recorded.
 * Tests that send twice call Ui.gapOver in between, because the last test shows that a second send
 * within the 25 s gap is refused by any screen. Stored values written through mshDevice are what
 * screens show when opened again.
 */
package ir.rentazo.g50;

import static ir.rentazo.g50.Ui.assertSent;
import static ir.rentazo.g50.Ui.click;
import static ir.rentazo.g50.Ui.open;
import static ir.rentazo.g50.Ui.text;
import static ir.rentazo.g50.Ui.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Jobs 1-11 driven through their screens against one registered unit, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void registerUnit() {
        // The unit gets Ui's number and password, so every expected command carries 1234 right
        // after its prefix.
        mshDevice.addDevice("G50", Ui.NUMBER, Ui.PASSWORD);
        // Clears the sent-SMS record so that the assertNull checks only see what the test itself
        // sent.
        Ui.sms().clearLastSentTextMessageParams();
    }

    /**
     * Gives the resource id the image was made from, so a test can tell which of two pictures a
     * button shows, such as farsi1 or farsi2.
     */
    private static int image(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void select(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        // Spinner selection callbacks arrive through the main looper, so without this the screen
        // would not yet have seen the new position.
        Ui.idle();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void menuOpensEveryScreenUnderItsTitleAndExitGoesHome() {
        // screens[i] must pair with buttons[i]: the loop runs over screens.length and reads both
        // arrays by the same index.
        Class<?>[] screens = {SettingsActivity.class, SecurityActivity.class, InStatusActivity.class,
                OutNamesActivity.class, AlarmTimeActivity.class, EnSmsTextActivity.class, LanguageActivity.class,
                SecretReportActivity.class, UserCountActivity.class, ChargeActivity.class, Speaker.class,
                RemoteNamesActivity.class, PhonesActivity.class, SignalActivity.class, Rremote.class,
                HelpActivity.class, AboutUsActivity.class};
        MenuActivity menu = open(MenuActivity.class);
        String[] buttons = {"تنظیمات", "امنیت", "وضعیت ورودی‌ها", "نام خروجی‌ها", "زمان آژیر", "متن پیامک‌ها",
                "زبان", "تنظیمات گزارش", "تعداد کاربران", "شارژ", "بلندگو", "نام ریموت‌ها", "شماره‌ها", "آنتن",
                "حذف ریموت", "راهنما", "درباره ما"};
        for (int i = 0; i < screens.length; i++) {
            click(menu, buttons[i]);
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // The unchecked cast is the reason for the @SuppressWarnings on this method; building
            // from the started intent opens each screen the way the menu would.
            Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], started).setup().get();
            assertEquals(buttons[i], screen.getTitle().toString());
        }
        // Exit is checked apart from the loop: it opens no screen but starts the home screen and
        // finishes the menu.
        click(menu, "خروج");
        assertTrue(shadowOf(menu).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void alarmTimeSendsTheChosenTime() {
        AlarmTimeActivity screen = open(AlarmTimeActivity.class);
        select(screen, R.id.spnNum, 2);
        click(screen, "ارسال");
        yes();
        assertSent("#TS123430");
        // Without this the second send below would be refused by the 25 s gap.
        Ui.gapOver();
        // Positions 2 and 10 give 30 and B after the password.
        select(screen, R.id.spnNum, 10);
        click(screen, "ارسال");
        yes();
        assertSent("#TS1234B");
    }

    @Test
    public void chargeShowsTheReportAndAsksForTheBalance() {
        mshDevice.putValue("ChargeDate", "1405/09/26 10:00");
        mshDevice.putValue("ChargeTXT", "مانده 5000 ریال");
        ChargeActivity screen = open(ChargeActivity.class);
        // The stored date and text are joined under the label with a newline between them.
        assertEquals("آخرین بروزرسانی: 1405/09/26 10:00\nمانده 5000 ریال", text(screen, R.id.txtCharge));
        click(screen, "موجودی ایرانسل");
        yes();
        assertSent("#CH123407*141*1#");
        // Right after the send, the stored report is replaced by the wait message.
        assertEquals("لطفا منتظر بمانید ...", text(screen, R.id.txtCharge));
        Ui.gapOver();
        click(screen, "گزارش ایرانسل");
        yes();
        assertSent("#CS123407*141*1#");
    }

    @Test
    public void chargeTopUpTakesTheCodeInItsForm() {
        ChargeActivity screen = open(ChargeActivity.class);
        // Tapping the operator's label switches to its form, where txtMci is.
        click(screen, "همراه اول");
        ((EditText) screen.findViewById(R.id.txtMci)).setText("1234567890123");
        click(screen, "شارژ همراه اول");
        yes();
        assertSent("#CH123420*140*#1234567890123#");
        Ui.gapOver();
        ((EditText) screen.findViewById(R.id.txtMci)).setText("123456789012");
        click(screen, "شارژ همراه اول");
        yes();
        // The part after the password differs between the 13-digit and the 12-digit code.
        assertSent("#CH123422*140*#123456789012#");
    }

    @Test
    public void chargeReopensOnTheOperatorLastChosen() {
        ChargeActivity screen = open(ChargeActivity.class);
        // Only the first open needs the click; the second open must restore the choice from
        // storage alone.
        screen.findViewById(R.id.imgbtnMci).performClick();
        screen = open(ChargeActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llMci).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.llIrancell).getVisibility());
        // mci2 and mtn1 mark which operator is chosen, the same pairing the other operator would
        // get the other way round.
        assertEquals(R.drawable.mci2, image(screen, R.id.imgbtnMci));
        assertEquals(R.drawable.mtn1, image(screen, R.id.imgbtnIrancell));
    }

    @Test
    public void smsTextSendsTheSirenTextAndKeepsItAsTheLabel() {
        EnSmsTextActivity screen = open(EnSmsTextActivity.class);
        // With nothing stored, the siren label shows its default text.
        assertEquals("آژیر دزدگیر", text(screen, R.id.txtCurrent));
        ((EditText) screen.findViewById(R.id.txtText)).setText("Alarm!");
        click(screen, "ارسال");
        yes();
        assertSent("#MA1234Alarm!");
        assertEquals("Alarm!", text(screen, R.id.txtCurrent));
        // A new screen shows the sent text, so it was stored and not only shown.
        assertEquals("Alarm!", text(open(EnSmsTextActivity.class), R.id.txtCurrent));
    }

    @Test
    public void smsTextOfZone3GoesOutAsZ3() {
        EnSmsTextActivity screen = open(EnSmsTextActivity.class);
        // Position 3 both picks the Z3 prefix and the label that is stored for that zone.
        select(screen, R.id.spnEnsmsText, 3);
        ((EditText) screen.findViewById(R.id.txtText)).setText("Door");
        click(screen, "ارسال");
        yes();
        assertSent("#Z31234Door");
        screen = open(EnSmsTextActivity.class);
        select(screen, R.id.spnEnsmsText, 3);
        assertEquals("Door", text(screen, R.id.txtCurrent));
    }

    @Test
    public void smsTextKeepsToTheLengthOfEachLabel() {
        EnSmsTextActivity screen = open(EnSmsTextActivity.class);
        EditText input = (EditText) screen.findViewById(R.id.txtText);
        // The 45 characters are cut to 40 as they are set, and the counter then shows 0/40, the
        // characters left.
        input.setText("123456789012345678901234567890123456789012345");
        assertEquals("1234567890123456789012345678901234567890", input.getText().toString());
        assertEquals("0/40", text(screen, R.id.txtCount));
        // Seven characters leave 33 of 40.
        input.setText("1234567");
        assertEquals("33/40", text(screen, R.id.txtCount));
        input.setText("123456789012");
        // Zone 1 allows only 10, so the twelve characters already typed are cut to 10 when the
        // label changes.
        select(screen, R.id.spnEnsmsText, 1);
        assertEquals("زون1", text(screen, R.id.txtCurrent));
        assertEquals("1234567890", input.getText().toString());
        assertEquals("0/10", text(screen, R.id.txtCount));
    }

    @Test
    public void inputStatusShowsStoredStatesAndAsksTheUnit() throws InterruptedException {
        mshDevice.putValue("in2", "باز");
        ActivityController<InStatusActivity> controller = Robolectric.buildActivity(InStatusActivity.class).setup();
        InStatusActivity screen = controller.get();
        // An input with no stored state shows as closed.
        assertEquals("بسته", text(screen, R.id.txtIn1));
        assertEquals("باز", text(screen, R.id.txtIn2));
        click(screen, "استعلام وضعیت");
        yes();
        assertSent("#CZ1234");
        // The screen reads the stored states again every 10 s (real time: the refresh is a Timer).
        mshDevice.putValue("in4", "باز");
        // 30 rounds of 500 ms wait up to 15 s, longer than the refresh period, and stop as soon as
        // in4 shows open.
        for (int waited = 0; waited < 30 && text(screen, R.id.txtIn4).equals("بسته"); waited++) {
            Thread.sleep(500);
            Ui.idle();
        }
        assertEquals("باز", text(screen, R.id.txtIn4));
        // Leaving the screen ends its refresh timer.
        controller.destroy();
        // java.util.Timer throws IllegalStateException on schedule once it has been cancelled, so
        // this proves destroy stopped the timer.
        assertThrows(IllegalStateException.class, () -> screen.timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 0));
    }

    @Test
    public void languageSendsTheChoiceAndShowsIt() {
        LanguageActivity screen = open(LanguageActivity.class);
        assertEquals(R.drawable.farsi1, image(screen, R.id.imgFarsi));
        click(screen, "فارسی");
        yes();
        // This command starts with a star, not a hash.
        assertSent("*LS1234FA");
        // The choice is stored as 1, and the pictures swap so Farsi shows as chosen.
        assertEquals(1, mshDevice.getValue("language", 0));
        assertEquals(R.drawable.farsi2, image(screen, R.id.imgFarsi));
        assertEquals(R.drawable.english1, image(screen, R.id.imgEnglidh));
    }

    @Test
    public void outputNamesAreSavedAndShownAgain() {
        OutNamesActivity screen = open(OutNamesActivity.class);
        ((EditText) screen.findViewById(R.id.txtOut1)).setText("آژیر");
        click(screen, "ذخیره");
        // Saving closes the screen.
        assertTrue(screen.isFinishing());
        screen = open(OutNamesActivity.class);
        assertEquals("آژیر", text(screen, R.id.txtOut1));
        // A name never saved shows the default, the same default the SMS receiver uses for OUT
        // words.
        assertEquals("خروجی 2", text(screen, R.id.txtOut2));
    }

    @Test
    public void reportSettingsSendTheUserCountAndKeepThePositions() {
        SecretReportActivity screen = open(SecretReportActivity.class);
        select(screen, R.id.spnSGL, 2);
        select(screen, R.id.spnNum, 10);
        click(screen, "ثبت تعداد کاربران");
        yes();
        // Spinner positions 2 and 10 here give A after the password.
        assertSent("#AL1234A");
        screen = open(SecretReportActivity.class);
        // Both positions come back on a new screen, so they were stored with the send.
        assertEquals(2, ((Spinner) screen.findViewById(R.id.spnSGL)).getSelectedItemPosition());
        assertEquals(10, ((Spinner) screen.findViewById(R.id.spnNum)).getSelectedItemPosition());
    }

    @Test
    public void reportOnDoesNotOverwriteTheChosenSecretReport() {
        SecretReportActivity screen = open(SecretReportActivity.class);
        select(screen, R.id.spnSecretReport, 0);
        click(screen, "ثبت گزارش مخفی");
        yes();
        assertSent("#RC1234S0");
        Ui.gapOver();
        click(screen, "گزارش روشن");
        yes();
        // The report ON command must not change the stored secret report choice, which the new
        // screen below still shows as position 0.
        assertSent("#SR1234ON");
        screen = open(SecretReportActivity.class);
        assertEquals(0, ((Spinner) screen.findViewById(R.id.spnSecretReport)).getSelectedItemPosition());
    }

    @Test
    public void securitySendsTheModeAndShowsIt() {
        SecurityActivity screen = open(SecurityActivity.class);
        click(screen, "روشن");
        yes();
        assertSent("#SE1234ON");
        screen = open(SecurityActivity.class);
        // c_on2 marks the mode as on and c_off1 as not chosen.
        assertEquals(R.drawable.c_on2, image(screen, R.id.imgSecurityON));
        assertEquals(R.drawable.c_off1, image(screen, R.id.imgSecurityOFF));
    }

    @Test
    public void userCountSendsTheChosenCount() {
        UserCountActivity screen = open(UserCountActivity.class);
        select(screen, R.id.spnSGL, 1);
        select(screen, R.id.spnNum, 3);
        click(screen, "ارسال");
        yes();
        // Positions 1 and 3 give 3 after the password.
        assertSent("#AG12343");
    }

    @Test
    public void aDeclinedOrTooEarlySendSendsAndChangesNothing() {
        SecurityActivity security = open(SecurityActivity.class);
        click(security, "روشن");
        // Answering no sends nothing and leaves the stored mode at 0.
        Ui.no();
        assertNull(Ui.sms().getLastSentTextMessageParams());
        assertEquals(0, mshDevice.getValue("security", 0));

        AlarmTimeActivity alarm = open(AlarmTimeActivity.class);
        click(alarm, "ارسال");
        yes();
        // The alarm screen's default position sends 10 and starts the gap.
        assertSent("#TS123410");
        // Cleared so the assertNull below sees only sends tried after this point.
        Ui.sms().clearLastSentTextMessageParams();

        // The 25 s gap holds across screens: both are refused with an error and keep their state.
        LanguageActivity language = open(LanguageActivity.class);
        click(language, "فارسی");
        yes();
        // A send refused for the gap shows a dialog titled error.
        assertEquals("خطا", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        click(security, "روشن");
        yes();
        assertNull(Ui.sms().getLastSentTextMessageParams());
        assertEquals(0, mshDevice.getValue("language", 0));
        assertEquals(0, mshDevice.getValue("security", 0));
        // The refused send keeps c_on1 on the security screen, so its picture did not change.
        assertEquals(R.drawable.c_on1, image(security, R.id.imgSecurityON));

        // Once the gap is over, the same tap succeeds.
        Ui.gapOver();
        click(language, "فارسی");
        yes();
        assertSent("*LS1234FA");
    }
}
