package www.taxiirn.ir.aac_taxi_900022;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A service module that the app declares and that no part of it starts.
 */
public class bltus extends Service {
    public static String _process_globals() throws Exception {
        return "";
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
