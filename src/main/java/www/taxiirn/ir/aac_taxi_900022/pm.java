/*
 * Runs a messaging screen with three views: a conversation list, a contact list and a single chat,
 * each drawn into one scroll view. Lifecycle methods create the process-wide processBA once, wait
 * for the first layout, build activityBA and then raise globals, activity_create and
 * activity_resume in that order. Button and timer handlers build query strings from the device
 * identity, GPS fields and the date and time, and send them through _sendurl as httpjob downloads.
 * _jobdone splits the server text and writes records to .afr random-access files, and
 * _showsavehome and _showsavecontact redraw from those files. The static layout cursors and
 * code_module._record_payam_header are shared by _fillchat, _jobdone and _timer1_tick.
 */
package www.taxiirn.ir.aac_taxi_900022;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The static fields let a recreated instance find the process state, menu registration and the
 * paused flag left by an earlier instance. Implementing B4AActivity lets the BA runtime hand menu
 * items to this activity.
 */
public class pm extends Activity implements B4AActivity{
	/**
	 * Holds the instance that last ran onCreate or onResume, and onPause sets it to null unless
	 * dontPause is set. The static event subs further down reach every view through it, so they
	 * need a current instance to work.
	 */
	public static pm mostCurrent;
	/**
	 * Set to false by onCreate and to true by WaitForLayout once the root layout has a real width.
	 * It stops the polling runnable from running afterFirstLayout twice.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create event has been raised in this process. It is passed to
	 * that event as FirstTime and is also used to raise SHELL only once.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created once per process from the application context by the first onCreate. It is static,
	 * so it outlives any single activity instance and keeps the sub table and the paused state.
	 */
	public static BA processBA;
	/**
	 * Bound to this instance's layout. It stays null until afterFirstLayout runs, and onResume
	 * uses that null to tell a first create from a later resume.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Created lazily by addMenuItem and read by onCreateOptionsMenu. Its insertion order becomes
     * the menu order.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	/**
	 * Because includeTitle is false, onCreate requests FEATURE_NO_TITLE before it sets the content
	 * view.
	 */
	public static final boolean includeTitle = false;
    /**
     * Set in onPause when this instance is paused without finishing. The next onCreate finishes
     * that instance if it is still alive and is not the new one. onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves mostCurrent set and does not mark
     * processBA as paused.
     */
    public static boolean dontPause;
    /**
     * Caches whether an activity_keypress sub exists. Null means it has not been looked up yet, so
     * the lookup happens on the first key press only.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

/**
 * Returns the class object. _sendurl passes it to httpjob as the event target, so job results come
 * back to this activity's subs.
 */
public static Class<?> getObject() {
		return pm.class;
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
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: mostCurrent is set first so hooks and the layout poll see this
        // instance, the title feature is requested before setContentView, and the layout is set
        // before WaitForLayout starts polling it.
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // Only the first instance in the process builds processBA, loads its sub table from this
        // class by reflection, and stores the display density that later dip conversions use.
        if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "www.taxiirn.ir.aac_taxi_900022", "www.taxiirn.ir.aac_taxi_900022.pm");
			processBA.loadHtSubs(this.getClass());
	        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
		else if (previousOne != null) {
			// A previous instance that was paused but not finished is closed here, so two copies
			// of this screen do not stay alive at once.
			Activity p = previousOne.get();
			if (p != null && p != this) {
               BA.LogInfo("Killing previous instance (pm).");
				p.finish();
               }
		}
        // The activity counts as paused until afterFirstLayout raises activity_resume. Events
        // raised in between therefore see a paused activity.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		if (!includeTitle) {
        	this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        // Drops the weak reference to the old activityBA, so nothing reaches the previous
        // instance's views before the new activityBA exists.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        // wl is handed to the starter helper. A 5 ms first check is posted here only when the
        // helper returns true.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

    }
	/**
	 * Polls every 5 ms until the root layout has a non-zero width. It then pins the layout params
	 * to the measured size and calls afterFirstLayout once. It stops early when the layout was
	 * already handled or when no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixing the params to the measured height and width keeps the root size stable while
			// views are added to it later.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Ignored if a newer instance became current while this one waited for layout. Otherwise it
	 * builds activityBA, raises the shell events when that mode is on, initializes process globals
	 * and then instance globals, raises activity_create, and finally raises activity_resume if
	 * this instance is still current.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "www.taxiirn.ir.aac_taxi_900022", "www.taxiirn.ir.aac_taxi_900022.pm");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets the view id counter, so views created for this instance are numbered from zero
        // again.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "www.taxiirn.ir.aac_taxi_900022.pm", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals come before instance globals because the instance globals and
        // activity_create may use process objects such as _timer1.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (pm) Create, isFirst = " + isFirst + " **");
        // The FirstTime flag is captured before isFirst is cleared, so only the first create in
        // the process receives true.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can start another activity or finish this one, which changes
		// mostCurrent. In that case the resume step is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (pm) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and above, the menu is invalidated through reflection so that items added
        // during activity_create show up.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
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
	 public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action-bar home button is enabled by reflection, and only when an
            // activity_actionbarhomeclick sub exists. Reflection errors are printed and do not
            // stop the menu from being built.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If a hook returns true it has built the menu itself, so the registered items are
        // skipped.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false when no items were registered tells Android not to show a menu.
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    // Items marked addToBar are placed in the action bar when there is room.
                    // setShowAsAction is looked up by reflection.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lower-cased with the runtime's locale, so the click raises a sub
			// such as name_click in lower case.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The home button raises its own event and is consumed. Other items fall through to the
    // default handling; registered items already have their own click listeners.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
/**
 * Raises eventName + "_click" from the UI thread, with the item title as the sender. It returns
 * true so Android does no more handling.
 */
private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
	private final String eventName;
	public B4AMenuItemsClickListener(String eventName) {
		this.eventName = eventName;
	}
	public boolean onMenuItemClick(android.view.MenuItem item) {
		processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
		return true;
	}
}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The sub is looked up on every focus change, and the event is raised only when a handler
       // exists.
       if (processBA.subExists("activity_windowfocuschanged"))
    	   processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
	}
	/**
	 * runDirectly raises activity_keypress synchronously. A null or true result consumes the key.
	 * A false result for Back finishes the activity and consumes it, and a false result for any
	 * other key returns false so the default handling runs.
	 */
	private class HandleKeyDelayed implements Runnable {
		int keyCode;
		public void run() {
			runDirectly(keyCode);
		}
	    public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		
	    }
	}
	@Override
	 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // A hook that returns true takes the key away from the activity_keypress logic.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and above, Back is consumed at once and the event is posted to run after
			// onKeyDown returns. That event's result then decides only whether runDirectly calls
			// finish.
			if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hkd = new HandleKeyDelayed();
				hkd.keyCode = keyCode;
				BA.handler.post(hkd);
				return true;
			}
			HandleKeyDelayed hkd = new HandleKeyDelayed();
			if (hkd.runDirectly(keyCode))
				return true;
		}
		// Reached when no keypress sub exists or when the sub returned false for a key other than
		// Back.
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        // Same order as onKeyDown: the hook first, then the cached lookup of activity_keyup. A
        // null or true result consumes the key.
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Storing the new intent makes later getIntent calls return it instead of the launch
		// intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Nothing runs if the pause comes before afterFirstLayout built _activity, or if a newer
        // instance is already current.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before the pause event, so they are not left attached
		// to a paused window.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (pm) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (pm) Pause event (activity is not paused). **");
        // activity_pause receives isFinishing as UserClosed. It is true when the activity is
        // closing, for example after finish from a Back press.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // With dontPause set, the activity still counts as running and mostCurrent keeps pointing
        // at this instance.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that stays alive is remembered. onCreate will finish it if a new
        // instance replaces it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Once destroyed, this instance no longer needs to be finished by a later onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // mostCurrent is set before anything else, so posted work and hooks refer to this
        // instance.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // The resume event is posted rather than raised here, so it runs after the lifecycle
        // callback returns. During the first create, afterFirstLayout raises it instead.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Keeps only a weak reference, so a queued message does not keep a closed activity in memory.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            // Skipped when the activity paused again, or was replaced, between posting and
            // running.
            if (mostCurrent == null || mostCurrent != activity.get())
                return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (pm) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to processBA first so callbacks waiting on a request code can run. The hook
		// then gets the two codes but not the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * The globals event runs _globals, which creates new view wrappers and resets the static
	 * layout cursors for this instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

@Override
public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
    // permissions and grantResults are read in step, with one activity_permissionresult event per
    // permission carrying its name and whether it was granted.
    for (int i = 0;i < permissions.length;i++) {
        Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
    }
    
}

/**
 * Calls initializeProcessGlobals on the package's main class by reflection. Any failure is
 * rethrown as a RuntimeException, which stops the activity from being created.
 */
public static void initializeProcessGlobals() {
    try {
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }
}

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _cnv = null;
public customtoast _toast = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scrollview1 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _text_pm = null;
public anywheresoftware.b4a.objects.ListViewWrapper _list_newpm = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel2 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel1 = null;
/**
 * Id of the contact whose chat is open, parsed in _fillchat from the tag of the tapped button.
 * _timer1_tick compares incoming records against it, and outgoing requests send it.
 */
public static String _id_e = "";
public static String _id_d = "";
/**
 * Type of the open contact, parsed from the same tag as _id_e and compared in the same places.
 */
public static String _type_e = "";
public static String _type_d = "";
/**
 * Name of the .afr file last used by the fill or show methods.
 */
public static String _filename_payam = "";
/**
 * Layout cursors shared by _fillchat, _jobdone, _timer1_tick and the show methods. _offsety is the
 * y of the next chat bubble and _btn_top the y of the next list row.
 */
public static int _btn_left = 0;
public static int _btn_top = 0;
public static int _offsety = 0;
public static int _bwidth = 0;
public static int _bheight = 0;
public static int _btn_index = 0;
public anywheresoftware.b4a.objects.ImageViewWrapper _button_sendpm = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _img_back = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_khane = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_contact = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_refresh = null;
/**
 * Process-wide timer created in _process_globals. activity_create initializes it to tick every
 * 1000 ms into _timer1_tick.
 */
public static anywheresoftware.b4a.objects.Timer _timer1 = null;
public b4a.example.dateutils _dateutils = null;
public main _main = null;
public code_module _code_module = null;
public p1 _p1 = null;
public aac_control _aac_control = null;
public aac_gps _aac_gps = null;
public auto_update _auto_update = null;
public autoupdateapk _autoupdateapk = null;
public b_click _b_click = null;
public bltus _bltus = null;
public imagedownloader _imagedownloader = null;
public starter _starter = null;
public httputils2service _httputils2service = null;

