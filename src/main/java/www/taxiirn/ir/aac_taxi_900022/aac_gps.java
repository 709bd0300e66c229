/*
 * Runs as an Android service that receives location fixes from a fused location provider, filters
 * them and publishes position, speed and accumulated trip distance into static fields of this
 * class and of code_module. onCreate sets up the shared processBA and raises service_create, which
 * connects _flp. onStartCommand leads to service_start, which starts location updates through a
 * resumable sub that first waits for the connection. Each fix passes through flp_locationchanged
 * into gps_locationchanged, which rejects mock locations, keeps only fixes within code_module's
 * accuracy limit and measures the distance from the stored fix _loc1. onDestroy raises
 * service_destroy, which stops the updates.
 */
package www.taxiirn.ir.aac_taxi_900022;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4j.object.JavaObject;

public class aac_gps extends Service {
	/**
	 * Forwards any broadcast to this service: a received intent travels inside the start intent as
	 * the b4a_internal_intent extra, and a null intent starts the service without it.
	 */
	public static class aac_gps_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (aac_gps) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, aac_gps.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy; the static subs reach the other modules through
     * it, so they assume the service has been created.
     */
    static aac_gps mostCurrent;
	/**
	 * Runtime context for the whole process; created on the first onCreate and never cleared here,
	 * so later service restarts reuse it.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return aac_gps.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // Process-level setup runs once: a later onCreate in the same process reuses processBA and
        // skips rebuilding the sub table.
        if (processBA == null) {
			processBA = new BA(this, null, null, "www.taxiirn.ir.aac_taxi_900022", "www.taxiirn.ir.aac_taxi_900022.aac_gps");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
            try {
                // Process globals are initialized through main's initializeProcessGlobals, found
                // by reflection; any failure is rethrown unchecked and aborts creation.
                Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
                c.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Builds processBA.htSubs, the name-to-method table that handleStart looks up.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
		}
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "www.taxiirn.ir.aac_taxi_900022.aac_gps", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // service_create is raised here only when the starter helper allows it; otherwise the
        // queued runnable in onStartCommand raises it later.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (aac_gps) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The older start callback is routed into onStartCommand with zero flags and id.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
		// When the helper cannot run the start now it returns false and the runnable below is
		// queued; it raises service_create before handleStart, keeping the create-then-start
		// order, and then removes the wait.
		if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
		public void run() {
            handleStart(intent);
        }}))
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
					processBA.setActivityPaused(false);
					BA.LogInfo("** Service (aac_gps) Create **");
					processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Not sticky: if the system kills the process, the service is not recreated with a null
		// intent.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
	public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

    }
    /**
     * Raises service_start only if the module defines it, passing an IntentWrapper built from the
     * start intent when the sub declares a parameter; service_start here takes one, so the wrapper
     * path is used.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (aac_gps) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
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
        BA.LogInfo("** Service (aac_gps) Destroy **");
    	// service_destroy runs while processBA.service and mostCurrent are still set, so _stopflp
    	// can remove the updates before the references below are cleared.
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Counts inaccurate fixes: gps_locationchanged adds one per fix, adds a second one for an
 * inaccurate fix and resets it to 0 on an accurate or mock fix.
 */
public static int _count = 0;
public static int _intervalsavefile = 0;
public static anywheresoftware.b4a.objects.Timer _timer1 = null;
public static boolean _ismokelocation = false;
/**
 * Last published position; 1.0/1.0 marks a rejected mock fix and 0/0 marks a run of inaccurate
 * fixes.
 */
public static double _latitudegps = 0;
public static double _longitudegps = 0;
public static double _customerlatitude = 0;
public static double _customerlongitude = 0;
/**
 * _loc1 holds the last accepted fix and _loc2 the current one; a zero time on _loc1 means no
 * accepted fix has been stored yet.
 */
public static anywheresoftware.b4a.gps.LocationWrapper _loc1 = null;
public static anywheresoftware.b4a.gps.LocationWrapper _loc2 = null;
public static aac_gps._gpslocation _gpsrecord = null;
public static aac_gps._serviceheader _record_service_header = null;
public static double _duration = 0;
public static double _earthradius = 0;
public static double _angle = 0;
public static double _distance = 0;
public static boolean _location_gps = false;
public b4a.example.dateutils _dateutils = null;
public static uk.co.jalmevik.b4a.fusedlocationprovider.FusedLocationProviderWrapper _flp = null;
/**
 * Guards RequestLocationUpdates so that repeated service_start calls register updates only once;
 * _stopflp clears it.
 */
public static boolean _flpstarted = false;
public www.taxiirn.ir.aac_taxi_900022.main _main = null;
public www.taxiirn.ir.aac_taxi_900022.code_module _code_module = null;
public www.taxiirn.ir.aac_taxi_900022.p1 _p1 = null;
public www.taxiirn.ir.aac_taxi_900022.aac_control _aac_control = null;
public www.taxiirn.ir.aac_taxi_900022.auto_update _auto_update = null;
public www.taxiirn.ir.aac_taxi_900022.autoupdateapk _autoupdateapk = null;
public www.taxiirn.ir.aac_taxi_900022.b_click _b_click = null;
public www.taxiirn.ir.aac_taxi_900022.bltus _bltus = null;
public www.taxiirn.ir.aac_taxi_900022.imagedownloader _imagedownloader = null;
public www.taxiirn.ir.aac_taxi_900022.pm _pm = null;
public www.taxiirn.ir.aac_taxi_900022.starter _starter = null;
public www.taxiirn.ir.aac_taxi_900022.httputils2service _httputils2service = null;
/**
 * Record type: Initialize sets numbers to 0 and strings to empty and marks IsInitialized; this
 * module writes only Speed of _gpsrecord.
 */
public static class _gpslocation{
public boolean IsInitialized;
public double Latitude;
public double Longitude;
public double Distance;
public String Time;
public String Speed;
public void Initialize() {
IsInitialized = true;
Latitude = 0;
Longitude = 0;
Distance = 0;
Time = "";
Speed = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Record of string fields; Initialize sets each to an empty string and IsInitialized to true.
 */
public static class _serviceheader{
public boolean IsInitialized;
public String Shomareh;
public String tarikh;
public String saat;
public String moshtarak;
public String address;
public String masafat;
public String modat;
public String tavaghof;
public String mablagh;
public String Tarikh_Payan;
public String Saat_Payan;
public String tozih;
public void Initialize() {
IsInitialized = true;
Shomareh = "";
tarikh = "";
saat = "";
moshtarak = "";
address = "";
masafat = "";
modat = "";
tavaghof = "";
mablagh = "";
Tarikh_Payan = "";
Saat_Payan = "";
tozih = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Builds the request used by StartFLP: a 100000 ms interval when code_module's default code equals
 * one specific value, otherwise 10000 ms.
 */
public static uk.co.jalmevik.b4a.fusedlocationprovider.LocationRequest  _createlocationrequest() throws Exception{
uk.co.jalmevik.b4a.fusedlocationprovider.LocationRequest lr = null;
lr = new uk.co.jalmevik.b4a.fusedlocationprovider.LocationRequest();
lr.Initialize();
if ((mostCurrent._code_module._defaultcodetaxi).equals("900020")) { 
lr.SetInterval(100000);
 }else {
lr.SetInterval(10000);
 };
// The fastest interval is half the interval, for example 10000 ms gives 5000 ms.
lr.SetFastestInterval((long) (lr.GetInterval()/(double)2));
// high accuracy priority
lr.SetPriority(100);
return lr;
}
/**
 * Handlers whose names start with the flp prefix given to _flp.Initialize; the runtime calls them
 * by name. Connection results are only logged, and StartFLP polls IsConnected instead.
 */
public static String  _flp_connectionfailed(int errorCode) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("013828097","Failed to connect to location provider",0);
return "";
}
public static String  _flp_connectionsuccess() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("013762561","Connected to location provider",0);
return "";
}
/**
 * Fused-provider fixes share the processing in gps_locationchanged after their accuracy is logged.
 */
public static String  _flp_locationchanged(anywheresoftware.b4a.gps.LocationWrapper location1) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("013959169","Accurecy: "+BA.NumberToString(location1.getAccuracy()),0);
_gps_locationchanged(location1);
return "";
}
/**
 * Processes one fix: rejects mock locations, updates accuracy and speed in code_module, and for
 * fixes within _locationaccuracy adds the distance since the previous accepted fix to
 * servicemasafat; it then publishes the position and handles runs of inaccurate fixes.
 */
public static String  _gps_locationchanged(anywheresoftware.b4a.gps.LocationWrapper location1) throws Exception{
double _sorat1 = 0;
float _sorat2 = 0;
double _lat1 = 0;
double _lat2 = 0;
double _lon1 = 0;
double _lon2 = 0;
double _elapsedseconds = 0;
try { 
// reject positions coming from a mock location provider
if (new anywheresoftware.b4a.phone.Phone().getSdkVersion()<android.os.Build.VERSION_CODES.M) { 
// Below Android M, any value of the mock_location setting other than "0" counts as mock; from M
// on, the else branch asks the Location object through isFromMockProvider.
if ((new anywheresoftware.b4a.phone.Phone().GetSettings("mock_location")).equals("0") == false) { 
// A mock fix publishes 1.0/1.0, clears the GPS-valid flag, resets _count and returns before
// distance or speed change.
_ismokelocation = anywheresoftware.b4a.keywords.Common.True;
_latitudegps = 1.0;
_longitudegps = 1.0;
mostCurrent._code_module._chk_gpsv /*boolean*/  = anywheresoftware.b4a.keywords.Common.False;
_count = 0;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("استفاده از نرم افزارهای موقعیت جعلی تخلف است! این تخلف در سامانه ثبت شد و مطابق قوانین سامانه بررسی و اعمال قانون خواهد شد"),anywheresoftware.b4a.keywords.Common.False);
return "";
 };
 }else {
if (BA.ObjectToBoolean(((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), location1.getObject())).RunMethod("isFromMockProvider", (Object[]) anywheresoftware.b4a.keywords.Common.Null))) { 
_ismokelocation = anywheresoftware.b4a.keywords.Common.True;
_latitudegps = 1.0;
_longitudegps = 1.0;
mostCurrent._code_module._chk_gpsv /*boolean*/  = anywheresoftware.b4a.keywords.Common.False;
_count = 0;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("استفاده از نرم افزارهای موقعیت جعلی تخلف است! این تخلف در سامانه ثبت شد و مطابق قوانین سامانه بررسی و اعمال قانون خواهد شد"),anywheresoftware.b4a.keywords.Common.False);
return "";
 };
 };
_ismokelocation = anywheresoftware.b4a.keywords.Common.False;
// With one added here and one more for an inaccurate fix, three inaccurate fixes in a row give 2,
// 4, 6 and trigger the warning below; an accurate fix resets the count to 0.
_count = _count+1;
mostCurrent._code_module._gps_accuracy /*int*/  = (int) (location1.getAccuracy());
if (location1.getSpeedValid()) { 
// Speed comes in m/s and times 3.6 gives km/h, so 10 m/s is shown as 36 followed by two spaces.
mostCurrent._code_module._sorat /*String*/  = BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(location1.getSpeed()*3.6,4))+"  ";
 };
