package ir.rentazo.g50;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the active unit's SMS replies, shows them in Persian and stores what the input status
 * and charge screens show.
 */
public class SmsReceiver extends BroadcastReceiver {

    /**
     * The unit's words, each matched whole: IN<n>, OUT<n>, OPEN, CLOSE, ON and OFF.
     */
    static final Pattern WORD = Pattern.compile("\\b(?:IN(\\d+)|OUT(\\d+)|(OPEN|CLOSE|ON|OFF))\\b");
    static final Pattern INPUT_STATE = Pattern.compile("\\bIN(\\d+):(OPEN|CLOSE)\\b");

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        // The parts of one long message come in one intent, from one sender.
        String body = "";
        for (SmsMessage message : messages)
            body += message.getMessageBody();
        // Messages from any other sender are left alone.
        if (!PhoneNumberUtils.compare(messages[0].getOriginatingAddress(), mshDevice.getActiveDeviceNumber()))
            return;
        Toast.makeText(context, getPersianText(body, context, messages[0]), Toast.LENGTH_LONG).show();
    }

    /**
     * Gives the text with the unit's words in Persian; anything else stays as it came. With a real
     * message (sms not null) it also stores, for the active unit, each input state and, while
     * ChargeSMSdate is still ahead, a message with no input state as the charge report. With null
     * it only translates.
     */
    public static String getPersianText(String text, Context context, SmsMessage sms) {
        StringBuffer persian = new StringBuffer();
        Matcher word = WORD.matcher(text);
        while (word.find()) {
            String replacement;
            if (word.group(1) != null)
                replacement = "ورودی " + word.group(1);
            else if (word.group(2) != null)
                replacement = mshDevice.getValue("out" + word.group(2) + "name", "خروجی " + word.group(2));
            else
                replacement = getPersianState(word.group(3));
            word.appendReplacement(persian, Matcher.quoteReplacement(replacement));
        }
        word.appendTail(persian);
        String result = persian.toString();
        if (sms == null)
            return result;

        boolean hasInputState = false;
        Matcher state = INPUT_STATE.matcher(text);
        while (state.find()) {
            hasInputState = true;
            mshDevice.putValue("in" + state.group(1), getPersianState(state.group(2)));
        }
        long now = System.currentTimeMillis();
        if (!hasInputState && now < mshDevice.getValue("ChargeSMSdate", 0L)) {
            mshDevice.putValue("ChargeTXT", result);
            mshDevice.putValue("ChargeDate", new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(now)));
        }
        return result;
    }

    static String getPersianState(String state) {
        switch (state) {
            case "OPEN":
                return "باز";
            case "CLOSE":
                return "بسته";
            case "ON":
                return "روشن";
            default:
                return "خاموش";
        }
    }
}