/**
 * Loads the layout, then sizes the input bar, the toolbar labels and the scroll view as
 * percentages of the screen. Several sizes below read earlier ones, so the statement order
 * matters.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("PayamAAC",mostCurrent.activityBA);
// The background bitmap is sampled at the full screen size (100%x by 100%y), which limits decoded
// memory to about one screen of pixels.
mostCurrent._activity.SetBackgroundImageNew(anywheresoftware.b4a.keywords.Common.LoadBitmapSample(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"background_service.png",anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent(100,mostCurrent.activityBA)).getObject());
_timer1.Initialize(processBA,"Timer1",1000);
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// The canvas is used only to measure text width and height for the chat bubbles.
mostCurrent._cnv.Initialize(mostCurrent._activity.getObject());
mostCurrent._toast._initialize(mostCurrent.activityBA,mostCurrent._activity);
// "homepm" marks the conversation-list view. The Back key and the refresh label branch on this
// value.
mostCurrent._code_module._currentlayout = "homepm";
mostCurrent._text_pm.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(250,250,250));
// The send button is 15%x wide and 8%y tall. Its background image is sampled to that size once the
// size is set.
mostCurrent._button_sendpm.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent(15,mostCurrent.activityBA));
mostCurrent._button_sendpm.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
mostCurrent._button_sendpm.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent(0));
mostCurrent._panel2.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent(8,mostCurrent.activityBA));
mostCurrent._button_sendpm.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent(8,mostCurrent.activityBA));
mostCurrent._button_sendpm.SetBackgroundImageNew(anywheresoftware.b4a.keywords.Common.LoadBitmapSample(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"send.png",mostCurrent._button_sendpm.getWidth(),mostCurrent._button_sendpm.getHeight()).getObject());
mostCurrent._text_pm.setLeft(mostCurrent._button_sendpm.getWidth());
// The text field starts right of the send button and takes the rest of the width. It is placed
// again a few lines below.
mostCurrent._text_pm.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)-mostCurrent._button_sendpm.getWidth());
mostCurrent._text_pm.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent(0));
mostCurrent._text_pm.setHeight(mostCurrent._button_sendpm.getHeight());
mostCurrent._panel1.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA));
mostCurrent._img_back.Initialize(mostCurrent.activityBA,"img_back");
// The toolbar strip is split as fractions of the width. On a 1000 px wide screen, refresh covers 0
// to 270, contact 270 to 541, the home label 540 to 811, and the close image starts at 811 with a
// width of 200.
mostCurrent._panel1.AddView(mostCurrent._img_back.getObject(),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (81.1),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent(0,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent(20,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent(8,mostCurrent.activityBA));
mostCurrent._img_back.SetBackgroundImageNew(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"close.png").getObject());
mostCurrent._img_back.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
mostCurrent._lbl_khane.Initialize(mostCurrent.activityBA,"lbl_Khane");
mostCurrent._lbl_khane.setTypeface(mostCurrent._code_module._iransansmobile_bold.getObject());
mostCurrent._lbl_khane.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._lbl_khane.setTextSize((float) (mostCurrent._code_module._fontalignsize+16.0));
// The label text is passed through the localizer, so the shown word depends on the current
// language table.
mostCurrent._lbl_khane.setText(BA.ObjectToCharSequence(mostCurrent._auto_update._loc._localize("\u062e\u0627\u0646\u0647")));
mostCurrent._lbl_khane.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(246,249,245));
mostCurrent._lbl_khane.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(48,48,48));
mostCurrent._panel1.AddView(mostCurrent._lbl_khane.getObject(),anywheresoftware.b4a.keywords.Common.PerXToCurrent(54,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent(0,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (27.1),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent(8,mostCurrent.activityBA));
mostCurrent._lbl_contact.Initialize(mostCurrent.activityBA,"lbl_Contact");
mostCurrent._lbl_contact.setTypeface(mostCurrent._code_module._iransansmobile_bold.getObject());
mostCurrent._lbl_contact.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._lbl_contact.setTextSize((float) (mostCurrent._code_module._fontalignsize+16.0));
mostCurrent._lbl_contact.setText(BA.ObjectToCharSequence(mostCurrent._auto_update._loc._localize("\u0645\u062e\u0627\u0637\u0628\u06cc\u0646")));
mostCurrent._lbl_contact.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(246,249,245));
mostCurrent._lbl_contact.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(48,48,48));
mostCurrent._panel1.AddView(mostCurrent._lbl_contact.getObject(),anywheresoftware.b4a.keywords.Common.PerXToCurrent(27,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent(0,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (27.1),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent(8,mostCurrent.activityBA));
mostCurrent._lbl_refresh.Initialize(mostCurrent.activityBA,"lbl_Refresh");
mostCurrent._lbl_refresh.setTypeface(mostCurrent._code_module._iransansmobile_bold.getObject());
mostCurrent._lbl_refresh.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._lbl_refresh.setTextSize((float) (mostCurrent._code_module._fontalignsize+16.0));
mostCurrent._lbl_refresh.setText(BA.ObjectToCharSequence(mostCurrent._auto_update._loc._localize("\u0628\u0627\u0632\u06cc\u0627\u0628\u06cc")));
mostCurrent._lbl_refresh.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(246,249,245));
mostCurrent._lbl_refresh.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(48,48,48));
mostCurrent._panel1.AddView(mostCurrent._lbl_refresh.getObject(),anywheresoftware.b4a.keywords.Common.PerXToCurrent(0,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent(0,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent(27,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent(8,mostCurrent.activityBA));
mostCurrent._panel2.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA));
// The input bar stays hidden until a chat is opened; _fillchat makes it visible again.
mostCurrent._panel2.setVisible(anywheresoftware.b4a.keywords.Common.False);
// The width is taken from the left edge in force before the next line moves it. With a 1000 px
// bar, density 1 and the button at 0 and 150 wide: width = 1000 - 150 - 20 = 830, then left = 160,
// so the field ends at 990.
mostCurrent._text_pm.setWidth(mostCurrent._panel2.getWidth()-mostCurrent._text_pm.getLeft()-anywheresoftware.b4a.keywords.Common.DipToCurrent(20));
mostCurrent._text_pm.setLeft(mostCurrent._button_sendpm.getLeft()+mostCurrent._button_sendpm.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent(10));
mostCurrent._scrollview1.getPanel().setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(228,228,228));
mostCurrent._panel1.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(210,210,210));
mostCurrent._panel2.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(250,250,250));
mostCurrent._scrollview1.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(228,228,228));
mostCurrent._text_pm.setTypeface(mostCurrent._code_module._iransansmobile.getObject());
mostCurrent._text_pm.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
mostCurrent._text_pm.setTextSize((float) (mostCurrent._code_module._fontalignsize+16.0));
// The toolbar gets the input field's height, which is the 8%y set above, so both strips match.
mostCurrent._panel1.setHeight(mostCurrent._text_pm.getHeight());
mostCurrent._code_module._setstatusbarcolor(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.Colors.RGB(50,50,50));
return "";
}
/**
 * Back from the chat or contact view hides the scroll view and returns to the conversation list,
 * consuming the key. Back from the list clears the views and switches to another activity. Other
 * keys return True and are consumed.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
if ((mostCurrent._code_module._currentlayout).equals("homepm") == false) { 
mostCurrent._scrollview1.setVisible(anywheresoftware.b4a.keywords.Common.False);
_lbl_khane_click();
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
_setnullview();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,mostCurrent._p1.getObject());
mostCurrent._activity.Finish();
 };
// Returning False for Back makes runDirectly call finish as well.
if (true) return anywheresoftware.b4a.keywords.Common.False;
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
return false;
}
/**
 * Sends a HomePm request with the device identity, then localizes the layout and calls
 * _lbl_khane_click, which shows the saved list and sends a second HomePm request.
 */
public static String  _activity_resume() throws Exception{
String _url1 = "";
String _flag1 = "";
String _flag2 = "";
String _driverid0 = "";
String _longitude0 = "";
String _latitude0 = "";
String _altitude0 = "";
String _date0 = "";
String _time0 = "";
// The DateTime formats are process-wide settings, so Date0 comes out as yyyy/MM/dd and Time0 as
// HH:mm here and in any later formatting.
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy/MM/dd");
_driverid0 = mostCurrent._code_module._namecarbar;
_longitude0 = BA.NumberToString(mostCurrent._aac_gps._longitudegps);
_latitude0 = BA.NumberToString(mostCurrent._aac_gps._latitudegps);
// The altitude0 parameter carries code_module._version, not a GPS altitude.
_altitude0 = mostCurrent._code_module._version;
_date0 = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_time0 = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_flag1 = "HomePm";
_flag2 = mostCurrent._code_module._type_shakhs;
// The values are joined without encoding. _sendurl replaces only the spaces with %20 before the
// download.
_url1 = "DriverID0="+_driverid0+"&"+"longitude0="+_longitude0+"&"+"latitude0="+_latitude0+"&"+"altitude0="+_altitude0+"&"+"Date0="+_date0+"&"+"Time0="+_time0+"&"+"flag1="+_flag1+"&"+"flag2="+_flag2;
_sendurl(_url1);
mostCurrent._auto_update._loc._localizelayout((anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), mostCurrent._activity.getObject())));
_lbl_khane_click();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Contact and conversation rows all use the event name "button", so Sender is the tapped row. Its
 * tag, in the form " >id # name : type . ", identifies the conversation.
 */
