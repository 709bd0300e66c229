// Stand-in for the Basic4Android Phone library: device and telephony information, settings, the
// device id, a browser intent and a screen wake lock.
package anywheresoftware.b4a.phone;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import anywheresoftware.b4a.BA;

public class Phone {
    public Phone() {
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** A value of the secure, global or system settings; "" when it is not set. */
    public static String GetSettings(String name) {
        ContentResolver cr = BA.applicationContext.getContentResolver();
        String v = Settings.Secure.getString(cr, name);
        if (v == null)
            v = Settings.Global.getString(cr, name);
        if (v == null)
            v = Settings.System.getString(cr, name);
        return v == null ? "" : v;
    }

    public static String GetDataState() {
        switch (telephony().getDataState()) {
            case TelephonyManager.DATA_CONNECTED: return "CONNECTED";
            case TelephonyManager.DATA_CONNECTING: return "CONNECTING";
            case TelephonyManager.DATA_SUSPENDED: return "SUSPENDED";
            default: return "DISCONNECTED";
        }
    }

    public static int GetRingerMode() {
        return ((AudioManager) BA.applicationContext.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
    }

    public static String GetNetworkOperatorName() {
        return telephony().getNetworkOperatorName();
    }

    public static String GetSimOperator() {
        return telephony().getSimOperator();
    }

    public static String GetPhoneType() {
        switch (telephony().getPhoneType()) {
            case TelephonyManager.PHONE_TYPE_GSM: return "GSM";
            case TelephonyManager.PHONE_TYPE_CDMA: return "CDMA";
            case TelephonyManager.PHONE_TYPE_SIP: return "SIP";
            default: return "NONE";
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    static TelephonyManager telephony() {
        return (TelephonyManager) BA.applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static class PhoneId {
        public PhoneId() {
        }

        @SuppressWarnings("deprecation")
        public static String GetDeviceId() {
            return telephony().getDeviceId();
        }
    }

    public static class PhoneIntents {
        public PhoneIntents() {
        }

        public static Intent OpenBrowser(String url) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
    }

    public static class PhoneWakeState {
        private static PowerManager.WakeLock wakeLock;

        public PhoneWakeState() {
        }

        /** Keeps the screen on (bright or dimmed) until the process ends; the lock is taken once. */
        @SuppressWarnings("deprecation")
        public static void KeepAlive(BA ba, boolean brightScreen) {
            if (wakeLock != null && wakeLock.isHeld())
                return;
            PowerManager pm = (PowerManager) BA.applicationContext.getSystemService(Context.POWER_SERVICE);
            int level = brightScreen ? PowerManager.SCREEN_BRIGHT_WAKE_LOCK : PowerManager.SCREEN_DIM_WAKE_LOCK;
            wakeLock = pm.newWakeLock(level | PowerManager.ACQUIRE_CAUSES_WAKEUP, "B4A:KeepAlive");
            wakeLock.acquire();
        }
    }
}