if (location1.getAccuracy()<=mostCurrent._code_module._locationaccuracy /*double*/ ) { 
_count = 0;
_location_gps = anywheresoftware.b4a.keywords.Common.True;
// _noegps is overwritten step by step, so its final value shows how far this branch got, ending
// with SVF or SVT and the computed speed.
mostCurrent._code_module._noegps /*String*/  = "Satelit2";
mostCurrent._code_module._chk_gpsv /*boolean*/  = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._aac_control._gps_disconnect_counter /*int*/  = 0;
mostCurrent._code_module._noegps /*String*/  = "Satelit2_1";
// Skipped for the first accepted fix, which only fills _loc1 below.
if (_loc1.getTime()!=0) { 
mostCurrent._code_module._noegps /*String*/  = "Satelit2_2";
_loc2.Initialize2(BA.NumberToString(location1.getLatitude()),BA.NumberToString(location1.getLongitude()));
_loc2.setTime(location1.getTime());
_earthradius = 6378.167;
_lat1 = _loc1.getLatitude();
_lat2 = _loc2.getLatitude();
_lon1 = _loc1.getLongitude();
_lon2 = _loc2.getLongitude();
_distance = 0;
// The distance stays 0 unless all four coordinates are positive.
if (_lat1>0 && _lat2>0 && _lon1>0 && _lon2>0) { 
// great-circle distance in km between the previous and the current fix
_angle = anywheresoftware.b4a.keywords.Common.ACos(anywheresoftware.b4a.keywords.Common.SinD(_lat1)*anywheresoftware.b4a.keywords.Common.SinD(_lat2)+anywheresoftware.b4a.keywords.Common.CosD(_lat1)*anywheresoftware.b4a.keywords.Common.CosD(_lat2)*anywheresoftware.b4a.keywords.Common.CosD(_lon2-_lon1));
// ACos gives radians, so radius times angle is in km: fixes 0.001 degrees of latitude apart give
// about 1.745e-5 rad, or 0.1113 km. A jump over 10 km counts as 0.
_distance = anywheresoftware.b4a.keywords.Common.Round2(_earthradius*_angle,4);
if (_distance>10) { 
_distance = 0;
 };
_duration = (_loc2.getTime()-_loc1.getTime())/(double)1000;
 };
mostCurrent._code_module._noegps /*String*/  = "Satelit2_3";
// _elapsedseconds is the time between the two fixes in seconds. When it is not positive, for example
// with equal timestamps, _sorat1 stays 0.
_elapsedseconds = (_loc2.getTime()-_loc1.getTime())/(double)1000;
if (_elapsedseconds>0) { 
// Computed speed in km/h, for example 0.1113 km over 10 s gives 0.1113/10*3600 = 40.068.
_sorat1 = anywheresoftware.b4a.keywords.Common.Round2((_distance/_elapsedseconds*3600),5);
 };
// Distance is added to the trip total only while moving: a computed speed above 5 km/h or a
// positive speed stored on either fix.
if (_sorat1>5 || _loc2.getSpeed()>0 || _loc1.getSpeed()>0) { 
mostCurrent._code_module._servicemasafat /*double*/  = mostCurrent._code_module._servicemasafat /*double*/ +_distance;
mostCurrent._code_module._servicemasafat /*double*/  = anywheresoftware.b4a.keywords.Common.Round2(mostCurrent._code_module._servicemasafat /*double*/ ,4);
 };
if (location1.getSpeedValid()) { 
_sorat2 = location1.getSpeed();
 }else {
// Without a valid device speed, the computed km/h value is stored on _loc2.
_sorat2 = (float) (_sorat1);
 };
_loc2.setSpeed(_sorat2);
mostCurrent._code_module._noegps /*String*/  = "Satelit2_4";
if (location1.getSpeedValid()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._code_module._noegps /*String*/  = mostCurrent._code_module._noegps /*String*/ +" SVF "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_sorat1,4));
 }else {
mostCurrent._code_module._noegps /*String*/  = mostCurrent._code_module._noegps /*String*/ +" SVT "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_sorat1,4));
 };
 };
