package www.taxiirn.ir.aac_taxi_900022;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import standin.DispatchServer;

/**
 * Plays Android's part for the app under Robolectric: a fresh process with the device set up
 * (location permission granted, an Android id, Wi-Fi), the dispatch-server stand-in reached
 * through the proxy setting, and a loop that runs the looper and timers and starts the activities
 * and services that the app asks for.
 */
public class Host {
    public final DispatchServer server;
    public final Application app = RuntimeEnvironment.getApplication();
    final ShadowApplication shadowApp = shadowOf(app);
    public final List<Intent> external = new ArrayList<Intent>();
    public final List<String> stopped = new ArrayList<String>();
    final List<ActivityController<? extends Activity>> activities = new ArrayList<ActivityController<? extends Activity>>();
    final LinkedHashMap<String, ServiceController<? extends Service>> services = new LinkedHashMap<String, ServiceController<? extends Service>>();
    ActivityController<? extends Activity> resumed;
    int startId;

    public Host(String dataFile) throws Exception {
        newProcess();
        server = DispatchServer.start(Paths.get(dataFile));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        shadowApp.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByAddress(new byte[] {10, 0, 2, 15}));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    public Host() throws Exception {
        this(DATA);
    }

    static final String DATA = "stubs/standin/dispatch-data.txt";

    /** A copy of the stand-in's data file where each given line replaces the lines of its kind. */
    public static String dataWith(String... lines) throws Exception {
        List<String> data = new ArrayList<String>(Files.readAllLines(Paths.get(DATA)));
        for (String l : lines) {
            String kind = l.split("\\|")[0].trim();
            data.removeIf(d -> d.split("\\|")[0].trim().equals(kind));
            data.add(l);
        }
        java.io.File f = java.io.File.createTempFile("dispatch", ".txt", new java.io.File("target"));
        Files.write(f.toPath(), data);
        return f.getPath();
    }

    /** Robolectric keeps the app's static fields between tests: clear what a new process would not have. */
    static void newProcess() throws Exception {
        for (Class<?> c : new Class<?>[] {main.class, p1.class, pm.class, starter.class, aac_control.class, aac_gps.class,
                auto_update.class, autoupdateapk.class, imagedownloader.class}) {
            for (String f : new String[] {"processBA", "mostCurrent", "previousOne", "afterFirstLayout", "processGlobalsRun"})
                set(c, f, null);
            set(c, "isFirst", true);
        }
        set(anywheresoftware.b4a.BA.class, "applicationContext", null);
        ((List<?>) get(anywheresoftware.b4a.BA.class, "waiting")).clear();
        ((java.util.Map<?, ?>) get(anywheresoftware.b4a.BA.class, "delayed")).clear();
        Class<?> starterHelper = anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.class;
        set(starterHelper, "starterDone", false);
        set(starterHelper, "starterStarted", false);
        ((List<?>) get(starterHelper, "waiting")).clear();
    }

    private static Object get(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f;
        try {
            f = c.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            return;
        }
        f.setAccessible(true);
        if (value == null && f.getType().isPrimitive())
            value = false;
        f.set(null, value);
    }

    /** Starts an activity of the app as the launcher or a notification would, and lets it open. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T launch(Class<T> cls) {
        app.startActivity(new Intent(app, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        run(1000);
        return (T) current();
    }

    /** Opens main and logs in as a driver would: types the code and the password and presses the login button. */
    public main login(String code, String password) {
        main m = launch(main.class);
        m._txt_namecarbar.setText(code);
        m._txt_calameobor.setText(password);
        m._btn_vorod.getObject().performClick();
        return m;
    }

    public Activity current() {
        return resumed == null ? null : resumed.get();
    }

