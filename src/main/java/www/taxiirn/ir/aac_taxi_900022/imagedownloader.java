/*
 * Android service that puts images into ImageViews, either from memory, from files saved under the
 * app path's Image folder, or by downloading them. A caller passes `_download` a map of ImageView
 * to link. Each view is recorded in `_tasks`, and cached, saved or in-flight links are handled at
 * once. Any other link starts an httpjob whose name is the link and whose target is this class,
 * and `_jobdone` later caches its bitmap and sets it on every view in `_tasks` waiting for that
 * link. The three static maps are shared between these two methods and must be initialized by
 * `_service_create` before either runs.
 */
package www.taxiirn.ir.aac_taxi_900022;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class imagedownloader extends Service {
    /**
     * Returned class is passed as the httpjob target, which is how finished downloads are routed
     * back to `_jobdone`.
     */
    public static Class<?> getObject() {
        return imagedownloader.class;
    }

    /**
     * Set in onCreate and cleared in onDestroy; `_download` and `_jobdone` read the app path
     * through it, so they rely on the service existing.
     */
    static imagedownloader mostCurrent;
    public static BA processBA;

    private ServiceHelper _service;

    public anywheresoftware.b4a.keywords.Common __c = null;
    public b4a.example.dateutils _dateutils = null;
    public www.taxiirn.ir.aac_taxi_900022.main _main = null;
    public www.taxiirn.ir.aac_taxi_900022.code_module _code_module = null;
    public www.taxiirn.ir.aac_taxi_900022.p1 _p1 = null;
    public www.taxiirn.ir.aac_taxi_900022.aac_control _aac_control = null;
    public www.taxiirn.ir.aac_taxi_900022.aac_gps _aac_gps = null;
    public www.taxiirn.ir.aac_taxi_900022.auto_update _auto_update = null;
    public www.taxiirn.ir.aac_taxi_900022.autoupdateapk _autoupdateapk = null;
    public www.taxiirn.ir.aac_taxi_900022.b_click _b_click = null;
    public www.taxiirn.ir.aac_taxi_900022.bltus _bltus = null;
    public www.taxiirn.ir.aac_taxi_900022.pm _pm = null;
    public www.taxiirn.ir.aac_taxi_900022.starter _starter = null;
    public www.taxiirn.ir.aac_taxi_900022.httputils2service _httputils2service = null;
    public static anywheresoftware.b4a.objects.collections.Map _tasks = null;
    public static anywheresoftware.b4a.objects.collections.Map _cache = null;
    public static anywheresoftware.b4a.objects.collections.Map _ongoingtasks = null;

    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // The BA object is built once per process and reused by later service instances, so the
        // global setup below runs only on the first creation.
        if (processBA == null) {
            processBA = new BA(this, null, null, "www.taxiirn.ir.aac_taxi_900022",
                    "www.taxiirn.ir.aac_taxi_900022.imagedownloader");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }

            try {
                // Reflection failures here are rethrown unchecked, so the service fails to create
                // rather than running without process globals.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                        .invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Registers this class's subs by name, which fills the htSubs table that handleStart
            // looks up.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;

        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true,
                    "www.taxiirn.ir.aac_taxi_900022.imagedownloader", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);

        }
        // When the starter helper returns false, service_create is not raised here;
        // onStartCommand's deferred branch raises it later instead.
        if (!false && ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false) == false) {

        } else {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (imagedownloader) Create ***");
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
        // If the helper cannot handle the start now, the create and start events are queued
        // together until layout is ready, so service_create still comes before service_start.
        if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }
        }))
            ;
        else {
            ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (imagedownloader) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        processBA.runHook("onstartcommand", this, new Object[]{intent, flags, startId});
        // Not sticky: the system will not recreate the service by itself after killing it.
        return android.app.Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    private void handleStart(android.content.Intent intent) {
        BA.LogInfo("** Service (imagedownloader) Start **");
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            // `_service_start` here takes an intent parameter, so this branch wraps the incoming
            // intent before raising the event.
            if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent,
                        _service, processBA);
                processBA.raiseEvent(null, "service_start", iw);
            } else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (imagedownloader) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
        mostCurrent = null;
        processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public android.os.IBinder onBind(android.content.Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    public static class imagedownloader_BR extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (imagedownloader) OnReceive **");
            // The received intent travels as an extra of a new intent aimed at this service, so
            // the service sees the original broadcast.
            android.content.Intent in = new android.content.Intent(context, imagedownloader.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
        }
    }