// The accepted fix becomes the previous one for the next call; inaccurate fixes never replace it,
// so distance is always measured from the last accepted fix.
_loc1.Initialize2(BA.NumberToString(location1.getLatitude()),BA.NumberToString(location1.getLongitude()));
_loc1.setTime(location1.getTime());
_loc1.setSpeed(location1.getSpeed());
if (location1.getSpeedValid()==anywheresoftware.b4a.keywords.Common.False) { 
// Without a valid device speed, the displayed speed changes only when a positive speed was
// computed; otherwise it keeps its old value.
if (_sorat1>0) { 
mostCurrent._code_module._sorat /*String*/  = BA.NumberToString(_sorat1);
 };
 }else {
mostCurrent._code_module._sorat /*String*/  = BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(location1.getSpeed()*3.6,4))+"  ";
 };
 }else {
_count = _count+1;
_location_gps = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._code_module._noegps /*String*/  = "None";
 };
// Every non-mock fix is published, accurate or not.
_latitudegps = location1.getLatitude();
_longitudegps = location1.getLongitude();
_gpsrecord.Speed /*String*/  = mostCurrent._code_module._sorat /*String*/ ;
// After repeated inaccurate fixes, a localized warning is shown and the position is reset to 0/0.
if (_count>5) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._auto_update._loc._localize("دقت موقعیت شما کمتر از حدمجاز است!")),anywheresoftware.b4a.keywords.Common.True);
_latitudegps = 0;
_longitudegps = 0;
mostCurrent._code_module._chk_gpsv /*boolean*/  = anywheresoftware.b4a.keywords.Common.False;
_count = 0;
 };