public static String  _button_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _b1 = null;
_b1 = new anywheresoftware.b4a.objects.ButtonWrapper();
_b1.setObject((android.widget.Button)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
anywheresoftware.b4a.keywords.Common.LogImpl("024117253",_b1.getText(),0);
// _fillchat runs until its first Sleep(0) and then returns. The layout switches to "chat" while
// drawing continues from the message queue.
_fillchat(BA.ObjectToString(_b1.getTag()));
mostCurrent._code_module._currentlayout = "chat";
// At this point _offsety covers only what _fillchat has drawn so far. The "end" tag it sets later
// lets _timer1_tick scroll to the bottom on the next tick.
mostCurrent._scrollview1.setScrollPosition(_offsety);
mostCurrent._scrollview1.FullScroll(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Shows a progress dialog and sends the typed text as a SendPm request. _jobdone hides the dialog,
 * and _sendurl hides it when no network address is found.
 */
public static String  _button_sendpm_click() throws Exception{
String _url1 = "";
String _flag1 = "";
String _flag2 = "";
String _driverid0 = "";
String _longitude0 = "";
String _latitude0 = "";
String _altitude0 = "";
String _date0 = "";
String _time0 = "";
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence(mostCurrent._auto_update._loc._localize("\u0644\u0637\u0641\u0627 \u0645\u0646\u062a\u0638\u0631 \u0628\u0627\u0634\u06cc\u062f")+"..."));
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy/MM/dd");
// The text is trimmed and U+06CC is replaced with U+064A. The same substitution runs on stored and
// incoming texts in this file.
mostCurrent._text_pm.setText(BA.ObjectToCharSequence(mostCurrent._text_pm.getText().trim().replace("\u06cc","\u064a")));
_flag1 = "SendPm";
// The pairs are joined without separators and then URL-encoded, with the open contact's id and
// type sent as id_d and type_d. For example, type "A", id "7", type "2" and pm "hi there" become
// "type_e%3DAid_d%3D7type_d%3D2pm%3Dhi%20there".
_flag2 = _encodequeryvalue("type_e="+mostCurrent._code_module._type_shakhs+"id_d="+_id_e+"type_d="+_type_e+"pm="+mostCurrent._text_pm.getText().trim());
_driverid0 = mostCurrent._code_module._namecarbar;
_longitude0 = BA.NumberToString(mostCurrent._aac_gps._longitudegps);
_latitude0 = BA.NumberToString(mostCurrent._aac_gps._latitudegps);
_altitude0 = mostCurrent._code_module._version;
_date0 = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_time0 = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_url1 = "DriverID0="+_driverid0+"&"+"longitude0="+_longitude0+"&"+"latitude0="+_latitude0+"&"+"altitude0="+_altitude0+"&"+"Date0="+_date0+"&"+"Time0="+_time0+"&"+"flag1="+_flag1+"&"+"flag2="+_flag2;
_sendurl(_url1);
return "";
}
public static void  _fillchat(String _rawstring) throws Exception{
// parent is null, but the sub reaches mostCurrent through parent.mostCurrent, a static field, so
// that access does not dereference parent.
ResumableSub_FillChat rsub = new ResumableSub_FillChat(null,_rawstring);
rsub.resume(processBA, null);
}
/**
 * Rebuilds the open chat from payam.afr as a resumable state machine. state picks the next block,
 * catchState 65 sends exceptions to the logging block, and state 66 ends the run. Locals live in
 * fields so they survive the Sleep(0) yields.
 */
public static class ResumableSub_FillChat extends BA.ResumableSub {
public ResumableSub_FillChat(pm parent,String _rawstring) {
this.parent = parent;
this._rawstring = _rawstring;
}
pm parent;
String _rawstring;
double _tedad = 0;
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _f = null;
String _filename = "";
boolean _addrec = false;
anywheresoftware.b4a.objects.LabelWrapper _b0 = null;
anywheresoftware.b4a.objects.LabelWrapper _b1 = null;
long _width = 0L;
anywheresoftware.b4a.objects.StringUtils _su = null;
int _lineheight = 0;
anywheresoftware.b4a.objects.LabelWrapper _b2 = null;
long _h2 = 0L;
String _flag1 = "";
String _url1 = "";
String _flag2 = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case sets the next state and breaks back into the loop. The method returns only at
    // state -1 or right after scheduling a Sleep.
    while (true) {
        try {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
// The try region is opened by setting catchState to 65. State 66 is where both the normal path and
// the error path end.
this.state = 66;
this.catchState = 65;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 65;
// The input bar goes under the toolbar, and the scroll view fills the rest. On a 1000 px tall
// screen with 80 px bars, the scroll view is 840 px tall at top 160.
parent.mostCurrent._panel2.setTop(parent.mostCurrent._panel1.getHeight());
parent.mostCurrent._list_newpm.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._scrollview1.getPanel().RemoveAllViews();
parent.mostCurrent._panel2.setVisible(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._panel2.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,parent.mostCurrent.activityBA));
parent.mostCurrent._scrollview1.setVisible(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._scrollview1.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,parent.mostCurrent.activityBA));
parent.mostCurrent._scrollview1.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent(100,parent.mostCurrent.activityBA)-parent.mostCurrent._panel2.getHeight()-parent.mostCurrent._panel1.getHeight());
parent.mostCurrent._scrollview1.setTop(parent.mostCurrent._panel2.getTop()+parent.mostCurrent._panel2.getHeight());
parent.mostCurrent._scrollview1.getPanel().setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
parent.mostCurrent._scrollview1.getPanel().RemoveAllViews();
// Chat bubbles start at 60%x wide and 5%y tall, centered. On a 1000 px wide screen that is 600 px
// wide at left 200.
parent.mostCurrent._bwidth = (int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,parent.mostCurrent.activityBA)*0.6);
parent.mostCurrent._bheight = (int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent(100,parent.mostCurrent.activityBA)*0.05);
parent.mostCurrent._offsety = anywheresoftware.b4a.keywords.Common.DipToCurrent(10);
parent.mostCurrent._btn_left = (int) ((anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,parent.mostCurrent.activityBA)-parent.mostCurrent._bwidth)/2.0);
// The tag " >7  # N  : 2 . " gives id_e "7" (from the first '>' to the first '#') and type_e "2"
// (from the first ':' to the first '.'), both trimmed. A tag without these characters throws, and
// the error lands in the logging block.
parent.mostCurrent._id_e = _rawstring.substring(_rawstring.indexOf(">")+1,_rawstring.indexOf("#"));
parent.mostCurrent._id_e = parent.mostCurrent._id_e.trim();
parent.mostCurrent._type_e = _rawstring.substring(_rawstring.indexOf(":")+1,_rawstring.indexOf("."));
parent.mostCurrent._type_e = parent.mostCurrent._type_e.trim();
// Own identity fields are refreshed from code_module on each open.
parent.mostCurrent._id_d = parent.mostCurrent._code_module._namecarbar;
parent.mostCurrent._type_d = parent.mostCurrent._code_module._type_shakhs;
_tedad = 0;
_f = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_filename = "payam.afr";
_addrec = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 4:
this.state = 60;
// A missing file skips straight to the UpdatePm step, with no bubbles drawn.
if (anywheresoftware.b4a.keywords.Common.File.Exists(parent.mostCurrent._code_module._app_path,_filename) && (_filename).equals("") == false) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// The third argument opens the file read-only.
_f.Initialize(parent.mostCurrent._code_module._app_path,_filename,anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 7:
this.state = 59;
// ReadObject advances CurrentPosition, so the loop ends when the last record has been read.
if (_f.CurrentPosition<_f.getSize()) {
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_addrec = anywheresoftware.b4a.keywords.Common.False;
// The record is read into code_module's shared header, which _jobdone and _timer1_tick also read.
parent.mostCurrent._code_module._record_payam_header = (code_module._payamheader)(_f.ReadObject(_f.CurrentPosition));
if (true) break;

case 10:
this.state = 13;
// A record belongs to this chat when its trimmed id_e and type_e equal the parsed values.
if ((parent.mostCurrent._code_module._record_payam_header.id_e.trim()).equals(parent.mostCurrent._id_e) && (parent.mostCurrent._code_module._record_payam_header.type_e.trim()).equals(parent.mostCurrent._type_e)) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
_addrec = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 13:
this.state = 58;
if (_addrec) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
// Sleep(0) returns control to the message queue and resumes at state 67, which creates the avatar
// label before state 16. Long chats are therefore drawn one matching record per pass.
anywheresoftware.b4a.keywords.Common.Sleep(parent.mostCurrent.activityBA,this,0);
this.state = 67;
return;

case 16:
this.state = 21;
// Own messages are recognized by id "0" and name_e "me", the same markers _jobdone writes after
// SendPmOk. Own avatars sit at the right edge (99%x - 7%y) and others at 1%x.
if ((parent.mostCurrent._code_module._record_payam_header.id.trim()).equals("0") && (parent.mostCurrent._code_module._record_payam_header.name_e.trim()).equals("me")) { 
this.state = 18;
}else {
this.state = 20;
}if (true) break;

case 18:
this.state = 21;
parent.mostCurrent._btn_left = anywheresoftware.b4a.keywords.Common.PerXToCurrent(99,parent.mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.PerYToCurrent(7,parent.mostCurrent.activityBA);
_b0.setText(BA.ObjectToCharSequence(parent.mostCurrent._code_module._en2fa(parent.mostCurrent.activityBA,parent.mostCurrent._code_module._namecarbar)));
 if (true) break;

case 20:
this.state = 21;
parent.mostCurrent._btn_left = anywheresoftware.b4a.keywords.Common.PerXToCurrent(1,parent.mostCurrent.activityBA);
_b0.setText(BA.ObjectToCharSequence(parent.mostCurrent._code_module._en2fa(parent.mostCurrent.activityBA,parent.mostCurrent._id_e)));
if (true) break;

case 21:
this.state = 22;
// The avatar is a square, 7%y on each side.
parent.mostCurrent._scrollview1.getPanel().AddView(_b0.getObject(),parent.mostCurrent._btn_left,parent.mostCurrent._offsety,anywheresoftware.b4a.keywords.Common.PerYToCurrent(7,parent.mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent(7,parent.mostCurrent.activityBA));
_b1 = new anywheresoftware.b4a.objects.LabelWrapper();
_b1.Initialize(parent.mostCurrent.activityBA,"Label");
_b1.setTextSize(15);
_b1.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.TOP);
_b1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(50,50,50));
_b1.setTypeface(parent.mostCurrent._code_module._iransansmobile.getObject());
_b1.setText(BA.ObjectToCharSequence(" "+parent.mostCurrent._code_module._record_payam_header.text.trim()+" "));
_b1.setText(BA.ObjectToCharSequence(_b1.getText().replace("\u06cc","\u064a")));
_b1.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT);
// Padding is 4%x on the sides and 10 dip top and bottom. The height step later adds the 20 dip
// back.
_b1.setPadding(new int[]{anywheresoftware.b4a.keywords.Common.PerXToCurrent(4,parent.mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent(10),anywheresoftware.b4a.keywords.Common.PerXToCurrent(4,parent.mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent(10)});
if (true) break;

case 22:
this.state = 27;
if ((parent.mostCurrent._code_module._record_payam_header.id.trim()).equals("0") && (parent.mostCurrent._code_module._record_payam_header.name_e.trim()).equals("me")) { 
this.state = 24;
}else {
this.state = 26;
}if (true) break;

case 24:
this.state = 27;
// This _btn_left is used by the initial AddView and later by the timestamp label. The bubble's own
// left is set again once its width is known. On a 1000 px screen at density 1 with _bwidth 600:
// 1000 - 100 - 10 - 600 - 3 = 287.
parent.mostCurrent._btn_left = (int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,parent.mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,parent.mostCurrent.activityBA)*0.1-anywheresoftware.b4a.keywords.Common.DipToCurrent(10)-parent.mostCurrent._bwidth-anywheresoftware.b4a.keywords.Common.DipToCurrent(3));
_b1.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(250,250,250));
_b1.setGravity(2);
if (true) break;

case 26:
this.state = 27;
_b1.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(218,255,177));
parent.mostCurrent._btn_left = anywheresoftware.b4a.keywords.Common.PerYToCurrent(7,parent.mostCurrent.activityBA)+anywheresoftware.b4a.keywords.Common.PerXToCurrent(2,parent.mostCurrent.activityBA);
_b1.setGravity(2);
if (true) break;

case 27:
this.state = 28;
parent.mostCurrent._scrollview1.getPanel().AddView(_b1.getObject(),parent.mostCurrent._btn_left,parent.mostCurrent._offsety+anywheresoftware.b4a.keywords.Common.DipToCurrent(10),parent.mostCurrent._bwidth,parent.mostCurrent._bheight);
_width = 0;
// The text is measured at size 16 and then clamped to between 30%x and 70%x. On a 1000 px screen,
// a measured 150 becomes 300 and a measured 900 becomes 700.
_width = (long) (parent.mostCurrent._cnv.MeasureStringWidth(_b1.getText(),parent.mostCurrent._code_module._iransansmobile.getObject(),16));
if (true) break;

case 28:
this.state = 33;
if (_width>anywheresoftware.b4a.keywords.Common.PerXToCurrent(70,parent.mostCurrent.activityBA)) { 
this.state = 30;
}if (true) break;

case 30:
this.state = 33;
_width = anywheresoftware.b4a.keywords.Common.PerXToCurrent(70,parent.mostCurrent.activityBA);
if (true) break;

case 33:
this.state = 34;
if (true) break;

case 34:
this.state = 39;
if (_width<anywheresoftware.b4a.keywords.Common.PerXToCurrent(30,parent.mostCurrent.activityBA)) { 
this.state = 36;
}if (true) break;

case 36:
this.state = 39;
_width = anywheresoftware.b4a.keywords.Common.PerXToCurrent(30,parent.mostCurrent.activityBA);
if (true) break;

case 39:
this.state = 40;
_b1.setWidth((int) (_width));
if (true) break;

case 40:
this.state = 45;
if ((parent.mostCurrent._code_module._record_payam_header.id.trim()).equals("0") && (parent.mostCurrent._code_module._record_payam_header.name_e.trim()).equals("me")) { 
this.state = 42;
}else {
this.state = 44;
}if (true) break;

case 42:
this.state = 45;
// Own bubbles end 7%y + 2%x from the right. On a 1000 by 1000 screen with width 300: 1000 - 300 -
// 90 = 610. Other bubbles start at 10 + 100 + 3 = 113.
_b1.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,parent.mostCurrent.activityBA)-_b1.getWidth()-(anywheresoftware.b4a.keywords.Common.PerYToCurrent(7,parent.mostCurrent.activityBA)+anywheresoftware.b4a.keywords.Common.PerXToCurrent(2,parent.mostCurrent.activityBA)));
 if (true) break;

case 44:
this.state = 45;
_b1.setLeft((int) (anywheresoftware.b4a.keywords.Common.DipToCurrent(10)+anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,parent.mostCurrent.activityBA)*0.1+anywheresoftware.b4a.keywords.Common.DipToCurrent(3)));
if (true) break;

case 45:
this.state = 46;
_su = new anywheresoftware.b4a.objects.StringUtils();
_lineheight = 0;
// The height is the wrapped text height at the final width plus 20 dip for the top and bottom
// padding.
_lineheight = _su.MeasureMultilineTextHeight(_b1.getObject(),BA.ObjectToCharSequence(_b1.getText()));
_b1.setHeight(_lineheight+anywheresoftware.b4a.keywords.Common.DipToCurrent(20));
if (true) break;

