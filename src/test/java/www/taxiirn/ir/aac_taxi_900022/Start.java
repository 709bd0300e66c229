/*
 * Sets a GSM cell, launches main, then runs up to four optional user steps in a fixed order
 * (login, update, another activity, GPS fix), each only when its system property is set and each
 * followed by host.run and show. show prints only what is new since its previous call, by keeping
 * counts of the log lines and toasts it has printed, and numbers its screenshots with shot. At the
 * end it prints every request the server received and the intents meant for other apps, then
 * closes the host.
 */
package www.taxiirn.ir.aac_taxi_900022;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.widget.EditText;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start: opens main, its launcher activity, under Robolectric with the dispatch-server
 * stand-in, prints the app's log, what the screen shows and the toasts, and saves a screenshot
 * under target/. Not a test: the
 * README's start command runs it. System properties choose what a user does next:
 * start.data (the stand-in's data file), start.code and start.password (log in with them),
 * start.update=true (press the update button when the update panel shows), start.activity=p1
 * (open the operations screen as its notification would), start.location=lat,lon (a GPS fix).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private Host host;
    /**
     * Screenshots taken so far; show pre-increments it, so files are named start-1.png,
     * start-2.png and so on.
     */
    private int shot;
    /**
     * How many toasts and B4A log lines earlier show calls printed; both lists only grow, so these
     * are the start indexes of the new entries.
     */
    private int toastsShown;
    private int logShown;

    @Test
    public void start() throws Exception {
        // Without start.data the host uses its default data file Host.DATA.
        host = new Host(System.getProperty("start.data", Host.DATA));
        TelephonyManager tm = (TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE);
        GsmCellLocation cell = new GsmCellLocation();
        // Robolectric's TelephonyManager shadow returns this cell, area 678 and cell id 12345, to
        // later getCellLocation calls.
        cell.setLacAndCid(678, 12345);
        shadowOf(tm).setCellLocation(cell);
        Activity a = host.launch(main.class);
        host.run(3000);
        show("login screen");
        String code = System.getProperty("start.code");
        // Logs in only when start.code is set; a missing start.password is typed as an empty
        // string.
        if (code != null) {
            ((EditText) find(a, "txt_namecarbar")).setText(code);
            ((EditText) find(a, "txt_calameobor")).setText(System.getProperty("start.password", ""));
            find(a, "btn_vorod").performClick();
            host.run(5000);
            show("after pressing the login button");
        }
        // Needs all three: the property exactly "true", the first activity still current, and its
        // update panel visible; && stops before the panel is read when an earlier condition fails.
        if ("true".equals(System.getProperty("start.update")) && host.current() == a && main.mostCurrent._pnl_update.getVisible()) {
            main.mostCurrent._btn_update.getObject().performClick();
            host.run(500);
            show("after pressing the update button");
            // The user answers the app's message, allows this app to install in the settings and comes back.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            host.run(500);
            // Robolectric's package manager shadow then reports that installs may be requested,
            // and back returns to the app as a user would from the settings screen.
            shadowOf(host.app.getPackageManager()).setCanRequestPackageInstalls(true);
            host.back();
            host.run(5000);
            show("after allowing the install");
        }
        if (System.getProperty("start.activity") != null) {
            // start.activity is a class's simple name in this test's package, so p1 names class
            // p1; FLAG_ACTIVITY_NEW_TASK is needed because the application context, not an
            // activity, starts it.
            host.app.startActivity(new android.content.Intent(host.app, Class.forName(getClass().getPackage().getName() + "."
                    + System.getProperty("start.activity"))).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
            host.run(3000);
            show("after opening " + System.getProperty("start.activity"));
        }
        String fix = System.getProperty("start.location");
        if (fix != null) {
            // A value such as 35.7,51.3 splits at the comma into latitude 35.7 and longitude 51.3;
            // accuracy 10 m and the current time go with it.
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(Double.parseDouble(fix.split(",")[0]));
            l.setLongitude(Double.parseDouble(fix.split(",")[1]));
            l.setAccuracy(10);
            l.setTime(System.currentTimeMillis());
            // The shadow LocationManager passes the fix to listeners registered for GPS; the 15 s
            // run leaves time for the app to act on it.
            shadowOf((LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
            host.run(15000);
            show("after a GPS fix at " + fix);
        }
        System.out.println("Requests the stand-in received:\n  " + String.join("\n  ", host.server.requests()));
        System.out.println("Intents for other apps: " + host.external);
        host.close();
    }

    private static View find(Activity a, String name) {
        // Finds the view id by its layout name; an unknown name gives id 0 and find returns null.
        int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
        return id != 0 ? a.findViewById(id) : null;
    }

    private void show(String title) throws Exception {
        Activity a = host.current();
        System.out.println("==== " + title + ": " + (a == null ? "no activity" : a.getClass().getSimpleName()) + " ====");
        // With no activity only the heading is printed and the counters stay put, so pending log
        // lines and toasts appear at the next show.
        if (a == null)
            return;
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("B4A");
        // subList from logShown prints only the lines added since the last show.
        for (ShadowLog.LogItem i : log.subList(logShown, log.size()))
            System.out.println("log: " + i.msg);
        logShown = log.size();
        System.out.print(Host.screen(a));
        for (String t : host.toasts().subList(toastsShown, host.toasts().size()))
            System.out.println("toast: " + t);
        toastsShown = host.toasts().size();
        View root = a.getWindow().getDecorView();
        // Uses the decor view's laid-out size, and createBitmap rejects a zero width or height;
        // the class's NATIVE graphics mode makes draw fill real pixels.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // Relative to the working directory; the target folder must exist or FileOutputStream
        // throws.
        String file = "target/start-" + (++shot) + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