if (location1.getAccuracy()<=mostCurrent._code_module._locationaccuracy /*double*/ ) { 
 };
 } 
       catch (Exception e) {
			// Errors are logged, not rethrown, so fields updated before the failure keep their new
			// values.
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("014155916",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
return "";
}
/**
 * Creates _flp, the two locations and the records; the subs here use them without null checks, so
 * this has to run before any of them.
 */
public static String  _process_globals() throws Exception{
_count = 0;
_intervalsavefile = 0;
_timer1 = new anywheresoftware.b4a.objects.Timer();
_ismokelocation = anywheresoftware.b4a.keywords.Common.False;
_latitudegps = 0.0;
_longitudegps = 0.0;
_customerlatitude = 0;
_customerlongitude = 0;
_loc1 = new anywheresoftware.b4a.gps.LocationWrapper();
_loc2 = new anywheresoftware.b4a.gps.LocationWrapper();
_gpsrecord = new aac_gps._gpslocation();
_record_service_header = new aac_gps._serviceheader();
_duration = 0;
_earthradius = 0;
_angle = 0;
_distance = 0;
_location_gps = anywheresoftware.b4a.keywords.Common.False;
_flp = new uk.co.jalmevik.b4a.fusedlocationprovider.FusedLocationProviderWrapper();
_flpstarted = false;
return "";
}
public static String  _service_create() throws Exception{
// Moves the service to the foreground, then connects _flp; StartFLP requests updates later, once
// the connection is up.
mostCurrent._service.StartForeground(0,(android.app.Notification)(anywheresoftware.b4a.keywords.Common.Null));
anywheresoftware.b4a.keywords.Common.LogImpl("013697026","Service_Create  **************************************************************************",0);
_flp.Initialize(processBA,"flp");
_flp.Connect();
_latitudegps = 0.0;
_longitudegps = 0.0;
_loc1.Initialize();
_loc2.Initialize();
// Same mock check as in gps_locationchanged; on a mock result it returns before _location_gps is
// cleared.
if (new anywheresoftware.b4a.phone.Phone().getSdkVersion()<android.os.Build.VERSION_CODES.M) { 
if ((new anywheresoftware.b4a.phone.Phone().GetSettings("mock_location")).equals("0") == false) { 
_ismokelocation = anywheresoftware.b4a.keywords.Common.True;
_latitudegps = 1.0;
_longitudegps = 1.0;
mostCurrent._code_module._chk_gpsv /*boolean*/  = anywheresoftware.b4a.keywords.Common.False;
_count = 0;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("استفاده از نرم افزارهای موقعیت جعلی تخلف است! این تخلف در سامانه ثبت شد و مطابق قوانین سامانه بررسی و اعمال قانون خواهد شد"),anywheresoftware.b4a.keywords.Common.False);
return "";
 };
 }else {
if (BA.ObjectToBoolean(((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _loc1.getObject())).RunMethod("isFromMockProvider", (Object[]) anywheresoftware.b4a.keywords.Common.Null))) { 
_ismokelocation = anywheresoftware.b4a.keywords.Common.True;
_latitudegps = 1.0;
_longitudegps = 1.0;
mostCurrent._code_module._chk_gpsv /*boolean*/  = anywheresoftware.b4a.keywords.Common.False;
_count = 0;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("استفاده از نرم افزارهای موقعیت جعلی تخلف است! این تخلف در سامانه ثبت شد و مطابق قوانین سامانه بررسی و اعمال قانون خواهد شد"),anywheresoftware.b4a.keywords.Common.False);
return "";
 };
 };