case 46:
this.state = 51;
if ((parent.mostCurrent._code_module._record_payam_header.id.trim()).equals("0") && (parent.mostCurrent._code_module._record_payam_header.name_e.trim()).equals("me")) { 
this.state = 48;
}else {
this.state = 50;
}if (true) break;

case 48:
this.state = 51;
// The bubble and avatar backgrounds depend on the sender, and each bitmap is sampled at the
// label's current size.
_b1.SetBackgroundImageNew(anywheresoftware.b4a.keywords.Common.LoadBitmapSample(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"chat-right.png",_b1.getWidth(),_b1.getHeight()).getObject());
_b0.SetBackgroundImageNew(anywheresoftware.b4a.keywords.Common.LoadBitmapSample(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"sabz.png",_b0.getWidth(),_b0.getHeight()).getObject());
if (true) break;

case 50:
this.state = 51;
_b1.SetBackgroundImageNew(anywheresoftware.b4a.keywords.Common.LoadBitmapSample(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"chat.png",_b1.getWidth(),_b1.getHeight()).getObject());
_b0.SetBackgroundImageNew(anywheresoftware.b4a.keywords.Common.LoadBitmapSample(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ghermez.png",_b0.getWidth(),_b0.getHeight()).getObject());
if (true) break;

case 51:
this.state = 52;
// The avatar is moved so its bottom lines up with the bottom of the bubble.
_b0.setTop(_b1.getHeight()+_b1.getTop()-_b0.getHeight());
_b2 = new anywheresoftware.b4a.objects.LabelWrapper();
_b2.Initialize(parent.mostCurrent.activityBA,"Label");
_b2.setTextSize(10);
_b2.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_b2.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(150,150,150));
_b2.setTypeface(parent.mostCurrent._code_module._iransansmobile_light.getObject());
_b2.setText(BA.ObjectToCharSequence(parent.mostCurrent._code_module._record_payam_header.time));
// The timestamp goes 5 dip below the bubble and then shifts to the bubble's left edge, plus 2%x
// for own messages and minus 2%x for others.
parent.mostCurrent._scrollview1.getPanel().AddView(_b2.getObject(),parent.mostCurrent._btn_left,_b1.getTop()+_b1.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent(5),parent.mostCurrent._bwidth,parent.mostCurrent._bheight);
if (true) break;

case 52:
this.state = 57;
if ((parent.mostCurrent._code_module._record_payam_header.id.trim()).equals("0") && (parent.mostCurrent._code_module._record_payam_header.name_e.trim()).equals("me")) { 
this.state = 54;
}else {
this.state = 56;
}if (true) break;

case 54:
this.state = 57;
_b2.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
_b2.setLeft(_b1.getLeft()+anywheresoftware.b4a.keywords.Common.PerXToCurrent(2,parent.mostCurrent.activityBA));
if (true) break;

case 56:
this.state = 57;
_b2.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT);
_b2.setLeft(_b1.getLeft()-anywheresoftware.b4a.keywords.Common.PerXToCurrent(2,parent.mostCurrent.activityBA));
if (true) break;

case 57:
this.state = 58;
_h2 = 0;
// The timestamp height is twice its measured text height, and its width matches the bubble.
_h2 = (long) (parent.mostCurrent._cnv.MeasureStringHeight(_b2.getText(),parent.mostCurrent._code_module._iransansmobile_light.getObject(),10));
_b2.setHeight((int) (_h2*2));
_b2.setWidth(_b1.getWidth());
// The next bubble starts below this bubble and its timestamp, plus 3%y. The panel grows to
// _offsety + 3%y and the view scrolls to its bottom.
parent.mostCurrent._offsety = parent.mostCurrent._offsety+_b1.getHeight()+_b2.getHeight()+anywheresoftware.b4a.keywords.Common.PerYToCurrent(3,parent.mostCurrent.activityBA);
parent.mostCurrent._scrollview1.getPanel().setHeight(parent.mostCurrent._offsety+anywheresoftware.b4a.keywords.Common.PerYToCurrent(3,parent.mostCurrent.activityBA));
parent.mostCurrent._scrollview1.setScrollPosition(parent.mostCurrent._scrollview1.getPanel().getHeight());
// Clearing id_e stops this already drawn record from matching the open chat in _timer1_tick.
parent.mostCurrent._code_module._record_payam_header.id_e = "";
 if (true) break;

case 58:
this.state = 7;
 if (true) break;

case 59:
this.state = 60;
_f.Close();
 if (true) break;

case 60:
this.state = 63;
// Uses the header last read from the file, or whatever it held before if no file was read. A
// non-empty id triggers an UpdatePm request carrying LastIdPm.
if ((parent.mostCurrent._code_module._record_payam_header.id).equals("") == false) { 
this.state = 62;
}if (true) break;

case 62:
this.state = 63;
_flag1 = "UpdatePm";
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy/MM/dd");
_url1 = "";
_flag2 = "";
// _getlastidpm is called first so code_module._lastidpm is current when the URL is built.
parent.mostCurrent._code_module._getlastidpm(parent.mostCurrent.activityBA);
_flag2 = _encodequeryvalue("type_e="+parent.mostCurrent._code_module._type_shakhs+"id_d="+parent.mostCurrent._id_e+"type_d="+parent.mostCurrent._type_e+"id="+parent.mostCurrent._code_module._record_payam_header.id);
_url1 = "DriverID0="+parent.mostCurrent._code_module._namecarbar+"&longitude0="+BA.NumberToString(parent.mostCurrent._aac_gps._longitudegps)+"&latitude0="+BA.NumberToString(parent.mostCurrent._aac_gps._latitudegps)+"&altitude0="+parent.mostCurrent._code_module._version+"&Date0="+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"&Time0="+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"&flag1="+_flag1+"&flag2="+_flag2+"&LastIdPm="+parent.mostCurrent._code_module._lastidpm;
_sendurl(_url1);
if (true) break;

case 63:
this.state = 66;
anywheresoftware.b4a.keywords.Common.LogImpl("024182947",BA.NumberToString(parent.mostCurrent._offsety),0);
// The "end" tag tells _timer1_tick to scroll to the bottom within a second, after the last layout
// pass.
parent.mostCurrent._button_sendpm.setTag("end");
 if (true) break;

case 65:
this.state = 66;
// Resetting catchState to 0 means an exception inside the logging block is rethrown instead of
// looping back here.
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("024182950",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(parent.mostCurrent.activityBA)),0);
 if (true) break;

case 66:
this.state = -1;
this.catchState = 0;
if (true) break;

case 67:
this.state = 16;
_tedad = _tedad+1;
_b0 = new anywheresoftware.b4a.objects.LabelWrapper();
_b0.Initialize(parent.mostCurrent.activityBA,"Label");
_b0.setTextSize(12);
_b0.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_b0.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(66,139,202));
_b0.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(255,255,255));
_b0.setTypeface(parent.mostCurrent._code_module._iransansmobile_bold.getObject());
 if (true) break;

            }
        }
        catch (Exception e) {
            // Outside a protected region the exception is rethrown. Inside one, control jumps to
            // the catch state and the exception is stored so LastException can report it.
            if (catchState == 0) 
                throw e;
            state = catchState;
            processBA.setLastException(e); 
        }
    }
}
}
/**
 * Rebuilds payamcontact.afr from the server text and redraws the contact list. Each "(/ id=... /)"
 * segment becomes one record holding the display text, the click tag and a running index.
 */
public static String  _fillcontact(String _rawstring) throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _f = null;
String _s1 = "";
String _s2 = "";
String _s3 = "";
try { 
_filename_payam = "payamcontact.afr";
_f = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._code_module._app_path,_filename_payam)) { 
// The file is deleted first, so appends start from an empty file.
anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._code_module._app_path,_filename_payam);
 };
// The third argument False opens the file writable.
_f.Initialize(mostCurrent._code_module._app_path,_filename_payam,anywheresoftware.b4a.keywords.Common.False);
_btn_index = 0;
while (_rawstring.contains("(/ id=")) {
// For the segment "(/ id=7 name=N type=2/)", s1 goes from "7 name=N type=2" to "7  # N  : 2" after
// the two replacements, and the tag becomes " >7  # N  : 2 . ". _fillchat later parses that back
// to id "7" and type "2".
_s1 = _rawstring.substring(_rawstring.indexOf("id=")+"id=".length(),_rawstring.indexOf("/)"));
_s1 = _s1.replace("name="," # ");
_s1 = _s1.replace("type="," : ");
_s2 = " >"+_s1+" . ";
// The display text has a fixed prefix, swaps the separators for spaces and a fixed label, and
// removes two fixed words.
_s3 = "\u06a9\u062f : "+_s1.replace(" : ","  ").replace(" # ","   \u0646\u0627\u0645: ").replace("\u0631\u0627\u0646\u0646\u062f\u0647","").replace("\u0622\u0698\u0627\u0646\u0633","");
_btn_index = _btn_index+1;
// The remaining input starts after the first "/)", so the next pass sees the next segment.
_rawstring = _rawstring.substring(_rawstring.indexOf("/)")+2);
_s3 = _s3.replace("\u06cc","\u064a");
mostCurrent._code_module._record_payam_contact.String1 = _s3;
mostCurrent._code_module._record_payam_contact.Tag1 = _s2;
mostCurrent._code_module._record_payam_contact.id = BA.NumberToString(_btn_index);
// Records are written compressed at the current end of the file, so they keep the server's order.
_f.WriteObject(mostCurrent._code_module._record_payam_contact,anywheresoftware.b4a.keywords.Common.True,_f.getSize());
 }
;
_f.Close();
_showsavecontact();
 } 
       catch (Exception e148) {
			// Any failure, such as a missing marker or a file error, shows the localized toast
			// instead of updating the list.
			processBA.setLastException(e148);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._auto_update._loc._localize("\u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u062d\u0627\u0641\u0638\u0647 \u0643\u0627\u0631\u062a \u0627\u0645\u0643\u0627\u0646 \u067e\u0630\u06cc\u0631 \u0646\u06cc\u0633\u062a")),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Rebuilds payamhome.afr from "(/ id_e=... /)" segments. Each one gives the sender code and name,
 * the last text, the time, the date and a count. It then redraws the conversation list.
 */
public static String  _fillhome(String _rawstring) throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _f = null;
String _s1 = "";
String _s2 = "";
String _tag = "";
String _s3 = "";
String _s4 = "";
String _s5 = "";
String _tedad_n1 = "";
String _text = "";
try { 
mostCurrent._code_module._currentlayout = "homepm";
_btn_index = 0;
_filename_payam = "payamhome.afr";
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._code_module._app_path,_filename_payam)) { 
anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._code_module._app_path,_filename_payam);
 };
