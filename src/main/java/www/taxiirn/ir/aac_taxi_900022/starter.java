/*
 * Runs the starter module as an Android service and drives its Basic4Android event subs from the
 * service lifecycle. On the first creation in a process, onCreate builds the single process-wide
 * BA, runs main's process-globals initializer and indexes this class's subs. It then raises
 * service_create either at once or, when the starter helper defers it, from onStartCommand just
 * before the first service_start. handleStart raises service_start, and onDestroy raises
 * service_destroy before it detaches the service from the process BA.
 */
package www.taxiirn.ir.aac_taxi_900022;

import android.app.Service;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * The starter service: the runtime runs it before any other module of the process, and it holds
 * the process-wide state of the update.
 */
public class starter extends Service{
    /**
     * Points at the live instance from onCreate until onDestroy, and is null otherwise.
     */
    static starter mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;

    public static Class<?> getObject() {
		return starter.class;
	}

	@Override
	public void onCreate() {
        super.onCreate();
		mostCurrent = this;
        // processBA is static, so a later creation of the service in the same process reuses the
        // existing BA. It then skips main's initializer and sub loading, and only the per-instance
        // ServiceHelper and the service link below are redone.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "www.taxiirn.ir.aac_taxi_900022", "www.taxiirn.ir.aac_taxi_900022.starter");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
		
            }
            try {
                // main is found by the runtime's package name plus ".main", so this lookup fails
                // if either name changes. Any failure is rethrown unchecked and aborts the
                // service's creation.
                Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
                c.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Fills htSubs, which handleStart reads to learn whether service_start exists and how
            // many arguments it takes.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "www.taxiirn.ir.aac_taxi_900022.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When the helper returns false, service_create is not raised here; the runnable queued in
        // onStartCommand raises it and then runs service_start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true) == false) {
			
		} else {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (starter) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);

	}

    @Override
    public void onStart(android.content.Intent intent, int startId) {
    	// The old onStart callback is routed to onStartCommand with zero for the flags and the
    	// start id, neither of which this class reads.
    	onStartCommand(intent, 0, 0);
    }

    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
        // When the helper does not accept the start, a runnable that waits for layout first marks
        // the module unpaused and raises service_create. It then runs handleStart and calls
        // removeWaitForLayout. Otherwise the helper runs handleStart through the first runnable.
        if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }
        }))
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY: Android does not recreate the service after killing its process unless
		// a new start request arrives.
		return android.app.Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        
    }
    private void handleStart(android.content.Intent intent) {
        BA.LogInfo("** Service (starter) Start **");
       java.lang.reflect.Method startEvent =  processBA.htSubs.get("service_start");
	   if (startEvent != null) {
            // A service_start sub declared with a parameter gets the start intent as wrapped by
            // the helper, and one with no parameters is raised without arguments. When no such sub
            // exists, nothing is raised.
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
        BA.LogInfo("** Service (starter) Destroy **");
		// Raised before processBA.service and mostCurrent are cleared and the module is marked
		// paused, so the destroy sub runs while the service is still attached.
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
/**
 * Set by the updater once the new APK is downloaded; main then asks again to install it.
 */
public static boolean _installappready = false;
/**
 * Resets _installappready to false whenever the process globals are initialized.
 */
public static String  _process_globals() throws Exception{
_installappready = false;
return "";
}
}
