/*
 * Builds raw SMS-DELIVER PDUs and broadcasts them through the application, so the receiver
 * registered in the manifest handles them as it would a real message. Tests check the Persian
 * toast, the input states and charge report it stores, and that a message from another number is
 * ignored. The last test uses the Debug screen, which translates typed text without storing any
 * input state.
 */
package ir.rentazo.g50;

import static ir.rentazo.g50.Ui.click;
import static ir.rentazo.g50.Ui.open;
import static ir.rentazo.g50.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Telephony;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The unit's replies, through the manifest's receiver and the Debug screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {

    @Before
    public void registerUnit() {
        // The receiver compares the sender with this number; without it every message would be
        // ignored.
        mshDevice.addDevice("G50", Ui.NUMBER, Ui.PASSWORD);
    }

    /** A hand-made SMS-DELIVER PDU in UCS-2, from a national number. */
    private static byte[] pdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00); // no service centre address
        out.write(0x04); // SMS-DELIVER, no more messages
        // The address length counts digits, not bytes: 11 for the test number.
        out.write(from.length());
        out.write(0x81);
        // Digits go two to a byte, so an odd count is padded with F; the 11-digit number becomes
        // 12 digits.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2)
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        out.write(0x00); // protocol
        out.write(0x08); // UCS-2
        byte[] time = {0x62, 0x21, 0x71, 0x21, 0x00, 0x00, 0x00};
        out.write(time, 0, time.length);
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // UCS-2 takes two bytes per character, so IN1:OPEN gives a length of 16.
        out.write(body.length);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    private static void receive(String from, String text) {
        // getMessagesFromIntent reads the pdus and format extras.
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu(from, text)})
                .putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // The broadcast is delivered on the main looper, so the receiver has run once this
        // returns.
        Ui.idle();
    }

    @Test
    public void theUnitsReplyIsShownInPersianAndUpdatesTheInputs() {
        // Stored as open first, so the reply's CLOSE must overwrite it.
        mshDevice.putValue("in2", "باز");
        receive(Ui.NUMBER, "IN1:OPEN IN2:CLOSE OUT1:ON");
        // OUT1 has no stored name, so it becomes the default output name; colons and spaces stay
        // as they came.
        assertEquals("ورودی 1:باز ورودی 2:بسته خروجی 1:روشن", ShadowToast.getTextOfLatestToast());
        InStatusActivity screen = open(InStatusActivity.class);
        assertEquals("باز", text(screen, R.id.txtIn1));
        assertEquals("بسته", text(screen, R.id.txtIn2));
    }

    @Test
    public void aMessageFromAnotherNumberChangesNothing() {
        receive("09121111111", "IN1:OPEN");
        // Without the toast and without the stored state, the receiver left the message alone.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("بسته", text(open(InStatusActivity.class), R.id.txtIn1));
    }

    @Test
    public void theOperatorsAnswerFillsTheChargeReportOnlyInsideItsWindow() {
        ChargeActivity screen = open(ChargeActivity.class);
        // The balance request opens the window in which a reply with no input state counts as the
        // charge report.
        click(screen, "موجودی ایرانسل");
        Ui.yes();
        receive(Ui.NUMBER, "Balance 5000 Rial");
        String report = text(open(ChargeActivity.class), R.id.txtCharge);
        // Matched by pattern, since the date is the time of receipt.
        assertTrue(report, report.matches("آخرین بروزرسانی: \\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d\nBalance 5000 Rial"));

        // Ends the window 1 ms ago, so the next reply must not replace the report.
        mshDevice.putValue("ChargeSMSdate", System.currentTimeMillis() - 1);
        receive(Ui.NUMBER, "Balance 0 Rial");
        assertEquals(report, text(open(ChargeActivity.class), R.id.txtCharge));
    }

    @Test
    public void debugTranslatesTypedTextAndShowsEveryValueForAll() {
        mshDevice.putValue("out2name", "چراغ");
        DebugActivity screen = open(DebugActivity.class);
        EditText input = (EditText) screen.findViewById(R.id.edtInput);
        input.setText("OUT2:OFF IN3:OPEN PIN4:ONLINE");
        click(screen, "نمایش");
        // PIN4 and ONLINE stay as they are, since the word boundaries match only IN and ON
        // standing whole.
        assertEquals("چراغ:خاموش ورودی 3:باز PIN4:ONLINE", text(screen, R.id.edtOutput));
        // Translating typed text stores nothing, so in3 still gives the default.
        assertEquals("بسته", mshDevice.getValue("in3", "بسته"));
        input.setText("all");
        click(screen, "نمایش");
        // After all the output is replaced, not appended, and lists stored values as key:value
        // lines.
        assertFalse(text(screen, R.id.edtOutput).contains("PIN4"));
        assertTrue(text(screen, R.id.edtOutput).contains("device_1_out2name:چراغ\n"));
    }
}