_f = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_f.Initialize(mostCurrent._code_module._app_path,_filename_payam,anywheresoftware.b4a.keywords.Common.False);
try {
while (_rawstring.contains("(/ id_e=")) {
// For "(/ id_e=7 name=N type_e=2 text=T time_e=H date_e=D count=3/)", _s2 is "7  # N  : 2 ", the
// time is "H ", the date "D " and the count "3".
_s1 = _rawstring.substring(_rawstring.indexOf("id_e="),_rawstring.indexOf("/)"));
_s1 = _s1.replace("name="," # ");
_s1 = _s1.replace("type_e="," : ");
// sender id, name and type between "id_e=" and "text="
_s2 = _s1.substring(_s1.indexOf("id_e=")+5,_s1.indexOf("text="));
_tag = " >"+_s2+" . ";
_s3 = ("\u06a9\u062f : "+_s2.replace(" : ","  ").replace(" # ","   \u0646\u0627\u0645: ").replace("\u0631\u0627\u0646\u0646\u062f\u0647","").replace("\u0622\u0698\u0627\u0646\u0633","")).replace("\u06cc","\u064a");
// These indexOf calls search the remaining input, whose first segment is the one being parsed.
_s4 = _rawstring.substring(_rawstring.indexOf("time_e=")+7,_rawstring.indexOf("date_e="));
_s5 = _rawstring.substring(_rawstring.indexOf("date_e=")+7,_rawstring.indexOf("count="));
_tedad_n1 = _rawstring.substring(_rawstring.indexOf("count=")+6,_rawstring.indexOf("/)"));
_text = _rawstring.substring(_rawstring.indexOf("text="),_rawstring.indexOf("time_e="));
_text = _text.replace("text=","");
_text = _text.replace("time_e="," ");
_text = _text.replace("date_e="," ");
// The count marker is replaced with a fixed label, so String2 carries the text and the count. AM
// and PM markers are stripped from it.
_text = _text.replace("count="," \u062a\u0639\u062f\u0627\u062f : ");
_text = _text.replace("AM","");
_text = _text.replace("PM","");
_text = _text.replace("\u06cc","\u064a");
_btn_index = _btn_index+1;
_rawstring = _rawstring.substring(_rawstring.indexOf("/)")+2);
mostCurrent._code_module._record_payam_home.id = BA.NumberToString(_btn_index);
mostCurrent._code_module._record_payam_home.String1 = _s3;
mostCurrent._code_module._record_payam_home.String2 = _text;
mostCurrent._code_module._record_payam_home.saat = _s4;
mostCurrent._code_module._record_payam_home.Tarikh = _s5;
mostCurrent._code_module._record_payam_home.Tag1 = _tag;
mostCurrent._code_module._record_payam_home.Tedad = _tedad_n1;
// New records start as unread.
mostCurrent._code_module._record_payam_home.user_read = anywheresoftware.b4a.keywords.Common.False;
_f.WriteObject(mostCurrent._code_module._record_payam_home,anywheresoftware.b4a.keywords.Common.True,_f.getSize());
 }
;
} finally {
// The finally block closes the file even when a segment fails to parse. The outer catch then shows
// the toast, and the list is not redrawn.
_f.Close();
}
_showsavehome();
 } 
       catch (Exception e112) {
			processBA.setLastException(e112);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._auto_update._loc._localize("\u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u062d\u0627\u0641\u0638\u0647 \u0643\u0627\u0631\u062a \u0627\u0645\u0643\u0627\u0646 \u067e\u0630\u06cc\u0631 \u0646\u06cc\u0633\u062a")),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Runs on every activity creation, before activity_create. It creates new wrappers bound to this
 * instance and resets the static ids and cursors, so a new instance starts with no open chat.
 */
public static String  _globals() throws Exception{
mostCurrent._cnv = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
mostCurrent._toast = new customtoast();
mostCurrent._scrollview1 = new anywheresoftware.b4a.objects.ScrollViewWrapper();
mostCurrent._text_pm = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._list_newpm = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._panel2 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panel1 = new anywheresoftware.b4a.objects.PanelWrapper();
_id_e = "";
_id_d = "";
_type_e = "";
_type_d = "";
_filename_payam = "";
_btn_left = 0;
_btn_top = 0;
_offsety = 0;
_bwidth = 0;
_bheight = 0;
_btn_index = 0;
mostCurrent._button_sendpm = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._img_back = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._lbl_khane = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_contact = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_refresh = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
/**
 * Backgrounds are cleared and the views removed before switching to the other activity and
 * finishing this one.
 */
public static String  _img_back_click() throws Exception{
_setnullview();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,mostCurrent._p1.getObject());
mostCurrent._activity.Finish();
return "";
}
public static String  _internet_connected(boolean _connected) throws Exception{
if (_connected) { 
mostCurrent._code_module._internetconnected = anywheresoftware.b4a.keywords.Common.True;
 }else {
mostCurrent._code_module._internetconnected = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
/**
 * Handles a finished httpjob. A successful reply must contain a TimeServer marker; otherwise the
 * server is treated as down. The text before that marker is tested against several response
 * markers, and more than one handler can run for the same reply.
 */
public static String  _jobdone(httpjob _job) throws Exception{
String _s1 = "";
String _s2 = "";
long _width = 0L;
anywheresoftware.b4a.objects.LabelWrapper _b0 = null;
anywheresoftware.b4a.objects.LabelWrapper _b1 = null;
anywheresoftware.b4a.objects.LabelWrapper _b3 = null;
if (_job._success) { 
_s1 = _job._getstring();
_internet_connected(anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (_s1.contains("TimeServer")) { 
if (_s1.contains("TimeServer")) { 
// The time is the text between "TimeServer" (10 characters) and "DateServer". The date is
// everything after "DateServer".
mostCurrent._code_module._timeserver = _s1.substring(_s1.indexOf("TimeServer")+10,_s1.indexOf("DateServer")).trim();
 };
if (_s1.contains("DateServer")) { 
mostCurrent._code_module._dateserver = _s1.substring(_s1.indexOf("DateServer")+10).trim();
 };
_s2 = _s1.substring(0,_s1.indexOf("TimeServer"));
mostCurrent._code_module._chk_serverv = anywheresoftware.b4a.keywords.Common.True;
if (_s2.contains("ListContact")) { 
_fillcontact(_s2);};
if (_s2.contains("SendPm")) { 
 };
if (_s2.contains("HomePm")) { 
_fillhome(_s2);};
// "SendPmOk" also contains "SendPm", so the empty SendPm check above runs for it as well.
if (_s2.contains("SendPmOk")) { 
mostCurrent._code_module._playringer(mostCurrent.activityBA,6);
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy/MM/dd");
// A record for the sent text is built in the same form _fillchat and _timer1_tick read, with id 0
// and name_e "me", and is passed to _savenewpm.
_s1 = "(/id=0 id_e="+_id_e+"type_e="+_type_e+"text="+mostCurrent._text_pm.getText()+"time="+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"date="+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"name_e=me/)";
mostCurrent._code_module._savenewpm(mostCurrent.activityBA,_s1);
_b0 = new anywheresoftware.b4a.objects.LabelWrapper();
_b0.Initialize(mostCurrent.activityBA,"Label");
_b0.setTextSize(12);
_b0.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_b0.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(66,139,202));
_b0.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(255,255,255));
_b0.setTypeface(mostCurrent._code_module._iransansmobile_bold.getObject());
// The bubble is drawn from the fields of code_module._record_payam_header, not from _s1, with the
// same geometry as _fillchat.
if ((mostCurrent._code_module._record_payam_header.id.trim()).equals("0") && (mostCurrent._code_module._record_payam_header.name_e.trim()).equals("me")) { 
_btn_left = anywheresoftware.b4a.keywords.Common.PerXToCurrent(99,mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.PerYToCurrent(7,mostCurrent.activityBA);
_b0.setText(BA.ObjectToCharSequence(mostCurrent._code_module._en2fa(mostCurrent.activityBA,mostCurrent._code_module._namecarbar)));
 }else {
_btn_left = anywheresoftware.b4a.keywords.Common.PerXToCurrent(1,mostCurrent.activityBA);
_b0.setText(BA.ObjectToCharSequence(mostCurrent._code_module._en2fa(mostCurrent.activityBA,_id_e)));
 };
mostCurrent._scrollview1.getPanel().AddView(_b0.getObject(),_btn_left,_offsety,anywheresoftware.b4a.keywords.Common.PerYToCurrent(7,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent(7,mostCurrent.activityBA));
_b1 = new anywheresoftware.b4a.objects.LabelWrapper();
_b1.Initialize(mostCurrent.activityBA,"Label");
_b1.setTextSize(15);
_b1.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.TOP);
_b1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(50,50,50));
_b1.setTypeface(mostCurrent._code_module._iransansmobile.getObject());
_b1.setText(BA.ObjectToCharSequence(" "+mostCurrent._code_module._record_payam_header.text.trim()+" "));
_b1.setText(BA.ObjectToCharSequence(_b1.getText().replace("\u06cc","\u064a")));
_b1.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT);
_b1.setPadding(new int[]{anywheresoftware.b4a.keywords.Common.PerXToCurrent(4,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent(10),anywheresoftware.b4a.keywords.Common.PerXToCurrent(4,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent(10)});
if ((mostCurrent._code_module._record_payam_header.id.trim()).equals("0") && (mostCurrent._code_module._record_payam_header.name_e.trim()).equals("me")) { 
_btn_left = (int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)*0.1-anywheresoftware.b4a.keywords.Common.DipToCurrent(10)-_bwidth-anywheresoftware.b4a.keywords.Common.DipToCurrent(3));
_b1.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(250,250,250));
_b1.setGravity(2);
 }else {
_b1.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(218,255,177));
_btn_left = anywheresoftware.b4a.keywords.Common.PerYToCurrent(7,mostCurrent.activityBA)+anywheresoftware.b4a.keywords.Common.PerXToCurrent(2,mostCurrent.activityBA);
_b1.setGravity(2);
 };
mostCurrent._scrollview1.getPanel().AddView(_b1.getObject(),_btn_left,_offsety+anywheresoftware.b4a.keywords.Common.DipToCurrent(10),_bwidth,_bheight);
// bubble width follows the text width, kept between 30%x and 70%x
_width = (long) (mostCurrent._cnv.MeasureStringWidth(_b1.getText(),mostCurrent._code_module._iransansmobile.getObject(),16));
if (_width>anywheresoftware.b4a.keywords.Common.PerXToCurrent(70,mostCurrent.activityBA)) { 
_width = anywheresoftware.b4a.keywords.Common.PerXToCurrent(70,mostCurrent.activityBA);};
if (_width<anywheresoftware.b4a.keywords.Common.PerXToCurrent(30,mostCurrent.activityBA)) { 
_width = anywheresoftware.b4a.keywords.Common.PerXToCurrent(30,mostCurrent.activityBA);};
_b1.setWidth((int) (_width));
if ((mostCurrent._code_module._record_payam_header.id.trim()).equals("0") && (mostCurrent._code_module._record_payam_header.name_e.trim()).equals("me")) { 
_b1.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)-_b1.getWidth()-(anywheresoftware.b4a.keywords.Common.PerYToCurrent(7,mostCurrent.activityBA)+anywheresoftware.b4a.keywords.Common.PerXToCurrent(2,mostCurrent.activityBA)));
 }else {
_b1.setLeft((int) (anywheresoftware.b4a.keywords.Common.DipToCurrent(10)+anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)*0.1+anywheresoftware.b4a.keywords.Common.DipToCurrent(3)));
 };
_b1.setHeight(new anywheresoftware.b4a.objects.StringUtils().MeasureMultilineTextHeight(_b1.getObject(),BA.ObjectToCharSequence(_b1.getText()))+anywheresoftware.b4a.keywords.Common.DipToCurrent(20));
if ((mostCurrent._code_module._record_payam_header.id.trim()).equals("0") && (mostCurrent._code_module._record_payam_header.name_e.trim()).equals("me")) { 
_b1.SetBackgroundImageNew(anywheresoftware.b4a.keywords.Common.LoadBitmapSample(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"chat-right.png",_b1.getWidth(),_b1.getHeight()).getObject());
_b0.SetBackgroundImageNew(anywheresoftware.b4a.keywords.Common.LoadBitmapSample(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"sabz.png",_b0.getWidth(),_b0.getHeight()).getObject());
 }else {
_b1.SetBackgroundImageNew(anywheresoftware.b4a.keywords.Common.LoadBitmapSample(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"chat.png",_b1.getWidth(),_b1.getHeight()).getObject());
_b0.SetBackgroundImageNew(anywheresoftware.b4a.keywords.Common.LoadBitmapSample(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ghermez.png",_b0.getWidth(),_b0.getHeight()).getObject());
 };
// The avatar is aligned to the bottom of the bubble.
_b0.setTop(_b1.getHeight()+_b1.getTop()-_b0.getHeight());
_b3 = new anywheresoftware.b4a.objects.LabelWrapper();
_b3.Initialize(mostCurrent.activityBA,"Label");
_b3.setTextSize(10);
_b3.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_b3.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(150,150,150));
_b3.setTypeface(mostCurrent._code_module._iransansmobile_light.getObject());
_b3.setText(BA.ObjectToCharSequence(mostCurrent._code_module._record_payam_header.time));
mostCurrent._scrollview1.getPanel().AddView(_b3.getObject(),_btn_left,_b1.getTop()+_b1.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent(5),_bwidth,_bheight);
if ((mostCurrent._code_module._record_payam_header.id.trim()).equals("0") && (mostCurrent._code_module._record_payam_header.name_e.trim()).equals("me")) { 
_b3.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
_b3.setLeft(_b1.getLeft()+anywheresoftware.b4a.keywords.Common.PerXToCurrent(2,mostCurrent.activityBA));
 }else {
_b3.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT);
_b3.setLeft(_b1.getLeft()-anywheresoftware.b4a.keywords.Common.PerXToCurrent(2,mostCurrent.activityBA));
 };
