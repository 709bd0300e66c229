/*
 * Android Service that hosts a BA service module whose job is to reopen the app after the app
 * itself is updated. The lifecycle code follows the usual pattern: one-time processBA setup,
 * reflection into main for process globals, and service events raised by name. In _service_start,
 * a PACKAGE_REPLACED intent whose data equals "package:" plus this app's package name leads to
 * _myappreload, which starts the main activity if it is paused. _svcverbose gates the detailed
 * logging, and both globals are reset by _process_globals and _service_create.
 */
package www.taxiirn.ir.aac_taxi_900022;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.objects.ServiceHelper;

public class autoupdateapk extends Service{
	/**
	 * Re-targets any broadcast at this service, wrapping the received intent in the
	 * "b4a_internal_intent" extra. This is how a package-replaced broadcast reaches
	 * _service_start.
	 */
	public static class autoupdateapk_BR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (autoupdateapk) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, autoupdateapk.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
        }
	}
    /**
     * Assigned in onCreate and nulled in onDestroy, so it is non-null only while the service is
     * alive.
     */
    static autoupdateapk mostCurrent;
	/**
	 * Shared for the whole process. It is created on the first onCreate, and the null check stops
	 * later creations from repeating the setup.
	 */
	public static BA processBA;
    private ServiceHelper _service;

    public static Class<?> getObject() {
		return autoupdateapk.class;
	}

	@Override
	public void onCreate() {
        super.onCreate();
		mostCurrent = this;
        if (processBA == null) {
		    processBA = new BA(this, null, null, "www.taxiirn.ir.aac_taxi_900022", "www.taxiirn.ir.aac_taxi_900022.autoupdateapk");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
		
            }
            try {
                // Calls main's static initializeProcessGlobals by reflection. Any failure is
                // wrapped in RuntimeException, so the service is not created.
                Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
                c.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Builds the name-to-method table that handleStart queries for "service_start".
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "www.taxiirn.ir.aac_taxi_900022.autoupdateapk", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // On false, service_create is left for the deferred runnable queued in onStartCommand.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false) == false) {
			
		} else {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (autoupdateapk) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);

	}

    @Override
    public void onStart(android.content.Intent intent, int startId) {
    	onStartCommand(intent, 0, 0);
    }

    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
        // If the starter helper will not run the start now, the wait-for-layout runnable raises
        // service_create first and then runs handleStart.
        if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }
        }))
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (autoupdateapk) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Not sticky, so a killed process does not bring this service back by itself.
		return android.app.Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        
    }
    private void handleStart(android.content.Intent intent) {
        BA.LogInfo("** Service (autoupdateapk) Start **");
       java.lang.reflect.Method startEvent =  processBA.htSubs.get("service_start");
	   if (startEvent != null) {
            // A sub with a parameter receives the intent wrapped by handleStartIntent.
            // _service_start here takes one, so it gets the intent.
            if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
                processBA.raiseEvent(null, "service_start", iw);
            }
            else {
                processBA.raiseEvent(null, "service_start");
            }
        }
	   
    }

    @Override
    public void onDestroy() {
        
        super.onDestroy();
        BA.LogInfo("** Service (autoupdateapk) Destroy **");
		// Raised before processBA.service and mostCurrent are cleared, so the destroy sub still
		// sees the running service.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
       
        processBA.runHook("ondestroy", this, null);
    }

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.example.dateutils _dateutils = null;
public www.taxiirn.ir.aac_taxi_900022.main _main = null;
public www.taxiirn.ir.aac_taxi_900022.code_module _code_module = null;
public www.taxiirn.ir.aac_taxi_900022.p1 _p1 = null;
public www.taxiirn.ir.aac_taxi_900022.aac_control _aac_control = null;
public www.taxiirn.ir.aac_taxi_900022.aac_gps _aac_gps = null;
public www.taxiirn.ir.aac_taxi_900022.auto_update _auto_update = null;
public www.taxiirn.ir.aac_taxi_900022.b_click _b_click = null;
public www.taxiirn.ir.aac_taxi_900022.bltus _bltus = null;
public www.taxiirn.ir.aac_taxi_900022.imagedownloader _imagedownloader = null;
public www.taxiirn.ir.aac_taxi_900022.pm _pm = null;
public www.taxiirn.ir.aac_taxi_900022.starter _starter = null;
public www.taxiirn.ir.aac_taxi_900022.httputils2service _httputils2service = null;
/**
 * Empty until a PACKAGE_REPLACED intent is handled, after which it holds this app's package name.
 */
public static String _pkg = "";
/**
 * Reset to false by both _process_globals and _service_create, so the verbose log lines stay off
 * unless it is set to true after creation.
 */
public static boolean _svcverbose = false;
public static String  _getpackagename() throws Exception{
// Reads BA's static packageName field by reflection and converts it to a String.
return BA.ObjectToString(new Reflection().GetStaticField("anywheresoftware.b4a.BA","packageName"));
}
public static String  _myappreload() throws Exception{
if (_svcverbose) { 
anywheresoftware.b4a.keywords.Common.LogImpl("015663105","-- AppUpdating.AutoUpdateAPK: processing MyAppReload",0);
 };
// Starts main only when it is paused, so an activity already in the foreground is not launched
// again.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"main")) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,"main");};
return "";
}
public static String  _process_globals() throws Exception{
_pkg = "";
_svcverbose = false;
return "";
}
public static String  _service_create() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("015400961","---- AppUpdating.AutoUpdateAPK: service created",0);
_pkg = "";
_svcverbose = false;
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("015466497","---- AppUpdating.AutoUpdateAPK: service_started",0);
if (_svcverbose) { 
anywheresoftware.b4a.keywords.Common.LogImpl("015466499","	intent: "+BA.ObjectToString(_intent),0);
anywheresoftware.b4a.keywords.Common.LogImpl("015466500","	action: "+_intent.getAction(),0);
anywheresoftware.b4a.keywords.Common.LogImpl("015466501","	extra: "+_intent.ExtrasToString(),0);
anywheresoftware.b4a.keywords.Common.LogImpl("015466502","	data: "+_intent.GetData(),0);
 };
// Calling equals on the constant keeps a null action from throwing here.
if ("android.intent.action.PACKAGE_REPLACED".equals(_intent.getAction())) { 
if (_svcverbose) { 
anywheresoftware.b4a.keywords.Common.LogImpl("015466505","	Package REPLACED intent received!",0);};
 // the package name is what the replaced-package data is compared with
_pkg = _getpackagename();
if (_svcverbose) { 
anywheresoftware.b4a.keywords.Common.LogImpl("015466507","	package: "+_pkg,0);};
// Only a replacement of this app triggers the reload. With a package name "a.b", the data must be
// exactly "package:a.b". Data naming any other package is ignored.
if ((_intent.GetData()).equals("package:"+_pkg)) { 
_myappreload();
 };
 };
return "";
}
}
