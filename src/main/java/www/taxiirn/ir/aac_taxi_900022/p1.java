/*
 * Runs the operations screen as a runtime-driven activity: Android lifecycle callbacks are
 * forwarded to the runtime, which raises the lowercase subs near the end of the class. Creation
 * waits until the root layout has a measured width, then builds the activity BA, runs the globals,
 * then activity_create and activity_resume. The static mostCurrent points at the live instance,
 * and the subs reach their views through it. On every resume the services list is rebuilt from the
 * services file. The messages panel covers the whole screen and, while visible, receives the
 * pause, resume and key events.
 */
package www.taxiirn.ir.aac_taxi_900022;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The operations screen: the services handed out to the driver (AAC_Service.afr), the requests
 * that aac_control finds, and the messages panel (payam). Opening it makes the driver ready and
 * starts location tracking (aac_gps), which starts the dispatch loop (aac_control).
 */
public class p1 extends Activity implements B4AActivity {
    /**
     * Set to true once WaitForLayout sees a measured layout. onCreate resets it, so each new
     * instance waits again.
     */
    static boolean afterFirstLayout;
    /**
     * When true, onPause still raises activity_pause but leaves processBA unpaused and mostCurrent
     * set.
     */
    public static boolean dontPause;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = false;
    /**
     * True only for the first activity_create in the process; it is passed as the firsttime
     * argument and cleared afterwards.
     */
    static boolean isFirst = true;
    public static p1 mostCurrent;
    /**
     * Weak reference to an instance that was paused without finishing. A later onCreate finishes
     * it if it is still alive, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Process-wide and static. Only the first onCreate in the process builds it; later instances
     * reuse it.
     */
    public static BA processBA;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached result of the activity_keypress lookup. It stays null until the first key press.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public PanelWrapper _panelmain = null;
    public ListViewWrapper _listviewservic = null;
    public ScrollViewWrapper _scv_darkhstha = null;
    public LabelWrapper _lbl_darkhstha = null;
    public ButtonWrapper _btn_payam = null;
    public PanelWrapper _pnl_payam = null;
    public payam _payam = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so that WaitForLayout and afterFirstLayout act on this
        // instance.
        mostCurrent = this;
        // The first creation builds processBA and the device scale. Any later creation instead
        // finishes the older instance if that instance is still alive and is not this one.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "www.taxiirn.ir.aac_taxi_900022", "www.taxiirn.ir.aac_taxi_900022.p1");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        } else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (p1).");
                p.finish();
            }
        }
        // Stays paused until afterFirstLayout marks it resumed.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The shared activity BA is cleared until afterFirstLayout stores the new one, so nothing
        // reaches the previous instance's BA.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The first poll is posted 5 ms later only when startFromActivity returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5L);
    }

    /**
     * Polls every 5 ms until the root layout has a nonzero width, then pins the layout params to
     * the measured size. For example, a first run that sees width 0 reposts itself; a later run
     * that sees 1080 fixes the width at 1080.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Guards against finishing the layout a second time once a run has already done so.
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    /**
     * Second stage of creation, reached only from WaitForLayout.
     */
    private void afterFirstLayout() {
        // A newer instance may have replaced this one while the layout was being awaited.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "www.taxiirn.ir.aac_taxi_900022", "www.taxiirn.ir.aac_taxi_900022.p1");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering for this instance's views.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "www.taxiirn.ir.aac_taxi_900022.p1", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals and then the activity globals are set up before activity_create, because
        // that sub uses the wrappers that _globals creates.
        main.initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (p1) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // Checked again because activity_create runs app code. If mostCurrent changed in the
        // meantime, resume is skipped.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (p1) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is rebuilt through reflection, so items added
        // during create can appear.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only collects items; they are put into the menu in onCreateOptionsMenu.
     */
    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                        getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A hook that returns true takes over the whole menu.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        if (menuItems == null)
            return false;
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    if (bmi.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The event name is lowercased with BA.cul, and a click raises "<name>_click".
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button raises activity_actionbarhomeclick instead of the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    public static Class<?> getObject() {
        return p1.class;
    }

    /**
     * The order is the hook first, then activity_keypress, then the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // Back on API 18 and later is consumed at once, and the sub runs from a posted message
            // after the key callback returns.
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            if (new HandleKeyDelayed().runDirectly(keyCode))
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        /**
         * Only an explicit false lets the key through; a null or true result consumes it. A false
         * for back finishes the activity instead of passing the key on.
         */
        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res != null && !res) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                    return true;
                }
                return false;
            }
            return true;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            // A null or true result from activity_keyup consumes the key.
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the latest intent.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // A null _activity means creation never finished, so no pause event is raised.
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (p1) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (p1) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // The reference is kept only when the activity is not finishing, so that a recreated
        // instance can close this one.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destruction there is no older instance left to finish.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
            // Resume is raised from a posted message, not inside onResume.
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Holds the target weakly. The message is dropped if another instance became current before it
     * ran.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            p1 mc = mostCurrent;
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (p1) Resume **");
            if (mc != mostCurrent)
                return;
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Raises one activity_permissionresult per permission, with true when the permission was
        // granted.
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    public static String _process_globals() throws Exception {
        return "";
    }

    /**
     * Builds fresh wrappers on mostCurrent. Each new instance gets its own panel, list and payam.
     */
    public static String _globals() throws Exception {
        mostCurrent._panelmain = new PanelWrapper();
        mostCurrent._listviewservic = new ListViewWrapper();
        mostCurrent._scv_darkhstha = new ScrollViewWrapper();
        mostCurrent._lbl_darkhstha = new LabelWrapper();
        mostCurrent._btn_payam = new ButtonWrapper();
        mostCurrent._pnl_payam = new PanelWrapper();
        mostCurrent._payam = new payam();
        return "";
    }

    public static String _activity_create(boolean _firsttime) throws Exception {
        mostCurrent._activity.LoadLayout("p1", mostCurrent.activityBA);
        // The messages panel is made in code, not by the layout. It is added at full size (100% by
        // 100%) and starts hidden.
        mostCurrent._pnl_payam.Initialize(mostCurrent.activityBA, "pnl_payam");
        mostCurrent._activity.AddView(mostCurrent._pnl_payam.getObject(), 0, 0,
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA), Common.PerYToCurrent(100.0F, mostCurrent.activityBA));
        mostCurrent._pnl_payam.setVisible(false);
        // The driver is marked ready on every create, and both flags start as "wait".
        code_module._user_ready = true;
        code_module._flag1 = "wait";
        code_module._flagdriver = "wait";
        // Location tracking is started on every create of this screen.
        Common.StartService(processBA, aac_gps.getObject());
        return "";
    }

    public static String _activity_resume() throws Exception {
        // Cleared first, so repeated resumes do not duplicate rows.
        mostCurrent._listviewservic.Clear();
        if (File.Exists(code_module._app_path, "AAC_Service.afr")) {
            RandomAccessFile _raf = new RandomAccessFile();
            _raf.Initialize(code_module._app_path, "AAC_Service.afr", true);
            // Relies on ReadObject moving CurrentPosition past each record, and stops at the file
            // size. Each row shows "number time address" and carries the header object as its
            // value.
            while (_raf.CurrentPosition < _raf.getSize()) {
                aac_gps._serviceheader _s = (aac_gps._serviceheader) _raf.ReadObject(_raf.CurrentPosition);
                mostCurrent._listviewservic.AddSingleLine2(BA.ObjectToCharSequence(_s.Shomareh + " " + _s.saat + " " + _s.address), _s);
            }
            _raf.Close();
        }
        _scv_darkhstha_visible();
        // The messages panel is resumed only while it is showing.
        if (mostCurrent._pnl_payam.getVisible()) {
            mostCurrent._payam._parent_resume();
        }
        return "";
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        if (mostCurrent._pnl_payam.getVisible()) {
            mostCurrent._payam._parent_pause(_userclosed);
        }
        return "";
    }

    /**
     * While the panel is showing, the key goes to payam. If payam returns false the panel closes,
     * and the key is always consumed. Otherwise back returns false, which finishes the activity,
     * and every other key returns true and is consumed.
     */
    public static boolean _activity_keypress(int _keycode) throws Exception {
        if (mostCurrent._pnl_payam.getVisible()) {
            if (!mostCurrent._payam._parent_keypress(_keycode)) {
                _closepayam();
            }
            return true;
        }
        return _keycode != KeyCodes.KEYCODE_BACK;
    }

    public static String _btn_payam_click() throws Exception {
        // payam is initialised only once per instance, on the first press, when it still has no
        // BA.
        if (mostCurrent._payam.getBA() == null) {
            mostCurrent._payam._initialize(mostCurrent.activityBA, mostCurrent._pnl_payam);
        }
        // The panel is shown and brought to the front before _show runs.
        mostCurrent._pnl_payam.setVisible(true);
        mostCurrent._pnl_payam.BringToFront();
        mostCurrent._payam._show();
        return "";
    }

    public static String _closepayam() throws Exception {
        mostCurrent._pnl_payam.setVisible(false);
        return "";
    }

    public static String _namayeshdarkhastha2() throws Exception {
        // Shows the requests text in the scroll view above the other views.
        mostCurrent._lbl_darkhstha.setText(BA.ObjectToCharSequence(code_module._namayeshdarkhastha_string));
        mostCurrent._scv_darkhstha.setVisible(true);
        mostCurrent._scv_darkhstha.BringToFront();
        return "";
    }

    public static String _scv_darkhstha_visible() throws Exception {
        // The requests view is hidden exactly when the requests text is empty.
        mostCurrent._scv_darkhstha.setVisible(!code_module._namayeshdarkhastha_string.equals(""));
        return "";
    }
}