_b3.setHeight((int) ((long) (mostCurrent._cnv.MeasureStringHeight(_b3.getText(),mostCurrent._code_module._iransansmobile_light.getObject(),10))*2L));
_b3.setWidth(_b1.getWidth());
// The cursor advances by the bubble height, the timestamp height and 3%y, and the input field is
// cleared for the next message.
_offsety = _offsety+_b1.getHeight()+_b3.getHeight()+anywheresoftware.b4a.keywords.Common.PerYToCurrent(3,mostCurrent.activityBA);
mostCurrent._scrollview1.getPanel().setHeight(_offsety+anywheresoftware.b4a.keywords.Common.PerYToCurrent(3,mostCurrent.activityBA));
mostCurrent._scrollview1.setScrollPosition(mostCurrent._scrollview1.getPanel().getHeight());
mostCurrent._code_module._record_payam_header.id_e = "";
mostCurrent._text_pm.setText(BA.ObjectToCharSequence(""));
mostCurrent._code_module._record_payam_header.id_e = "";
mostCurrent._scrollview1.setScrollPosition(_offsety);
 };
// An "(/Update" prefix is dropped up to the first "/)" before the PAYAM check.
if (_s2.contains("(/Update")) { 
_s2 = _s2.substring(_s2.indexOf("/)")+2);
 };
if (_s2.contains("PAYAM(/id")) { 
// For "PAYAM(/id=5 x/)", the text saved is "id=5 x/)", from after "PAYAM(/" through the first
// "/)".
mostCurrent._code_module._savenewpm(mostCurrent.activityBA,_s2.substring(_s2.indexOf("PAYAM(/")+7,_s2.indexOf("/)"))+"/)");
 };
if (_s2.contains("SendPmFail")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._auto_update._loc._localize("\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u0633\u0627\u0644 \u067e\u06cc\u0627\u0645")),anywheresoftware.b4a.keywords.Common.True);
 };
if (_s2.contains("error")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._auto_update._loc._localize("\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637")),anywheresoftware.b4a.keywords.Common.True);
 };
 }else {
// A reply without TimeServer counts as no server. It clears chk_serverv and leaves the progress
// dialog as it was.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._auto_update._loc._localize("\u0633\u0631\u0648\u0631 \u0642\u0637\u0639 \u0627\u0633\u062a")),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._code_module._chk_serverv = anywheresoftware.b4a.keywords.Common.False;
 };
 }else {
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._auto_update._loc._localize("\u062e\u0637\u0627 \u062f\u0631 \u067e\u0627\u0633\u062e \u0627\u06cc\u0646\u062a\u0631\u0646\u062a")),anywheresoftware.b4a.keywords.Common.True);
 };
// The job is released on both the success and the failure path.
_job._release();
return "";
}
/**
 * Shows only the saved contact file. The refresh label requests fresh contacts.
 */
public static String  _lbl_contact_click() throws Exception{
mostCurrent._code_module._currentlayout = "contact";
_showsavecontact();
return "";
}
public static String  _lbl_khane_click() throws Exception{
String _url1 = "";
String _flag1 = "";
String _flag2 = "";
String _driverid0 = "";
String _longitude0 = "";
String _latitude0 = "";
String _altitude0 = "";
String _date0 = "";
String _time0 = "";
mostCurrent._code_module._currentlayout = "homepm";
// The saved list appears at once. The HomePm reply then rewrites payamhome.afr and redraws it
// through _fillhome.
_showsavehome();
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy/MM/dd");
_flag1 = "HomePm";
_flag2 = mostCurrent._code_module._type_shakhs;
_driverid0 = mostCurrent._code_module._namecarbar;
_longitude0 = BA.NumberToString(mostCurrent._aac_gps._longitudegps);
_latitude0 = BA.NumberToString(mostCurrent._aac_gps._latitudegps);
_altitude0 = mostCurrent._code_module._version;
_date0 = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_time0 = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_url1 = "DriverID0="+_driverid0+"&"+"longitude0="+_longitude0+"&"+"latitude0="+_latitude0+"&"+"altitude0="+_altitude0+"&"+"Date0="+_date0+"&"+"Time0="+_time0+"&"+"flag1="+_flag1+"&"+"flag2="+_flag2;
_sendurl(_url1);
return "";
}
public static String  _lbl_refresh_click() throws Exception{
String _url1 = "";
String _flag1 = "";
String _flag2 = "";
String _driverid0 = "";
String _longitude0 = "";
String _latitude0 = "";
String _altitude0 = "";
String _date0 = "";
String _time0 = "";
// In the contact view, refresh requests ListContact. In the list view it requests HomePm. In the
// chat view neither branch runs.
if ((mostCurrent._code_module._currentlayout).equals("contact")) { 
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence(mostCurrent._auto_update._loc._localize("\u0644\u0637\u0641\u0627 \u0645\u0646\u062a\u0638\u0631 \u0628\u0627\u0634\u06cc\u062f")+"..."));
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy/MM/dd");
_flag1 = "ListContact";
_flag2 = mostCurrent._code_module._type_shakhs;
_driverid0 = mostCurrent._code_module._namecarbar;
_longitude0 = BA.NumberToString(mostCurrent._aac_gps._longitudegps);
_latitude0 = BA.NumberToString(mostCurrent._aac_gps._latitudegps);
_altitude0 = mostCurrent._code_module._version;
_date0 = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_time0 = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_url1 = "DriverID0="+_driverid0+"&"+"longitude0="+_longitude0+"&"+"latitude0="+_latitude0+"&"+"altitude0="+_altitude0+"&"+"Date0="+_date0+"&"+"Time0="+_time0+"&"+"flag1="+_flag1+"&"+"flag2="+_flag2;
_sendurl(_url1);
 };
if ((mostCurrent._code_module._currentlayout).equals("homepm") || (mostCurrent._code_module._currentlayout).equals("homepm")) { 
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence(mostCurrent._auto_update._loc._localize("\u0644\u0637\u0641\u0627 \u0645\u0646\u062a\u0638\u0631 \u0628\u0627\u0634\u06cc\u062f")+"..."));
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy/MM/dd");
_flag1 = "HomePm";
_flag2 = mostCurrent._code_module._type_shakhs;
_driverid0 = mostCurrent._code_module._namecarbar;
_longitude0 = BA.NumberToString(mostCurrent._aac_gps._longitudegps);
_latitude0 = BA.NumberToString(mostCurrent._aac_gps._latitudegps);
_altitude0 = mostCurrent._code_module._version;
_date0 = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_time0 = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_url1 = "DriverID0="+_driverid0+"&"+"longitude0="+_longitude0+"&"+"latitude0="+_latitude0+"&"+"altitude0="+_altitude0+"&"+"Date0="+_date0+"&"+"Time0="+_time0+"&"+"flag1="+_flag1+"&"+"flag2="+_flag2;
_sendurl(_url1);
 };
return "";
}
/**
 * Logs the tapped value and does nothing else.
 */
public static String  _list_contact_itemclick(int _index,Object _value) throws Exception{
String _s = "";
_s = BA.ObjectToString(_value);
_s = _s.trim();
anywheresoftware.b4a.keywords.Common.LogImpl("024248325",_s,0);
return "";
}
public static String  _list_newpm_itemclick(int _index,Object _value) throws Exception{
String _s = "";
_s = BA.ObjectToString(_value);
_s = _s.trim();
anywheresoftware.b4a.keywords.Common.LogImpl("024313860",BA.ObjectToString(mostCurrent._list_newpm.getTag()),0);
anywheresoftware.b4a.keywords.Common.LogImpl("024313861",_s,0);
return "";
}
/**
 * Runs once per process, so the timer object outlives individual activity instances.
 */
public static String  _process_globals() throws Exception{
_timer1 = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * URLEncoder uses form encoding, where a space becomes '+' and a literal '+' becomes %2B.
 * Replacing '+' therefore changes only spaces. For example, "a b+c" becomes "a+b%2Bc" and then
 * "a%20b%2Bc".
 */
private static String _encodequeryvalue(String _value) throws java.io.UnsupportedEncodingException{
return java.net.URLEncoder.encode(_value,"UTF-8").replace("+","%20");
}
public static String  _sendurl(String _str) throws Exception{
httpjob _job1 = null;
String _ip_server_netwrk = "";
String _ip_server_wifi = "";
anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper _sock = null;
int _rc_net = 0;
try { 
// the request is sent only when a network address other than loopback is available
_sock = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
// The socket on port 21341 is opened only to read the device addresses and is closed right after.
// An error here goes to the catch and its toast.
_sock.Initialize(processBA,21341,"Net");
_ip_server_netwrk = _sock.GetMyIP();
_ip_server_wifi = _sock.GetMyWifiIP();
_sock.Close();
if ((_ip_server_wifi).equals("127.0.0.1") && (_ip_server_netwrk).equals("127.0.0.1")) { 
_rc_net = 0;
}else {
_rc_net = 1;
};
// The addresses are stored as text in code_module._internetstatus on every call.
mostCurrent._code_module._internetstatus = "WiFi_IP:"+_ip_server_wifi+" Network_IP:"+_ip_server_netwrk;
if (_rc_net==1) { 
_job1 = new httpjob();
// The job's event name is "main" and its target is this class, so results come back to this
// activity's subs.
_job1._initialize(processBA,"main",pm.getObject());
// The full URL is code_module._url_str plus the trimmed query, with spaces turned into %20. It is
// also kept in code_module._aac_var.
mostCurrent._code_module._aac_var = mostCurrent._code_module._url_str+_str.trim();
mostCurrent._code_module._aac_var = mostCurrent._code_module._aac_var.replace(" ","%20");
_job1._download(mostCurrent._code_module._aac_var);
 }else {
// With no network address, the progress dialog is closed here because no job will run to close it.
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._auto_update._loc._localize("\u0627\u0634\u06a9\u0627\u0644 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u06cc\u0646\u062a\u0631\u0646\u062a 3")),anywheresoftware.b4a.keywords.Common.False);
 }
 } 
       catch (Exception e27) {
			processBA.setLastException(e27);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._auto_update._loc._localize("\u062e\u0637\u0627 \u062f\u0631 \u067e\u0627\u0633\u062e \u0627\u06cc\u0646\u062a\u0631\u0646\u062a")),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Clears the background image of every view, found recursively, and then removes the views, before
 * the screen is left.
 */
public static String  _setnullview() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _vw = null;
BA.IterableList _views = null;
int _count = 0;
_vw = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_views = mostCurrent._activity.GetAllViewsRecursive();
_count = _views.getSize();
for (int _i = 0; _i < _count; _i++) {
_vw = (anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_views.Get(_i)));
_vw.SetBackgroundImageNew((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
 }
mostCurrent._activity.RemoveAllViews();
return "";
}
/**
 * Redraws the contact list from payamcontact.afr below the toolbar, with the input bar hidden.
 * Each record gives a name button and a round code button. Both carry the record's tag, so tapping
 * either opens that chat through _button_click.
 */