public static String _download(anywheresoftware.b4a.objects.collections.Map _images) throws Exception{
try {
		String request1 = "";
		anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
		String[] _temparray = null;
		String _fileName = "";
		www.taxiirn.ir.aac_taxi_900022.httpjob _j = null;
anywheresoftware.b4a.keywords.Common.LogImpl("021299202","1",0);
{
final int step3 = 1;
final int limit3 = _images.getSize()-1;
// Runs from 0 to size-1, so an empty map gives a limit of -1 and no iterations.
for (int i = 0 ; (step3 > 0 && i <= limit3) || (step3 < 0 && i >= limit3); i = 0 + i + step3) {
// Keyed by view, so registering the same view again replaces the link it waits for.
_tasks.Put(_images.GetKeyAt(i),_images.GetValueAt(i));
request1 = BA.ObjectToString(_images.GetValueAt(i));
// the bitmap of this link is already cached
if (_cache.ContainsKey((request1))) { 
anywheresoftware.b4a.keywords.Common.LogImpl("021299207","2",0);
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_iv = (anywheresoftware.b4a.objects.ImageViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ImageViewWrapper(), (android.widget.ImageView)(_images.GetKeyAt(i)));
_temparray = new String[0];
java.util.Arrays.fill(_temparray,"");
_temparray = anywheresoftware.b4a.keywords.Common.Regex.Split("/",BA.ObjectToString(request1));
// file name is the last part of the link
_fileName = _temparray[(_temparray.length-1)];
// On a cache hit, a saved file still wins; it is loaded scaled to the view's current width and
// height.
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._code_module._app_path+"/Image",_fileName)) { 
_iv.SetBackgroundImageNew(anywheresoftware.b4a.keywords.Common.LoadBitmapSample(mostCurrent._code_module._app_path+"/Image",_fileName,_iv.getWidth(),_iv.getHeight()).getObject());
 }else {
_iv.SetBackgroundImageNew((android.graphics.Bitmap)(_cache.Get(request1)));
 };
if ((BA.ObjectToString(request1).contains("/upload/Profile/ServiceKar/"))) { 
_iv.setTag(_fileName);
 }else {
if ((BA.ObjectToString(request1).contains("avatar"))) { 
 };
 };
if ((_iv.getTag().equals("wait"))) { 
_iv.setTag(_fileName);};
// After any cache hit the whole cache is emptied, so a later request for any link falls through to
// the file or download branch.
_cache.Clear();
 }else 
{ if (_ongoingtasks.ContainsKey(request1)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.LogImpl("021299228","3",0);
_temparray = new String[0];
java.util.Arrays.fill(_temparray,"");
_temparray = anywheresoftware.b4a.keywords.Common.Regex.Split("/",BA.ObjectToString(request1));
_fileName = _temparray[(_temparray.length-1)];
// use the saved copy unless it is a profile, header or avatar picture
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._code_module._app_path+"/Image",_fileName) && _fileName.contains("PersonalPic.jpg") == false && _fileName.contains("HeaderPic.jpg") == false && _fileName.contains("avatar") == false) { 
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_iv = (anywheresoftware.b4a.objects.ImageViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ImageViewWrapper(), (android.widget.ImageView)(_images.GetKeyAt(i)));
// The file is sampled to the view's size, like the cache-hit path.
_iv.SetBackgroundImageNew(anywheresoftware.b4a.keywords.Common.LoadBitmapSample(mostCurrent._code_module._app_path+"/Image",_fileName,_iv.getWidth(),_iv.getHeight()).getObject());
if ((_iv.getTag().equals("wait"))) { 
_iv.setTag(_fileName);};
if ((BA.ObjectToString(request1).contains("/upload/Profile/ServiceKar/"))) { 
_iv.setTag(_fileName);
 }else {
if ((BA.ObjectToString(request1).contains("avatar"))) { 
_iv.setTag("ok");
 };
 };
_iv.Invalidate();
 }else {
// start downloading; JobDone sets the image when it is finished
_ongoingtasks.Put(request1,"");
_j = new www.taxiirn.ir.aac_taxi_900022.httpjob();
// The job name is the link itself, which `_jobdone` uses as the key into `_ongoingtasks`, `_cache`
// and `_tasks`.
_j._initialize(processBA,BA.ObjectToString(request1),imagedownloader.getObject());
_j._download(BA.ObjectToString(request1));
 };
 };
 }
}
};
 } 
       catch (Exception e) {
			// Any exception ends the loop, so entries after the failing one are not processed in
			// this call.
			processBA.setLastException(e);anywheresoftware.b4a.keywords.Common.LogImpl("021299255","image downloader befor: "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);};