_location_gps = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static String  _service_destroy() throws Exception{
// Removes location updates only if they were requested.
_stopflp();
anywheresoftware.b4a.keywords.Common.LogImpl("014286850","StopFLP",0);
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper startingintent) throws Exception{
try { 
// Asks for a service start two minutes from now (DateTime.Now plus 2 × TicksPerMinute), so each
// run schedules the next.
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,"",anywheresoftware.b4a.keywords.Common.DateTime.getNow()+2*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMinute,anywheresoftware.b4a.keywords.Common.False);
_startflp();
// aac_control is started only while it is paused.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"aac_control")) { 
anywheresoftware.b4a.keywords.Common.StartService(processBA,mostCurrent._aac_control.getObject());
anywheresoftware.b4a.keywords.Common.LogImpl("014221319","^^^^^^^^^^^^^^^^^^^^  StartService(aac_control) ^^^^^^^^^^^^^^^^^^^^^^^^^^^",0);
 };
_count = 0;
// An empty app_path is taken as lost module state: the directory, server and mp are set up again,
// and aac_control is started once the user is ready.
if ((mostCurrent._code_module._app_path /*String*/ ).equals("")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("014221332","inittialize needed from aac_gps",0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("بارگذاری مجدد اطلاعات ..."),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._code_module._set_aac_dir(processBA);
mostCurrent._code_module._getdefaultserver(processBA);
mostCurrent._code_module._mp.Initialize();
if (mostCurrent._code_module._user_ready /*boolean*/ ==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.StartService(processBA,mostCurrent._aac_control.getObject());
 };
anywheresoftware.b4a.keywords.Common.LogImpl("014221341","inittialize finished from aac_gps",0);
 };
 } 
       catch (Exception e) {
			// Any failure is stored and shown as a toast, and the service keeps running.
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(" موقعیت سنجی با خطا مواجه شده است!"),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static void  _startflp() throws Exception{
// Runs StartFLP as a resumable sub with a null parent; the fields it reads through parent are
// static, so Java resolves them without using the reference.
ResumableSub_StartFLP rsub = new ResumableSub_StartFLP(null);
rsub.resume(processBA, null);
}
/**
 * State machine for StartFLP: each resume call runs cases until a Sleep hands control back or
 * state -1 ends it.
 */
public static class ResumableSub_StartFLP extends BA.ResumableSub {
public ResumableSub_StartFLP(www.taxiirn.ir.aac_taxi_900022.aac_gps parent) {
this.parent = parent;
}
www.taxiirn.ir.aac_taxi_900022.aac_gps parent;
uk.co.jalmevik.b4a.fusedlocationprovider.LocationRequest _updaterequest = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
//C
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("013893633","StartFLP ************************************************",0);
break;

case 1:
//if
this.state = 4;
// wait until flp is connected
if (parent._flp.IsConnected()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
 }
break;

// While not connected, it sleeps one second and returns; resume then arrives in state 8, which
// goes back to state 1, so the connection is polled each second.
case 3:
//C
this.state = 1;
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,1000);
this.state = 8;
return;

case 8:
//C
this.state = 1;
break;

case 4:
//if
this.state = 7;
// Updates are registered only when not already started; state 7 then ends the sub.
if (parent._flpstarted==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 6;
 }
break;

case 6:
//C
this.state = 7;
_updaterequest = _createlocationrequest();
parent._flp.RequestLocationUpdates(_updaterequest.getObject());
parent._flpstarted = anywheresoftware.b4a.keywords.Common.True;
break;

case 7:
//C
this.state = -1;
break;

default:
break;
            }
        }
    }
}
/**
 * Unregisters only when updates were requested, and clears the flag so that a later StartFLP
 * registers them again.
 */
public static String  _stopflp() throws Exception{
if (_flpstarted) { 
_flp.RemoveLocationUpdates();
_flpstarted = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
}