public static String  _showsavecontact() throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _f = null;
String[] _ar1 = null;
anywheresoftware.b4a.objects.ButtonWrapper _b1 = null;
anywheresoftware.b4a.objects.ButtonWrapper _b2 = null;
mostCurrent._list_newpm.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._panel2.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._scrollview1.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._scrollview1.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA));
mostCurrent._scrollview1.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent(100,mostCurrent.activityBA)-mostCurrent._panel1.getHeight());
mostCurrent._scrollview1.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA));
mostCurrent._scrollview1.setTop(mostCurrent._panel1.getHeight());
mostCurrent._scrollview1.getPanel().setHeight(mostCurrent._scrollview1.getHeight());
mostCurrent._scrollview1.getPanel().setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(228,228,228));
mostCurrent._scrollview1.getPanel().RemoveAllViews();
_bwidth = (int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)*0.5);
_bheight = (int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent(100,mostCurrent.activityBA)*0.1);
// _offsety is set to a third of the row height here, and _fillchat resets it when a chat opens.
_offsety = (int) (_bheight/(double)3);
_btn_left = (int) ((anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)-_bwidth)/2.0);
_btn_top = anywheresoftware.b4a.keywords.Common.DipToCurrent(10);
_f = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_ar1 = new String[0];
java.util.Arrays.fill(_ar1,"");
_filename_payam = "payamcontact.afr";
// A missing file leaves an empty list, and the panel height becomes the starting _btn_top.
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._code_module._app_path,_filename_payam) && (_filename_payam).equals("") == false) { 
_f.Initialize(mostCurrent._code_module._app_path,_filename_payam,anywheresoftware.b4a.keywords.Common.True);
while (_f.CurrentPosition<_f.getSize()) {
mostCurrent._code_module._record_payam_contact = (code_module._payamcontact)(_f.ReadObject(_f.CurrentPosition));
// String1 is split on the fixed name label that _fillcontact inserted. Part 0 holds the code and
// part 1 the name. String1 must contain that label, or reading part 1 throws.
_ar1 = anywheresoftware.b4a.keywords.Common.Regex.Split("\u0646\u0627\u0645:",mostCurrent._code_module._record_payam_contact.String1);
_b1 = new anywheresoftware.b4a.objects.ButtonWrapper();
_b1.Initialize(mostCurrent.activityBA,"button");
_b1.setTextSize(18);
_b1.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_b1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(90,90,90));
_b1.setTypeface(mostCurrent._code_module._iransansmobile.getObject());
_b1.setText(BA.ObjectToCharSequence(_ar1[1].replace("\u0646\u0627\u0645:","").trim()));
_b1.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT);
_b1.setTag(mostCurrent._code_module._record_payam_contact.Tag1);
// The name button spans from 1%x to 97%x minus 10%y, leaving room for the square code button at
// the right.
mostCurrent._scrollview1.getPanel().AddView(_b1.getObject(),anywheresoftware.b4a.keywords.Common.PerXToCurrent(1,mostCurrent.activityBA),_btn_top+anywheresoftware.b4a.keywords.Common.PerYToCurrent(1,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent(97,mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.PerYToCurrent(10,mostCurrent.activityBA),_bheight);
_b2 = new anywheresoftware.b4a.objects.ButtonWrapper();
_b2.Initialize(mostCurrent.activityBA,"button");
_b2.setTextSize(14);
_b2.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(50,50,50));
_b2.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(250,250,250));
_b2.setTypeface(mostCurrent._code_module._iransansmobile_medium.getObject());
_b2.setText(BA.ObjectToCharSequence(mostCurrent._code_module._en2fa(mostCurrent.activityBA,_ar1[0].replace("\u06a9\u062f :","").trim())));
_b2.setTag(mostCurrent._code_module._record_payam_contact.Tag1);
mostCurrent._scrollview1.getPanel().AddView(_b2.getObject(),anywheresoftware.b4a.keywords.Common.PerXToCurrent(98,mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.PerYToCurrent(10,mostCurrent.activityBA),_btn_top+anywheresoftware.b4a.keywords.Common.PerYToCurrent(1,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent(10,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent(10,mostCurrent.activityBA));
_b2.SetBackgroundImageNew(anywheresoftware.b4a.keywords.Common.LoadBitmapSample(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ghermez.png",_b2.getWidth(),_b2.getHeight()).getObject());
// Rows are spaced by the name button height plus 2%y. On a 1000 px tall screen at density 1, row
// cursors run 10, 130, 250.
_btn_top = _btn_top+_b1.getHeight()+anywheresoftware.b4a.keywords.Common.PerYToCurrent(2,mostCurrent.activityBA);
 }
;
_f.Close();
 };
mostCurrent._scrollview1.getPanel().setHeight(_btn_top);
return "";
}
/**
 * Redraws the conversation list from payamhome.afr. Each record gives the sender name, a code
 * badge, a one-line preview of the last text, an unread count when it is above zero, the time and
 * date, and a separator. Taps on any of these open the chat through _button_click.
 */
public static String  _showsavehome() throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _f = null;
String[] _ar1 = null;
anywheresoftware.b4a.objects.ButtonWrapper _b1 = null;
anywheresoftware.b4a.objects.ButtonWrapper _b2 = null;
anywheresoftware.b4a.objects.ButtonWrapper _b3 = null;
anywheresoftware.b4a.objects.ButtonWrapper _b4 = null;
anywheresoftware.b4a.objects.ButtonWrapper _b5 = null;
anywheresoftware.b4a.objects.LabelWrapper _b6 = null;
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
mostCurrent._list_newpm.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._panel2.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._scrollview1.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._scrollview1.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA));
mostCurrent._scrollview1.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent(100,mostCurrent.activityBA)-mostCurrent._panel1.getHeight());
mostCurrent._scrollview1.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA));
mostCurrent._scrollview1.setTop(mostCurrent._panel1.getHeight());
mostCurrent._scrollview1.getPanel().setHeight(mostCurrent._scrollview1.getHeight());
mostCurrent._scrollview1.getPanel().RemoveAllViews();
_bwidth = (int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)*0.5);
_bheight = (int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent(100,mostCurrent.activityBA)*0.1);
_offsety = anywheresoftware.b4a.keywords.Common.DipToCurrent(10);
_btn_left = (int) ((anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)-_bwidth)/2.0);
_btn_top = anywheresoftware.b4a.keywords.Common.DipToCurrent(10);
_f = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_ar1 = new String[0];
java.util.Arrays.fill(_ar1,"");
_filename_payam = "payamhome.afr";
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._code_module._app_path,_filename_payam) && (_filename_payam).equals("") == false) { 
_f.Initialize(mostCurrent._code_module._app_path,_filename_payam,anywheresoftware.b4a.keywords.Common.True);
while (_f.CurrentPosition<_f.getSize()) {
mostCurrent._code_module._record_payam_home = (code_module._payamhome)(_f.ReadObject(_f.CurrentPosition));
if (mostCurrent._code_module._record_payam_home.String2.contains("\u062a\u0639\u062f\u0627\u062f :")) { 
mostCurrent._code_module._record_payam_home.String2.substring(mostCurrent._code_module._record_payam_home.String2.indexOf("\u062a\u0639\u062f\u0627\u062f :")+8);
 };
// The split works as in _showsavecontact. Part 1 is the sender name and part 0 the code.
_ar1 = anywheresoftware.b4a.keywords.Common.Regex.Split("\u0646\u0627\u0645:",mostCurrent._code_module._record_payam_home.String1);
// sender name
_b1 = new anywheresoftware.b4a.objects.ButtonWrapper();
_b1.Initialize(mostCurrent.activityBA,"button");
_b1.setTextSize(15);
_b1.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_b1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(50,50,50));
_b1.setTypeface(mostCurrent._code_module._iransansmobile_medium.getObject());
_b1.setText(BA.ObjectToCharSequence(_ar1[1].replace("\u0646\u0627\u0645:","").trim()));
_b1.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT+anywheresoftware.b4a.keywords.Common.Gravity.TOP);
_b1.setTag(mostCurrent._code_module._record_payam_home.Tag1);
mostCurrent._scrollview1.getPanel().AddView(_b1.getObject(),anywheresoftware.b4a.keywords.Common.PerXToCurrent(1,mostCurrent.activityBA),_btn_top+anywheresoftware.b4a.keywords.Common.PerYToCurrent(1,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent(97,mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.PerYToCurrent(8,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent(8,mostCurrent.activityBA));
// sender code
_b2 = new anywheresoftware.b4a.objects.ButtonWrapper();
_b2.Initialize(mostCurrent.activityBA,"button");
_b2.setTextSize(14);
_b2.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(255,255,255));
_b2.setTypeface(mostCurrent._code_module._iransansmobile_bold.getObject());
_b2.setText(BA.ObjectToCharSequence(mostCurrent._code_module._en2fa(mostCurrent.activityBA,_ar1[0].replace("\u06a9\u062f :","").trim())));
_b2.setTag(mostCurrent._code_module._record_payam_home.Tag1);
mostCurrent._scrollview1.getPanel().AddView(_b2.getObject(),anywheresoftware.b4a.keywords.Common.PerXToCurrent(98,mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.PerYToCurrent(8,mostCurrent.activityBA),_btn_top+anywheresoftware.b4a.keywords.Common.PerYToCurrent(1,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent(8,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent(8,mostCurrent.activityBA));
_b2.SetBackgroundImageNew(anywheresoftware.b4a.keywords.Common.LoadBitmapSample(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ghermez.png",_b2.getWidth(),_b2.getHeight()).getObject());
// last message text
_b3 = new anywheresoftware.b4a.objects.ButtonWrapper();
_b3.Initialize(mostCurrent.activityBA,"button");
_b3.setTextSize(14);
_b3.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_b3.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(50,50,50));
_b3.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT);
_b3.setTypeface(mostCurrent._code_module._iransansmobile_light.getObject());
_b3.setText(BA.ObjectToCharSequence(mostCurrent._code_module._record_payam_home.String2));
_b3.setTag(mostCurrent._code_module._record_payam_home.Tag1);
mostCurrent._scrollview1.getPanel().AddView(_b3.getObject(),anywheresoftware.b4a.keywords.Common.PerXToCurrent(1,mostCurrent.activityBA),_b2.getTop()+_b2.getHeight()-anywheresoftware.b4a.keywords.Common.PerYToCurrent(4,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent(95,mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.PerYToCurrent(7,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent(7,mostCurrent.activityBA));
// setSingleLine and setEllipsize are called through reflection, so a long preview is cut to one
// line ending in an ellipsis.
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_r.Target = _b3.getObject();
_r.RunMethod2("setSingleLine",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True),"java.lang.boolean");
_r.RunMethod2("setEllipsize","END","android.text.TextUtils$TruncateAt");
// Tedad holds the text after count= and must parse as a number; Double.parseDouble ignores the
// surrounding spaces. A count of "3" shows a badge reading 3, converted by _en2fa.
if (Double.parseDouble(mostCurrent._code_module._record_payam_home.Tedad)>0) { 
// unread count badge
_b4 = new anywheresoftware.b4a.objects.ButtonWrapper();
_b4.Initialize(mostCurrent.activityBA,"button");
_b4.setTextSize(10);
_b4.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_b4.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(250,250,250));
_b4.setTypeface(mostCurrent._code_module._iransansmobile_bold.getObject());
_b4.setText(BA.ObjectToCharSequence(mostCurrent._code_module._en2fa(mostCurrent.activityBA,mostCurrent._code_module._record_payam_home.Tedad).trim()));
_b4.setTag(mostCurrent._code_module._record_payam_home.Tag1);
// The badge is centered on the code button. On a 1000 px tall screen, a button at 20 with height
// 80 and a 60 px badge gives a top of 20 + 10 = 30.
mostCurrent._scrollview1.getPanel().AddView(_b4.getObject(),anywheresoftware.b4a.keywords.Common.PerXToCurrent(1,mostCurrent.activityBA),(int) (_b2.getTop()+(_b2.getHeight()-anywheresoftware.b4a.keywords.Common.PerYToCurrent(6,mostCurrent.activityBA))/(double)2),anywheresoftware.b4a.keywords.Common.PerYToCurrent(6,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent(6,mostCurrent.activityBA));
_b4.SetBackgroundImageNew(anywheresoftware.b4a.keywords.Common.LoadBitmapSample(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"khakestari.png",_b4.getWidth(),_b4.getHeight()).getObject());
 };
// time and date
_b5 = new anywheresoftware.b4a.objects.ButtonWrapper();
_b5.Initialize(mostCurrent.activityBA,"button");
_b5.setTextSize(10);
_b5.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_b5.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(150,150,150));
_b5.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
_b5.setTypeface(mostCurrent._code_module._iransansmobile_light.getObject());
_b5.setText(BA.ObjectToCharSequence(mostCurrent._code_module._record_payam_home.saat+" "+mostCurrent._code_module._record_payam_home.Tarikh));
_b5.setTag(mostCurrent._code_module._record_payam_home.Tag1);
mostCurrent._scrollview1.getPanel().AddView(_b5.getObject(),anywheresoftware.b4a.keywords.Common.PerXToCurrent(1,mostCurrent.activityBA),_b3.getTop()+_b3.getHeight()-anywheresoftware.b4a.keywords.Common.PerYToCurrent(2,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent(97,mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.PerYToCurrent(7,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent(7,mostCurrent.activityBA));
// separator line
_b6 = new anywheresoftware.b4a.objects.LabelWrapper();
_b6.Initialize(mostCurrent.activityBA,"label");
// The separator is added at the default size and then resized to 1 dip tall and 96%x wide at 2%x.
mostCurrent._scrollview1.getPanel().AddView(_b6.getObject(),_btn_left,_b5.getTop()+_b5.getHeight()-anywheresoftware.b4a.keywords.Common.PerYToCurrent(1,mostCurrent.activityBA),_bwidth,_bheight);
_b6.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent(1));
_b6.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent(96,mostCurrent.activityBA));
_b6.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent(2,mostCurrent.activityBA));
_b6.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(150,150,150));
// Rows are a fixed 18%y apart, whatever the height of their content.
_btn_top = _btn_top+anywheresoftware.b4a.keywords.Common.PerYToCurrent(18,mostCurrent.activityBA);
 }
;
_f.Close();
 };
mostCurrent._scrollview1.getPanel().setHeight(_btn_top);
return "";
}
public static String  _text_pm_enterpressed() throws Exception{
return "";
}
/**
 * Ticks every second. It first handles a pending "end" scroll. In the chat view, when code_module
 * reports a new message, it appends the shared header as a bubble and sends UpdatePm. The flag is
 * cleared before the match check, so a message for another contact uses up the flag without being
 * drawn.
 */
public static String  _timer1_tick() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _b0 = null;
anywheresoftware.b4a.objects.LabelWrapper _line = null;
anywheresoftware.b4a.objects.LabelWrapper _b1 = null;
anywheresoftware.b4a.objects.LabelWrapper _b2 = null;
anywheresoftware.b4a.objects.LabelWrapper _b3 = null;
long _h = 0L;
double _w = 0;
String _flag2 = "";
String _url1 = "";
try { 
// The "end" tag comes from _fillchat. The view scrolls to the panel's full height once and the tag
// is cleared.
if ((mostCurrent._button_sendpm.getTag()).equals("end")) { 
mostCurrent._scrollview1.setScrollPosition(mostCurrent._scrollview1.getPanel().getHeight());
mostCurrent._button_sendpm.setTag("");
 };
if ((mostCurrent._code_module._currentlayout).equals("chat") == false) { 
if (true) return "";};
if (mostCurrent._code_module._newpmrecived==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
mostCurrent._code_module._newpmrecived = anywheresoftware.b4a.keywords.Common.False;
// Only a header whose id_e and type_e match the open chat is drawn here.
if ((mostCurrent._code_module._record_payam_header.id_e.trim()).equals(_id_e) && (mostCurrent._code_module._record_payam_header.type_e.trim()).equals(_type_e)) { 
 }else {
if (true) return "";
 };
_b0 = new anywheresoftware.b4a.objects.LabelWrapper();
_b0.Initialize(mostCurrent.activityBA,"Label");
_b0.setTextSize(12);
_b0.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.TOP);
_b0.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(66,139,202));
_b0.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(250,250,250));
_b0.setTypeface(mostCurrent._code_module._iransansmobile_medium.getObject());
mostCurrent._code_module._namecarbar = mostCurrent._code_module._namecarbar.replace("\u06cc","\u064a");
if ((mostCurrent._code_module._record_payam_header.id.trim()).equals("0") && (mostCurrent._code_module._record_payam_header.name_e.trim()).equals("me")) { 
// Own names go at 100%x - 10%x - 10 dip, which is 890 on a 1000 px screen at density 1. The other
// side starts at 10 dip.
_btn_left = (int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)*0.1-anywheresoftware.b4a.keywords.Common.DipToCurrent(10));
_b0.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
_b0.setText(BA.ObjectToCharSequence(mostCurrent._code_module._namecarbar+" "));
}else {
_btn_left = anywheresoftware.b4a.keywords.Common.DipToCurrent(10);
_b0.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
_b0.setText(BA.ObjectToCharSequence(_id_e+" "));
 };
