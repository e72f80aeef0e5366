// Stands in for the phone's telephony system: a call rings or ends, the call state changes and PHONE_STATE
// goes out as the system broadcasts it; TelecomManager.endCall ends the ringing call.
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

/** Use with @Config(shadows = PhoneLine.class). */
@Implements(TelecomManager.class)
public class PhoneLine extends ShadowTelecomManager {

    public static void ring(String number) {
        state(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING, number);
    }

    public static int callState() {
        return phone().getCallState();
    }

    @Implementation
    public boolean endCall() {
        if (callState() == TelephonyManager.CALL_STATE_IDLE) return false;
        state(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, null);
        return true;
    }

    private static TelephonyManager phone() {
        return (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static void state(int state, String extra, String number) {
        shadowOf(phone()).setCallState(state, number);
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, extra);
        if (number != null) intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }
}
