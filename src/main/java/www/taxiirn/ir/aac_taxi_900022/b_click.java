package www.taxiirn.ir.aac_taxi_900022;

import android.app.Activity;

/**
 * An activity module that the app declares and that no screen opens; main counts it among the
 * activities that may be visible.
 */
public class b_click extends Activity {
    public static b_click mostCurrent;

    public static String _process_globals() throws Exception {
        return "";
    }
}