mostCurrent._scrollview1.getPanel().AddView(_b0.getObject(),_btn_left,_offsety,(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)*0.1),_bheight);
// The name label is sized to twice the text height measured at 14.
_b0.setHeight((int) (mostCurrent._cnv.MeasureStringHeight(_b0.getText(),mostCurrent._code_module._iransansmobile_medium.getObject(),14)*2.0F));
_line = new anywheresoftware.b4a.objects.LabelWrapper();
_line.Initialize(mostCurrent.activityBA,"label");
_line.setTextSize(18);
_line.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(0,0,0));
// A 1 dip line under the name label gets its width and left edge from it.
mostCurrent._scrollview1.getPanel().AddView(_line.getObject(),_btn_left,_b0.getHeight()+_offsety+anywheresoftware.b4a.keywords.Common.DipToCurrent(1),_bwidth,anywheresoftware.b4a.keywords.Common.DipToCurrent(2));
_line.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent(1));
_line.setWidth(_b0.getWidth());
_line.setLeft(_b0.getLeft());
_b1 = new anywheresoftware.b4a.objects.LabelWrapper();
_b1.Initialize(mostCurrent.activityBA,"Label");
_b1.setTextSize(20);
_b1.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.TOP);
_b1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(0,0,0));
_b1.setTypeface(mostCurrent._code_module._iransansmobile_medium.getObject());
mostCurrent._code_module._record_payam_header.text = mostCurrent._code_module._record_payam_header.text.replace("\u06cc","\u064a");
_b1.setText(BA.ObjectToCharSequence(" "+mostCurrent._code_module._record_payam_header.text.trim()+" "));
if ((mostCurrent._code_module._record_payam_header.id.trim()).equals("0") && (mostCurrent._code_module._record_payam_header.name_e.trim()).equals("me")) { 
_btn_left = (int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)-(anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)*0.1)-anywheresoftware.b4a.keywords.Common.DipToCurrent(10)-_bwidth-anywheresoftware.b4a.keywords.Common.DipToCurrent(3));
_b1.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(250,250,250));
_b1.setGravity(2);
}else {
_b1.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(218,255,177));
_btn_left = (int) (anywheresoftware.b4a.keywords.Common.DipToCurrent(10)+(anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)*0.1)+anywheresoftware.b4a.keywords.Common.DipToCurrent(3));
_b1.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
}
;
mostCurrent._scrollview1.getPanel().AddView(_b1.getObject(),_btn_left,_offsety+anywheresoftware.b4a.keywords.Common.DipToCurrent(10),_bwidth,_bheight);
// height grows with the number of lines the text needs at the current width
_h = (long) (mostCurrent._cnv.MeasureStringHeight(_b1.getText(),mostCurrent._code_module._iransansmobile_medium.getObject(),20));
if (_h<=_bheight) { 
_h = _bheight;};
_w = (long) (mostCurrent._cnv.MeasureStringWidth(_b1.getText(),mostCurrent._code_module._iransansmobile_medium.getObject(),20));
// Lines are estimated as text width divided by bubble width, plus one. With width 1200, bubble
// width 600 and h 50: 1200 / 600 * 50 + 50 = 150.
_b1.setHeight((int) (_w/(double)_b1.getWidth()*_h+_h));
_b2 = new anywheresoftware.b4a.objects.LabelWrapper();
_b2.Initialize(mostCurrent.activityBA,"label");
_b2.setTextSize(18);
_b2.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(66,139,202));
// A 3 dip colored strip runs under the bubble, matching its width and left edge.
mostCurrent._scrollview1.getPanel().AddView(_b2.getObject(),_btn_left,_offsety+anywheresoftware.b4a.keywords.Common.DipToCurrent(10)+_b1.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent(2),_bwidth,_bheight);
_b2.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent(3));
_b2.setWidth(_b1.getWidth());
_b2.setLeft(_b1.getLeft());
_b3 = new anywheresoftware.b4a.objects.LabelWrapper();
_b3.Initialize(mostCurrent.activityBA,"Label");
_b3.setTextSize(10);
_b3.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(238,238,238));
_b3.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(0,0,0));
_b3.setTypeface(mostCurrent._code_module._iransansmobile_medium.getObject());
_b3.setText(BA.ObjectToCharSequence(mostCurrent._code_module._record_payam_header.time));
if ((mostCurrent._code_module._record_payam_header.id.trim()).equals("0") && (mostCurrent._code_module._record_payam_header.name_e.trim()).equals("me")) { 
_b3.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
}else {
_b3.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
 };
mostCurrent._scrollview1.getPanel().AddView(_b3.getObject(),_btn_left,_b1.getTop()+_b1.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent(3),_bwidth,_bheight);
_b3.setHeight((int) ((long) (mostCurrent._cnv.MeasureStringHeight(_b3.getText(),mostCurrent._code_module._iransansmobile_medium.getObject(),10))*2L));
// The cursor advances by the bubble height, the timestamp height and 10 dip. The panel ends 10 dip
// below the timestamp.
_offsety = _offsety+_b1.getHeight()+_b3.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent(10);
mostCurrent._scrollview1.getPanel().setHeight(_b3.getTop()+_b3.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent(10));
// Clearing id_e stops the same header from matching on a later tick.
mostCurrent._code_module._record_payam_header.id_e = "";
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy/MM/dd");
mostCurrent._code_module._getlastidpm(mostCurrent.activityBA);
// Sends UpdatePm with the header's id and the last id from _getlastidpm, built the same way as in
// _fillchat.
_flag2 = _encodequeryvalue("type_e="+mostCurrent._code_module._type_shakhs+"id_d="+_id_e+"type_d="+_type_e+"id="+mostCurrent._code_module._record_payam_header.id);
_url1 = "DriverID0="+mostCurrent._code_module._namecarbar+"&longitude0="+BA.NumberToString(mostCurrent._aac_gps._longitudegps)+"&latitude0="+BA.NumberToString(mostCurrent._aac_gps._latitudegps)+"&altitude0="+mostCurrent._code_module._version+"&Date0="+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"&Time0="+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"&flag1=UpdatePm&flag2="+_flag2+"&LastIdPm="+mostCurrent._code_module._lastidpm;
_sendurl(_url1);
mostCurrent._scrollview1.setScrollPosition(_offsety);
} 
       catch (Exception e118) {
			processBA.setLastException(e118);
// Any failure in this tick shows the localized toast. The timer keeps running.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._auto_update._loc._localize("\u062e\u0637\u0627 \u062f\u0631 \u067e\u0627\u0633\u062e")),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
}