return "";
}
public static String  _jobdone(www.taxiirn.ir.aac_taxi_900022.httpjob _j) throws Exception{
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
String _link = "";
String[] _temparray = null;
String _fileName = "";
try {
anywheresoftware.b4a.keywords.Common.LogImpl("021364739","4",0);
// Removed whether or not the job succeeded, so a failed link can be requested again by a later
// `_download`.
_ongoingtasks.Remove(_j._jobname);
if (_j._success) { 
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp = _j._getbitmap();
anywheresoftware.b4a.keywords.Common.LogImpl("021364743","5",0);
// Cached under the link so the next `_download` of that link can skip the network.
_cache.Put(_j._jobname,_bmp.getObject());
if (_tasks.IsInitialized()) { 
{
final int step10 = 1;
final int limit10 = _tasks.getSize()-1;
// Every view whose link matches gets the bitmap, so several views sharing one link are all filled
// by a single download.
for (int i = 0 ; (step10 > 0 && i <= limit10) || (step10 < 0 && i >= limit10); i = 0 + i + step10) {
_link = BA.ObjectToString(_tasks.GetValueAt(i));
// the image view waiting for this link
if (_link.equals(_j._jobname)) { 
anywheresoftware.b4a.keywords.Common.LogImpl("021364749","link: "+_link,0);
anywheresoftware.b4a.keywords.Common.LogImpl("021364750","6",0);
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_iv = (anywheresoftware.b4a.objects.ImageViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ImageViewWrapper(), (android.widget.ImageView)(_tasks.GetKeyAt(i)));
_temparray = new String[0];
java.util.Arrays.fill(_temparray,"");
_temparray = anywheresoftware.b4a.keywords.Common.Regex.Split("/",_link);
_fileName = _temparray[(_temparray.length-1)];
anywheresoftware.b4a.keywords.Common.LogImpl("021364756","PicFileName: "+_fileName,0);
// Both branches set the same cached bitmap; only the else branch, which covers files already
// saved, profile, header or avatar pictures, also tags the view with the file name unless the name
// contains avatar.
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._code_module._app_path+"/Image",_fileName) == false && _fileName.contains("PersonalPic.jpg") == false && _fileName.contains("HeaderPic.jpg") == false && _fileName.contains("avatar") == false) { 
anywheresoftware.b4a.keywords.Common.LogImpl("021364763","7",0);
anywheresoftware.b4a.keywords.Common.LogImpl("021364765","71",0);
_iv.SetBackgroundImageNew((android.graphics.Bitmap)(_cache.Get(_link)));
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("021364769","8",0);
if (anywheresoftware.b4a.keywords.Common.Not(_fileName.contains("avatar"))) { 
_iv.setTag(_fileName);};
_iv.SetBackgroundImageNew((android.graphics.Bitmap)(_cache.Get(_link)));
 };
if ((_iv.getTag().equals("wait"))) { 
anywheresoftware.b4a.keywords.Common.LogImpl("021364777","9",0);
_iv.setTag(_fileName);};
if ((_j._jobname.contains("/upload/Profile/ServiceKar/"))) { 
anywheresoftware.b4a.keywords.Common.LogImpl("021364783","10",0);
_iv.setTag(_fileName);
 }else {
if (anywheresoftware.b4a.keywords.Common.Not(_j._jobname.contains("avatar"))) { 
anywheresoftware.b4a.keywords.Common.LogImpl("021364787","11",0);
};
 };
 }
}
};
 };
 };
anywheresoftware.b4a.keywords.Common.LogImpl("021364797","12",0);
// Released whether the job succeeded or not, since it sits after the success check.
_j._release();
 } 
       catch (Exception e) {
			processBA.setLastException(e);anywheresoftware.b4a.keywords.Common.LogImpl("021364800","image downloader: "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);};
return "";
}
public static String  _process_globals() throws Exception{
// The maps are only created here; they stay unusable until `_service_create` initializes them.
_tasks = new anywheresoftware.b4a.objects.collections.Map();
_cache = new anywheresoftware.b4a.objects.collections.Map();
_ongoingtasks = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
public static String  _service_create() throws Exception{
// Initializing here clears any state left from an earlier service instance in the same process.
_tasks.Initialize();
_cache.Initialize();
_ongoingtasks.Initialize();
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
}
