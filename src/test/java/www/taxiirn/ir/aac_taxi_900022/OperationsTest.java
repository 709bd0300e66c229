/*
 * Checks p1 and the two services it starts: aac_gps, which takes location fixes, and aac_control,
 * which sends the periodic wait reports. setUp logs in, waits for _user_login to be false and the
 * login panel to hide, then launches p1. fix() feeds a fix through the shadow LocationManager, and
 * reported() searches the Host server's log for wait reports. The results the tests check sit in
 * static fields of aac_gps and code_module, shared by both services and p1.
 */
package www.taxiirn.ir.aac_taxi_900022;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;

/** The operations screen p1, location tracking (aac_gps) and the dispatch loop (aac_control) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OperationsTest {
    private Host host;
    /**
     * The p1 launched in setUp; the tests read its views and pause and resume it through
     * host.resumed.
     */
    private p1 screen;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.login("1001", "1234");
        // This wait is not asserted; setUp goes on to p1 either way.
        host.until(() -> code_module._user_login == false && !main.mostCurrent._panelvorod.getVisible(), 5000);
        // The login's download stops at the hidden cipher, so the way from main to p1 is closed:
        // p1 opens as its notification would open it.
        screen = host.launch(p1.class);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Builds a GPS fix stamped with the current wall time and elapsed-realtime clock; setMock
     * marks it as mock. 100 ms of run time lets aac_gps receive it.
     */
    private void fix(double lat, double lon, float accuracy, boolean mock) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(accuracy);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        l.setMock(mock);
        shadowOf((LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        host.run(100);
    }

    /**
     * True if any wait report contains the given query part.
     */
    private boolean reported(String part) {
        return host.server.requests().stream().anyMatch(r -> r.contains("flag1=wait") && r.contains(part));
    }

    @Test
    public void p1MakesTheDriverReadyAndStartsTheServices() {
        // Launching p1 sets _user_ready, starts both services and keeps the ride requests hidden.
        assertTrue(screen._listviewservic.IsInitialized());
        assertTrue(code_module._user_ready);
        assertTrue(host.isRunning(aac_gps.class));
        assertTrue(host.isRunning(aac_control.class));
        assertFalse(screen._scv_darkhstha.getVisible());
        // The next alarm targets aac_gps's receiver and must fire about 120000 ms from now, within
        // 5 s either way.
        ShadowAlarmManager.ScheduledAlarm next = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(aac_gps.aac_gps_BR.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(Math.abs(next.triggerAtTime - System.currentTimeMillis() - 120000) < 5000);
    }

    @Test
    public void theConnectionCheckOfEachTickClosesItsSocket() throws Exception {
        // /proc/self/fd lists this process's open file descriptors. Twenty checks must add fewer
        // than 10, so keeping one socket open per call would fail.
        int before = new java.io.File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++)
            assertTrue(aac_control._checkconnection());
        assertTrue(new java.io.File("/proc/self/fd").list().length < before + 10);
    }

    @Test
    public void accurateFixesReachTheReportAndTheDistance() {
        // The two fixes are 10 s apart, the request interval, and differ by 0.001 degrees of
        // latitude, about 0.111 km. That fits the 0.1 to 0.12 bound, so _distance is in
        // kilometres.
        fix(35.7000, 51.4000, 10, false);
        host.run(10000);
        fix(35.7010, 51.4000, 10, false);
        assertEquals(35.701, aac_gps._latitudegps, 1e-9);
        assertTrue(code_module._chk_gpsv);
        assertTrue(aac_gps._distance > 0.1 && aac_gps._distance < 0.12);
        // The report carries the latest fix, with 51.4000 written as 51.4.
        assertTrue(host.until(() -> reported("longitude0=51.4&latitude0=35.701"), 10000));
    }

    @Test
    public void mockAndInaccurateFixesAreRefused() {
        // A mock fix gives a warning toast, leaves _latitudegps at 1.0 and does not set the GPS
        // flag.
        fix(35.7, 51.4, 10, true);
        assertTrue(host.toasts().stream().anyMatch(t -> t.startsWith("\u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0627\u0632 \u0646\u0631\u0645")));
        assertEquals(1.0, aac_gps._latitudegps, 0);
        assertFalse(code_module._chk_gpsv);
        for (int i = 0; i < 3; i++) {
            // The location request asks for a fix every 10 s at most.
            host.run(10000);
            // An accuracy of 5000 is too coarse; after three such fixes, the warning shows and
            // _latitudegps is set to 0.0.
            fix(35.7, 51.4, 5000, false);
        }
        assertTrue(host.toasts().contains("\u062f\u0642\u062a \u0645\u0648\u0642\u0639\u06cc\u062a \u0634\u0645\u0627 \u06a9\u0645\u062a\u0631 \u0627\u0632 \u062d\u062f\u0645\u062c\u0627\u0632 \u0627\u0633\u062a!"));
        assertEquals(0.0, aac_gps._latitudegps, 0);
    }

    @Test
    public void healthChecksWarnWhenGpsAndTheServerAreLost() {
        // No fix for 12 ticks of Timer1 (5 s each): GPS is reported lost.
        host.run(65000);
        assertTrue(host.toasts().stream().anyMatch(t -> t.startsWith("\u0627\u0631\u062a\u0628\u0627\u0637 GPS \u0642\u0637\u0639 \u0627\u0633\u062a b")));
        // Eleven reports without an answer: the server is reported lost.
        host.server.stop();
        // After the server stops, 115 s must pass before the lost-server toast is checked and the
        // server flag is cleared.
        host.run(115000);
        assertTrue(host.toasts().stream().anyMatch(t -> t.startsWith("\u0627\u0631\u062a\u0628\u0627\u0637 \u0633\u0631\u0648\u0631 \u0642\u0637\u0639 \u0627\u0633\u062a1")));
        assertFalse(code_module._chk_serverv);
    }

    @Test
    public void queueRideAndCancelComeBackFromTheReports() throws Exception {
        // Reports include a fix, so one is given before waiting for them.
        fix(35.7, 51.4, 10, false);
        // First report: the queue position.
        assertTrue(host.until(() -> !code_module._nesbatnobat.equals(""), 15000));
        // The queue position comes back padded and is trimmed before comparing.
        assertEquals("3", code_module._nesbatnobat.trim());
        // Second report: ride 42 for this driver.
        assertTrue(host.until(() -> code_module._shomare_servic.equals("42"), 15000));
        // Notification id 1 announces the ride and opens p1 when tapped.
        Notification n = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("\u0633\u0631\u0648\u06cc\u0633 \u062c\u062f\u06cc\u062f", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(p1.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // AAC_Service.afr is opened read-only, and its record at position 0 must be ride 42.
        RandomAccessFile raf = new RandomAccessFile();
        raf.Initialize(code_module._app_path, "AAC_Service.afr", true);
        aac_gps._serviceheader service = (aac_gps._serviceheader) raf.ReadObject(0);
        raf.Close();
        assertEquals("42", service.Shomareh);
        assertTrue(new java.io.File(code_module._app_path, code_module._filenamegps_servic).exists());
        // Pausing and resuming p1 reloads its ride list, which must hold one row beginning with
        // the ride number 42.
        host.resumed.pause();
        host.resumed.resume();
        host.run(100);
        ListView list = screen._listviewservic.getObject();
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(((TextView) list.getAdapter().getView(0, null, list)).getText().toString().startsWith("42 "));
        // Ride 43 goes to the next driver waiting, and is cancelled on the report after.
        assertTrue(host.until(() -> code_module._newservicdata.equals("cancelservice"), 60000));
        assertTrue(host.toasts().stream().anyMatch(t -> t.contains("\u06a9\u0646\u0633\u0644")));
        assertEquals("", code_module._filenamegps_servic);
    }
}
