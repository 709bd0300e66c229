// Stand-in for the Basic4Android runtime's BA: the per-module context that finds subs by name
// (htSubs), raises events to them, and runs resumable subs (Sleep, Wait For, CallSubDelayed).
// Written from what the app's modules call.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BA {
    public static Context applicationContext;
    public static String packageName;
    public static final Locale cul = Locale.US;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
    static final ExecutorService pool = Executors.newCachedThreadPool();
    /** Resumable subs waiting for an event (Wait For), across all modules. */
    static final ArrayList<Object[]> waiting = new ArrayList<Object[]>();
    /** Subs asked for by CallSubDelayed while their module was paused, by module class name. */
    static final HashMap<String, ArrayList<Object[]>> delayed = new HashMap<String, ArrayList<Object[]>>();

    public final Context context;
    public final Activity activity;
    public final BALayout vg;
    public final BA processBA;
    public final SharedProcessBA sharedProcessBA;
    public final Object eventsTarget;
    public final String className;
    public HashMap<String, Method> htSubs;
    public Service service;
    private Exception lastException;

    /** A module's process BA (parent null) or an activity's BA (parent = the process BA). */
    public BA(Context context, BALayout vg, BA processBA, String appPackageName, String className) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.vg = vg;
        this.processBA = processBA;
        this.eventsTarget = null;
        this.className = className;
        if (processBA == null) {
            sharedProcessBA = new SharedProcessBA();
            if (applicationContext == null)
                applicationContext = context.getApplicationContext();
            packageName = appPackageName;
        } else {
            sharedProcessBA = processBA.sharedProcessBA;
            htSubs = processBA.htSubs;
        }
    }

    /** The BA of a class instance: events go to the instance's methods. */
    public BA(BA parent, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
        this.context = parent.context;
        this.activity = parent.activity;
        this.vg = parent.activityBA() != null ? parent.activityBA().vg : null;
        this.processBA = parent.processBA != null ? parent.processBA : parent;
        this.sharedProcessBA = parent.sharedProcessBA;
        this.eventsTarget = eventsTarget;
        this.htSubs = htSubs;
        this.className = className;
    }

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        boolean isActivityPaused = true;
    }

    public static class ResumableSub {
        public int state;
        public int catchState;

        public void resume(BA ba, Object[] result) throws Exception {
        }
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public interface IterableList {
        int getSize();

        Object Get(int index);
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface Author {
        String value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface ShortName {
        String value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface Version {
        float value();
    }

    /** The BA whose subs receive the events: the process BA of a module, or a class instance's BA. */
    BA target() {
        return eventsTarget == null && processBA != null ? processBA : this;
    }

    /** This BA if it belongs to an activity, else the module's current activity BA (null when none). */
    public BA activityBA() {
        if (activity != null)
            return this;
        return sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<String, Method>();
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_")) {
                m.setAccessible(true);
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    public boolean subExists(String sub) {
        BA t = target();
        return t.htSubs != null && t.htSubs.containsKey(sub.toLowerCase(cul));
    }

    public boolean isActivityPaused() {
        return sharedProcessBA.isActivityPaused;
    }

    public void setActivityPaused(boolean value) {
        sharedProcessBA.isActivityPaused = value;
        if (!value) {
            final ArrayList<Object[]> calls = delayed.remove(className);
            if (calls != null)
                handler.post(new Runnable() {
                    public void run() {
                        for (Object[] c : calls)
                            raiseEvent2(c[1], false, (String) c[0], false, (Object[]) c[2]);
                    }
                });
        }
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
            Object... params) {
        BA t = target();
        if (t != this)
            return t.raiseEvent2(sender, allowDuringPause, event, throwErrorIfMissingSub, params);
        if (!allowDuringPause && isActivityPaused() && service == null)
            return null;
        event = event.toLowerCase(cul);
        if (resumeWaiting(this, event, sender, params))
            return null;
        senderHolder.set(sender);
        try {
            if (eventsTarget instanceof SubDelegator) {
                Object r = ((SubDelegator) eventsTarget).callSub(event, sender, params);
                if (r != SubDelegator.SubNotFound)
                    return r;
            }
            Method m = htSubs == null ? null : htSubs.get(event);
            if (m == null) {
                // In this stub, a missing sub with throwErrorIfMissingSub set is only logged and
                // null is returned; the Basic4Android runtime raises an error naming the missing
                // sub.
                if (throwErrorIfMissingSub)
                    LogInfo("sub not found: " + event + " in " + className);
                return null;
            }
            return m.invoke(eventsTarget, params == null ? new Object[0] : params);
        } catch (Exception e) {
            Throwable c = e;
            while (c instanceof InvocationTargetException && c.getCause() != null)
                c = c.getCause();
            Log.e("B4A", "Error in sub " + className + "." + event + ": " + c, c);
            if (c instanceof Exception)
                setLastException((Exception) c);
            return null;
        }
    }

    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent(sender, event, params);
            }
        });
    }

    /** Raises the event on the main thread; a paused activity gets it when it resumes. */
    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
            final boolean throwErrorIfMissingSub, final Object[] params) {
        handler.post(new Runnable() {
            public void run() {
                BA t = target();
                if (t.eventsTarget == null && t.service == null && t.isActivityPaused())
                    delay(t.className, event, sender, params);
                else
                    raiseEvent2(sender, false, event, throwErrorIfMissingSub, params);
            }
        });
    }

    private static void delay(String className, String sub, Object sender, Object[] args) {
        ArrayList<Object[]> l = delayed.get(className);
        if (l == null)
            delayed.put(className, l = new ArrayList<Object[]>());
        l.add(new Object[] {sub, sender, args});
    }

    public void submitRunnable(Runnable runnable, Object container, int taskId) {
        pool.submit(runnable);
    }

    /** Runs a sub named after the hook (e.g. "oncreate") when the module has one. */
    public boolean runHook(String hook, Object target, Object[] args) {
        Method m = htSubs == null ? null : htSubs.get(hook);
        if (m == null)
            return false;
        Object r = raiseEvent2(target, true, hook, false, args);
        return r instanceof Boolean && (Boolean) r;
    }

    /** No library of the app starts an activity for a result, so a result is only logged. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogInfo("Activity result " + resultCode + " for request " + requestCode + " (" + className + ")");
    }

    public void setLastException(Exception e) {
        (processBA != null ? processBA : this).lastException = e;
    }

    public Exception getLastException() {
        return (processBA != null ? processBA : this).lastException;
    }

    /** Registers a resumable sub that waits for an event of this module (Wait For). */
    public void waitFor(String event, ResumableSub rsub, Object senderFilter) {
        waiting.add(new Object[] {target(), event.toLowerCase(cul), senderFilter, rsub});
    }

    /** Resumes the sub waiting for this event (and sender), if any; ba null matches any module. */
    public static boolean resumeWaiting(BA ba, String event, Object sender, Object[] params) {
        for (Iterator<Object[]> it = waiting.iterator(); it.hasNext();) {
            Object[] w = it.next();
            Object filter = w[2] instanceof ObjectWrapper ? ((ObjectWrapper<?>) w[2]).getObject() : w[2];
            if ((ba == null || w[0] == ba) && w[1].equals(event) && (filter == null || filter == sender)) {
                it.remove();
                resume((BA) w[0], (ResumableSub) w[3], params);
                return true;
            }
        }
        return false;
    }

    public static void resume(BA ba, ResumableSub rsub, Object[] params) {
        try {
            rsub.resume(ba, params);
        } catch (Exception e) {
            Log.e("B4A", "Error in resumable sub " + rsub.getClass().getSimpleName() + ": " + e, e);
            ba.setLastException(e);
        }
    }

    /** Calls a sub of another module once that module can run it (CallSubDelayed). */
    public static void callSubDelayed(final BA caller, final Object component, final String sub, final Object sender,
            final Object... args) {
        handler.post(new Runnable() {
            public void run() {
                BA t = processBAOf(component);
                if (t != null && (t.eventsTarget != null || !t.isActivityPaused() || t.service != null)) {
                    t.raiseEvent(sender, sub, args);
                    return;
                }
                Class<?> c = moduleClass(caller, component);
                delay(c.getName(), sub, sender, args);
                if (Service.class.isAssignableFrom(c))
                    anywheresoftware.b4a.keywords.Common.StartService(caller, c);
                else
                    anywheresoftware.b4a.keywords.Common.StartActivity(caller, c);
            }
        });
    }

    public static Class<?> moduleClass(BA ba, Object component) {
        if (component instanceof Class)
            return (Class<?>) component;
        String s = String.valueOf(component);
        try {
            return Class.forName(s.length() == 0 ? ba.target().className : packageName + "." + s.toLowerCase(cul));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("module not found: " + s, e);
        }
    }

    /** The process BA of a module class (its static field processBA), or a class instance's BA. */
    public static BA processBAOf(Object component) {
        if (component instanceof B4AClass)
            return ((B4AClass) component).getBA();
        try {
            Field f = moduleClass(null, component).getDeclaredField("processBA");
            f.setAccessible(true);
            return (BA) f.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Always false in this stub, so starter never raises its SHELL or CREATE shell events; the
     * Basic4Android runtime returns true when the app runs in its debug shell mode.
     */
    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static boolean fastSubCompare(String s1, String s2) {
        return s1.equalsIgnoreCase(s2);
    }

    public static void LogInfo(String msg) {
        Log.i("B4A", msg);
    }

    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++)
            if (values[i] == null ? test == null : values[i].equals(test))
                return i;
        return -1;
    }

    public static String TypeToString(Object o, boolean isClass) {
        StringBuilder sb = new StringBuilder("[");
        for (Field f : o.getClass().getFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers()))
                continue;
            try {
                if (sb.length() > 1)
                    sb.append(", ");
                sb.append(f.getName()).append('=').append(ObjectToString(f.get(o)));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return sb.append(']').toString();
    }

    public static String NumberToString(double d) {
        if (d == Math.rint(d) && Math.abs(d) < 1e15)
            return Long.toString((long) d);
        return Double.toString(d);
    }

    public static String NumberToString(float f) {
        return NumberToString((double) f);
    }

    public static String NumberToString(int i) {
        return Integer.toString(i);
    }

    public static String NumberToString(long l) {
        return Long.toString(l);
    }

    public static boolean ObjectToBoolean(Object o) {
        return o instanceof Boolean ? (Boolean) o : Boolean.parseBoolean(String.valueOf(o));
    }

    public static double ObjectToNumber(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
    }

    public static String ObjectToString(Object o) {
        if (o instanceof Double || o instanceof Float)
            return NumberToString(((Number) o).doubleValue());
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : ObjectToString(o);
    }
}