    /** Runs the app for the given time of its clock, starting and stopping what it asks for. */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 50)
            step();
    }

    /** Runs the app until the condition holds, for at most the given time of its clock. */
    public boolean until(BooleanSupplier condition, long millis) {
        for (long t = 0; t < millis; t += 50) {
            if (condition.getAsBoolean())
                return true;
            step();
        }
        return condition.getAsBoolean();
    }

    /**
     * 50 ms of the app's clock, and at least 1 ms of real time for its background threads; work that
     * has started there (HTTP requests) first runs to its end.
     */
    private void step() {
        try {
            ThreadPoolExecutor pool = (ThreadPoolExecutor) get(anywheresoftware.b4a.BA.class, "pool");
            Thread.sleep(1);
            for (long end = System.currentTimeMillis() + 10000; pool.getActiveCount() > 0 && System.currentTimeMillis() < end;)
                Thread.sleep(1);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Intent i;
        while ((i = shadowApp.getNextStartedService()) != null)
            startService(i);
        while ((i = shadowApp.getNextStoppedService()) != null) {
            stopped.add(i.getComponent().getClassName());
            ServiceController<? extends Service> s = services.remove(i.getComponent().getClassName());
            if (s != null)
                s.destroy();
        }
        while ((i = shadowApp.getNextStartedActivity()) != null)
            startActivity(i);
        for (ActivityController<? extends Activity> a : new ArrayList<ActivityController<? extends Activity>>(activities))
            if (a.get().isFinishing()) {
                if (a == resumed) {
                    a.pause();
                    resumed = null;
                }
                a.stop().destroy();
                activities.remove(a);
            }
        if (ShadowProcess.wasKilled(android.os.Process.myPid()))
            killed();
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent i) {
        String name = i.getComponent().getClassName();
        ServiceController<? extends Service> s = services.get(name);
        try {
            if (s == null)
                services.put(name, s = Robolectric.buildService((Class<? extends Service>) Class.forName(name), i).create());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        s.withIntent(i).startCommand(0, ++startId);
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent i) {
        if (i.getComponent() == null || !i.getComponent().getPackageName().equals(app.getPackageName())) {
            external.add(i);
            if (resumed != null)
                resumed.pause();
            return;
        }
        ActivityController<? extends Activity> old = resumed;
        if (old != null)
            old.pause();
        try {
            resumed = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i).setup();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        activities.add(resumed);
        if (old != null && !old.get().isFinishing())
            old.stop();
    }

    /** The user comes back from another app (settings, the installer) to the paused activity. */
    public void back() {
        if (resumed != null)
            resumed.resume();
        run(200);
    }

    private void killed() {
        ShadowProcess.clearKilledProcesses();
        for (ActivityController<? extends Activity> a : activities) {
            if (a == resumed)
                a.pause();
            a.stop().destroy();
        }
        activities.clear();
        resumed = null;
        for (ServiceController<? extends Service> s : services.values())
            s.destroy();
        services.clear();
    }

    /** The texts of the toasts shown so far, oldest first. */
    public List<String> toasts() {
        List<String> texts = new ArrayList<String>();
        try {
            Field f = ShadowToast.class.getDeclaredField("text");
            f.setAccessible(true);
            for (android.widget.Toast t : shadowApp.getShownToasts())
                texts.add((String) f.get(Shadow.extract(t)));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return texts;
    }

    /** The errors the runtime logged (a sub that raised an exception). */
    public static List<String> errors() {
        List<String> l = new ArrayList<String>();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("B4A"))
            if (i.type == android.util.Log.ERROR)
                l.add(i.msg);
        return l;
    }

    public boolean isRunning(Class<? extends Service> cls) {
        return services.containsKey(cls.getName());
    }

    /** Stops the stand-in; the proxy setting stays on its port, so a late request is refused rather than sent out. */
    public void close() {
        server.stop();
    }

    /** The views that show, one line each: type, name, text or hint. */
    public static String screen(Activity a) {
        StringBuilder sb = new StringBuilder();
        describe(a.getWindow().getDecorView(), sb, "");
        return sb.toString();
    }

    private static void describe(View v, StringBuilder sb, String indent) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        String name = v.getId() >>> 24 == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : "";
        String text = "";
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            text = t.getText().length() > 0 ? " \"" + t.getText() + "\"" : t.getHint() != null ? " hint \"" + t.getHint() + "\"" : "";
        }
        if (name.length() > 0 || text.length() > 0)
            sb.append(indent).append(v.getClass().getSimpleName()).append(name.length() > 0 ? " " + name : "").append(text).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                describe(((ViewGroup) v).getChildAt(i), sb, indent + "  ");
    }
}
