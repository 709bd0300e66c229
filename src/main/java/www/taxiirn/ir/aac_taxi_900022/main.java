/*
 * Runs the login screen of a driver app on the B4A runtime: Android lifecycle callbacks are
 * forwarded to the shared processBA, which raises named events that reach the static handlers here
 * through mostCurrent, the instance currently resumed. Start-up runs in a fixed order: onCreate
 * waits for the first layout, then process globals, then per-instance globals, then the resumable
 * activity_create, which builds and positions every view and then suspends until the location
 * permission answer arrives. Login runs from _btn_vorod_click through _sendurl to an httpjob whose
 * result comes back in _jobdone. On "ok login", _tmr_download ticks once a second, calls
 * _downloaddata every third tick, and starts p1 once _alldatadownloaded holds. After 20 ticks it
 * shows a retry button instead. Most state shared with other modules lives in static fields of
 * code_module, such as the server URL, the device id and the status flags.
 */
package www.taxiirn.ir.aac_taxi_900022;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import com.DalreVex.BGCellLocation.BGCellLocation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity {
    /**
     * Set to true at the start of each _downloaddata call and cleared by any step that still has
     * to fetch something, so it stays true only after a call that finds nothing missing;
     * _tmr_download_tick polls it to leave this screen.
     */
    public static boolean _alldatadownloaded;
    public static String _flag2 = "";
    public static String _kardoon_key = "";
    public static String _key_encrypted = "";
    public static String _password_crypt = "";
    /**
     * Created once per process in _process_globals; activity_create uses it to ask for fine
     * location, and the answer arrives as the activity_permissionresult event.
     */
    public static RuntimePermissions _rp;
    /**
     * Initialized with a 3000 ms interval on first creation and enabled right away; each tick
     * copies the three code_module status flags onto the checkboxes, and a newer version found by
     * _downloaddata or _jobdone disables it.
     */
    public static Timer _timer1;
    /**
     * Initialized with a 1000 ms interval but left disabled until a successful login or the retry
     * button enables it; it drives the progress bar, the periodic re-download and the hand-off to
     * p1.
     */
    public static Timer _tmr_download;
    /**
     * Count of _tmr_download ticks since the last reset; the tick handler tests it against 1,
     * multiples of 2 and 3, and 20, and a lost connection forces it to 21.
     */
    public static int _trydownload;
    /**
     * Shared by all instances and reset in onCreate, so each new instance waits for its own first
     * layout before afterFirstLayout runs.
     */
    static boolean afterFirstLayout;
    /**
     * When true, onPause still raises activity_pause but leaves processBA unpaused and keeps
     * mostCurrent set.
     */
    public static boolean dontPause;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = false;
    /**
     * True until the first activity_create has been raised in this process; it is passed as the
     * firsttime argument, which gates the one-time setup in the create state machine.
     */
    static boolean isFirst = true;
    /**
     * The instance that the static handlers act on through mostCurrent.xxx; onCreate and onResume
     * set it, and onPause clears it unless dontPause is set, so handlers running while no instance
     * is resumed see null.
     */
    public static main mostCurrent;
    /**
     * Weak reference to an instance that paused without finishing; a later onCreate finishes it
     * when it is a different object, so at most one old instance survives a re-creation.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Process-wide event dispatcher, created by the first onCreate and reused by every later
     * instance and by the static handlers.
     */
    public static BA processBA;
    /**
     * Guards initializeProcessGlobals so the module-level _process_globals methods run once per
     * process, not once per activity instance.
     */
    private static boolean processGlobalsRun;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Caches whether an activity_keypress handler exists, looked up on the first key press; null
     * means not yet checked.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    /**
     * These per-instance view and helper references stay null until _globals replaces each with a
     * new, uninitialized wrapper; views that are never Initialized below, such as _panelvorod or
     * _btn_vorod, get bound when activity_create loads the Login layout.
     */
    public classautoupdate _apkupdt = null;
    public Phone _phone = null;
    public ImageViewWrapper _imageview1 = null;
    public CompoundButtonWrapper.CheckBoxWrapper _chk_gps = null;
    public CompoundButtonWrapper.CheckBoxWrapper _chk_gprs = null;
    public CompoundButtonWrapper.CheckBoxWrapper _chk_server = null;
    public PanelWrapper _panel1 = null;
    public ButtonWrapper _btn_vorod = null;
    public EditTextWrapper _txt_calameobor = null;
    public EditTextWrapper _txt_namecarbar = null;
    public LabelWrapper _lbl_version = null;
    public customtoast _toast = null;
    public LabelWrapper _lbl_zamanseir = null;
    public ImageViewWrapper _menuphone = null;
    public ImageViewWrapper _menuserver = null;
    public ImageViewWrapper _menuexit = null;
    public ImageViewWrapper _menubtn = null;
    public localizator _loc = null;
    public PanelWrapper _panelvorod = null;
    public Phone.PhoneId _imei1 = null;
    public ListViewWrapper _listview1 = null;
    public ButtonWrapper _btn_back = null;
    public PanelWrapper _pnl_imei = null;
    public PanelWrapper _panel_serversetting = null;
    public CompoundButtonWrapper.RadioButtonWrapper _rbtn1 = null;
    public CompoundButtonWrapper.RadioButtonWrapper _rbtn2 = null;
    public CompoundButtonWrapper.RadioButtonWrapper _rbtn3 = null;
    public ButtonWrapper _btn_sabt = null;
    public ButtonWrapper _btn_back2 = null;
    public PanelWrapper _scv_language = null;
    public ListViewWrapper _lstlanguages = null;
    public LabelWrapper _lbl_language = null;
    public ImageViewWrapper _img_logo = null;
    public ButtonWrapper _btn_downloadagain = null;
    public LabelWrapper _lbl_progress = null;
    public LabelWrapper _lbl_entezar = null;
    public LabelWrapper _lbl_entezar1 = null;
    public LabelWrapper _lbl_title1 = null;
    public httpjob _job3 = null;
    public IME _ime1 = null;
    public PanelWrapper _pnl_update = null;
    public ButtonWrapper _btn_update = null;
    public LabelWrapper _lbl_updatedesc = null;
    public LabelWrapper _lbl_sabtnam = null;
    public Phone.PhoneWakeState _phoneawake = null;
    public dateutils _dateutils = null;
    public code_module _code_module = null;
    public p1 _p1 = null;
    public aac_control _aac_control = null;
    public aac_gps _aac_gps = null;
    public auto_update _auto_update = null;
    public autoupdateapk _autoupdateapk = null;
    public b_click _b_click = null;
    public bltus _bltus = null;
    public imagedownloader _imagedownloader = null;
    public pm _pm = null;
    public starter _starter = null;
    public httputils2service _httputils2service = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every instance becomes mostCurrent at once, before the previous instance's pause has
        // necessarily finished.
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // The first creation in a process builds processBA and records the display density, which
        // the runtime uses for dip and percent conversions.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "www.taxiirn.ir.aac_taxi_900022", "www.taxiirn.ir.aac_taxi_900022.main");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        } else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
                p.finish();
            }
        }
        // Stays paused until afterFirstLayout has built the activity BA and raised the create and
        // resume events.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Android only accepts window features before content is added, so this must come before
        // setContentView.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Drops the shared reference to the old activity BA; until afterFirstLayout sets the new
        // one, nothing can raise events against views of a previous instance.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When the helper returns true, the layout poll starts after 5 ms; otherwise nothing is
        // scheduled here and the poll is left to the helper, which also receives wl.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5L);
    }

    /**
     * Polls every 5 ms until the root layout has a non-zero width, then calls afterFirstLayout
     * exactly once, so percent-based sizes in activity_create are computed against real
     * dimensions.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // A second scheduled run after the layout was handled does nothing.
            if (afterFirstLayout)
                return;
            // The instance may have paused and cleared mostCurrent before the layout completed;
            // the poll then simply stops.
            if (mostCurrent == null)
                return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            // Pins the root layout params to the measured pixel size before any views are added.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    /**
     * Builds the per-instance BA and ActivityWrapper, runs the globals, then raises
     * activity_create followed by activity_resume; the resume here replaces the one onResume
     * skipped because activityBA was still null.
     */
    private void afterFirstLayout() {
        // An instance that lost mostCurrent while waiting for layout never builds its views.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "www.taxiirn.ir.aac_taxi_900022", "www.taxiirn.ir.aac_taxi_900022.main");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // View ids for this instance are numbered again from zero.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Only in shell mode are the SHELL and CREATE events raised and the wrapper
        // re-initialized; in a normal run this block is skipped.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "www.taxiirn.ir.aac_taxi_900022.main", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must come first: _process_globals creates _timer1, _tmr_download and
        // _rp, which the create state machine uses; _globals then creates the view wrappers that
        // LoadLayout and the Initialize calls fill in.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        // The create handler runs synchronously up to its first wait, which is the permission
        // request, so most views exist by the time the next line runs.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // The create handler can change mostCurrent, for instance by starting another instance;
        // the old one then stops before raising resume.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu through reflection on API 11 and later, so menu items added
        // during create are shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A hook returning true takes over menu creation; with no collected items the method
        // returns false and Android shows no menu.
        super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                // The action bar home button is enabled only when an activity_actionbarhomeclick
                // handler exists, looked up and called through reflection.
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                        getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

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
                    // Items flagged addToBar are shown in the action bar when there is room;
                    // setShowAsAction is looked up by reflection and only on API 11 and later.
                    if (bmi.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The event name is lower-cased with the runtime culture, and a click raises that name
            // plus "_click".
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button raises activity_actionbarhomeclick and is consumed; every other item
        // falls back to the default handling.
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
        // The event is raised only when a handler exists, which avoids dispatching on every focus
        // change.
        super.onWindowFocusChanged(hasFocus);
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    /**
     * Binds one menu item to its event name, so each click raises name_click with the item title
     * as the sender.
     */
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

    /**
     * The class object stands in for this module wherever a module reference is needed, such as
     * StartActivity, the update helper's event target and httpjob callbacks.
     */
    public static Class<?> getObject() {
        return main.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // On API 18 and later the back key is consumed at once and the handler runs from a
            // posted message, after onKeyDown has returned.
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            // Other keys run the handler now; a true result consumes the key.
            if (new HandleKeyDelayed().runDirectly(keyCode))
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs the activity_keypress handler for one key code, either right away through runDirectly
     * or later from the handler queue with kc.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        /**
         * A null or true result consumes the key; false lets it through, except that back then
         * finishes the activity. Example: _activity_keypress returns false only after the exit
         * dialog is confirmed, so back never closes the screen without that confirmation.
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
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Stores the new intent so later getIntent calls see it rather than the one that started
        // the activity.
        super.onNewIntent(intent);
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
        // Open message boxes are dismissed before the pause event runs.
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        // Unless dontPause is set, the process is marked paused and mostCurrent is cleared until
        // the next onResume.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A paused instance that is not finishing is remembered so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Posted by onResume; raises activity_resume only if the instance it was built for is still
     * mostCurrent when the message runs, so a quick pause in between cancels it.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            main mc = mostCurrent;
            if (mc == null || mc != activity.get())
                return;
            // Unpauses processBA before the resume event, so events raised by the handler are
            // delivered.
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            if (mc != mostCurrent)
                return;
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to processBA, which passes it on to whatever started the intent.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    /**
     * Raises the "globals" event, which reaches _globals the same way activity_create reaches
     * _activity_create.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    /**
     * True when this screen or any of p1, b_click or pm has a current instance; the bitwise |
     * evaluates every term, and the constant false adds nothing.
     */
    public static boolean isAnyActivityVisible() {
        return mostCurrent != null | false | p1.mostCurrent != null | b_click.mostCurrent != null
                | pm.mostCurrent != null;
    }

    /**
     * Runs each module's _process_globals once per process, in a fixed order; a failure is
     * rethrown unchecked, and because the flag is set first a later call won't retry.
     */
    public static void initializeProcessGlobals() {
        if (!processGlobalsRun) {
            processGlobalsRun = true;
            try {
                dateutils._process_globals();
                main._process_globals();
                code_module._process_globals();
                p1._process_globals();
                aac_control._process_globals();
                aac_gps._process_globals();
                auto_update._process_globals();
                autoupdateapk._process_globals();
                b_click._process_globals();
                bltus._process_globals();
                imagedownloader._process_globals();
                pm._process_globals();
                starter._process_globals();
                httputils2service._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Starts the create state machine; resume runs until its first wait, the permission request,
     * and returns then.
     */
    public static void _activity_create(boolean _firsttime) throws Exception {
        ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null, _firsttime);
        rsub.resume(processBA, null);
    }

    /**
     * The create handler written as a state machine: each case sets the next state before doing
     * its work, break loops to the next state, and return suspends until a waited event calls
     * resume again with its values in result. Locals live in fields so they survive the
     * suspensions.
     */
    public static class ResumableSub_Activity_Create extends BA.ResumableSub {
        public ResumableSub_Activity_Create(main parent, boolean _firsttime) {
            this.parent = parent;
            this._firsttime = _firsttime;
        }

        main parent;
        boolean _firsttime;
        int limit;
        int step;
        CanvasWrapper.BitmapWrapper _bmp_back0 = null;
        BitmapDrawable _backtemp0 = null;
        CanvasWrapper.BitmapWrapper _bmp_logo = null;
        BitmapDrawable _logodrawable = null;
        String _filenamelogo = "";
        JavaObject _jo = null;
        String _s = "";
        String[] _availablelangs = null;
        int _i = 0;
        String _permission = "";
        boolean _result = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    // Loads the Login layout, which binds the designer views such as _panelvorod,
                    // _btn_vorod, _panel1 and the checkboxes; the code below only sizes and moves
                    // them. Keyboard height changes are routed to _ime1_heightchanged.
                    case 0:
                        this.state = 1;
                        mostCurrent._activity.LoadLayout("Login", mostCurrent.activityBA);
                        mostCurrent._ime1.Initialize("IME1");
                        mostCurrent._ime1.AddHeightChangedEvent(mostCurrent.activityBA);
                        mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
                        break;

                    // The one-time setup in state 3 runs only on the first creation in a process;
                    // later creations go straight to state 4.
                    case 1:
                        this.state = 4;
                        if (_firsttime) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        this.state = 4;
                        // Sets up the app directory and default server, starts the auto_update
                        // service and initializes both timers, of which only _timer1 is enabled.
                        // Deleting GetProfileTarefe.afr forces _downloaddata to request the
                        // profile again after login.
                        code_module._set_aac_dir(mostCurrent.activityBA);
                        code_module._getdefaultserver(mostCurrent.activityBA);
                        code_module._mp.Initialize();
                        Common.StartService(processBA, auto_update.getObject());
                        _timer1.Initialize(processBA, "Timer1", 3000L);
                        _timer1.setEnabled(true);
                        _tmr_download.Initialize(processBA, "tmr_download", 1000L);
                        code_module._servicestartdate = "";
                        code_module._zamanshoroservic = "";
                        code_module._playringer(mostCurrent.activityBA, 4);
                        code_module._taximetr_bt = false;
                        // The retry counter starts at zero for the first download round.
                        _trydownload = 0;
                        File.Delete(code_module._app_path, "GetProfileTarefe.afr");
                        File.Delete(code_module._app_path, "khadamattaxi.afr");
                        code_module._codeajanc = "";
                        break;

                    case 4:
                        this.state = 5;
                        // Fresh wrappers for the background; the bitmap is loaded by one of states
                        // 12, 14 or 16.
                        _bmp_back0 = new CanvasWrapper.BitmapWrapper();
                        _backtemp0 = new BitmapDrawable();
                        break;

                    // _locationaccuracy ends up 2000.0 on both paths.
                    case 5:
                        this.state = 10;
                        if (code_module._defaultcodetaxi.equals("900020") || code_module._defaultcodetaxi.equals("900005")) {
                            this.state = 7;
                        } else {
                            this.state = 9;
                        }
                        break;

                    case 7:
                        this.state = 10;
                        code_module._locationaccuracy = 2000.0;
                        break;

                    case 9:
                        this.state = 10;
                        code_module._locationaccuracy = 2000.0;
                        break;

                    // Two specific taxi codes get their own background image from assets; any
                    // other code, the empty one included, uses background.png.
                    case 10:
                        this.state = 17;
                        if (code_module._defaultcodetaxi.equals("900009")) {
                            this.state = 12;
                        } else if (code_module._defaultcodetaxi.equals("900022")) {
                            this.state = 14;
                        } else {
                            this.state = 16;
                        }
                        break;

                    case 12:
                        this.state = 17;
                        _bmp_back0.Initialize(File.getDirAssets(), "background_900009.png");
                        break;

                    case 14:
                        this.state = 17;
                        _bmp_back0.Initialize(File.getDirAssets(), "background_900022.png");
                        break;

                    case 16:
                        this.state = 17;
                        _bmp_back0.Initialize(File.getDirAssets(), "background.png");
                        break;

                    case 17:
                        this.state = 18;
                        // The background goes onto the activity before the update helper is
                        // initialized with main as its event target and "update" as its event
                        // prefix.
                        _backtemp0.Initialize(_bmp_back0.getObject());
                        mostCurrent._activity.setBackground(_backtemp0.getObject());
                        mostCurrent._apkupdt._initialize(mostCurrent.activityBA, main.getObject(), "update");
                        mostCurrent._apkupdt._setverbose(true);
                        break;

                    case 18:
                        this.state = 25;
                        if (code_module._defaultcodetaxi.equals("")) {
                            this.state = 20;
                        } else if (code_module._defaultcodetaxi.equals("900009")) {
                            this.state = 22;
                        } else {
                            this.state = 24;
                        }
                        break;

                    case 20:
                        this.state = 25;
                        mostCurrent._apkupdt._setpackagename("www.taxiirn.ir.aac_taxi");
                        mostCurrent._apkupdt._setnewvertxt("http://www.vendor.example/dw/VersionD.txt");
                        mostCurrent._apkupdt._setnewverapk("http://www.vendor.example/dw/Driver.apk");
                        break;

                    case 22:
                        this.state = 25;
                        mostCurrent._apkupdt._setpackagename("www.taxiirn.ir.aac_taxi_" + code_module._defaultcodetaxi);
                        mostCurrent._apkupdt._setnewvertxt("http://partner.example/media/update/driver/VersionD.txt");
                        mostCurrent._apkupdt._setnewverapk("http://partner.example/media/update/driver/Partner_Driver.apk");
                        break;

                    case 24:
                        this.state = 25;
                        mostCurrent._apkupdt._setpackagename("www.taxiirn.ir.aac_taxi_" + code_module._defaultcodetaxi);
                        mostCurrent._apkupdt._setnewvertxt("http://www.vendor.example/dw/" + code_module._defaultcodetaxi + "/VersionD.txt");
                        mostCurrent._apkupdt._setnewverapk("http://www.vendor.example/dw/" + code_module._defaultcodetaxi + "/Driver_"
                                + code_module._defaultcodetaxi + ".apk");
                        break;

                    case 25:
                        this.state = 26;
                        // Both this screen's localizer and the one in auto_update load strings.db
                        // from assets; the fonts are stored in code_module, where the other
                        // modules read them.
                        code_module._gps_accuracy = 0;
                        mostCurrent._rbtn1.Initialize(mostCurrent.activityBA, "rbtn1");
                        mostCurrent._rbtn2.Initialize(mostCurrent.activityBA, "rbtn2");
                        mostCurrent._rbtn3.Initialize(mostCurrent.activityBA, "rbtn3");
                        mostCurrent._loc._initialize(processBA, File.getDirAssets(), "strings.db");
                        auto_update._loc._initialize(processBA, File.getDirAssets(), "strings.db");
                        code_module._iransansmobile_medium = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),
                                TypefaceWrapper.LoadFromAssets("IRANSansMobile_Medium.TTF"));
                        code_module._iransansmobile_ultralight = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),
                                TypefaceWrapper.LoadFromAssets("IRANSansMobile_UltraLight.TTF"));
                        code_module._iransansmobile_bold = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),
                                TypefaceWrapper.LoadFromAssets("IRANSansMobile_Bold.ttf"));
                        code_module._iransansmobile = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),
                                TypefaceWrapper.LoadFromAssets("IRANSansMobile.TTF"));
                        code_module._iransansmobile_light = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),
                                TypefaceWrapper.LoadFromAssets("IRANSansMobile_Light.TTF"));
                        code_module._font_digital = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),
                                TypefaceWrapper.LoadFromAssets("digi.TTF"));
                        mostCurrent._img_logo.Initialize(mostCurrent.activityBA, "img_logo");
                        _bmp_logo = new CanvasWrapper.BitmapWrapper();
                        _logodrawable = new BitmapDrawable();
                        break;

                    // An empty taxi code always uses logo.png; any other code tries
                    // logo_<code>.png first.
                    case 26:
                        this.state = 37;
                        if (code_module._defaultcodetaxi.equals("")) {
                            this.state = 28;
                        } else {
                            this.state = 30;
                        }
                        break;

                    case 28:
                        this.state = 37;
                        _bmp_logo.Initialize(File.getDirAssets(), "logo.png");
                        break;

                    case 30:
                        this.state = 31;
                        _filenamelogo = "";
                        // Example: code 900022 gives logo_900022.png.
                        _filenamelogo = "logo_" + code_module._defaultcodetaxi + ".png";
                        break;

                    // When the code-specific logo is not in assets, the generic logo.png is used
                    // instead.
                    case 31:
                        this.state = 36;
                        if (File.Exists(File.getDirAssets(), _filenamelogo) && !_filenamelogo.equals("")) {
                            this.state = 33;
                        } else {
                            this.state = 35;
                        }
                        break;

                    case 33:
                        this.state = 36;
                        _bmp_logo.Initialize(File.getDirAssets(), _filenamelogo);
                        break;

                    case 35:
                        this.state = 36;
                        _bmp_logo.Initialize(File.getDirAssets(), "logo.png");
                        break;

                    case 36:
                        this.state = 37;
                        break;

                    case 37:
                        this.state = 38;
                        // The logo is centered with a width of 8%y and a height of 11.52%y, a 1.44
                        // ratio kept by every later logo animation. Example on a 1080 x 1920
                        // screen: width about 153 px, left about (1080 - 153) / 2 = 463 px.
                        _logodrawable.Initialize(_bmp_logo.getObject());
                        mostCurrent._img_logo.setBackground(_logodrawable.getObject());
                        mostCurrent._activity.AddView(mostCurrent._img_logo.getObject(),
                                (int) ((Common.PerXToCurrent(100.0F, mostCurrent.activityBA) - Common.PerYToCurrent(8.0F, mostCurrent.activityBA)) / 2.0),
                                Common.PerYToCurrent(10.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(8.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(11.52F, mostCurrent.activityBA));
                        mostCurrent._lbl_title1.Initialize(mostCurrent.activityBA, "lbl_Title1");
                        mostCurrent._lbl_title1.setTypeface(code_module._iransansmobile_bold.getObject());
                        mostCurrent._lbl_title1.setGravity(Gravity.CENTER);
                        mostCurrent._lbl_title1.setTextSize((float) (code_module._fontalignsize + 16.0));
                        mostCurrent._lbl_title1.setText(BA.ObjectToCharSequence(code_module._namelogo));
                        mostCurrent._lbl_title1.setTextColor(Colors.RGB(0, 0, 0));
                        mostCurrent._activity.AddView(mostCurrent._lbl_title1.getObject(),
                                Common.PerXToCurrent(10.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(19.0F, mostCurrent.activityBA),
                                Common.PerXToCurrent(80.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(6.0F, mostCurrent.activityBA));
                        // The title is created black and fades to the gold color over 1500 ms.
                        mostCurrent._lbl_title1.SetTextColorAnimated(1500, Colors.RGB(252, 195, 0));
                        break;

                    // Only code 900021 gets the registration label at the top right;
                    // _lbl_sabtnam_click opens a page when it is tapped.
                    case 38:
                        this.state = 41;
                        if (code_module._defaultcodetaxi.equals("900021")) {
                            this.state = 40;
                        }
                        break;

                    case 40:
                        this.state = 41;
                        mostCurrent._lbl_sabtnam.Initialize(mostCurrent.activityBA, "lbl_SabtNam");
                        mostCurrent._lbl_sabtnam.setGravity(Gravity.RIGHT);
                        mostCurrent._lbl_sabtnam.setText(BA.ObjectToCharSequence("\u062b\u0628\u062a \u0646\u0627\u0645 \u0631\u0627\u0646\u0646\u062f\u06af\u0627\u0646"));
                        mostCurrent._lbl_sabtnam.setTypeface(code_module._iransansmobile.getObject());
                        mostCurrent._lbl_sabtnam.setTextSize((float) (code_module._fontalignsize + 12.0));
                        mostCurrent._lbl_sabtnam.setTextColor(Colors.RGB(0, 0, 0));
                        mostCurrent._activity.AddView(mostCurrent._lbl_sabtnam.getObject(),
                                Common.PerXToCurrent(58.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(1.0F, mostCurrent.activityBA),
                                Common.PerXToCurrent(40.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(5.0F, mostCurrent.activityBA));
                        mostCurrent._lbl_sabtnam.SetTextColorAnimated(1500, Colors.RGB(190, 172, 74));
                        break;

                    case 41:
                        this.state = 42;
                        // The three status flags are reset here and copied onto the checkboxes by
                        // the next _timer1 tick.
                        mostCurrent._toast._initialize(mostCurrent.activityBA, mostCurrent._activity);
                        code_module._chk_gpsv = false;
                        code_module._chk_gprsv = false;
                        code_module._chk_serverv = false;
                        mostCurrent._panelvorod.setColor(Colors.ARGB(0, 241, 241, 241));
                        // The login panel sits at 60%y, is 80%x wide and 25%y high; its left edge
                        // is centered further down, after the children are placed.
                        mostCurrent._panelvorod.setTop(Common.PerYToCurrent(60.0F, mostCurrent.activityBA));
                        mostCurrent._panelvorod.setWidth(Common.PerXToCurrent(80.0F, mostCurrent.activityBA));
                        mostCurrent._panelvorod.setHeight(Common.PerYToCurrent(25.0F, mostCurrent.activityBA));
                        mostCurrent._txt_calameobor.setWidth(mostCurrent._panelvorod.getWidth());
                        mostCurrent._txt_calameobor.setLeft(0);
                        mostCurrent._txt_calameobor.setTop(Common.PerYToCurrent(9.0F, mostCurrent.activityBA));
                        mostCurrent._txt_namecarbar.setWidth(mostCurrent._panelvorod.getWidth());
                        mostCurrent._txt_namecarbar.setLeft(0);
                        mostCurrent._txt_namecarbar.setText(BA.ObjectToCharSequence(code_module._namecarbar));
                        mostCurrent._btn_vorod.setHeight(Common.PerYToCurrent(8.0F, mostCurrent.activityBA));
                        // The login button is bottom-aligned in the panel, half its width and
                        // centered. Example for a 1080 px screen: panel 864 px, button 432 px at
                        // left 216, panel left (1080 - 864) / 2 = 108.
                        mostCurrent._btn_vorod.setTop(mostCurrent._panelvorod.getHeight() - mostCurrent._btn_vorod.getHeight());
                        mostCurrent._btn_vorod.setWidth((int) (mostCurrent._panelvorod.getWidth() / 2.0));
                        mostCurrent._btn_vorod.setLeft((int) ((mostCurrent._panelvorod.getWidth() - mostCurrent._btn_vorod.getWidth()) / 2.0));
                        mostCurrent._panelvorod.setLeft((int) ((Common.PerXToCurrent(100.0F, mostCurrent.activityBA) - mostCurrent._panelvorod.getWidth()) / 2.0));
                        // The backgrounds are loaded sampled to each view's current size, so they
                        // depend on the sizes set above.
                        mostCurrent._txt_namecarbar.SetBackgroundImageNew(Common.LoadBitmapSample(File.getDirAssets(), "txt_user.png",
                                mostCurrent._txt_namecarbar.getWidth(), mostCurrent._txt_namecarbar.getHeight()).getObject());
                        mostCurrent._txt_calameobor.SetBackgroundImageNew(Common.LoadBitmapSample(File.getDirAssets(), "txt_pas.png",
                                mostCurrent._txt_calameobor.getWidth(), mostCurrent._txt_calameobor.getHeight()).getObject());
                        mostCurrent._btn_vorod.SetBackgroundImageNew(Common.LoadBitmapSample(File.getDirAssets(), "btn_login.png",
                                mostCurrent._btn_vorod.getWidth(), mostCurrent._btn_vorod.getHeight()).getObject());
                        mostCurrent._txt_calameobor.setHintColor(Colors.RGB(117, 117, 117));
                        mostCurrent._txt_namecarbar.setHintColor(Colors.RGB(117, 117, 117));
                        mostCurrent._txt_calameobor.setTextColor(Colors.Black);
                        mostCurrent._txt_namecarbar.setTextColor(Colors.Black);
                        // Both fields get right and bottom gravity with a wider right padding of
                        // 55 dip.
                        mostCurrent._txt_namecarbar.setHint("\u06a9\u062f \u06a9\u0627\u0631\u0628\u0631\u064a");
                        mostCurrent._txt_namecarbar.setPadding(new int[]{Common.DipToCurrent(5),
                                Common.DipToCurrent(5), Common.DipToCurrent(55), Common.DipToCurrent(0)});
                        mostCurrent._txt_namecarbar.setHeight(Common.PerYToCurrent(5.0F, mostCurrent.activityBA));
                        mostCurrent._txt_namecarbar.setGravity(Gravity.BOTTOM + Gravity.RIGHT);
                        mostCurrent._txt_namecarbar.setTypeface(code_module._iransansmobile.getObject());
                        mostCurrent._txt_namecarbar.setTextSize((float) (code_module._fontalignsize + 16.0));
                        mostCurrent._txt_calameobor.setHint("\u06a9\u062f \u0639\u0628\u0648\u0631 \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u064a\u062f");
                        mostCurrent._txt_calameobor.setPadding(new int[]{Common.DipToCurrent(5),
                                Common.DipToCurrent(5), Common.DipToCurrent(55), Common.DipToCurrent(0)});
                        mostCurrent._txt_calameobor.setGravity(Gravity.BOTTOM + Gravity.RIGHT);
                        mostCurrent._txt_calameobor.setHeight(Common.PerYToCurrent(5.0F, mostCurrent.activityBA));
                        mostCurrent._txt_calameobor.setTypeface(code_module._iransansmobile.getObject());
                        mostCurrent._txt_calameobor.setTextSize((float) (code_module._fontalignsize + 16.0));
                        mostCurrent._btn_vorod.setTypeface(code_module._iransansmobile_medium.getObject());
                        mostCurrent._btn_vorod.setTextColor(Colors.RGB(241, 241, 241));
                        mostCurrent._btn_vorod.setTextSize((float) (code_module._fontalignsize + 16.0));
                        // A JavaObject on the context gives access to PackageManager for reading
                        // the version name.
                        _jo = new JavaObject();
                        _jo.InitializeContext(processBA);
                        _s = "";
                        break;

                    // The version is read from the installed package whose name is built from the
                    // taxi code, the same rule as the update package name.
                    case 42:
                        this.state = 47;
                        if (code_module._defaultcodetaxi.equals("")) {
                            this.state = 44;
                        } else {
                            this.state = 46;
                        }
                        break;

                    case 44:
                        this.state = 47;
                        // If no package by this name is installed, PackageManager.getPackageInfo
                        // throws and the exception leaves this resume call.
                        _s = BA.ObjectToString(_jo.RunMethodJO("getPackageManager", (Object[]) Common.Null)
                                .RunMethodJO("getPackageInfo", new Object[]{"www.taxiirn.ir.aac_taxi", 0})
                                .GetField("versionName"));
                        break;

                    case 46:
                        this.state = 47;
                        _s = BA.ObjectToString(_jo.RunMethodJO("getPackageManager", (Object[]) Common.Null)
                                .RunMethodJO("getPackageInfo", new Object[]{"www.taxiirn.ir.aac_taxi_" + code_module._defaultcodetaxi, 0})
                                .GetField("versionName"));
                        break;

                    case 47:
                        this.state = 48;
                        // The trimmed version goes into code_module._versionapp; the label shows
                        // the untrimmed text, centered at 95%y.
                        code_module._versionapp = _s.trim();
                        mostCurrent._lbl_version.setText(BA.ObjectToCharSequence("Version : " + _s));
                        mostCurrent._lbl_version.setLeft((int) ((Common.PerXToCurrent(100.0F, mostCurrent.activityBA) - mostCurrent._lbl_version.getWidth()) / 2.0));
                        mostCurrent._lbl_version.setTop(Common.PerYToCurrent(95.0F, mostCurrent.activityBA));
                        mostCurrent._lbl_version.setVisible(true);
                        // The menu panel is docked to the bottom at full width and hidden until
                        // the menu button toggles it.
                        mostCurrent._panel1.setTop(Common.PerYToCurrent(100.0F, mostCurrent.activityBA) - mostCurrent._panel1.getHeight());
                        mostCurrent._panel1.setWidth(Common.PerXToCurrent(100.0F, mostCurrent.activityBA));
                        mostCurrent._panel1.setLeft(0);
                        // The phone icon is centered, with the server icon one icon width plus 40
                        // px to its left and the exit icon the same distance to its right.
                        mostCurrent._menuphone.setLeft((int) ((Common.PerXToCurrent(100.0F, mostCurrent.activityBA) - mostCurrent._menuphone.getWidth()) / 2.0));
                        mostCurrent._menuserver.setLeft(mostCurrent._menuphone.getLeft() - mostCurrent._menuphone.getWidth() - 40);
                        mostCurrent._menuexit.setLeft(mostCurrent._menuphone.getLeft() + mostCurrent._menuphone.getWidth() + 40);
                        // The three checkboxes are centered as a row with two 10 px gaps, hence
                        // the extra 20. Example: width 1080 and each box 100 px gives gprs at
                        // (1080 - 300 - 20) / 2 = 380, gps at 490 and server at 600, all just
                        // above the menu panel.
                        mostCurrent._chk_gprs.setLeft((int) ((Common.PerXToCurrent(100.0F, mostCurrent.activityBA)
                                - mostCurrent._chk_gprs.getWidth() - mostCurrent._chk_gps.getWidth()
                                - mostCurrent._chk_server.getWidth() - 20) / 2.0));
                        mostCurrent._chk_gprs.setTop(mostCurrent._panel1.getTop() - mostCurrent._chk_gprs.getHeight() - 10);
                        mostCurrent._lbl_zamanseir.setTop(mostCurrent._chk_gprs.getTop() - mostCurrent._lbl_zamanseir.getHeight() - 2);
                        mostCurrent._lbl_zamanseir.setLeft((int) ((Common.PerXToCurrent(100.0F, mostCurrent.activityBA) - mostCurrent._lbl_zamanseir.getWidth()) / 2.0));
                        mostCurrent._chk_gps.setLeft(mostCurrent._chk_gprs.getLeft() + mostCurrent._chk_gprs.getWidth() + 10);
                        mostCurrent._chk_gps.setTop(mostCurrent._chk_gprs.getTop());
                        mostCurrent._chk_server.setTop(mostCurrent._chk_gprs.getTop());
                        mostCurrent._chk_server.setLeft(mostCurrent._chk_gps.getLeft() + mostCurrent._chk_gps.getWidth() + 10);
                        mostCurrent._menubtn.setWidth(Common.PerXToCurrent(10.0F, mostCurrent.activityBA));
                        mostCurrent._menubtn.setHeight(Common.PerYToCurrent(5.0F, mostCurrent.activityBA));
                        // The menu button sits in the bottom-right corner; both margins are 2%x,
                        // including the vertical one.
                        mostCurrent._menubtn.setLeft(Common.PerXToCurrent(100.0F, mostCurrent.activityBA)
                                - mostCurrent._menubtn.getWidth() - Common.PerXToCurrent(2.0F, mostCurrent.activityBA));
                        mostCurrent._menubtn.setTop(Common.PerYToCurrent(100.0F, mostCurrent.activityBA)
                                - mostCurrent._menubtn.getHeight() - Common.PerXToCurrent(2.0F, mostCurrent.activityBA));
                        mostCurrent._panel1.setVisible(false);
                        // The device-info panel is built in code, with a list and a back button,
                        // and stays hidden until _menuphone_click fills it.
                        mostCurrent._pnl_imei.Initialize(mostCurrent.activityBA, "pnl_IMEI");
                        mostCurrent._activity.AddView(mostCurrent._pnl_imei.getObject(),
                                Common.PerXToCurrent(10.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(55.0F, mostCurrent.activityBA),
                                Common.PerXToCurrent(80.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(40.0F, mostCurrent.activityBA));
                        mostCurrent._listview1.Initialize(mostCurrent.activityBA, "ListView1");
                        mostCurrent._pnl_imei.AddView(mostCurrent._listview1.getObject(),
                                Common.PerXToCurrent(0.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(0.0F, mostCurrent.activityBA),
                                Common.PerXToCurrent(80.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(30.0F, mostCurrent.activityBA));
                        mostCurrent._listview1.getSingleLineLayout().Label.setTextColor(Colors.RGB(50, 50, 50));
                        mostCurrent._btn_back.Initialize(mostCurrent.activityBA, "btn_back");
                        mostCurrent._pnl_imei.AddView(mostCurrent._btn_back.getObject(),
                                Common.PerXToCurrent(20.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(32.0F, mostCurrent.activityBA),
                                Common.PerXToCurrent(40.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(7.0F, mostCurrent.activityBA));
                        mostCurrent._btn_back.SetBackgroundImageNew(Common.LoadBitmapSample(File.getDirAssets(), "btn_login.png",
                                mostCurrent._btn_back.getWidth(), mostCurrent._btn_back.getHeight()).getObject());
                        mostCurrent._pnl_imei.setVisible(false);
                        mostCurrent._btn_back.setTypeface(code_module._iransansmobile_medium.getObject());
                        mostCurrent._btn_back.setTextColor(Colors.RGB(241, 241, 241));
                        mostCurrent._btn_back.setTextSize((float) (code_module._fontalignsize + 16.0));
                        mostCurrent._btn_back.setText(BA.ObjectToCharSequence("\u0628\u0627\u0632\u06af\u0634\u062a"));
                        // The server settings panel is docked to the bottom, 40%y high, and holds
                        // the three radio buttons and two buttons; it stays hidden until
                        // _menuserver_click.
                        mostCurrent._panel_serversetting.Initialize(mostCurrent.activityBA, "Panel_ServerSetting");
                        mostCurrent._activity.AddView(mostCurrent._panel_serversetting.getObject(),
                                Common.PerXToCurrent(0.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(60.0F, mostCurrent.activityBA),
                                Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(40.0F, mostCurrent.activityBA));
                        mostCurrent._panel_serversetting.setTop(Common.PerYToCurrent(100.0F, mostCurrent.activityBA)
                                - mostCurrent._panel_serversetting.getHeight());
                        mostCurrent._panel_serversetting.AddView(mostCurrent._rbtn1.getObject(),
                                Common.PerXToCurrent(30.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(1.0F, mostCurrent.activityBA),
                                Common.PerXToCurrent(40.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(6.0F, mostCurrent.activityBA));
                        mostCurrent._panel_serversetting.AddView(mostCurrent._rbtn2.getObject(),
                                Common.PerXToCurrent(30.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(7.0F, mostCurrent.activityBA),
                                Common.PerXToCurrent(40.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(6.0F, mostCurrent.activityBA));
                        mostCurrent._panel_serversetting.AddView(mostCurrent._rbtn3.getObject(),
                                Common.PerXToCurrent(30.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(13.0F, mostCurrent.activityBA),
                                Common.PerXToCurrent(40.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(6.0F, mostCurrent.activityBA));
                        mostCurrent._btn_back2.Initialize(mostCurrent.activityBA, "btn_back2");
                        mostCurrent._btn_sabt.Initialize(mostCurrent.activityBA, "btn_sabt");
                        mostCurrent._panel_serversetting.AddView(mostCurrent._btn_back2.getObject(),
                                Common.PerXToCurrent(19.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(21.0F, mostCurrent.activityBA),
                                Common.PerXToCurrent(30.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(6.0F, mostCurrent.activityBA));
                        mostCurrent._panel_serversetting.AddView(mostCurrent._btn_sabt.getObject(),
                                Common.PerXToCurrent(51.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(21.0F, mostCurrent.activityBA),
                                Common.PerXToCurrent(30.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(6.0F, mostCurrent.activityBA));
                        // All three radios start unchecked; states 48 to 56 then check the one
                        // whose server equals the current URL, and none if the URL matches no
                        // server.
                        mostCurrent._rbtn1.setChecked(false);
                        mostCurrent._rbtn2.setChecked(false);
                        mostCurrent._rbtn3.setChecked(false);
                        break;

                    case 48:
                        this.state = 51;
                        if (code_module._url_str.equals(code_module._server1)) {
                            this.state = 50;
                        }
                        break;

                    case 50:
                        this.state = 51;
                        mostCurrent._rbtn1.setChecked(true);
                        break;

                    case 51:
                        this.state = 54;
                        if (code_module._url_str.equals(code_module._server2)) {
                            this.state = 53;
                        }
                        break;

                    case 53:
                        this.state = 54;
                        mostCurrent._rbtn2.setChecked(true);
                        break;

                    case 54:
                        this.state = 57;
                        if (code_module._url_str.equals(code_module._server3)) {
                            this.state = 56;
                        }
                        break;

                    case 56:
                        this.state = 57;
                        mostCurrent._rbtn3.setChecked(true);
                        break;

                    case 57:
                        this.state = 58;
                        mostCurrent._rbtn1.setTypeface(code_module._iransansmobile_medium.getObject());
                        mostCurrent._rbtn1.setTextColor(Colors.RGB(50, 50, 50));
                        mostCurrent._rbtn1.setTextSize((float) (code_module._fontalignsize + 16.0));
                        // Radio labels pass through code_module._en2fa before display.
                        mostCurrent._rbtn1.setText(BA.ObjectToCharSequence(code_module._en2fa(mostCurrent.activityBA, "\u0633\u0631\u0648\u0631 1")));
                        mostCurrent._rbtn2.setText(BA.ObjectToCharSequence(code_module._en2fa(mostCurrent.activityBA, "\u0633\u0631\u0648\u0631 2")));
                        mostCurrent._rbtn3.setText(BA.ObjectToCharSequence(code_module._en2fa(mostCurrent.activityBA, "\u0633\u0631\u0648\u0631 3")));
                        mostCurrent._rbtn2.setTypeface(code_module._iransansmobile_medium.getObject());
                        mostCurrent._rbtn2.setTextColor(Colors.RGB(50, 50, 50));
                        mostCurrent._rbtn2.setTextSize((float) (code_module._fontalignsize + 16.0));
                        mostCurrent._rbtn3.setTypeface(code_module._iransansmobile_medium.getObject());
                        mostCurrent._rbtn3.setTextColor(Colors.RGB(50, 50, 50));
                        mostCurrent._rbtn3.setTextSize((float) (code_module._fontalignsize + 16.0));
                        mostCurrent._btn_back2.setTypeface(code_module._iransansmobile_medium.getObject());
                        mostCurrent._btn_back2.setTextColor(Colors.RGB(241, 241, 241));
                        mostCurrent._btn_back2.setTextSize((float) (code_module._fontalignsize + 16.0));
                        mostCurrent._btn_sabt.setTypeface(code_module._iransansmobile_medium.getObject());
                        mostCurrent._btn_sabt.setTextColor(Colors.RGB(241, 241, 241));
                        mostCurrent._btn_sabt.setTextSize((float) (code_module._fontalignsize + 16.0));
                        mostCurrent._btn_sabt.setHeight(Common.PerYToCurrent(7.0F, mostCurrent.activityBA));
                        mostCurrent._btn_back2.setHeight(Common.PerYToCurrent(7.0F, mostCurrent.activityBA));
                        mostCurrent._btn_sabt.setText(BA.ObjectToCharSequence("\u062b\u0628\u062a"));
                        mostCurrent._btn_back2.setText(BA.ObjectToCharSequence("\u0628\u0627\u0632\u06af\u0634\u062a"));
                        mostCurrent._btn_back2.SetBackgroundImageNew(Common.LoadBitmapSample(File.getDirAssets(), "btn_login.png",
                                mostCurrent._btn_back2.getWidth(), mostCurrent._btn_back2.getHeight()).getObject());
                        mostCurrent._btn_sabt.SetBackgroundImageNew(Common.LoadBitmapSample(File.getDirAssets(), "btn_login.png",
                                mostCurrent._btn_sabt.getWidth(), mostCurrent._btn_sabt.getHeight()).getObject());
                        mostCurrent._panel_serversetting.setVisible(false);
                        // The language selector is a small transparent panel at the top left,
                        // collapsed to 5%y; _lbl_language_click expands it to 40%y to show the
                        // list below the label.
                        mostCurrent._scv_language.Initialize(mostCurrent.activityBA, "scv_language");
                        mostCurrent._activity.AddView(mostCurrent._scv_language.getObject(),
                                Common.PerXToCurrent(2.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(1.0F, mostCurrent.activityBA),
                                Common.PerXToCurrent(20.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(5.0F, mostCurrent.activityBA));
                        mostCurrent._scv_language.setColor(Colors.Transparent);
                        mostCurrent._scv_language.setVisible(true);
                        mostCurrent._lbl_language.Initialize(mostCurrent.activityBA, "lbl_language");
                        mostCurrent._lbl_language.setGravity(Gravity.CENTER);
                        mostCurrent._lbl_language.setTypeface(code_module._iransansmobile.getObject());
                        mostCurrent._lbl_language.setTextSize((float) (code_module._fontalignsize + 12.0));
                        mostCurrent._lbl_language.setTextColor(Colors.RGB(190, 172, 74));
                        mostCurrent._scv_language.AddView(mostCurrent._lbl_language.getObject(),
                                Common.PerXToCurrent(0.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(0.0F, mostCurrent.activityBA),
                                Common.PerXToCurrent(20.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(5.0F, mostCurrent.activityBA));
                        mostCurrent._lbl_language.setColor(Colors.Transparent);
                        mostCurrent._lbl_language.setText(BA.ObjectToCharSequence(code_module._defaultlanguage));
                        mostCurrent._lstlanguages.Initialize(mostCurrent.activityBA, "lstLanguages");
                        mostCurrent._scv_language.AddView(mostCurrent._lstlanguages.getObject(),
                                Common.PerXToCurrent(0.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(6.0F, mostCurrent.activityBA),
                                Common.PerXToCurrent(20.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(40.0F, mostCurrent.activityBA));
                        mostCurrent._lstlanguages.getSingleLineLayout().Label.setGravity(Gravity.CENTER);
                        mostCurrent._lstlanguages.getSingleLineLayout().Label.setHeight(Common.PerYToCurrent(5.0F, mostCurrent.activityBA));
                        mostCurrent._lstlanguages.getSingleLineLayout().Label.setWidth(Common.PerXToCurrent(20.0F, mostCurrent.activityBA));
                        mostCurrent._lstlanguages.getSingleLineLayout().Label.setLeft(Common.PerXToCurrent(0.0F, mostCurrent.activityBA));
                        mostCurrent._lstlanguages.getSingleLineLayout().Label.setTypeface(code_module._iransansmobile_light.getObject());
                        mostCurrent._lstlanguages.getSingleLineLayout().Label.setTextSize((float) (code_module._fontalignsize + 12.0));
                        mostCurrent._lstlanguages.getSingleLineLayout().setItemHeight(Common.PerYToCurrent(5.0F, mostCurrent.activityBA));
                        mostCurrent._lstlanguages.getSingleLineLayout().Label.setColor(Colors.Transparent);
                        mostCurrent._lstlanguages.getSingleLineLayout().Label.setTextColor(Colors.White);
                        // Six language codes fill the list; each row shows the localized text and
                        // carries the code as its value for _lstlanguages_itemclick.
                        _availablelangs = new String[]{"fa", "en", "gr", "fr", "pl", "ar"};
                        break;

                    // A counted loop over the language array: state 70 tests the bound, 60 adds
                    // one row, 71 steps and goes back to 70, and the loop exits to 61. With six
                    // codes, limit is 5 and i runs 0 through 5.
                    case 58:
                        // for each available language
                        this.state = 61;
                        step = 1;
                        limit = _availablelangs.length - 1;
                        _i = 0;
                        this.state = 70;
                        break;

                    case 60:
                        this.state = 71;
                        mostCurrent._lstlanguages.AddSingleLine2(BA.ObjectToCharSequence(mostCurrent._loc._localize(_availablelangs[_i])),
                                _availablelangs[_i]);
                        break;

                    case 61:
                        this.state = 62;
                        // The language panel is brought above views added earlier, so its expanded
                        // list covers them.
                        mostCurrent._scv_language.BringToFront();
                        mostCurrent._lbl_progress.Initialize(mostCurrent.activityBA, "lbl_progress");
                        mostCurrent._lbl_progress.setTextSize((float) (code_module._fontalignsize + 15.0));
                        mostCurrent._lbl_progress.setTypeface(code_module._iransansmobile_bold.getObject());
                        mostCurrent._lbl_progress.setColor(Colors.ARGB(250, 10, 10, 150));
                        mostCurrent._lbl_progress.setTextColor(Colors.RGB(255, 255, 250));
                        // The progress bar spans 0.2%y at the very bottom and starts at width 0;
                        // each _tmr_download_tick adds 5%x.
                        mostCurrent._activity.AddView(mostCurrent._lbl_progress.getObject(),
                                Common.PerXToCurrent(0.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(99.8F, mostCurrent.activityBA),
                                Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(0.2F, mostCurrent.activityBA));
                        mostCurrent._lbl_progress.setWidth(Common.DipToCurrent(0));
                        mostCurrent._lbl_entezar.Initialize(mostCurrent.activityBA, "lbl_entezar");
                        mostCurrent._lbl_entezar.setTypeface(code_module._iransansmobile.getObject());
                        mostCurrent._lbl_entezar.setGravity(Gravity.CENTER);
                        mostCurrent._lbl_entezar.setTextSize((float) (code_module._fontalignsize + 16.0));
                        mostCurrent._lbl_entezar.setText(BA.ObjectToCharSequence("\u062f\u0631 \u062d\u0627\u0644 \u062f\u0631\u064a\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a"));
                        mostCurrent._lbl_entezar.setTextColor(Colors.RGB(2, 2, 2));
                        // The waiting labels start at 178%y and 183%y, outside the visible area
                        // and hidden; _jobdone animates them up to 81%y and 84%y after a
                        // successful login.
                        mostCurrent._activity.AddView(mostCurrent._lbl_entezar.getObject(),
                                Common.PerXToCurrent(5.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(178.0F, mostCurrent.activityBA),
                                Common.PerXToCurrent(90.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(5.0F, mostCurrent.activityBA));
                        mostCurrent._lbl_entezar.setVisible(false);
                        mostCurrent._lbl_entezar1.Initialize(mostCurrent.activityBA, "lbl_entezar1");
                        mostCurrent._lbl_entezar1.setTypeface(code_module._iransansmobile_light.getObject());
                        mostCurrent._lbl_entezar1.setGravity(Gravity.CENTER);
                        mostCurrent._lbl_entezar1.setTextSize((float) (code_module._fontalignsize + 12.0));
                        mostCurrent._lbl_entezar1.setText(BA.ObjectToCharSequence("\u0644\u0637\u0641\u0627 \u0645\u0646\u062a\u0638\u0631 \u0628\u0627\u0634\u064a\u062f..."));
                        mostCurrent._lbl_entezar1.setTextColor(Colors.RGB(2, 2, 2));
                        mostCurrent._activity.AddView(mostCurrent._lbl_entezar1.getObject(),
                                Common.PerXToCurrent(5.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(183.0F, mostCurrent.activityBA),
                                Common.PerXToCurrent(90.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(5.0F, mostCurrent.activityBA));
                        mostCurrent._lbl_entezar1.setVisible(false);
                        mostCurrent._btn_downloadagain.Initialize(mostCurrent.activityBA, "btn_downloadAgain");
                        mostCurrent._btn_downloadagain.setTextSize((float) (code_module._fontalignsize + 15.0));
                        mostCurrent._btn_downloadagain.setTypeface(code_module._iransansmobile_bold.getObject());
                        mostCurrent._btn_downloadagain.setColor(Colors.ARGB(100, 100, 100, 100));
                        mostCurrent._btn_downloadagain.setTextColor(Colors.RGB(255, 255, 250));
                        mostCurrent._btn_downloadagain.setText(BA.ObjectToCharSequence("\u062a\u0644\u0627\u0634 \u0645\u062c\u062f\u062f"));
                        // The retry button stays hidden until _tmr_download_tick gives up after
                        // more than 20 ticks.
                        mostCurrent._activity.AddView(mostCurrent._btn_downloadagain.getObject(),
                                Common.PerXToCurrent(4.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(78.0F, mostCurrent.activityBA),
                                Common.PerXToCurrent(92.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(7.0F, mostCurrent.activityBA));
                        mostCurrent._btn_downloadagain.setVisible(false);
                        // The update panel stays hidden until _downloaddata or _jobdone finds a
                        // newer version and fills in its description.
                        mostCurrent._pnl_update.Initialize(mostCurrent.activityBA, "pnl_Update");
                        mostCurrent._activity.AddView(mostCurrent._pnl_update.getObject(),
                                Common.PerXToCurrent(5.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(55.0F, mostCurrent.activityBA),
                                Common.PerXToCurrent(90.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(37.0F, mostCurrent.activityBA));
                        mostCurrent._pnl_update.SetBackgroundImageNew(Common.LoadBitmapSample(File.getDirAssets(), "panel4.png",
                                mostCurrent._pnl_update.getWidth(), mostCurrent._pnl_update.getHeight()).getObject());
                        mostCurrent._pnl_update.setVisible(false);
                        mostCurrent._lbl_updatedesc.Initialize(mostCurrent.activityBA, "lbl_UpdateDesc");
                        mostCurrent._lbl_updatedesc.setTypeface(code_module._iransansmobile_bold.getObject());
                        mostCurrent._lbl_updatedesc.setGravity(Gravity.CENTER);
                        mostCurrent._lbl_updatedesc.setTextSize((float) (code_module._fontalignsize + 16.0));
                        mostCurrent._lbl_updatedesc.setText(BA.ObjectToCharSequence("\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0646\u0633\u062e\u0647 \u062c\u062f\u06cc\u062f"));
                        mostCurrent._lbl_updatedesc.setTextColor(Colors.RGB(246, 249, 245));
                        mostCurrent._lbl_updatedesc.setColor(Colors.RGB(48, 48, 48));
                        mostCurrent._pnl_update.AddView(mostCurrent._lbl_updatedesc.getObject(),
                                Common.PerXToCurrent(10.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(3.0F, mostCurrent.activityBA),
                                Common.PerXToCurrent(70.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(20.0F, mostCurrent.activityBA));
                        mostCurrent._btn_update.Initialize(mostCurrent.activityBA, "btn_Update");
                        mostCurrent._btn_update.setTypeface(code_module._iransansmobile_medium.getObject());
                        mostCurrent._btn_update.setGravity(Gravity.CENTER);
                        mostCurrent._btn_update.setTextSize((float) (code_module._fontalignsize + 18.0));
                        mostCurrent._btn_update.setText(BA.ObjectToCharSequence("\u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0628\u0631\u0648\u0632 \u0634\u0648\u062f"));
                        mostCurrent._btn_update.setTextColor(Colors.RGB(50, 50, 50));
                        mostCurrent._pnl_update.AddView(mostCurrent._btn_update.getObject(),
                                Common.PerXToCurrent(10.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(26.0F, mostCurrent.activityBA),
                                Common.PerXToCurrent(70.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(8.0F, mostCurrent.activityBA));
                        mostCurrent._btn_update.SetBackgroundImageNew(Common.LoadBitmapSample(File.getDirAssets(), "btn_2.png",
                                mostCurrent._btn_update.getWidth(), mostCurrent._btn_update.getHeight()).getObject());
                        code_module._setstatusbarcolor(mostCurrent.activityBA, Colors.RGB(50, 50, 50));
                        break;

                    case 62:
                        this.state = 65;
                        // When no device id is stored yet, the Android id setting is used.
                        if (code_module._imei.equals("")) {
                            this.state = 64;
                        }
                        break;

                    case 64:
                        this.state = 65;
                        code_module._imei = Phone.GetSettings("android_id");
                        break;

                    case 65:
                        this.state = 66;
                        Common.LogImpl("0131560", code_module._imei, 0);
                        // The id is reduced to digit runs and then dashed. Example: "a1b23"
                        // becomes "01023", then "0102-3".
                        code_module._imei = _adddashes(_onlynumbersorletters(code_module._imei));
                        // Suspends until activity_permissionresult is raised; the state is set to
                        // 72 after WaitFor so resume continues there.
                        _rp.CheckAndRequest(processBA, "android.permission.ACCESS_FINE_LOCATION");
                        Common.WaitFor("activity_permissionresult", processBA, this, null);
                        this.state = 72;
                        return;

                    case 72:
                        this.state = 66;
                        // The event values arrive in order: the permission name, then whether it
                        // was granted.
                        _permission = (String) result[0];
                        _result = (Boolean) result[1];
                        break;

                    // A grant ends the state machine; a denial shows a message box, waits for it
                    // to close and then exits the app, whichever button is pressed.
                    case 66:
                        this.state = 69;
                        if (!_result) {
                            this.state = 68;
                        }
                        break;

                    case 68:
                        this.state = 69;
                        Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._loc._localize("\u0627\u06cc\u0646 \u0628\u0631\u0646\u0627\u0645\u0647 \u0628\u0631\u0627\u06cc \u0627\u062c\u0631\u0627 \u0628\u0647 \u062f\u0633\u062a\u0631\u0633\u06cc \u0645\u0648\u0642\u0639\u06cc\u062a \u0645\u06a9\u0627\u0646\u06cc \u0646\u06cc\u0627\u0632 \u062f\u0627\u0631\u062f")),
                                BA.ObjectToCharSequence(mostCurrent._loc._localize("\u0639\u062f\u0645 \u062f\u0633\u062a\u0631\u0633\u06cc")),
                                processBA);
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        this.state = 73;
                        return;

                    case 73:
                        this.state = 69;
                        Common.ExitApplication();
                        return;

                    case 69:
                        this.state = -1;
                        break;

                    case 70:
                        this.state = 61;
                        // The test covers both step directions; here step is always 1, so the loop
                        // ends once i passes limit.
                        if ((step > 0 && _i <= limit) || (step < 0 && _i >= limit)) {
                            this.state = 60;
                        }
                        break;

                    case 71:
                        this.state = 70;
                        _i = _i + step;
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * The menu key toggles the menu panel and the key is still consumed.
     */
    public static boolean _activity_keypress(int _keycode) throws Exception {
        if (_keycode == KeyCodes.KEYCODE_MENU) {
            _menubtn_click();
        }
        if (_keycode == KeyCodes.KEYCODE_BACK) {
            // The back key shows a blocking yes/no dialog. Only a positive answer stops and
            // unschedules the aac_gps and aac_control services, exits, and returns false, which
            // makes HandleKeyDelayed finish the activity; every other case returns true and
            // consumes the key.
            int _response1 = Common.Msgbox2(BA.ObjectToCharSequence(mostCurrent._loc._localize("\u0627\u0632 \u0628\u0631\u0646\u0627\u0645\u0647 \u062e\u0627\u0631\u062c \u0645\u064a \u0634\u0648\u064a\u062f \u061f")),
                    BA.ObjectToCharSequence("A T T E N T I O N"), mostCurrent._loc._localize("\u0628\u0644\u064a"), "",
                    mostCurrent._loc._localize("\u062e\u064a\u0631"), (Bitmap) Common.Null, mostCurrent.activityBA);
            if (_response1 == DialogResponse.POSITIVE) {
                Common.StopService(processBA, aac_gps.getObject());
                Common.CancelScheduledService(processBA, aac_gps.getObject());
                Common.StopService(processBA, aac_control.getObject());
                Common.CancelScheduledService(processBA, aac_control.getObject());
                Common.ExitApplication();
                return false;
            }
        }
        return true;
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        // Writes an encrypted marker into av.afr under the app path: an empty string when the user
        // closed the screen, and "main" plus a call to code_module._savelaststatus otherwise.
        try {
            if (_userclosed) {
                Common.LogImpl("0589827", "paused true", 0);
                RandomAccessFile _raf = new RandomAccessFile();
                _raf.Initialize(code_module._app_path, "av.afr", false);
                _raf.WriteEncryptedObject("", "<FILE_ENCRYPTION_PASSWORD>", _raf.CurrentPosition);
                _raf.Close();
                Common.LogImpl("0589832", "layout Empty", 0);
            } else {
                RandomAccessFile _raf = new RandomAccessFile();
                _raf.Initialize(code_module._app_path, "av.afr", false);
                _raf.WriteEncryptedObject("main", "<FILE_ENCRYPTION_PASSWORD>", _raf.CurrentPosition);
                _raf.Close();
                Common.LogImpl("0589838", "layout Main", 0);
                code_module._savelaststatus(mostCurrent.activityBA);
            }
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._loc._localize("\u062f\u0633\u062a\u0631\u0633\u064a \u0628\u0647 \u062d\u0627\u0641\u0638\u0647 \u0643\u0627\u0631\u062a \u0627\u0645\u0643\u0627\u0646 \u067e\u0630\u064a\u0631 \u0646\u064a\u0633\u062a")),
                    true);
        }
        return "";
    }

    public static String _activity_permissionresult(String _permission, boolean _result) throws Exception {
        // A fine-location denial shows an async message box and returns; the create state machine
        // handles its own copy of this event, waits on its own message box and exits.
        if (_permission.equals("android.permission.ACCESS_FINE_LOCATION")) {
            Common.LogImpl("02359298", "PERMISSION_ACCESS_FINE_LOCATION : " + BA.ObjectToString(_result), 0);
            if (!_result) {
                Common.MsgboxAsync(BA.ObjectToCharSequence("\u0627\u06cc\u0646 \u0628\u0631\u0646\u0627\u0645\u0647 \u0628\u0631\u0627\u06cc \u0627\u062c\u0631\u0627 \u0628\u0647 \u062f\u0633\u062a\u0631\u0633\u06cc \u0645\u0648\u0642\u0639\u06cc\u062a \u0645\u06a9\u0627\u0646\u06cc \u0634\u0645\u0627 \u0646\u06cc\u0627\u0632 \u062f\u0627\u0631\u062f"),
                        BA.ObjectToCharSequence("\u0639\u062f\u0645 \u062f\u0633\u062a\u0631\u0633\u06cc"), processBA);
                return "";
            }
        }
        Common.LogImpl("02359310", Phone.GetSettings("android_id"), 0);
        // For the phone-state permission the device id is only logged.
        if (_permission.equals("android.permission.READ_PHONE_STATE")) {
            Common.LogImpl("02359314", Phone.PhoneId.GetDeviceId(), 0);
        }
        return "";
    }

    public static String _activity_resume() throws Exception {
        // A device id shorter than 6 characters disables login and skips the rest of resume,
        // including a pending install and the animations. Example: "0102-3" has length 6 and
        // passes.
        if (code_module._imei.length() < 6) {
            Common.ToastMessageShow(BA.ObjectToCharSequence("\u062e\u0637\u0627! \u06a9\u062f \u06cc\u06a9\u062a\u0627 \u062f\u0633\u062a\u06af\u0627\u0647 \u0634\u0646\u0627\u0633\u0627\u06cc\u06cc \u0646\u0634\u062f"),
                    true);
            mostCurrent._btn_vorod.setEnabled(false);
            return "";
        }
        // When starter reports a downloaded update, the helper is re-initialized with main as its
        // event target and the install is started.
        if (starter._installappready) {
            Common.LogImpl("0393225", "\t\tapkupdt.InstallApk\t\t\t", 0);
            mostCurrent._apkupdt._initialize(mostCurrent.activityBA, main.getObject(), "update");
            mostCurrent._apkupdt._installupdatedfile();
        }
        // Once logged in, the credential fields are hidden and the button shows the localized
        // phrase that _btn_vorod_click compares against, so the next tap opens p1.
        if (code_module._user_login) {
            code_module._user_login = true;
            mostCurrent._txt_calameobor.setVisible(false);
            mostCurrent._txt_namecarbar.setVisible(false);
            mostCurrent._btn_vorod.setText(BA.ObjectToCharSequence(mostCurrent._loc._localize("\u0648\u0631\u0648\u062f \u0628\u0647 \u0639\u0645\u0644\u064a\u0627\u062a")));
        }
        // The logo grows to 10%y by 14.4%y, keeping the 1.44 ratio, and moves up to 5%y over 2
        // seconds.
        mostCurrent._img_logo.SetLayoutAnimated(2000,
                (int) ((Common.PerXToCurrent(100.0F, mostCurrent.activityBA) - Common.PerYToCurrent(10.0F, mostCurrent.activityBA)) / 2.0),
                Common.PerYToCurrent(5.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(10.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(14.4F, mostCurrent.activityBA));
        mostCurrent._lbl_title1.SetLayoutAnimated(1800, Common.PerXToCurrent(10.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(19.0F, mostCurrent.activityBA),
                Common.PerXToCurrent(80.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(6.0F, mostCurrent.activityBA));
        // Localizes every text in the activity's view tree for the current language.
        mostCurrent._loc._localizelayout((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                mostCurrent._activity.getObject()));
        return "";
    }

    // Inserts a dash after every 4 characters, leaving the last group unbroken.
    public static String _adddashes(String _str) throws Exception {
        StringBuilderWrapper _sb = new StringBuilderWrapper();
        _sb.Initialize();
        // Works in steps of 4 while at least 5 characters remain from i, so the last group has 1
        // to 4 characters. Example: "ABCDEFGHIJ" has limit 5; i = 0 and 4 give "ABCD-EFGH-", then
        // i = 8 appends "IJ". A string of 4 or fewer characters is returned unchanged, and an
        // empty one gives "".
        int _limit = _str.length() - 5;
        int _i;
        for (_i = 0; _i <= _limit; _i += 4) {
            _sb.Append(_str.substring(_i, _i + 4));
            _sb.Append("-");
        }
        _sb.Append(_str.substring(_i, _str.length()));
        return _sb.ToString();
    }

    public static String _btn_back_click() throws Exception {
        // Back from the device-info panel restores the login panel and hides both other panels.
        mostCurrent._panelvorod.setVisible(true);
        mostCurrent._pnl_imei.setVisible(false);
        mostCurrent._panel_serversetting.setVisible(false);
        return "";
    }

    public static String _btn_back2_click() throws Exception {
        // Back from the server settings does the same as _btn_back_click.
        mostCurrent._panelvorod.setVisible(true);
        mostCurrent._pnl_imei.setVisible(false);
        mostCurrent._panel_serversetting.setVisible(false);
        return "";
    }

    public static String _btn_downloadagain_click() throws Exception {
        // Retry runs one download round at once, then resets the counter and progress and restarts
        // the timer, so the next 20-tick round starts from zero.
        _downloaddata();
        mostCurrent._btn_downloadagain.setVisible(false);
        _trydownload = 0;
        _tmr_download.setEnabled(true);
        mostCurrent._lbl_progress.setWidth(Common.DipToCurrent(0));
        mostCurrent._lbl_entezar.setVisible(true);
        mostCurrent._lbl_entezar1.setVisible(true);
        return "";
    }

    public static String _btn_sabt_click() throws Exception {
        // Each checked radio sets the URL, display name, server number and job name; with a radio
        // group only one applies, and with none checked the URL stays as it was and the toast
        // starts with an empty name.
        try {
            String _url_name = "";
            if (mostCurrent._rbtn1.getChecked()) {
                code_module._url_str = code_module._server1;
                _url_name = mostCurrent._rbtn1.getText();
                code_module._currnt_server = 1;
                code_module._jobname = "Server1";
            }
            if (mostCurrent._rbtn2.getChecked()) {
                code_module._url_str = code_module._server2;
                _url_name = mostCurrent._rbtn2.getText();
                code_module._currnt_server = 2;
                code_module._jobname = "Server2";
            }
            if (mostCurrent._rbtn3.getChecked()) {
                code_module._url_str = code_module._server3;
                _url_name = mostCurrent._rbtn3.getText();
                code_module._currnt_server = 3;
                code_module._jobname = "Server3";
            }
            // The chosen URL is stored encrypted in default_server.afr; a failure there only logs
            // and shows a toast, and the panels are left as they were.
            RandomAccessFile _raf = new RandomAccessFile();
            _raf.Initialize(code_module._app_path, "default_server.afr", false);
            _raf.WriteEncryptedObject(code_module._url_str, "<FILE_ENCRYPTION_PASSWORD>", _raf.CurrentPosition);
            _raf.Close();
            Common.ToastMessageShow(BA.ObjectToCharSequence(_url_name + " "
                    + mostCurrent._loc._localize("\u062b\u0628\u062a \u0634\u062f") + " "), false);
            mostCurrent._panelvorod.setVisible(true);
            mostCurrent._pnl_imei.setVisible(false);
            mostCurrent._panel_serversetting.setVisible(false);
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("01638434",
                    Common.LastException(mostCurrent.activityBA).getMessage() + " default server error", 0);
            Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._loc._localize("\u062f\u0633\u062a\u0631\u0633\u064a \u0628\u0647 \u0641\u0627\u064a\u0644 \u0627\u0645\u06a9\u0627\u0646 \u067e\u0630\u064a\u0631 \u0646\u064a\u0633\u062a")),
                    false);
        }
        return "";
    }

    /**
     * Starts the update resumable, which first waits for the installation checks and downloads the
     * APK only if they pass.
     */
    public static void _btn_update_click() throws Exception {
        ResumableSub_btn_Update_click rsub = new ResumableSub_btn_Update_click(null);
        rsub.resume(processBA, null);
    }

    /**
     * Waits on the "complete" event of the wrapper from _checkinstallationrequirements, with its
     * Boolean result in result[0].
     */
    public static class ResumableSub_btn_Update_click extends BA.ResumableSub {
        public ResumableSub_btn_Update_click(main parent) {
            this.parent = parent;
        }

        main parent;
        boolean _result = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        // The check runs inside the WaitFor argument, so it reaches its own first
                        // wait or return before this sub suspends.
                        Common.WaitFor("complete", processBA, this, _checkinstallationrequirements());
                        this.state = 5;
                        return;

                    case 5:
                        this.state = 1;
                        _result = (Boolean) result[0];
                        break;

                    case 1:
                        this.state = 4;
                        // A false result leaves the update panel unchanged; the user can tap the
                        // button again after fixing the setting.
                        if (_result) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        this.state = 4;
                        // The description gets 11%y taller for the longer message, the button is
                        // hidden so a second download can't start, and the device stays awake
                        // while _updateapk runs.
                        mostCurrent._lbl_updatedesc.setText(BA.ObjectToCharSequence("\u0646\u0633\u062e\u0647 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u062c\u062f\u06cc\u062f \u062f\u0631 \u062d\u0627\u0644 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0633\u062a ...\n\u0644\u0637\u0641\u0627 \u067e\u0633 \u0627\u0632 \u0646\u0635\u0628 \u0645\u062c\u062f\u062f \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0631\u0627 \u0627\u062c\u0631\u0627 \u0628\u0641\u0631\u0645\u0627\u06cc\u06cc\u062f"));
                        mostCurrent._lbl_updatedesc.setHeight(mostCurrent._lbl_updatedesc.getHeight()
                                + Common.PerYToCurrent(11.0F, mostCurrent.activityBA));
                        mostCurrent._btn_update.setVisible(false);
                        Phone.PhoneWakeState.KeepAlive(processBA, true);
                        mostCurrent._apkupdt._updateapk();
                        break;

                    case 4:
                        this.state = -1;
                        break;

                    default:
                        break;
                }
            }
        }
    }

    public static String _btn_vorod_click() throws Exception {
        // The button works in two modes, chosen by its text: after login it opens p1 and finishes
        // this screen; before that it validates the fields and sends the login request.
        mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
        if (mostCurrent._btn_vorod.getText().equals(mostCurrent._loc._localize("\u0648\u0631\u0648\u062f \u0628\u0647 \u0639\u0645\u0644\u064a\u0627\u062a"))) {
            Common.StartActivity(processBA, p1.getObject());
            mostCurrent._activity.Finish();
        } else {
            code_module._namecarbar = mostCurrent._txt_namecarbar.getText();
            code_module._calameobor = mostCurrent._txt_calameobor.getText();
            // An empty user code or password shows a toast and sends nothing.
            if (code_module._namecarbar.equals("")) {
                Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._loc._localize("\u06a9\u062f \u06a9\u0627\u0631\u0628\u0631 \u0648\u0627\u0631\u062f \u0646\u0634\u062f\u0647 \u0627\u0633\u062a")),
                        false);
                return "";
            }
            if (code_module._calameobor.equals("")) {
                Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._loc._localize("\u06a9\u062f \u0639\u0628\u0648\u0631 \u0648\u0627\u0631\u062f \u0646\u0634\u062f\u0647 \u0627\u0633\u062a")),
                        false);
                return "";
            }
            code_module._user_ready = false;
            // These DateTime formats are static and apply to all later DateTime.Date and
            // DateTime.Time calls in the process, not only to this request.
            DateTime.setTimeFormat("HH:mm");
            DateTime.setDateFormat("yyyy/MM/dd");
            code_module._flagdriver = "outofservice";
            code_module._flag1 = "login";
            // flag2 joins user code, password and device id with underscores. Example: "ab", "cd"
            // and "0102-3" give "ab_cd_0102-3", which is then URL-encoded as UTF-8.
            code_module._flag2 = code_module._namecarbar + "_" + code_module._calameobor + "_" + code_module._imei;
            // The query carries the URL-encoded user code, the current version number read from
            // the helper in the longitude0 field, "android" in latitude0, the module version in
            // altitude0, the date and time in the formats just set, and both flags.
            code_module._aac_var = "DriverID0=" + new StringUtils().EncodeUrl(code_module._namecarbar, "UTF8") + "&longitude0=" + mostCurrent._apkupdt._readcurvn()
                    + "&latitude0=android&altitude0=" + code_module._version
                    + "&Date0=" + DateTime.Date(DateTime.getNow()) + "&Time0=" + DateTime.Time(DateTime.getNow())
                    + "&flag1=" + code_module._flag1 + "&flag2=" + new StringUtils().EncodeUrl(code_module._flag2, "UTF8");
            if (!code_module._namecarbar.equals("") && !code_module._calameobor.equals("")) {
                _sendurl(code_module._aac_var);
            }
        }
        return "";
    }

    public static boolean _canrequestpackageinstalls() throws Exception {
        // Calls PackageManager.canRequestPackageInstalls through JavaObject; the shown caller uses
        // it only on API 26 and later.
        JavaObject _jo = new JavaObject();
        _jo.InitializeContext(processBA);
        JavaObject _pm = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                _jo.RunMethod("getPackageManager", (Object[]) Common.Null));
        return BA.ObjectToBoolean(_pm.RunMethod("canRequestPackageInstalls", (Object[]) Common.Null));
    }

    /**
     * Starts the check and returns it wrapped, so a caller can wait on its "complete" event for
     * the Boolean answer.
     */
    public static Common.ResumableSubWrapper _checkinstallationrequirements() throws Exception {
        ResumableSub_CheckInstallationRequirements rsub = new ResumableSub_CheckInstallationRequirements(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Tests the install preconditions in order and returns at the first one that fails: writable
     * external storage, then on API 26 and later the per-app install permission, then the
     * non-market setting.
     */
    public static class ResumableSub_CheckInstallationRequirements extends BA.ResumableSub {
        public ResumableSub_CheckInstallationRequirements(main parent) {
            this.parent = parent;
        }

        main parent;
        int _result = 0;
        IntentWrapper _in = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;

                    case 0:
                        this.state = 1;
                        break;

                    case 1:
                        this.state = 10;
                        // Unwritable external storage shows a message and returns false at once.
                        if (!File.getExternalWritable()) {
                            this.state = 3;
                        } else if (Phone.getSdkVersion() >= Build.VERSION_CODES.O && !_canrequestpackageinstalls()) {
                            this.state = 5;
                        } else if (!_checknonmarketappsenabled()) {
                            this.state = 7;
                        } else {
                            this.state = 9;
                        }
                        break;

                    case 3:
                        this.state = 10;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("\u06a9\u0627\u0631\u062a \u062d\u0627\u0641\u0638\u0647 \u0641\u0639\u0627\u0644 \u0646\u06cc\u0633\u062a. \u0627\u0631\u062a\u0628\u0627\u0637 \u06cc\u0648 \u0627\u0633 \u0628\u06cc \u0631\u0627 \u0642\u0637\u0639 \u06a9\u0646\u06cc\u062f."),
                                BA.ObjectToCharSequence(""), processBA);
                        Common.ReturnFromResumableSub(this, false);
                        return;

                    // A missing install permission shows a message, then sends the user to this
                    // package's unknown-sources settings page and returns the permission state as
                    // it is when the activity resumes.
                    case 5:
                        this.state = 10;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("\u0644\u0637\u0641\u0627 \u0627\u062c\u0627\u0632\u0647 \u0646\u0635\u0628 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0631\u0627 \u0641\u0639\u0627\u0644 \u06a9\u0646\u06cc\u062f."),
                                BA.ObjectToCharSequence(""), processBA);
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        this.state = 11;
                        return;

                    case 11:
                        this.state = 10;
                        // The button pressed is read but not used; the settings page opens either
                        // way.
                        _result = (Integer) result[0];
                        _in = new IntentWrapper();
                        _in.Initialize("android.settings.MANAGE_UNKNOWN_APP_SOURCES", "package:" + B4AApplication.getPackageName());
                        Common.StartActivity(processBA, _in.getObject());
                        // Resumes when activity_resume is raised, that is, after the user comes
                        // back from the settings screen.
                        Common.WaitFor("activity_resume", processBA, this, null);
                        this.state = 12;
                        return;

                    case 12:
                        this.state = 10;
                        Common.ReturnFromResumableSub(this, _canrequestpackageinstalls());
                        return;

                    // The legacy setting is off: a message with the settings path is shown and
                    // false is returned without opening settings.
                    case 7:
                        this.state = 10;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("\u0644\u0637\u0641\u0627 \u0645\u062c\u0648\u0632 \u0646\u0635\u0628 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0627\u0632 \u0645\u0646\u0627\u0628\u0639 \u0646\u0627\u0634\u0646\u0627\u0633 \u0631\u0627 \u0641\u0639\u0627\u0644 \u06a9\u0646\u06cc\u062f \nUnder Settings - Security - Unknown sources\nOr Settings - Applications - Unknown sources"),
                                BA.ObjectToCharSequence(""), processBA);
                        Common.ReturnFromResumableSub(this, false);
                        return;

                    case 9:
                        this.state = 10;
                        Common.ReturnFromResumableSub(this, true);
                        return;

                    case 10:
                        this.state = -1;
                        break;

                    default:
                        break;
                }
            }
        }
    }

    public static boolean _checknonmarketappsenabled() throws Exception {
        // From API 26 on, installs are governed by the per-app permission checked separately, so
        // this legacy check always passes.
        if (Phone.getSdkVersion() >= Build.VERSION_CODES.O) {
            return true;
        }
        // On API 17 to 20 the flag is read from Settings.Global through the content resolver; "1"
        // means enabled.
        if (Phone.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1 && Phone.getSdkVersion() < Build.VERSION_CODES.LOLLIPOP) {
            JavaObject _jo = new JavaObject();
            _jo.InitializeContext(processBA);
            JavaObject _cr = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                    _jo.RunMethod("getContentResolver", (Object[]) Common.Null));
            JavaObject _settings = new JavaObject();
            _settings.InitializeStatic("android.provider.Settings.Global");
            return _settings.RunMethod("getString", new Object[]{_cr.getObject(), "install_non_market_apps"}).equals("1");
        }
        // Other API levels read the same setting through Phone.GetSettings; any value other than
        // "1" counts as disabled.
        return Phone.GetSettings("install_non_market_apps").equals("1");
    }

    public static String _downloaddata() throws Exception {
        // Starts optimistic and clears the flag for each item still missing; _tmr_download_tick
        // sees true only after a call that found the web version known, not newer, and the profile
        // file present.
        _alldatadownloaded = true;
        // With no web version known yet, it is requested now and compared on a later call.
        if (mostCurrent._apkupdt._getwebvn().equals("")) {
            mostCurrent._apkupdt._readwebvn();
            _alldatadownloaded = false;
        } else {
            mostCurrent._apkupdt._readcurvn();
            // Both versions are parsed as doubles. Example: current "2.5" and web "2.6" give 2.5 <
            // 2.6, so both timers stop and the update panel is shown. A non-numeric version makes
            // parseDouble throw.
            if (Double.parseDouble(mostCurrent._apkupdt._getcurvn()) < Double.parseDouble(mostCurrent._apkupdt._getwebvn())) {
                Common.LogImpl("01769484", "Newer version available", 0);
                _tmr_download.setEnabled(false);
                _alldatadownloaded = false;
                _timer1.setEnabled(false);
                String _updatetext = mostCurrent._loc._localize("\u0646\u0633\u062e\u0647 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0628\u0631\u0648\u0632 \u0634\u062f\u0647 \u0627\u0633\u062a.")
                        + "\n \u0646\u0633\u062e\u0647 \u0641\u0639\u0644\u06cc: "
                        + mostCurrent._apkupdt._getcurvn()
                        + "\n \u0646\u0633\u062e\u0647 \u062c\u062f\u06cc\u062f: "
                        + mostCurrent._apkupdt._getwebvn()
                        + "\n\u062c\u0647\u062a \u0627\u062f\u0627\u0645\u0647 \u06a9\u0644\u06cc\u062f \u0632\u06cc\u0631 \u0631\u0627 \u0628\u0641\u0634\u0627\u0631\u06cc\u062f";
                mostCurrent._lbl_updatedesc.setText(BA.ObjectToCharSequence(_updatetext));
                mostCurrent._pnl_update.setVisible(true);
                mostCurrent._pnl_update.BringToFront();
            } else {
                Common.LogImpl("01769494", "No newer version available", 0);
            }
        }
        // The profile file deleted during first-time setup is fetched again while it is missing.
        if (!File.Exists(code_module._app_path, "GetProfileTarefe.afr")) {
            _alldatadownloaded = false;
            code_module._getprofiletarefe(mostCurrent.activityBA);
        }
        return "";
    }

    /**
     * Starts the advertising-id resumable and returns it wrapped, so a caller can wait for the id.
     */
    public static Common.ResumableSubWrapper _getadvertisingid() throws Exception {
        ResumableSub_GetAdvertisingId rsub = new ResumableSub_GetAdvertisingId(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Calls GetAdvertisingId through a JavaObject wrapping this module's class, then waits for
     * advertisingid_ready and returns the id, the second value of the event.
     */
    public static class ResumableSub_GetAdvertisingId extends BA.ResumableSub {
        public ResumableSub_GetAdvertisingId(main parent) {
            this.parent = parent;
        }

        main parent;
        JavaObject _jo = null;
        boolean _success = false;
        String _id = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;

                    case 0:
                        this.state = -1;
                        _jo = new JavaObject();
                        _jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), main.getObject());
                        _jo.RunMethod("GetAdvertisingId", (Object[]) Common.Null);
                        Common.WaitFor("advertisingid_ready", processBA, this, null);
                        this.state = 1;
                        return;

                    case 1:
                        this.state = -1;
                        _success = (Boolean) result[0];
                        _id = (String) result[1];
                        Common.ReturnFromResumableSub(this, _id);
                        return;

                    default:
                        break;
                }
            }
        }
    }

    public static String _getbtsinfo() throws Exception {
        // Walks the telephony service through reflection to the cell location and reads its cell
        // id and area code; any failure along the way, for example when no cell location is
        // available, is only logged and no rows are added.
        try {
            Reflection _r = new Reflection();
            _r.Target = _r.GetContext(processBA);
            _r.Target = _r.RunMethod2("getSystemService", "phone", "java.lang.String");
            _r.Target = _r.RunMethod("getCellLocation");
            double _cid = BA.ObjectToNumber(_r.RunMethod("getCid"));
            double _lac = BA.ObjectToNumber(_r.RunMethod("getLac"));
            String _nms = BA.NumberToString(_cid);
            String _cidtext;
            // A cell id printed in exponent form is reduced to digits; otherwise it is formatted
            // with at least 1 integer digit and up to 6 fraction digits.
            if (_nms.contains("E")) {
                Regex.Split("E", _nms);
                _cidtext = _nms.replace(".", "").replace("E", "");
            } else {
                _cidtext = Common.NumberFormat(_cid, 1, 6);
            }
            String _btslocation = new BGCellLocation().getCellLocation2(processBA, (int) _cid, (int) _lac);
            Common.LogImpl("02424856", "CID:" + BA.NumberToString(_cid), 0);
            Common.LogImpl("02424857", "LAC:" + BA.NumberToString(_lac), 0);
            // Three rows are appended to the device-info list after the rows _menuphone_click
            // added.
            mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("BTS_CID: " + _cidtext));
            mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("BTS_LAC: " + BA.NumberToString(_lac)));
            mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("BTS_location: " + _btslocation));
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("02424862", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
        }
        return "";
    }

    public static String _globals() throws Exception {
        // Gives this instance new, uninitialized wrappers; it runs on every creation, after
        // _process_globals and before activity_create, and also resets the download counter and
        // the all-downloaded flag.
        mostCurrent._apkupdt = new classautoupdate();
        mostCurrent._phone = new Phone();
        mostCurrent._imageview1 = new ImageViewWrapper();
        mostCurrent._chk_gps = new CompoundButtonWrapper.CheckBoxWrapper();
        mostCurrent._chk_gprs = new CompoundButtonWrapper.CheckBoxWrapper();
        mostCurrent._chk_server = new CompoundButtonWrapper.CheckBoxWrapper();
        mostCurrent._panel1 = new PanelWrapper();
        mostCurrent._btn_vorod = new ButtonWrapper();
        mostCurrent._txt_calameobor = new EditTextWrapper();
        mostCurrent._txt_namecarbar = new EditTextWrapper();
        mostCurrent._lbl_version = new LabelWrapper();
        mostCurrent._toast = new customtoast();
        mostCurrent._lbl_zamanseir = new LabelWrapper();
        mostCurrent._menuphone = new ImageViewWrapper();
        mostCurrent._menuserver = new ImageViewWrapper();
        mostCurrent._menuexit = new ImageViewWrapper();
        mostCurrent._menubtn = new ImageViewWrapper();
        mostCurrent._loc = new localizator();
        mostCurrent._panelvorod = new PanelWrapper();
        mostCurrent._imei1 = new Phone.PhoneId();
        mostCurrent._listview1 = new ListViewWrapper();
        mostCurrent._btn_back = new ButtonWrapper();
        mostCurrent._pnl_imei = new PanelWrapper();
        mostCurrent._panel_serversetting = new PanelWrapper();
        mostCurrent._rbtn1 = new CompoundButtonWrapper.RadioButtonWrapper();
        mostCurrent._rbtn2 = new CompoundButtonWrapper.RadioButtonWrapper();
        mostCurrent._rbtn3 = new CompoundButtonWrapper.RadioButtonWrapper();
        mostCurrent._btn_sabt = new ButtonWrapper();
        mostCurrent._btn_back2 = new ButtonWrapper();
        mostCurrent._scv_language = new PanelWrapper();
        mostCurrent._lstlanguages = new ListViewWrapper();
        mostCurrent._lbl_language = new LabelWrapper();
        mostCurrent._img_logo = new ImageViewWrapper();
        _trydownload = 0;
        mostCurrent._btn_downloadagain = new ButtonWrapper();
        mostCurrent._lbl_progress = new LabelWrapper();
        _alldatadownloaded = false;
        mostCurrent._lbl_entezar = new LabelWrapper();
        mostCurrent._lbl_entezar1 = new LabelWrapper();
        mostCurrent._lbl_title1 = new LabelWrapper();
        _password_crypt = "<PASSWORD_CRYPT>";
        _kardoon_key = "<KARDOON_KEY>";
        _key_encrypted = "";
        _flag2 = "";
        mostCurrent._job3 = new httpjob();
        mostCurrent._ime1 = new IME();
        mostCurrent._pnl_update = new PanelWrapper();
        mostCurrent._btn_update = new ButtonWrapper();
        mostCurrent._lbl_updatedesc = new LabelWrapper();
        mostCurrent._lbl_sabtnam = new LabelWrapper();
        mostCurrent._phoneawake = new Phone.PhoneWakeState();
        return "";
    }

    public static String _imageview1_click() throws Exception {
        // Tapping the image only closes the menu panel when it is open.
        if (mostCurrent._panel1.getVisible()) {
            mostCurrent._panel1.setVisible(false);
        }
        return "";
    }

    public static String _ime1_heightchanged(int _newheight, int _oldheight) throws Exception {
        // A growing visible height, such as when the keyboard closes, moves the activity back to
        // the top.
        if (_newheight > _oldheight) {
            mostCurrent._activity.setTop(Common.PerYToCurrent(0.0F, mostCurrent.activityBA));
        }
        Common.LogImpl("01966085",
                "D " + BA.NumberToString(_newheight - Common.PerYToCurrent(85.0F, mostCurrent.activityBA)), 0);
        // When the new height falls below 85%y, the activity moves up by the height the keyboard
        // covers. Example: activity 1800 px, 85%y about 1530, new height 1100 gives 1100 - 1530 <
        // 0, so top becomes -(1800 - 1100) = -700.
        if (_newheight - Common.PerYToCurrent(85.0F, mostCurrent.activityBA) < 0) {
            mostCurrent._activity.setTop(-(mostCurrent._activity.getHeight() - _newheight));
        }
        return "";
    }

    public static String _internet_connected(boolean _connected) throws Exception {
        // Only stores the state in code_module._internetconnected, which _sendurl reads after
        // code_module's connection test.
        if (_connected) {
            code_module._internetconnected = true;
        } else {
            code_module._internetconnected = false;
        }
        return "";
    }

    /**
     * Receives every job started by _sendurl, since those jobs name main as their target. A
     * successful response is accepted only when it contains "TimeServer"; the text before that
     * marker, with "MandehAjanc" removed, decides the outcome. The job is released on every path.
     */
    public static String _jobdone(httpjob _job2) throws Exception {
        if (_job2._success) {
            String _result = _job2._getstring();
            _internet_connected(true);
            code_module._nesbatnobat = "";
            try {
                // "false" is written encrypted to login.afr on every successful response; a write
                // failure only shows a toast and processing continues.
                RandomAccessFile _raf = new RandomAccessFile();
                _raf.Initialize(code_module._app_path, "login.afr", false);
                _raf.WriteEncryptedObject("false", "<FILE_ENCRYPTION_PASSWORD>", _raf.CurrentPosition);
                _raf.Close();
            } catch (Exception e) {
                processBA.setLastException(e);
                Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._loc._localize("\u062f\u0633\u062a\u0631\u0633\u064a \u0628\u0647 \u062d\u0627\u0641\u0638\u0647 \u0643\u0627\u0631\u062a \u0627\u0645\u0643\u0627\u0646 \u067e\u0630\u064a\u0631 \u0646\u064a\u0633\u062a")),
                        true);
            }
            // The progress dialog from _sendurl is closed, and the network check flag is set for
            // the next _timer1 tick.
            Common.ProgressDialogHide();
            code_module._chk_gprsv = true;
            code_module._user_login = false;
            if (_result.contains("TimeServer")) {
                // Example: "ok login MandehAjanc TimeServer 12:00" gives the body "ok login  ",
                // which contains "ok login".
                String _body = _result.substring(0, _result.indexOf("TimeServer")).replace("MandehAjanc", "");
                code_module._chk_serverv = true;
                if (_body.contains("ok login")) {
                    // On a successful login the panel is hidden and the download timer starts; the
                    // logo, title and waiting labels move to the lower screen, where
                    // _tmr_download_tick pulses the logo, and the user code is saved encrypted in
                    // Name_status.afr.
                    mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
                    code_module._flagdriver = "outofservice";
                    code_module._flag1 = "";
                    mostCurrent._panelvorod.setVisible(false);
                    _tmr_download.setEnabled(true);
                    mostCurrent._lbl_entezar.setVisible(true);
                    mostCurrent._lbl_entezar1.setVisible(true);
                    code_module._playringer(mostCurrent.activityBA, 6);
                    mostCurrent._img_logo.SetLayoutAnimated(2000,
                            (int) ((Common.PerXToCurrent(100.0F, mostCurrent.activityBA) - Common.PerYToCurrent(8.0F, mostCurrent.activityBA)) / 2.0),
                            Common.PerYToCurrent(2.0F, mostCurrent.activityBA) + Common.PerYToCurrent(60.0F, mostCurrent.activityBA),
                            Common.PerYToCurrent(8.0F, mostCurrent.activityBA),
                            Common.PerYToCurrent(11.52F, mostCurrent.activityBA));
                    mostCurrent._lbl_entezar.SetLayoutAnimated(1400,
                            Common.PerXToCurrent(5.0F, mostCurrent.activityBA),
                            Common.PerYToCurrent(81.0F, mostCurrent.activityBA),
                            Common.PerXToCurrent(90.0F, mostCurrent.activityBA),
                            Common.PerYToCurrent(5.0F, mostCurrent.activityBA));
                    mostCurrent._lbl_entezar1.SetLayoutAnimated(1800,
                            Common.PerXToCurrent(5.0F, mostCurrent.activityBA),
                            Common.PerYToCurrent(84.0F, mostCurrent.activityBA),
                            Common.PerXToCurrent(90.0F, mostCurrent.activityBA),
                            Common.PerYToCurrent(5.0F, mostCurrent.activityBA));
                    mostCurrent._lbl_title1.SetLayoutAnimated(1800,
                            Common.PerXToCurrent(10.0F, mostCurrent.activityBA),
                            Common.PerYToCurrent(73.0F, mostCurrent.activityBA),
                            Common.PerXToCurrent(80.0F, mostCurrent.activityBA),
                            Common.PerYToCurrent(6.0F, mostCurrent.activityBA));
                    mostCurrent._lbl_title1.SetTextColorAnimated(1800, Colors.RGB(50, 50, 50));
                    mostCurrent._menubtn.setVisible(false);
                    RandomAccessFile _raf = new RandomAccessFile();
                    _raf.Initialize(code_module._app_path, "Name_status.afr", false);
                    _raf.WriteEncryptedObject(code_module._namecarbar, "<FILE_ENCRYPTION_PASSWORD>", _raf.CurrentPosition);
                    _raf.Close();
                } else if (_body.contains("error version")) {
                    Common.ToastMessageShow(BA.ObjectToCharSequence(_body.replace("error version", "")), false);
                    code_module._user_login = false;
                    Common.LogImpl("0917563", "Newer version available", 0);
                    _tmr_download.setEnabled(false);
                    _alldatadownloaded = false;
                    _timer1.setEnabled(false);
                    String _updatetext = mostCurrent._loc._localize("\u0646\u0633\u062e\u0647 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0628\u0631\u0648\u0632 \u0634\u062f\u0647 \u0627\u0633\u062a.")
                            + "\n \u0646\u0633\u062e\u0647 \u0641\u0639\u0644\u06cc: "
                            + mostCurrent._apkupdt._getcurvn()
                            + "\n\u062c\u0647\u062a \u0627\u062f\u0627\u0645\u0647 \u06a9\u0644\u06cc\u062f \u0632\u06cc\u0631 \u0631\u0627 \u0628\u0641\u0634\u0627\u0631\u06cc\u062f";
                    mostCurrent._lbl_updatedesc.setText(BA.ObjectToCharSequence(_updatetext));
                    mostCurrent._pnl_update.setVisible(true);
                    mostCurrent._pnl_update.BringToFront();
                } else {
                    // Any other body is trimmed, run through the localizer and shown as a toast;
                    // the login panel stays visible for another try.
                    _body = _body.trim();
                    Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._loc._localize(_body)), false);
                    code_module._user_login = false;
                }
            }
        } else {
            // A failed job only closes the progress dialog and shows a long toast.
            Common.ProgressDialogHide();
            Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._loc._localize("\u062e\u0637\u0627 \u062f\u0631 \u067e\u0627\u0633\u062e \u0627\u064a\u0646\u062a\u0631\u0646\u062a")),
                    true);
        }
        _job2._release();
        return "";
    }

    public static String _lbl_language_click() throws Exception {
        // Toggles the language panel between 5%y and 40%y by exact pixel comparison, showing or
        // hiding the list under the label.
        if (mostCurrent._scv_language.getHeight() == Common.PerYToCurrent(40.0F, mostCurrent.activityBA)) {
            mostCurrent._scv_language.setHeight(Common.PerYToCurrent(5.0F, mostCurrent.activityBA));
        } else {
            mostCurrent._scv_language.setHeight(Common.PerYToCurrent(40.0F, mostCurrent.activityBA));
        }
        return "";
    }

    public static String _lbl_sabtnam_click() throws Exception {
        String _url;
        if (code_module._defaultcodetaxi.equals("900021")) {
            _url = "http://signup.example/register/";
        } else {
            _url = "http://www.vendor.example/dw/About_us/About_us" + code_module._defaultcodetaxi + ".html";
        }
        Common.StartActivity(processBA, Phone.PhoneIntents.OpenBrowser(_url));
        return "";
    }

    public static String _lstlanguages_itemclick(int _position, Object _value) throws Exception {
        // Stores the chosen code, forces the localizer's locale, and restarts this screen so the
        // layout is built again in the new language. The lines after Finish still run on the old
        // instance.
        code_module._writedefaultlang(mostCurrent.activityBA, BA.ObjectToString(_value));
        code_module._defaultlanguage = BA.ObjectToString(_value);
        mostCurrent._loc._forcelocale(BA.ObjectToString(_value));
        mostCurrent._activity.Finish();
        Common.StartActivity(processBA, main.getObject());
        mostCurrent._scv_language.setHeight(Common.PerYToCurrent(5.0F, mostCurrent.activityBA));
        mostCurrent._lbl_language.setText(BA.ObjectToCharSequence(code_module._defaultlanguage));
        return "";
    }

    public static String _menubtn_click() throws Exception {
        // Shows the menu panel above everything else, or hides it when it is already visible.
        if (mostCurrent._panel1.getVisible()) {
            mostCurrent._panel1.setVisible(false);
        } else {
            mostCurrent._panel1.setVisible(true);
            mostCurrent._panel1.BringToFront();
        }
        return "";
    }

    public static String _menuexit_click() throws Exception {
        // Exit from the menu goes through the same confirmation as the back key; the returned
        // value is ignored here.
        mostCurrent._panel1.setVisible(false);
        _activity_keypress(KeyCodes.KEYCODE_BACK);
        return "";
    }

    public static String _menuphone_click() throws Exception {
        // Fills the device-info list from scratch with the device id and several phone properties,
        // shows its panel in place of the login and server panels, then appends the cell rows.
        mostCurrent._panel1.setVisible(false);
        mostCurrent._listview1.Clear();
        mostCurrent._listview1.getSingleLineLayout().Label.setTextSize(18.0F);
        mostCurrent._listview1.getSingleLineLayout().Label.setGravity(Gravity.LEFT);
        mostCurrent._listview1.getSingleLineLayout().Label.setWidth(mostCurrent._listview1.getWidth() - Common.DipToCurrent(20));
        mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("ID: " + code_module._imei));
        mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("GetDataState: " + Phone.GetDataState()));
        mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("GetRingerMode: " + BA.NumberToString(Phone.GetRingerMode())));
        mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("GetNetworkOperatorName: " + Phone.GetNetworkOperatorName()));
        mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("GetPhoneType: " + Phone.GetPhoneType()));
        mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("GetSimOperator: " + Phone.GetSimOperator()));
        mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("Manufacturer: " + Phone.getManufacturer()));
        mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("Model: " + Phone.getModel()));
        mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("Product: " + Phone.getProduct()));
        mostCurrent._pnl_imei.setVisible(true);
        mostCurrent._pnl_imei.BringToFront();
        mostCurrent._listview1.RequestFocus();
        mostCurrent._panelvorod.setVisible(false);
        mostCurrent._panel_serversetting.setVisible(false);
        _getbtsinfo();
        return "";
    }

    public static String _menuserver_click() throws Exception {
        // Shows the server panel, centered, in place of the login panel and checks the radio whose
        // server equals the current URL; only the first radio is redrawn explicitly.
        mostCurrent._panel1.setVisible(false);
        mostCurrent._panelvorod.setVisible(false);
        mostCurrent._panel_serversetting.setVisible(true);
        mostCurrent._panel_serversetting.BringToFront();
        mostCurrent._panel_serversetting.setLeft((int) ((Common.PerXToCurrent(100.0F, mostCurrent.activityBA) - mostCurrent._panel_serversetting.getWidth()) / 2.0));
        mostCurrent._rbtn1.setChecked(false);
        mostCurrent._rbtn2.setChecked(false);
        mostCurrent._rbtn3.setChecked(false);
        if (code_module._url_str.equals(code_module._server1)) {
            mostCurrent._rbtn1.setChecked(true);
            mostCurrent._rbtn1.Invalidate();
        }
        if (code_module._url_str.equals(code_module._server2)) {
            mostCurrent._rbtn2.setChecked(true);
        }
        if (code_module._url_str.equals(code_module._server3)) {
            mostCurrent._rbtn3.setChecked(true);
        }
        mostCurrent._pnl_imei.setVisible(false);
        return "";
    }

    // Keeps only the digit runs of the input, replacing the characters between them with "0".
    public static String _onlynumbersorletters(String _str) throws Exception {
        Regex.MatcherWrapper _matcher = Regex.Matcher("[0-9]+", _str);
        StringBuilderWrapper _stb = new StringBuilderWrapper();
        _stb.Initialize();
        Common.LogImpl("0262149", _str, 0);
        // Tracks where the last digit run ended, writes a "0" for each character skipped before
        // the next run, then copies the run. Example: "a1b23" gives "0" + "1", then "0" + "23",
        // i.e. "01023". Trailing non-digits are dropped, and input without digits gives "".
        int _currlen = 0;
        int _oldlen = 0;
        while (_matcher.Find()) {
            String _match = _matcher.getMatch();
            Common.LogImpl("0262156", _match, 0);
            if (_oldlen == 0) {
                _currlen = _str.indexOf(_match);
            } else {
                _currlen = _str.indexOf(_match, _oldlen);
            }
            for (; _oldlen <= _currlen - 1; _oldlen++) {
                _stb.Append("0");
            }
            _stb.Append(_matcher.getMatch());
            _oldlen = _currlen + _match.length();
            Common.LogImpl("0262176", _stb.ToString(), 0);
        }
        Common.LogImpl("0262178", _stb.ToString(), 0);
        return _stb.ToString();
    }

    /**
     * Runs once per process through initializeProcessGlobals, so the timers and the permissions
     * object outlive any single activity instance.
     */
    public static String _process_globals() throws Exception {
        _timer1 = new Timer();
        _tmr_download = new Timer();
        _rp = new RuntimePermissions();
        return "";
    }

    public static String _sendurl(String _aac_var) throws Exception {
        // The request goes out only if code_module's connection test leaves _internetconnected
        // true; otherwise a long toast is shown and nothing is sent.
        code_module._test_internet_connection(mostCurrent.activityBA);
        if (code_module._internetconnected) {
            Common.ProgressDialogShow(mostCurrent.activityBA,
                    BA.ObjectToCharSequence(mostCurrent._loc._localize("\u0644\u0637\u0641\u0627 \u0645\u0646\u062a\u0638\u0631 \u0628\u0627\u0634\u064a\u062f") + "..."));
            code_module._bbb = "";
            // code_module._aac_var is overwritten with the full URL: the current server URL
            // followed by the trimmed query.
            code_module._aac_var = code_module._url_str + _aac_var.trim();
            // The job is named "main" with this module as target, so its completion arrives in
            // _jobdone, which closes the progress dialog.
            httpjob _job2 = new httpjob();
            _job2._initialize(processBA, "main", main.getObject());
            _job2._download(code_module._aac_var);
        } else {
            Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._loc._localize("\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0627\u064a\u0646\u062a\u0631\u0646\u062a")),
                    true);
        }
        return "";
    }

    public static String _setnullview() throws Exception {
        // Clears the background bitmap of every view in the tree, then removes all views; it runs
        // just before this screen hands over to p1.
        BA.IterableList _views = mostCurrent._activity.GetAllViewsRecursive();
        int _count = _views.getSize();
        for (int _index = 0; _index < _count; _index++) {
            ((ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) _views.Get(_index)))
                    .SetBackgroundImageNew((Bitmap) Common.Null);
        }
        mostCurrent._activity.RemoveAllViews();
        return "";
    }

    /**
     * Every 3 seconds the checkboxes are set from code_module's three status flags, so changes
     * made elsewhere show up with up to a 3 second delay.
     */
    public static String _timer1_tick() throws Exception {
        mostCurrent._chk_gps.setChecked(code_module._chk_gpsv);
        mostCurrent._chk_gprs.setChecked(code_module._chk_gprsv);
        mostCurrent._chk_server.setChecked(code_module._chk_serverv);
        return "";
    }

    public static String _tmr_download_tick() throws Exception {
        Common.LogImpl("01703937", BA.NumberToString(_trydownload), 0);
        // Counts ticks since the last reset; from the second tick on, the logo alternates each
        // second between the small 8%y and large 10%y sizes, giving a pulse.
        _trydownload = _trydownload + 1;
        if (_trydownload > 1) {
            if (_trydownload % 2 == 0) {
                mostCurrent._img_logo.SetLayoutAnimated(240,
                        (int) ((Common.PerXToCurrent(100.0F, mostCurrent.activityBA) - Common.PerYToCurrent(8.0F, mostCurrent.activityBA)) / 2.0),
                        Common.PerYToCurrent(60.0F, mostCurrent.activityBA) + Common.PerYToCurrent(2.0F, mostCurrent.activityBA),
                        Common.PerYToCurrent(8.0F, mostCurrent.activityBA),
                        Common.PerYToCurrent(11.52F, mostCurrent.activityBA));
            } else {
                mostCurrent._img_logo.SetLayoutAnimated(240,
                        (int) ((Common.PerXToCurrent(100.0F, mostCurrent.activityBA) - Common.PerYToCurrent(10.0F, mostCurrent.activityBA)) / 2.0),
                        Common.PerYToCurrent(60.0F, mostCurrent.activityBA),
                        Common.PerYToCurrent(10.0F, mostCurrent.activityBA),
                        Common.PerYToCurrent(14.4F, mostCurrent.activityBA));
            }
        }
        // Each tick adds 5%x to the progress bar, so 20 ticks fill the width. Example: 1080 px
        // wide gives 54 px per tick.
        mostCurrent._lbl_progress.setWidth((int) (mostCurrent._lbl_progress.getWidth()
                + Common.PerXToCurrent(100.0F, mostCurrent.activityBA) / 20.0));
        Common.LogImpl("01703947", BA.NumberToString(_trydownload), 0);
        // Once all data is present the timer stops, the login state is set, the views are cleared
        // and p1 is started; the checks below still run once more on this tick.
        if (_alldatadownloaded) {
            _tmr_download.setEnabled(false);
            mostCurrent._img_logo.SetLayoutAnimated(1800,
                    (int) ((Common.PerXToCurrent(100.0F, mostCurrent.activityBA) - Common.PerYToCurrent(8.0F, mostCurrent.activityBA)) / 2.0),
                    Common.PerYToCurrent(6.0F, mostCurrent.activityBA),
                    Common.PerYToCurrent(8.0F, mostCurrent.activityBA),
                    Common.PerYToCurrent(11.52F, mostCurrent.activityBA));
            mostCurrent._lbl_title1.SetLayoutAnimated(1800, Common.PerXToCurrent(10.0F, mostCurrent.activityBA),
                    Common.PerYToCurrent(19.0F, mostCurrent.activityBA),
                    Common.PerXToCurrent(80.0F, mostCurrent.activityBA),
                    Common.PerYToCurrent(6.0F, mostCurrent.activityBA));
            mostCurrent._lbl_title1.SetTextColorAnimated(1800, Colors.RGB(252, 195, 0));
            mostCurrent._lbl_entezar.setVisible(false);
            mostCurrent._lbl_entezar1.setVisible(false);
            code_module._playringer(mostCurrent.activityBA, 3);
            code_module._user_login = true;
            mostCurrent._txt_calameobor.setVisible(false);
            mostCurrent._txt_namecarbar.setVisible(false);
            mostCurrent._btn_vorod.setText(BA.ObjectToCharSequence(mostCurrent._loc._localize("\u0648\u0631\u0648\u062f \u0628\u0647 \u0639\u0645\u0644\u064a\u0627\u062a")));
            _setnullview();
            Common.StartActivity(processBA, p1.getObject());
            mostCurrent._activity.Finish();
        }
        // Every third tick, such as 3, 6 and 9, requests the missing data again; the result is
        // seen on a later tick.
        if (_trydownload % 3 == 0) {
            Common.LogImpl("01703967", "send again", 0);
            _downloaddata();
        }
        // After 20 ticks the timer stops, the retry button appears and the bar is drawn full.
        if (_trydownload > 20) {
            _tmr_download.setEnabled(false);
            mostCurrent._btn_downloadagain.setVisible(true);
            mostCurrent._lbl_entezar.setVisible(false);
            mostCurrent._lbl_entezar1.setVisible(false);
            mostCurrent._lbl_progress.setWidth(Common.PerXToCurrent(100.0F, mostCurrent.activityBA));
        }
        // A lost connection shows a toast and sets the counter to 21; since the check above has
        // already run, the next tick counts 22 and stops the timer.
        if (!code_module._checkconnection(mostCurrent.activityBA)) {
            Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._loc._localize("\u0627\u0631\u062a\u0628\u0627\u0637 \u0627\u064a\u0646\u062a\u0631\u0646\u062a \u0642\u0637\u0639 \u0627\u0633\u062a")),
                    false);
            _trydownload = 21;
        }
        return "";
    }

    /**
     * Pressing enter in the password field acts like a tap on the login button.
     */
    public static String _txt_calameobor_enterpressed() throws Exception {
        _btn_vorod_click();
        return "";
    }

    /**
     * Has no body; the id is used only by the resumable that waits for advertisingid_ready.
     */
    public static void _advertisingid_ready(boolean _success, String _id) throws Exception {
    }

    public static String _button1_click() throws Exception {
        return "";
    }

    /**
     * Has no body; ResumableSub_btn_Update_click waits on this event name to receive the check's
     * result.
     */
    public static void _complete(boolean _success) throws Exception {
    }

    /**
     * Has no body; message-box answers are received by the resumables that wait for msgbox_result.
     */
    public static void _msgbox_result(int _result) throws Exception {
    }
}
