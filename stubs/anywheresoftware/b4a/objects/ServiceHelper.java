// Stand-in for the Basic4Android runtime's service support: foreground notifications, and the
// StarterHelper that runs the starter service before any other module and then lets the waiting
// activities and services go on.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
    private final Service service;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    /** Prepares the notification channel that foreground services use. */
    public static void init() {
        NotificationWrapper.builder(BA.applicationContext);
    }

    /** Makes the service a foreground service; a null notification gets the app's own one. */
    public void StartForeground(int id, Notification notification) {
        if (notification == null) {
            Context c = service.getApplicationContext();
            notification = NotificationWrapper.builder(c).setSmallIcon(c.getApplicationInfo().icon)
                    .setContentTitle(c.getApplicationInfo().loadLabel(c.getPackageManager())).build();
        }
        service.startForeground(id, notification);
    }

    public static class StarterHelper {
        private static boolean starterDone;
        private static boolean starterStarted;
        private static final ArrayList<Runnable> waiting = new ArrayList<Runnable>();

        private static boolean isStarter(BA ba) {
            return ba.className.equals(BA.packageName + ".starter");
        }

        private static void startStarter(Context c) {
            if (starterStarted)
                return;
            starterStarted = true;
            c.startService(new Intent().setClassName(c.getPackageName(), BA.packageName + ".starter"));
        }

        /** False while the starter has not run: the activity's layout wait runs when it has. */
        public static boolean startFromActivity(Activity activity, BA ba, Runnable waitForLayout, boolean unused) {
            if (starterDone)
                return true;
            waiting.add(waitForLayout);
            startStarter(activity);
            return false;
        }

        /** False while the starter has not run: the service's Create then comes with its first Start. */
        public static boolean startFromServiceCreate(BA ba, boolean unused) {
            if (starterDone || isStarter(ba))
                return true;
            startStarter(ba.context);
            return false;
        }

        public static boolean onStartCommand(BA ba, Runnable handleStart) {
            if (isStarter(ba)) {
                handleStart.run();
                starterDone = true;
                BA.handler.post(new Runnable() {
                    public void run() {
                        while (!waiting.isEmpty()) {
                            Runnable r = waiting.get(0);
                            r.run();
                            if (!waiting.isEmpty() && waiting.get(0) == r)
                                waiting.remove(0);
                        }
                    }
                });
                return true;
            }
            if (!starterDone)
                return false;
            handleStart.run();
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
            waiting.add(r);
        }

        /** Drops the wait that has just run. */
        public static void removeWaitForLayout() {
            if (!waiting.isEmpty())
                waiting.remove(0);
        }

        /** The starting intent; a receiver's broadcast travels inside it as "b4a_internal_intent". */
        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA ba) {
            IntentWrapper w = new IntentWrapper();
            Intent inner = intent == null ? null : (Intent) intent.getParcelableExtra("b4a_internal_intent");
            AbsObjectWrapper.ConvertToWrapper(w, inner != null ? inner : intent != null ? intent : new Intent());
            return w;
        }

        public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground, Class<?> unused) {
            if (foreground && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                context.startForegroundService(intent);
            else
                context.startService(intent);
        }
    }
}
