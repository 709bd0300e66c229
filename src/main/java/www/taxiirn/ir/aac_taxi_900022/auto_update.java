/*
 * Android Service that hosts a BA service module. The first creation in a process builds the
 * shared processBA, runs the app-wide process globals through main by reflection, and indexes this
 * class's subs. After that, lifecycle callbacks are turned into service_create, service_start and
 * service_destroy events. The static subs at the end do the module's work: _process_globals
 * creates the localizator, _service_create loads it from strings.db in the assets, and _jobdone
 * handles finished HTTP jobs, saving a "khadamattaxi" response to an encrypted file.
 */
package www.taxiirn.ir.aac_taxi_900022;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

public class auto_update extends Service{
	/**
	 * Forwards any broadcast into this service. The received intent rides along as the
	 * "b4a_internal_intent" extra, so it can later be unwrapped for service_start.
	 */
	public static class auto_update_BR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (auto_update) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, auto_update.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
        }
	}
    /**
     * The live instance, set in onCreate and cleared in onDestroy. _jobdone reaches code_module
     * through it.
     */
    static auto_update mostCurrent;
	/**
	 * Created once per process and kept across service restarts. The null check makes later
	 * onCreate calls skip the one-time setup.
	 */
	public static BA processBA;
    private ServiceHelper _service;

    public static Class<?> getObject() {
		return auto_update.class;
	}

	@Override
	public void onCreate() {
        super.onCreate();
		mostCurrent = this;
        if (processBA == null) {
		    processBA = new BA(this, null, null, "www.taxiirn.ir.aac_taxi_900022", "www.taxiirn.ir.aac_taxi_900022.auto_update");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
		
            }
            try {
                // Every module's process globals are set up through main's static
                // initializeProcessGlobals. Any reflection failure is rethrown unchecked and
                // aborts service creation.
                Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
                c.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Indexes this class's subs by name so raiseEvent and handleStart can find
            // service_create or service_start. This has to happen before any event is raised.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "www.taxiirn.ir.aac_taxi_900022.auto_update", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When this returns false, service_create is not raised here. onStartCommand's deferred
        // runnable raises it, followed by the start handling.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false) == false) {
			
		} else {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (auto_update) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);

	}

    @Override
    public void onStart(android.content.Intent intent, int startId) {
    	// Older start callback; it forwards to onStartCommand with zero flags and start id.
    	onStartCommand(intent, 0, 0);
    }

    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
        // The helper is given a runnable that performs the start. If it declines, a
        // wait-for-layout runnable is queued instead; that runnable marks the service active,
        // raises create and then start, and finally removes the wait.
        if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }
        }))
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (auto_update) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY: if the system kills the process, it does not recreate this service
		// unless a new start request arrives.
		return android.app.Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        
    }
    /**
     * Raises service_start only when that sub exists. If the sub declares a parameter, the intent
     * is first unwrapped by handleStartIntent and passed as an IntentWrapper.
     */
    private void handleStart(android.content.Intent intent) {
        BA.LogInfo("** Service (auto_update) Start **");
       java.lang.reflect.Method startEvent =  processBA.htSubs.get("service_start");
	   if (startEvent != null) {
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
        BA.LogInfo("** Service (auto_update) Destroy **");
		// service_destroy is raised while processBA.service still points here. References are
		// cleared and the BA is marked paused only afterwards.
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
public www.taxiirn.ir.aac_taxi_900022.autoupdateapk _autoupdateapk = null;
public www.taxiirn.ir.aac_taxi_900022.b_click _b_click = null;
public www.taxiirn.ir.aac_taxi_900022.bltus _bltus = null;
public www.taxiirn.ir.aac_taxi_900022.imagedownloader _imagedownloader = null;
public www.taxiirn.ir.aac_taxi_900022.pm _pm = null;
public www.taxiirn.ir.aac_taxi_900022.starter _starter = null;
public www.taxiirn.ir.aac_taxi_900022.httputils2service _httputils2service = null;
public static www.taxiirn.ir.aac_taxi_900022.localizator _loc = null;
/**
 * Runs for every finished job. Successful jobs mark the connection as up and clear _nesbatnobat.
 * Only a job named "khadamattaxi" whose response is longer than 10 characters is written to disk.
 * _release runs on both success and failure.
 */
public static String  _jobdone(www.taxiirn.ir.aac_taxi_900022.httpjob _job) throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
if (_job._success==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._code_module._internet_connected(processBA,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._code_module._nesbatnobat = "";
// switchObjectToInt gives the index of the matching name: 0 for "khadamattaxi", -1 for any other
// name, in which case no case runs.
switch (BA.switchObjectToInt(_job._jobname,"khadamattaxi")) {
case 0: {
if (_job._getstring().length()>10) { 
 // store the response in an encrypted local file
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_raf.Initialize(mostCurrent._code_module._app_path,"khadamattaxi.afr",anywheresoftware.b4a.keywords.Common.False);
// The second argument is the password, so reading the object back needs the same string.
_raf.WriteEncryptedObject(_job._getstring(),"aac encrypt",_raf.CurrentPosition);
_raf.Close();
 };
 break; }
}
;
 };
_job._release();
return "";
}
public static String  _process_globals() throws Exception{
_loc = new www.taxiirn.ir.aac_taxi_900022.localizator();
return "";
}
public static String  _service_create() throws Exception{
// Reads strings.db from the assets. A failure is stored as the last exception and logged rather
// than thrown, so service creation still completes.
try { _loc._initialize(processBA,anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"strings.db");
 } 
       catch (Exception e10) {
			processBA.setLastException(e10);Common.LogImpl("015073284",BA.ObjectToString(Common.LastException(processBA)),0);
 };
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
}
