/*
 * Runs a background Android service that, on timers, checks connectivity and GPS freshness,
 * appends the current trip point to a route file, and reports the driver's position and status to
 * a server. Server replies are parsed into static fields of code_module and aac_gps. Timer1 ticks
 * every 5 s into _timer1_tick. TimerServerConnect ticks into _timerserverconnect_tick, then
 * _sendurl, then an httpjob whose reply is handled in _jobdone. TimerBarrasiDarkhast, created
 * disabled, starts a resumable sub that posts and waits for its own job. Location updates enter
 * through _location_locationchanged, and _getlastinformation rebuilds the same distance and stop
 * totals from a saved route file.
 */
package www.taxiirn.ir.aac_taxi_900022;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.lang.reflect.Method;

/**
 * Android Service whose lifecycle callbacks are forwarded as B4A events (service_create,
 * service_start, service_destroy) to the static _service_* methods below. All handler state is
 * static, so it outlives any single instance.
 */
public class aac_control extends Service {
    /**
     * Receiver that starts this service for any broadcast it gets. The broadcast is wrapped as an
     * extra so handleStart can pass it on to _service_start.
     */
    public static class aac_control_BR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (aac_control) OnReceive **");
            Intent in = new Intent(context, aac_control.class);
            // A null intent is not attached, but the service is still started.
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            // The start goes through the framework's starter helper rather than calling
            // startService directly.
            ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
        }

    }

    public static String _aac_var = "";
    /**
     * Counts timer ticks in which the coordinates did not change. _location_providerdisabled sets
     * it to 11, so the "> 10" checks in the ticks fire on the next tick.
     */
    public static int _gps_disconnect_counter;
    /**
     * The latitude seen by the previous timer tick. It is kept as a string so it can be compared
     * with BA.NumberToString of the current value using the same formatting.
     */
    public static String _lastlat = "";
    public static String _lastlong = "";
    /**
     * Scratch location reused by every location update. It is initialized in _service_create and
     * refilled in _location_locationchanged.
     */
    public static LocationWrapper _location1;
    public static String _resultcheck = "";
    public static NotificationWrapper _snotif;
    /**
     * Created in _process_globals and given its 5000 ms interval in _service_create.
     */
    public static Timer _timer1;
    public static Timer _timerbarrasidarkhast;
    /**
     * Its interval comes from code_module._driverinterval each time _service_start runs.
     */
    public static Timer _timerserverconnect;
    public static String _url_str = "";
    static aac_control mostCurrent;
    /**
     * Process-wide BA. It is created on the first onCreate and used by every static handler, and
     * it is not cleared in onDestroy.
     */
    public static BA processBA;
    private ServiceHelper _service;
    public Common __c = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public code_module _code_module = null;
    public p1 _p1 = null;
    public aac_gps _aac_gps = null;
    public auto_update _auto_update = null;
    public autoupdateapk _autoupdateapk = null;
    public b_click _b_click = null;
    public bltus _bltus = null;
    public imagedownloader _imagedownloader = null;
    public pm _pm = null;
    public starter _starter = null;
    public httputils2service _httputils2service = null;

    /**
     * Returned as the event target for httpjob and WaitFor, so job callbacks are raised in this
     * module.
     */
    public static Class<?> getObject() {
        return aac_control.class;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // processBA is built only on the first creation in the process. Later re-creations reuse
        // it and its already loaded subs.
        if (processBA == null) {
            processBA = new BA(this, null, null, "www.taxiirn.ir.aac_taxi_900022", "www.taxiirn.ir.aac_taxi_900022.aac_control");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            // Calls main.initializeProcessGlobals by reflection so process globals exist before
            // any event is raised. A failure is rethrown unchecked and aborts service creation.
            try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                        .invoke(null, (Object[]) null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Indexes this class's methods so that raiseEvent and htSubs can find handlers such as
            // _service_create and _service_start by event name.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;

        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "www.taxiirn.ir.aac_taxi_900022.aac_control", processBA, _service, Common.Density);
        }
        // service_create is raised here only if the starter helper allows it now. Otherwise
        // onStartCommand raises it later, together with the first start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (aac_control) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        onStartCommand(intent, 0, 0);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // If the helper is ready, handleStart runs at once. If not, the queued runnable raises
        // service_create first and then handleStart, which keeps create-before-start order. It
        // then removes the wait.
        if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }
        })) {
            ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (aac_control) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
        // START_NOT_STICKY means Android does not recreate the service after killing it, so it
        // restarts only when something starts it again, such as the receiver above.
        return android.app.Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Raises service_start only if a handler exists. The intent is wrapped and passed only when
     * the handler declares a parameter, which _service_start here does.
     */
    private void handleStart(Intent intent) {
        BA.LogInfo("** Service (aac_control) Start **");
        Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            if (startEvent.getParameterTypes().length > 0) {
                IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
                processBA.raiseEvent(null, "service_start", iw);
            } else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (aac_control) Destroy **");
        // The destroy event is raised before service and mostCurrent are cleared, so
        // _service_destroy still runs with them set.
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
        mostCurrent = null;
        processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

    /**
     * Binding is not supported; the service can only be started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Tests connectivity by opening a temporary server socket (port 0) just to read the device's
     * local addresses.
     */
    public static boolean _checkconnection() throws Exception {
        SocketWrapper.ServerSocketWrapper _ws = new SocketWrapper.ServerSocketWrapper();
        try {
            _ws.Initialize(processBA, 0, "");
            // A loopback primary address means no usable interface, so it returns false without
            // checking the data state.
            if (_ws.GetMyIP().equals("127.0.0.1")) {
                return false;
            }
            // Returns true when mobile data reports CONNECTED or Wi-Fi has a non-loopback address.
            // Common.Not negated once more gives the plain equality test.
            return !Common.Not(Phone.GetDataState().equalsIgnoreCase("CONNECTED"))
                    || !_ws.GetMyWifiIP().equals("127.0.0.1");
        } catch (Exception e) {
            // Any failure counts as "not connected". The finally block still closes the socket on
            // every path, including the early returns.
            processBA.setLastException(e);
            return false;
        } finally {
            _ws.Close();
        }
    }

    // Great-circle distance in meters (earth radius 6378.167 km, coordinates in degrees)
    public static double _distancelocation(double _latitude1, double _longitude1, double _latitude2, double _longitude2) throws Exception {
        double distanceKm;
        try {
            // Spherical law of cosines: acos(sinφ1·sinφ2 + cosφ1·cosφ2·cosΔλ) gives the central
            // angle, which is multiplied by the radius in km and rounded to 4 places. Example: two
            // equator points 0.01° apart give 1.1132 km.
            distanceKm = Common.Round2(Common.ACos(Common.SinD(_latitude1) * Common.SinD(_latitude2)
                    + Common.CosD(_latitude1) * Common.CosD(_latitude2) * Common.CosD(_longitude2 - _longitude1)) * 6378.167, 4);
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("012910610", BA.ObjectToString(Common.LastException(processBA)), 0);
            // On failure it returns 0 m. The station check in _timer1_tick then sees 0 as within
            // the radius.
            return 0.0;
        }
        // Converts km to meters. Because the km value was rounded to 4 places, the result has 0.1
        // m steps; 1.1132 km becomes 1113.2 m.
        return distanceKm * 1000.0;
    }

    // Rebuilds distance and stop duration of the current service from its saved route file
    public static String _getlastinformation() throws Exception {
        RandomAccessFile _raf = new RandomAccessFile();
        LocationWrapper _loc2 = new LocationWrapper();
        LocationWrapper _loc1 = new LocationWrapper();
        // The totals and start time are reset first, so the file alone decides them. If no file is
        // read, they stay at zero and empty.
        code_module._zamanshoroservic = "";
        _loc1.Initialize();
        _loc2.Initialize();
        code_module._servicemasafat = 0.0;
        code_module._durationtavaghof = 0.0;
        String _filename = code_module._filenamegps_servic;
        // Replay happens only when the route file name is non-empty and the file exists in
        // _app_path.
        if (File.Exists(code_module._app_path, _filename) && !_filename.equals("")) {
            _raf.Initialize(code_module._app_path, _filename, true);
            try {
                String _last_time = "";
                // ReadObject advances CurrentPosition, so the loop visits each record once and
                // stops at the file size.
                while (_raf.CurrentPosition < _raf.getSize()) {
                    // Each record overwrites the shared aac_gps._gpsrecord. After the loop it
                    // holds the last record read.
                    aac_gps._gpsrecord = (aac_gps._gpslocation) _raf.ReadObject(_raf.CurrentPosition);
                    aac_gps._gpsrecord.Time = aac_gps._gpsrecord.Time.replace("  ", " ");
                    // Records with Speed "s" are skipped entirely. _jobdone writes such a record
                    // with zero coordinates as the first entry of a new route file, so it never
                    // becomes _loc1.
                    if (!aac_gps._gpsrecord.Speed.equals("s")) {
                        // A _loc1 time of 0 means there is no previous point yet. The first usable
                        // record only supplies the start time (else branch) and becomes _loc1.
                        if (_loc1.getTime() != 0L) {
                            _loc2.Initialize2(BA.NumberToString(aac_gps._gpsrecord.Latitude), BA.NumberToString(aac_gps._gpsrecord.Longitude));
                            if (Common.IsNumber(aac_gps._gpsrecord.Speed)) {
                                _loc2.setSpeed((float) Double.parseDouble(aac_gps._gpsrecord.Speed));
                            }
                            double _lat1 = _loc1.getLatitude();
                            double _lat2 = _loc2.getLatitude();
                            double _lon1 = _loc1.getLongitude();
                            double _lon2 = _loc2.getLongitude();
                            double _faseley = 0.0;
                            // A segment is measured only when all four coordinates are positive,
                            // so zero coordinates from a lost fix add nothing. A jump over 10 km
                            // between consecutive records counts as 0.
                            if (_lat1 > 0.0 && _lat2 > 0.0 && _lon1 > 0.0 && _lon2 > 0.0) {
                                _faseley = Common.Round2(6378.167 * Common.ACos(Common.SinD(_lat1) * Common.SinD(_lat2)
                                        + Common.CosD(_lat1) * Common.CosD(_lat2) * Common.CosD(_lon2 - _lon1)), 4);
                                if (_faseley > 10.0) {
                                    _faseley = 0.0;
                                }
                            }
                            String _recordtime = aac_gps._gpsrecord.Time.replace("  ", " ").replace("  ", " ");
                            // The time field is split on a single space into date [0] and time
                            // [1]. The two replace passes collapse runs of up to four spaces,
                            // which keeps the indexes stable.
                            String[] _str = Regex.Split(" ", _recordtime);
                            DateTime.setDateFormat("yyyy-MM-dd");
                            DateTime.setTimeFormat("HH:mm:ss");
                            long _recordticks = DateTime.DateTimeParse(_str[0], _str[1]);
                            String _lastdatetime = _last_time.replace("  ", " ").replace("  ", " ");
                            String[] _laststr = Regex.Split(" ", _lastdatetime);
                            // _last_time is the previous record's Time, assigned at the bottom of
                            // the previous iteration.
                            long _lastticks = DateTime.DateTimeParse(_laststr[0], _laststr[1]);
                            dateutils._period _period = dateutils._periodbetweenindays(processBA, _lastticks, _recordticks);
                            // Elapsed seconds between the previous record and this one, built from
                            // the period's parts. Example: 1 min 30 s apart gives 30 + 60 = 90.
                            double _zamanteyshode = _period.Seconds + _period.Minutes * 60 + _period.Hours * 3600
                                    + _period.Days * 24 * 3600;
                            double _speed;
                            if (_zamanteyshode > 0.0) {
                                // Average speed in km/h. Example: 0.05 km over 20 s gives 0.05 /
                                // 20 × 3600 = 9.
                                _speed = _faseley / _zamanteyshode * 3600.0;
                            } else {
                                _speed = 0.0;
                            }
                            // The segment counts toward _servicemasafat if the derived speed or
                            // either stored speed is above 5. A 9 km/h segment is added. A 3 km/h
                            // segment is not added when both stored speeds are below 5.
                            if (_speed > 5.0 || _loc2.getSpeed() > 5.0F || _loc1.getSpeed() > 5.0F) {
                                code_module._servicemasafat += _faseley;
                                code_module._servicemasafat = Common.Round2(code_module._servicemasafat, 4);
                            }
                            // Stop time grows only when both stored speeds are below 5. A record
                            // older than its predecessor gives negative period parts and is
                            // skipped. Days are not part of this sum.
                            if (_loc2.getSpeed() < 5.0F && _loc1.getSpeed() < 5.0F && _period.Seconds >= 0
                                    && _period.Minutes >= 0 && _period.Hours >= 0) {
                                code_module._durationtavaghof = code_module._durationtavaghof
                                        + (_period.Seconds + _period.Minutes * 60 + _period.Hours * 3600);
                            }
                        } else {
                            aac_gps._gpsrecord.Time = aac_gps._gpsrecord.Time.replace("  ", " ");
                            aac_gps._gpsrecord.Time = aac_gps._gpsrecord.Time.replace("  ", " ");
                            String[] _str = Regex.Split(" ", aac_gps._gpsrecord.Time);
                            DateTime.setDateFormat("yyyy-MM-dd");
                            DateTime.setTimeFormat("HH:mm:ss");
                            // The time of day of the first usable record becomes
                            // _zamanshoroservic. The timer ticks combine it with _servicestartdate
                            // to show elapsed time.
                            code_module._zamanshoroservic = _str[1];
                        }
                        // The current record becomes _loc1 for the next iteration.
                        _loc1.Initialize2(BA.NumberToString(aac_gps._gpsrecord.Latitude), BA.NumberToString(aac_gps._gpsrecord.Longitude));
                        _last_time = aac_gps._gpsrecord.Time;
                        aac_gps._gpsrecord.Time = aac_gps._gpsrecord.Time.replace("  ", " ");
                        aac_gps._gpsrecord.Time = aac_gps._gpsrecord.Time.replace("  ", " ");
                        String[] _str = Regex.Split(" ", aac_gps._gpsrecord.Time);
                        DateTime.setDateFormat("yyyy-MM-dd");
                        DateTime.setTimeFormat("HH:mm:ss");
                        // The stored time is today's date at the record's time of day, which is
                        // non-zero, so every later record takes the segment branch.
                        _loc1.setTime(DateTime.TimeParse(_str[1]));
                        if (Common.IsNumber(aac_gps._gpsrecord.Speed)) {
                            _loc1.setSpeed((float) Double.parseDouble(aac_gps._gpsrecord.Speed));
                        }
                    }
                }
            } finally {
                // The file is closed even if a record fails to read or parse. The exception still
                // propagates to the caller.
                _raf.Close();
            }
        }
        // The shared record's speed is reset whether or not a file was replayed.
        aac_gps._gpsrecord.Speed = "0";
        // A non-empty start time means a trip was restored. Both flags are set to "cidin", so
        // _timer1_tick appends points and _timerserverconnect_tick sends trip data. The start date
        // is the server date with "/" turned into "-".
        if (!code_module._zamanshoroservic.equals("")) {
            code_module._durationtavaghof = Common.Round(code_module._durationtavaghof);
            code_module._flagdriver = "cidin";
            code_module._flag1 = "cidin";
            code_module._servicestartdate = code_module._dateserver.replace("/", "-");
        }
        return "";
    }

    public static String _hc_responseerror(String _response, int _reason, int _statuscode) throws Exception {
        Common.ProgressDialogHide();
        // Replies containing "timed out" or "internal server error" only toast the second message
        // and set _chk_gprsv true. Any other failure sets it false and shows the reason code plus
        // at most the first 30 characters of the response.
        if (!_response.contains("timed out") && !_response.contains("internal server error")) {
            String _shortresponse = _response.length() > 30 ? _response.substring(0, 30) : _response;
            Common.ToastMessageShow(BA.ObjectToCharSequence(auto_update._loc._localize("\u0627\u0634\u06a9\u0627\u0644 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u06cc\u0646\u062a\u0631\u0646\u062a 1")
                    + BA.NumberToString(_reason) + " " + _shortresponse + " "), false);
            code_module._chk_gprsv = false;
        } else {
            Common.ToastMessageShow(BA.ObjectToCharSequence(auto_update._loc._localize("\u0633\u0631\u0648\u0631 \u0642\u0637\u0639 \u0627\u0633\u062a")), false);
            code_module._chk_gprsv = true;
        }
        return "";
    }

    /**
     * A true value sets both link flags. Each false call also clears _chk_serverv and increments
     * _server_disconnect_counter, and the timer ticks sound an alarm once that counter is above
     * 10.
     */
    public static String _internet_connected(boolean _connected) throws Exception {
        if (_connected) {
            code_module._internetconnected = true;
            code_module._chk_gprsv = true;
        } else {
            code_module._internetconnected = false;
            code_module._chk_gprsv = false;
            code_module._chk_serverv = false;
            code_module._server_disconnect_counter++;
        }
        return "";
    }

    /**
     * Handles every finished httpjob targeted at this module. Replies to anything but
     * "GetProfileTarefe" are treated as status polls. The job is released after the try block on
     * every path.
     */
    public static String _jobdone(httpjob _job) throws Exception {
        try {
            if (_job._success) {
                // Server replies arrive with escaped angle brackets. Unescaping them first lets
                // the tag searches below match.
                String _result = _job._getstring().replace("&lt;", "<").replace("&gt;", ">").trim();
                String _jobname = _job._jobname;
                _internet_connected(true);
                // switchObjectToInt returns 0 only for the name "GetProfileTarefe". Any other
                // name, including Server1 to Server3 and unmatched names (-1), takes the poll
                // branch.
                if (BA.switchObjectToInt(_job._jobname, "GetProfileTarefe") != 0) {
                    // A poll reply is accepted only if it contains the TimeServer marker.
                    // Otherwise the else branch adds 2 to the named server's failure count.
                    if (_result.contains("TimeServer")) {
                        code_module._server_disconnect_counter = 0;
                        code_module._serverselected = true;
                        if (_jobname.equals("Server1")) {
                            code_module._server1_disconnect = 0;
                        }
                        if (_jobname.equals("Server2")) {
                            code_module._server2_disconnect = 0;
                        }
                        if (_jobname.equals("Server3")) {
                            code_module._server3_disconnect = 0;
                        }
                        code_module._chk_serverv = true;
                        code_module._mandehajance = "?";
                        // The value is the text from just after "MandehAjanc" (11 characters) up
                        // to "TimeServer". It stays "?" when the marker is absent.
                        if (_result.contains("MandehAjanc")) {
                            code_module._mandehajance = _result.substring(_result.indexOf("MandehAjanc") + 11,
                                    _result.indexOf("TimeServer")).trim();
                        }
                        code_module._mandehajance = code_module._mandehajance.replace("\u0628\u0633",
                                auto_update._loc._localize("\u0628\u0633"));
                        code_module._mandehajance = code_module._mandehajance.replace("\u0628\u062f",
                                auto_update._loc._localize("\u0628\u062f"));
                        String _zamanshoro = code_module._zamanshoroservic;
                        if (_result.contains("TimeServer")) {
                            // "TimeServer" is 10 characters, and its value runs up to
                            // "DateServer". If DateServer is missing, indexOf gives -1, substring
                            // throws, and the catch shows its toast.
                            code_module._timeserver = _result.substring(_result.indexOf("TimeServer") + 10,
                                    _result.indexOf("DateServer")).trim();
                        }
                        code_module._zamanshoroservic = _zamanshoro;
                        if (_result.contains("DateServer")) {
                            // The date value is everything after the DateServer marker.
                            code_module._dateserver = _result.substring(_result.indexOf("DateServer") + 10).trim();
                        }
                        // _body is the reply before TimeServer with the MandehAjanc word removed.
                        // All later command checks look only here.
                        String _body = _result.substring(0, _result.indexOf("TimeServer")).replace("MandehAjanc", "");
                        code_module._chk_serverv = true;
                        // The saved message runs from just after the 7-character "PAYAM(/" to the
                        // first "/)" after it. The closing "/)" is appended again because the
                        // slice stops before it.
                        if (_body.contains("PAYAM(/id")) {
                            code_module._savenewpm(processBA,
                                    _body.substring(_body.indexOf("PAYAM(/") + 7, _body.indexOf("/)", _body.indexOf("PAYAM(/")))
                                    + "/)");
                        }
                        if (_body.contains("<RaveshTasvieh>")) {
                            // The RaveshTasvieh slice starts 15 characters in, which is the tag
                            // length. The value "5" sets the state to "1" and stores the
                            // ShomarePeygiri text (tag length 16). Any other value, or no tag,
                            // resets both fields.
                            if (_body.substring(_body.indexOf("<RaveshTasvieh>") + 15, _body.indexOf("</RaveshTasvieh>"))
                                    .equals(BA.NumberToString(5))) {
                                // The ringer sounds only when the state changes from "0" and a
                                // ShomarePeygiri tag is present, so repeated polls of the same
                                // state stay silent.
                                if (code_module._vaziatpardakhtinrenetimosafer.equals("0")
                                        && _body.contains("<ShomarePeygiri>")) {
                                    code_module._playringer(processBA, 6);
                                }
                                code_module._vaziatpardakhtinrenetimosafer = "1";
                                code_module._shomarepeygiriinterneti = _body.substring(_body.indexOf("<ShomarePeygiri>") + 16,
                                        _body.indexOf("</ShomarePeygiri>"));
                            } else {
                                code_module._vaziatpardakhtinrenetimosafer = "0";
                                code_module._shomarepeygiriinterneti = "";
                            }
                        } else {
                            code_module._vaziatpardakhtinrenetimosafer = "0";
                            code_module._shomarepeygiriinterneti = "";
                        }
                        // Empty values are normalized to "0", so neither field is empty after this
                        // point.
                        if (code_module._vaziatpardakhtinrenetimosafer.equals("")) {
                            code_module._vaziatpardakhtinrenetimosafer = "0";
                        }
                        if (code_module._shomarepeygiriinterneti.equals("")) {
                            code_module._shomarepeygiriinterneti = "0";
                        }
                        // A body without newservic or editservic(/ is a status message. The checks
                        // run in order (cancelservice, ok okedit, error wait, then a non-ASCII
                        // label marker), and only the first match acts.
                        if (!_body.contains("newservic") && !_body.contains("editservic(/")) {
                            if (_body.contains("cancelservice")) {
                                // A cancel is ignored once _flagdriver is "endservic". Otherwise
                                // the route file name is cleared, which stops _timer1_tick from
                                // appending points, and _newservicdata becomes "cancelservice".
                                if (!code_module._flagdriver.equals("endservic")) {
                                    Common.LogImpl("013041829", "cancelservice Recieved!!!!!!!!!!!!!!!!!", 0);
                                    Common.LogImpl("013041830", "FlagDriver=" + code_module._flagdriver, 0);
                                    code_module._filenamegps_servic = "";
                                    code_module._playringer(processBA, 2);
                                    code_module._newservicdata = "cancelservice";
                                    // The message runs from 14 characters after "cancelservice"
                                    // (13 characters plus one separator) up to "error". A body
                                    // without "error" throws here and reaches the catch.
                                    String _message = _body.substring(_body.indexOf("cancelservice") + 14, _body.indexOf("error"))
                                            .trim();
                                    // Only one known sentence is replaced by its localized form.
                                    // Any other text is shown as received.
                                    Common.ToastMessageShow(BA.ObjectToCharSequence(_message.replace("#!    \u0633\u0631\u0648\u06cc\u0633 \u067e\u0627\u06cc\u0627\u0646 \u06cc\u0627\u0641\u062a\u0647\u060c \u06a9\u0646\u0633\u0644 \u0634\u062f\u0647 \u0648 \u06cc\u0627 \u0632\u0645\u0627\u0646 \u062a\u0627\u06cc\u06cc\u062f \u0633\u0631\u0648\u06cc\u0633 \u0628\u0647 \u0627\u062a\u0645\u0627\u0645 \u0631\u0633\u06cc\u062f\u0647 \u0627\u0633\u062a",
                                            auto_update._loc._localize("#!    \u0633\u0631\u0648\u06cc\u0633 \u067e\u0627\u06cc\u0627\u0646 \u06cc\u0627\u0641\u062a\u0647\u060c \u06a9\u0646\u0633\u0644 \u0634\u062f\u0647 \u0648 \u06cc\u0627 \u0632\u0645\u0627\u0646 \u062a\u0627\u06cc\u06cc\u062f \u0633\u0631\u0648\u06cc\u0633 \u0628\u0647 \u0627\u062a\u0645\u0627\u0645 \u0631\u0633\u06cc\u062f\u0647 \u0627\u0633\u062a"))),
                                            true);
                                } else {
                                    Common.LogImpl("013041839", "cancelservice ignored!!!!!!!!!!!!!!!!!", 0);
                                }
                            } else if (_body.contains("ok okedit")) {
                                code_module._serviceedited = false;
                            } else if (_body.contains("error wait")) {
                                code_module._playringer(processBA, 1);
                                code_module._newservicdata = "";
                                // The toast shows everything before "error", with one known
                                // sentence replaced by its localized form.
                                String _message = _body.substring(0, _body.indexOf("error"));
                                Common.ToastMessageShow(BA.ObjectToCharSequence(_message.replace("\u0634\u0645\u0627 \u0628\u0635\u0648\u0631\u062a \u062e\u0648\u062f\u06a9\u0627\u0631 \u0627\u0632 \u0641\u0647\u0631\u0633\u062a \u0646\u0648\u0628\u062a \u062e\u0627\u0631\u062c \u0634\u062f\u06cc\u062f \u0645\u062c\u062f\u062f \u0648\u0627\u0631\u062f \u0634\u0648\u06cc\u062f ",
                                        auto_update._loc._localize("\u0634\u0645\u0627 \u0628\u0635\u0648\u0631\u062a \u062e\u0648\u062f\u06a9\u0627\u0631 \u0627\u0632 \u0641\u0647\u0631\u0633\u062a \u0646\u0648\u0628\u062a \u062e\u0627\u0631\u062c \u0634\u062f\u06cc\u062f \u0645\u062c\u062f\u062f \u0648\u0627\u0631\u062f \u0634\u0648\u06cc\u062f "))),
                                        true);
                            } else if (_body.contains("\u0646\u0633\u0628\u062a \u0646\u0648\u0628\u062a")) {
                                // This reply clears the route file name. It then slices
                                // _nesbatnobat and _codeistgah at fixed offsets past their labels,
                                // up to " _ " and " / ". _codeistgah is the code later matched
                                // against _istgah_code in _timer1_tick.
                                code_module._filenamegps_servic = "";
                                code_module._nesbatnobat = _body.substring(_body.indexOf("\u0646\u0633\u0628\u062a \u0646\u0648\u0628\u062a :")
                                        + 12, _body.indexOf(" _ "));
                                code_module._codeistgah = _body.substring(_body.indexOf("\u0627\u06cc\u0633\u062a\u06af\u0627\u0647:")
                                        + 8, _body.indexOf(" / "));
                                code_module._newservicdata = "";
                                // These two fields are optional. Each one is filled only when its
                                // label or its "@" and "]" markers are present.
                                if (_body.contains("\u062a\u0639\u062f\u0627\u062f \u062d\u0627\u0636\u0631\u06cc\u0646 \u062f\u0631 \u0627\u06cc\u0633\u062a\u06af\u0627\u0647:")) {
                                    code_module._hazerinistgah = _body.substring(_body.indexOf("\u062a\u0639\u062f\u0627\u062f \u062d\u0627\u0636\u0631\u06cc\u0646 \u062f\u0631 \u0627\u06cc\u0633\u062a\u06af\u0627\u0647:")
                                            + 24, _body.indexOf(" @ "));
                                }
                                if (_body.contains("@") && _body.contains("]")) {
                                    code_module._hazerinistgahcode = _body.substring(_body.indexOf("@") + 1,
                                            _body.indexOf("]"));
                                }
                            }
                        } else {
                            // "editservic(/" marks an edit and decides which notification text is
                            // shown below.
                            if (_body.contains("editservic(/")) {
                                code_module._serviceedited = true;
                            } else {
                                code_module._serviceedited = false;
                            }
                            // In Java source "<\\sh_sabt" is the text <\sh_sabt. The value starts
                            // 10 characters later and ends at the first "/>" in the body.
                            if (_body.contains("<\\sh_sabt")) {
                                code_module._sh_sabt = _body.substring(_body.indexOf("<\\sh_sabt:") + 10,
                                        _body.indexOf("/>"));
                            }
                            if (_body.contains("<\\maghsadha:")) {
                                // The list is split on </Zaman>. When the tag is absent, the
                                // placeholder has no </Zaman>, so the list holds that single
                                // string.
                                code_module._service_maghsadha = _body.substring(_body.indexOf("<\\maghsadha:") + 12,
                                        _body.indexOf("maghsadha/>")).trim();
                                code_module._service_listmaghsad = Regex.Split("</Zaman>",
                                        code_module._service_maghsadha);
                            } else {
                                code_module._service_maghsadha = "<\\maghsadha:nothing maghsadha/>";
                                code_module._service_listmaghsad = Regex.Split("</Zaman>",
                                        code_module._service_maghsadha);
                            }
                            // _servicedata is the first "(/" … "/)" block, including both
                            // delimiters. A body without it makes substring throw.
                            String _servicedata = _body.substring(_body.indexOf("(/"), _body.indexOf("/)") + 2);
                            code_module._shomare_servic = _servicedata.substring(_servicedata.indexOf(":") + 1,
                                    _servicedata.indexOf("\u062a\u0627\u0631\u06cc\u062e"));
                            String _servicedate = _servicedata.substring(_servicedata.indexOf("\u062a\u0627\u0631\u06cc\u062e:") + 7,
                                    _servicedata.indexOf("\u0633\u0627\u0639\u062a")).replace("/", "");
                            // The route file name is date (with "/" removed) + "_" + service
                            // number + ".afr", so the same service always maps to the same file.
                            // Example: date "12/34/56" and number "7" give "123456_7.afr".
                            code_module._filenamegps_servic = _servicedate + "_" + code_module._shomare_servic;
                            code_module._filenamegps_servic = code_module._filenamegps_servic.trim() + ".afr";
                            // The header text fields are sliced between fixed labels of
                            // _servicedata. The numeric totals start at "0", and the end fields
                            // start empty.
                            aac_gps._record_service_header.address = _servicedata.substring(_servicedata.indexOf("\u0622\u062f\u0631\u0633:"),
                                    _servicedata.indexOf("\u062a\u0644\u0641\u0646", _servicedata.indexOf("\u0622\u062f\u0631\u0633:")));
                            aac_gps._record_service_header.mablagh = "0";
                            aac_gps._record_service_header.masafat = "0";
                            aac_gps._record_service_header.modat = "0";
                            aac_gps._record_service_header.moshtarak = _servicedata.substring(_servicedata.indexOf("\u0627\u0634\u062a\u0631\u0627\u06a9:"),
                                    _servicedata.indexOf("\u0646\u0627\u0645:")) + " _ "
                                    + _servicedata.substring(_servicedata.indexOf("\u0646\u0627\u0645:"),
                                    _servicedata.indexOf("\u0622\u062f\u0631\u0633"));
                            aac_gps._record_service_header.saat = _servicedata.substring(_servicedata.indexOf("\u062a\u0627\u0631\u06cc\u062e:"),
                                    _servicedata.indexOf("\u0627\u0634\u062a\u0631\u0627\u06a9"));
                            aac_gps._record_service_header.Saat_Payan = "";
                            aac_gps._record_service_header.Shomareh = code_module._shomare_servic;
                            aac_gps._record_service_header.tarikh = _servicedate;
                            aac_gps._record_service_header.Tarikh_Payan = "";
                            aac_gps._record_service_header.tavaghof = "0";
                            aac_gps._record_service_header.tozih = _servicedata.substring(_servicedata.indexOf("\u062a\u0648\u0636\u06cc\u062d:"),
                                    _servicedata.indexOf("\u06a9\u062f \u0645\u062a\u0642\u0627\u0636\u06cc"));
                            // If the route file already exists, the totals are rebuilt from it.
                            // Otherwise the header is appended to AAC_Service.afr and a new route
                            // file is started.
                            if (File.Exists(code_module._app_path, code_module._filenamegps_servic)
                                    && !code_module._filenamegps_servic.equals("")) {
                                _getlastinformation();
                            } else {
                                RandomAccessFile _raf1 = new RandomAccessFile();
                                try {
                                    _raf1.Initialize(code_module._app_path, "AAC_Service.afr", false);
                                    // The file is opened writable (false). Writing at getSize
                                    // appends, so earlier headers are kept.
                                    _raf1.WriteObject(aac_gps._record_service_header, true, _raf1.getSize());
                                    _raf1.Close();
                                    aac_gps._gpsrecord.Distance = 0.0;
                                    aac_gps._gpsrecord.Latitude = 0.0;
                                    aac_gps._gpsrecord.Longitude = 0.0;
                                    // This marker record has Speed "s" and zero coordinates.
                                    // _getlastinformation skips it, and the time-stop calculation
                                    // in _timer1_tick uses its Time.
                                    aac_gps._gpsrecord.Speed = "s";
                                    aac_gps._gpsrecord.Time = code_module._dateserver.replace("/", "-").trim() + " "
                                            + code_module._timeserver.trim();
                                    RandomAccessFile _raf2 = new RandomAccessFile();
                                    _raf2.Initialize(code_module._app_path, code_module._filenamegps_servic, false);
                                    _raf2.WriteObject(aac_gps._gpsrecord, true, _raf2.getSize());
                                    _raf2.Close();
                                } catch (Exception e) {
                                    processBA.setLastException(e);
                                    Common.ToastMessageShow(BA.ObjectToCharSequence("\u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u062d\u0627\u0641\u0638\u0647 \u0643\u0627\u0631\u062a \u0627\u0645\u0643\u0627\u0646 \u067e\u0630\u06cc\u0631 \u0646\u06cc\u0633\u062a"),
                                            true);
                                }
                            }
                            // _newservicdata holds the whole service block for readers outside
                            // this handler.
                            code_module._newservicdata = _servicedata;
                            code_module._playringer(processBA, 5);
                            code_module._snotif.Initialize();
                            code_module._snotif.setIcon("icon");
                            code_module._snotif.setSound(true);
                            code_module._snotif.setAutoCancel(true);
                            code_module._snotif.setLight(true);
                            if (code_module._snotif.IsInitialized()) {
                                code_module._snotif.setNumber(code_module._snotif.getNumber() + 1);
                            }
                            if (code_module._serviceedited) {
                                code_module._snotif.SetInfoNew(processBA, BA.ObjectToCharSequence("AAC TAXI"),
                                        BA.ObjectToCharSequence(auto_update._loc._localize("\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0633\u0631\u0648\u06cc\u0633 \u0627\u0635\u0644\u0627\u062d \u0634\u062f!")),
                                        p1.getObject());
                            } else {
                                code_module._snotif.SetInfoNew(processBA, BA.ObjectToCharSequence("AAC TAXI"),
                                        BA.ObjectToCharSequence(auto_update._loc._localize("\u0633\u0631\u0648\u06cc\u0633 \u062c\u062f\u06cc\u062f")),
                                        p1.getObject());
                            }
                            // The notification always uses id 1, so a new one replaces the one
                            // already shown.
                            code_module._snotif.Notify(1);
                        }
                        // The counter ends at 1 after a valid reply. _timerserverconnect_tick
                        // increments it before each request, so it counts requests since the last
                        // valid reply.
                        code_module._server_disconnect_counter = 1;
                    } else {
                        if (_jobname.equals("Server1")) {
                            // Each invalid reply adds 2. Two in a row reach 4, which passes the ">
                            // 3" checks in _timer1_tick.
                            code_module._server1_disconnect += 2;
                        }
                        if (_jobname.equals("Server2")) {
                            code_module._server2_disconnect += 2;
                        }
                        if (_jobname.equals("Server3")) {
                            code_module._server3_disconnect += 2;
                        }
                        code_module._chk_serverv = false;
                        code_module._serverselected = false;
                    }
                } else if (_result.contains("<code_ranandeh>")) {
                    // Only profile replies containing <code_ranandeh> are kept. The reply is
                    // written encrypted to GetProfileTarefe.afr at the position of the freshly
                    // opened file.
                    RandomAccessFile _raf = new RandomAccessFile();
                    _raf.Initialize(code_module._app_path, "GetProfileTarefe.afr", false);
                    _raf.WriteEncryptedObject(_result, "ENCRYPTION_PASSWORD_PLACEHOLDER", _raf.CurrentPosition);
                    _raf.Close();
                    // <moaref> (8 characters) takes priority over <CodeAjanc> (11 characters) as
                    // the source of _codeajanc.
                    if (_result.contains("<moaref>")) {
                        code_module._codeajanc = _result.substring(_result.indexOf("<moaref>") + 8, _result.indexOf("</moaref>")).trim();
                    } else if (_result.contains("<CodeAjanc>")) {
                        code_module._codeajanc = _result.substring(_result.indexOf("<CodeAjanc>") + 11, _result.indexOf("</CodeAjanc>"))
                                .trim();
                    }
                }
            } else {
                // A failed job only hides progress and clears the server flags. The per-server
                // counters are not changed here.
                Common.ProgressDialogHide();
                code_module._serverselected = false;
                code_module._chk_serverv = false;
            }
        } catch (Exception e) {
            // Any parsing exception, such as a missing marker making substring throw, is logged
            // and shown as a toast, and no later fields are parsed.
            processBA.setLastException(e);
            Common.LogImpl("013041884", BA.ObjectToString(Common.LastException(processBA)), 0);
            Common.ToastMessageShow(BA.ObjectToCharSequence(auto_update._loc._localize("\u062e\u0637\u0627 \u062f\u0631 \u067e\u0627\u0633\u062e \u0627\u06cc\u0646\u062a\u0631\u0646\u062a")),
                    true);
        }
        // The job is released after the try/catch, so this runs on success, failure and exception
        // alike.
        _job._release();
        return "";
    }

    public static String _location_locationchanged(double _longitude, double _latitude, double _altitude, float _bearing,
            float _accuracy, String _provider, float _speedg, long _time) throws Exception {
        try {
            boolean _ismock;
            // Before Android 6, the global mock_location setting is read, and any value other than
            // "0" counts as mock. From Android 6 on, isFromMockProvider is called by reflection on
            // _location1's Location.
            if (Phone.getSdkVersion() < android.os.Build.VERSION_CODES.M) {
                _ismock = !Phone.GetSettings("mock_location").equals("0");
            } else {
                _ismock = BA.ObjectToBoolean(((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                        _location1.getObject())).RunMethod("isFromMockProvider", (Object[]) Common.Null));
            }
            // A mock fix sets both coordinates to 1.0, marks GPS invalid and shows a warning. The
            // fix is then dropped without touching distance or _loc1.
            if (_ismock || aac_gps._ismokelocation) {
                aac_gps._latitudegps = 1.0;
                aac_gps._longitudegps = 1.0;
                code_module._chk_gpsv = false;
                Common.ToastMessageShow(BA.ObjectToCharSequence("\u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0627\u0632 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631\u0647\u0627\u06cc \u0645\u0648\u0642\u0639\u06cc\u062a \u062c\u0639\u0644\u06cc \u062a\u062e\u0644\u0641 \u0627\u0633\u062a!!! \u0627\u06cc\u0646 \u062a\u062e\u0644\u0641 \u062f\u0631 \u0633\u0627\u0645\u0627\u0646\u0647 \u062b\u0628\u062a \u0634\u062f \u0648 \u0645\u0637\u0627\u0628\u0642 \u0642\u0648\u0627\u0646\u06cc\u0646 \u0633\u0627\u0645\u0627\u0646\u0647 \u0628\u0631\u0631\u0633\u06cc \u0648 \u0627\u0639\u0645\u0627\u0644 \u0642\u0627\u0646\u0648\u0646 \u062e\u0648\u0627\u0647\u062f \u0634\u062f"),
                        false);
                return "";
            }
            code_module._noegps = "Satelit0";
            // While aac_gps._location_gps is true the update is ignored. This method only ever
            // sets it to false, on a poor accuracy reading.
            if (aac_gps._location_gps) {
                return "";
            }
            _location1.Initialize2(BA.NumberToString(_latitude), BA.NumberToString(_longitude));
            _location1.setSpeed(_speedg);
            _location1.setTime(_time);
            _location1.setAccuracy(_accuracy);
            code_module._chk_gpsv = true;
            _gps_disconnect_counter = 0;
            if (_location1.getSpeedValid()) {
                // Converts m/s to km/h, rounds to 4 places and adds two spaces; 10 m/s becomes "36
                // ". The timer ticks read _sorat with trim() and contains(" 0 "), and parseDouble
                // ignores the trailing spaces.
                code_module._sorat = BA.NumberToString(Common.Round2(_location1.getSpeed() * 3.6, 4)) + "  ";
            }
            // Segment logic needs an initialized aac_gps._loc1. On the first fix only the block at
            // the bottom runs and initializes it, so that fix adds no distance.
            if (aac_gps._loc1.IsInitialized()) {
                code_module._gps_accuracy = (int) _location1.getAccuracy();
                // A fix whose accuracy radius is larger than _locationaccuracy increments
                // aac_gps._count and adds no distance. It still becomes _loc1 at the bottom.
                if (!(_location1.getAccuracy() <= code_module._locationaccuracy)) {
                    aac_gps._count++;
                    aac_gps._location_gps = false;
                    code_module._noegps = "BTS100";
                } else {
                    code_module._noegps = "Satelit1";
                    code_module._chk_gpsv = true;
                    _gps_disconnect_counter = 0;
                    if (_location1.getSpeedValid()) {
                        code_module._sorat = BA.NumberToString(Common.Round2(_location1.getSpeed() * 3.6, 4)) + "  ";
                    }
                    double _dis;
                    double _duration;
                    double _sorat2;
                    // A _loc1 time of 0 means there is no previous timed point, so distance,
                    // duration and derived speed are all zero.
                    if (aac_gps._loc1.getTime() == 0L) {
                        _dis = 0.0;
                        _duration = 0.0;
                        _sorat2 = 0.0;
                    } else {
                        code_module._noegps = "Satelit1_1";
                        aac_gps._loc2.Initialize2(BA.NumberToString(_location1.getLatitude()),
                                BA.NumberToString(_location1.getLongitude()));
                        aac_gps._loc2.setTime(_location1.getTime());
                        aac_gps._loc2.setSpeed(_location1.getSpeed());
                        double _lat1 = aac_gps._loc1.getLatitude();
                        double _lat2 = aac_gps._loc2.getLatitude();
                        double _lon1 = aac_gps._loc1.getLongitude();
                        double _lon2 = aac_gps._loc2.getLongitude();
                        // As in the replay, a segment is measured only when all four coordinates
                        // are positive. A segment over 10 km counts as 0.
                        if (_lat1 > 0.0 && _lat2 > 0.0 && _lon1 > 0.0 && _lon2 > 0.0) {
                            _dis = Common.Round2(Common.ACos(Common.SinD(_lat1) * Common.SinD(_lat2)
                                    + Common.CosD(_lat1) * Common.CosD(_lat2)
                                    * Common.CosD(_lon2 - _lon1)) * 6378.167, 4);
                            if (_dis > 10.0) {
                                _dis = 0.0;
                            }
                            aac_gps._duration = (aac_gps._loc2.getTime() - aac_gps._loc1.getTime()) / 1000.0;
                        } else {
                            _dis = 0.0;
                        }
                        code_module._noegps = "Satelit1_2";
                        // Fix times are in milliseconds, so dividing by 1000 gives seconds; fixes
                        // 4000 ms apart give 4.0.
                        _duration = (aac_gps._loc2.getTime() - aac_gps._loc1.getTime()) / 1000.0;
                        Common.LogImpl("013303885", "ZamanTeyShodeh: " + BA.NumberToString(_duration), 0);
                        if (_duration > 0.0) {
                            // Derived speed in km/h. Example: 0.02 km over 4 s gives 0.02 / 4 ×
                            // 3600 = 18.
                            _sorat2 = _dis / _duration * 3600.0;
                        } else {
                            _sorat2 = 0.0;
                        }
                        // Here a segment is added when the derived speed is above 5 or either fix
                        // reports any non-zero speed. The replay in _getlastinformation instead
                        // requires a stored speed above 5.
                        if (_sorat2 > 5.0 || aac_gps._loc2.getSpeed() > 0.0F || aac_gps._loc1.getSpeed() > 0.0F) {
                            code_module._servicemasafat += _dis;
                            code_module._servicemasafat = Common.Round2(code_module._servicemasafat, 4);
                        }
                        code_module._noegps = "Satelit1_3";
                    }
                    aac_gps._loc1.Initialize2(BA.NumberToString(_location1.getLatitude()),
                            BA.NumberToString(_location1.getLongitude()));
                    aac_gps._loc1.setTime(_location1.getTime());
                    aac_gps._loc1.setSpeed(_location1.getSpeed());
                    // When the device reports zero speed but a segment was measured, _sorat takes
                    // the derived speed, without the trailing spaces.
                    if (_location1.getSpeed() == 0.0F && _sorat2 > 0.0 && _dis != 0.0) {
                        code_module._sorat = BA.NumberToString(Common.Round2(_sorat2, 4));
                    }
                    // A diagnostic suffix with derived speed, distance and duration is appended to
                    // _noegps. The tag before it depends on getSpeedValid. _noegps is sent as
                    // flag2 by _timerserverconnect_tick.
                    if (!_location1.getSpeedValid()) {
                        code_module._noegps = code_module._noegps + " SVF " + BA.NumberToString(Common.Round2(_sorat2, 4))
                                + " D:" + BA.NumberToString(_dis) + " Z:" + BA.NumberToString(_duration);
                    } else {
                        code_module._noegps = code_module._noegps + " SVT " + BA.NumberToString(Common.Round2(_sorat2, 4))
                                + " D:" + BA.NumberToString(_dis) + " Z:" + BA.NumberToString(_duration);
                    }
                }
            }
            // This runs for every non-mock update that was not ignored, including inaccurate ones,
            // so the next segment starts from the latest fix.
            aac_gps._loc1.Initialize2(BA.NumberToString(_location1.getLatitude()),
                    BA.NumberToString(_location1.getLongitude()));
            aac_gps._loc1.setTime(_location1.getTime());
            aac_gps._loc1.setSpeed(_location1.getSpeed());
            aac_gps._latitudegps = _latitude;
            aac_gps._longitudegps = _longitude;
            // The shared record takes _sorat, which the timer ticks copy into each saved route
            // point.
            aac_gps._gpsrecord.Speed = code_module._sorat;
            _gps_disconnect_counter = 0;
            return "";
        } catch (Exception e) {
            // Any exception drops this update. It is logged, and no toast is shown.
            processBA.setLastException(e);
            Common.LogImpl("013303954", BA.ObjectToString(Common.LastException(processBA)), 0);
            return "";
        }
    }

    public static String _location_providerdisabled(String _provider_name) throws Exception {
        aac_gps._latitudegps = 0.0;
        aac_gps._longitudegps = 0.0;
        // 11 is just past the "> 10" threshold, so the next timer tick sees lost GPS at once
        // because the latitude is now 0.
        _gps_disconnect_counter = 11;
        return "";
    }

    public static String _location_providerenabled(String _provider_name) throws Exception {
        _gps_disconnect_counter = 0;
        return "";
    }

    public static String _location_statuschanged(String _provider_name, int _new_status) throws Exception {
        Common.ToastMessageShow(BA.ObjectToCharSequence("Provider: " + _provider_name + "\nStatus: " + BA.NumberToString(_new_status)), true);
        return "";
    }

    /**
     * Creates the shared objects once per process. The timers get their intervals only in
     * _service_create and _service_start.
     */
    public static String _process_globals() throws Exception {
        _snotif = new NotificationWrapper();
        _timer1 = new Timer();
        _timerbarrasidarkhast = new Timer();
        _timerserverconnect = new Timer();
        _url_str = "";
        _aac_var = "";
        _location1 = new LocationWrapper();
        _lastlong = "";
        _lastlat = "";
        _gps_disconnect_counter = 0;
        _resultcheck = "";
        return "";
    }

    /**
     * Builds the full URL from code_module._url_str plus the trimmed query and starts a GET job
     * named code_module._jobname. _jobdone then handles the reply according to that name.
     */
    public static String _sendurl(String _urls) throws Exception {
        try {
            _resultcheck = "Ask Internet Checking ... ";
            code_module._internetstatus = "Ask Internet Checking ... ";
            code_module._test_internet_connection(processBA);
            // Sends only if _test_internet_connection leaves _internetconnected true. Otherwise
            // nothing is sent and no error is shown.
            if (code_module._internetconnected) {
                _aac_var = code_module._url_str + _urls.trim();
                httpjob _j = new httpjob();
                _j._initialize(processBA, code_module._jobname, getObject());
                _j._download(_aac_var);
                Common.LogImpl("012976139", _aac_var, 0);
            }
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.ToastMessageShow(BA.ObjectToCharSequence(auto_update._loc._localize("\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0627\u064a\u0646\u062a\u0631\u0646\u062a")),
                    true);
        }
        return "";
    }

    public static String _service_create() throws Exception {
        // Timer1 starts ticking every 5000 ms. TimerBarrasiDarkhast gets the same interval but
        // starts disabled.
        _timer1.Initialize(processBA, "Timer1", 5000L);
        _timer1.setEnabled(true);
        _timerbarrasidarkhast.Initialize(processBA, "TimerBarrasiDarkhast", 5000L);
        _timerbarrasidarkhast.setEnabled(false);
        _location1.Initialize();
        String _errormessage = "ERROR TIMER AAC_CONTROL";
        try {
            Common.LogImpl("012517390", "Timer", 0);
            // An empty _app_path means code_module has not been set up in this process, so
            // directories, the default server and media are initialized here first.
            if (code_module._app_path.equals("")) {
                Common.ToastMessageShow(BA.ObjectToCharSequence("inittialize needed"), true);
                Common.LogImpl("012517394", "inittialize needed", 0);
                code_module._set_aac_dir(processBA);
                code_module._getdefaultserver(processBA);
                code_module._mp.Initialize();
                Common.LogImpl("012517398", "inittialize finished", 0);
            }
            if (!code_module._chk_gpsv) {
                aac_gps._latitudegps = 0.0;
            }
            // The same GPS-loss test as _timer1_tick, run once at creation. It also clears
            // _nesbatnobat and _hazerinistgah, which _timer1_tick's version does not.
            if (aac_gps._latitudegps == 0.0 && _gps_disconnect_counter > 10) {
                if (!code_module._defaultcodetaxi.equals("900020")) {
                    code_module._playringer(processBA, 2);
                    Common.ToastMessageShow(BA.ObjectToCharSequence(auto_update._loc._localize("\u0627\u0631\u062a\u0628\u0627\u0637 GPS \u0642\u0637\u0639 \u0627\u0633\u062a a")
                            + BA.NumberToString(_gps_disconnect_counter)), false);
                }
                aac_gps._location_gps = false;
                aac_gps._latitudegps = 0.0;
                aac_gps._longitudegps = 0.0;
                code_module._nesbatnobat = "";
                code_module._hazerinistgah = "";
            } else {
                _gps_disconnect_counter = 0;
            }
            // Counter is reset only when both coordinates changed since the last tick
            if (!_lastlat.equals(BA.NumberToString(aac_gps._latitudegps))
                    && !_lastlong.equals(BA.NumberToString(aac_gps._longitudegps))) {
                _gps_disconnect_counter = 0;
            } else {
                _gps_disconnect_counter++;
            }
            // Above 10 counted server disconnects, an alarm and toast are shown and the station
            // fields are cleared.
            if (code_module._server_disconnect_counter > 10) {
                code_module._playringer(processBA, 2);
                Common.ToastMessageShow(BA.ObjectToCharSequence(auto_update._loc._localize("\u0627\u0631\u062a\u0628\u0627\u0637 \u0633\u0631\u0648\u0631 \u0642\u0637\u0639 \u0627\u0633\u062a")
                        + BA.NumberToString(code_module._server_disconnect_counter)), false);
                code_module._nesbatnobat = "";
                code_module._hazerinistgah = "";
            }
            _lastlat = BA.NumberToString(aac_gps._latitudegps);
            _lastlong = BA.NumberToString(aac_gps._longitudegps);
            // The elapsed trip time is shown as H:M:S from start date plus time to server date
            // plus time. Whole days are not shown.
            if (!code_module._servicestartdate.equals("")) {
                String _startdatetime = code_module._servicestartdate.trim() + " " + code_module._zamanshoroservic.trim();
                _startdatetime = _startdatetime.replace("  ", " ").replace("  ", " ");
                String[] _str = Regex.Split(" ", _startdatetime);
                DateTime.setDateFormat("yyyy-MM-dd");
                DateTime.setTimeFormat("HH:mm:ss");
                long _startdatetimeticks = DateTime.DateTimeParse(_str[0], _str[1]);
                String _actualdatetime = code_module._dateserver.replace("/", "-").trim() + " " + code_module._timeserver.trim();
                _actualdatetime = _actualdatetime.replace("  ", " ").replace("  ", " ");
                _str = Regex.Split(" ", _actualdatetime);
                long _actualdatetimeticks = DateTime.DateTimeParse(_str[0], _str[1]);
                dateutils._period _period = dateutils._periodbetweenindays(processBA, _startdatetimeticks, _actualdatetimeticks);
                code_module._servicezaman = BA.NumberToString(_period.Hours) + ":"
                        + BA.NumberToString(_period.Minutes) + ":" + BA.NumberToString(_period.Seconds);
            }
            // The counter is incremented just before the test, so it is always above 0 there. A
            // point is saved every time this runs while _flag1 is "cidin".
            aac_gps._intervalsavefile++;
            if (code_module._flag1.equals("cidin") && aac_gps._intervalsavefile > 0) {
                aac_gps._intervalsavefile = 0;
                RandomAccessFile _raf = new RandomAccessFile();
                String _filename = code_module._filenamegps_servic;
                // From here on, a failure is reported with this message, which makes the catch
                // show a toast.
                _errormessage = "\u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u062d\u0627\u0641\u0638\u0647 \u062f\u0633\u062a\u06af\u0627\u0647 \u0628\u0647 \u0645\u0646\u0638\u0648\u0631 \u0630\u062e\u06cc\u0631\u0647 \u0645\u0633\u06cc\u0631 \u0633\u0631\u0648\u06cc\u0633 \u063a\u06cc\u0631 \u0641\u0639\u0627\u0644 \u0627\u0633\u062a";
                if (aac_gps._gpsrecord.Speed == null) {
                    aac_gps._gpsrecord.Speed = " 0 ";
                }
                // The placeholders "s", "", "0" and anything containing " 0 " turn _sorat into "".
                // Any other value must parse as a number, or the catch runs.
                if (!code_module._sorat.equals("s") && !code_module._sorat.equals("")
                        && !code_module._sorat.trim().equals(BA.NumberToString(0)) && !code_module._sorat.contains(" 0 ")) {
                    Double.parseDouble(code_module._sorat);
                } else {
                    code_module._sorat = "";
                }
                aac_gps._gpsrecord.Distance = code_module._servicemasafat;
                aac_gps._gpsrecord.Latitude = aac_gps._loc1.getLatitude();
                aac_gps._gpsrecord.Longitude = aac_gps._loc1.getLongitude();
                aac_gps._gpsrecord.Speed = code_module._sorat;
                aac_gps._gpsrecord.Time = code_module._dateserver.replace("/", "-").trim() + " " + code_module._timeserver.trim();
                _raf.Initialize(code_module._app_path, _filename, false);
                // Appends the point at the end of the route file.
                _raf.WriteObject(aac_gps._gpsrecord, true, _raf.getSize());
                _raf.Close();
            }
        } catch (Exception e) {
            processBA.setLastException(e);
            // The catch always logs the stage message. A toast appears only if the failure
            // happened after the file-write stage began.
            Common.LogImpl("012517520", _errormessage, 0);
            if (_errormessage.equals("\u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u062d\u0627\u0641\u0638\u0647 \u062f\u0633\u062a\u06af\u0627\u0647 \u0628\u0647 \u0645\u0646\u0638\u0648\u0631 \u0630\u062e\u06cc\u0631\u0647 \u0645\u0633\u06cc\u0631 \u0633\u0631\u0648\u06cc\u0633 \u063a\u06cc\u0631 \u0641\u0639\u0627\u0644 \u0627\u0633\u062a")) {
                Common.ToastMessageShow(BA.ObjectToCharSequence(_errormessage), true);
            }
        }
        return "";
    }

    public static String _service_destroy() throws Exception {
        // Raised from onDestroy after the service has already begun stopping. It also cancels any
        // scheduled start.
        Common.StopService(processBA, "");
        Common.CancelScheduledService(processBA, "");
        return "";
    }

    public static String _service_start(IntentWrapper _startingintent) throws Exception {
        // Runs on every start command, and re-initializing replaces the tick interval.
        // _driverinterval is in seconds; 15 becomes 15000 ms, and 0 or less falls back to 10000
        // ms.
        if (code_module._driverinterval > 0) {
            _timerserverconnect.Initialize(processBA, "TimerServerConnect", code_module._driverinterval * 1000);
        } else {
            _timerserverconnect.Initialize(processBA, "TimerServerConnect", 10000L);
        }
        _timerserverconnect.setEnabled(true);
        return "";
    }

    public static String _timer1_tick() throws Exception {
        String _errormessage = "";
        try {
            // A lost connection only warns and clears the station fields. The rest of the tick
            // still runs.
            if (!_checkconnection()) {
                Common.ToastMessageShow(BA.ObjectToCharSequence("\u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0642\u0637\u0639 \u0627\u0633\u062a!"), true);
                code_module._playringer(processBA, 2);
                code_module._nesbatnobat = "";
                code_module._hazerinistgah = "";
            }
            _errormessage = "ERROR TIMER AAC_CONTROL";
            Common.LogImpl("012845080", "Timer", 0);
            if (!code_module._chk_gpsv) {
                aac_gps._latitudegps = 0.0;
            }
            // Lost GPS means latitude 0 with more than 10 unchanged ticks. The alarm is skipped
            // for one specific _defaultcodetaxi value. Coordinates and GPS flags are cleared and
            // the counter returns to 0, so the alarm repeats only after 11 more unchanged ticks.
            if (aac_gps._latitudegps == 0.0 && _gps_disconnect_counter > 10) {
                if (!code_module._defaultcodetaxi.equals("900020")) {
                    code_module._playringer(processBA, 1);
                    Common.ToastMessageShow(BA.ObjectToCharSequence(auto_update._loc._localize("\u0627\u0631\u062a\u0628\u0627\u0637 GPS \u0642\u0637\u0639 \u0627\u0633\u062a b")
                            + BA.NumberToString(_gps_disconnect_counter)), false);
                }
                aac_gps._latitudegps = 0.0;
                aac_gps._longitudegps = 0.0;
                _gps_disconnect_counter = 0;
                aac_gps._location_gps = false;
                code_module._chk_gpsv = false;
            }
            if (code_module._server_disconnect_counter > 10) {
                code_module._playringer(processBA, 2);
                Common.ToastMessageShow(BA.ObjectToCharSequence(auto_update._loc._localize("\u0627\u0631\u062a\u0628\u0627\u0637 \u0633\u0631\u0648\u0631 \u0642\u0637\u0639 \u0627\u0633\u062a")
                        + BA.NumberToString(code_module._server_disconnect_counter)), false);
                code_module._nesbatnobat = "";
                code_module._hazerinistgah = "";
            }
            // The counter resets only when both coordinates changed since the last tick. Otherwise
            // it grows, and above 10 the latitude is zeroed so the check above fires on the next
            // tick.
            if (!_lastlat.equals(BA.NumberToString(aac_gps._latitudegps))
                    && !_lastlong.equals(BA.NumberToString(aac_gps._longitudegps))) {
                _gps_disconnect_counter = 0;
            } else if (++_gps_disconnect_counter > 10) {
                aac_gps._latitudegps = 0.0;
            }
            // More than 3 polls since the last valid reply marks the server as disconnected.
            if (code_module._server_disconnect_counter > 3) {
                auto_update._loc._localize("\u0627\u0631\u062a\u0628\u0627\u0637 \u0633\u0631\u0648\u0631 \u0642\u0637\u0639 \u0627\u0633\u062a");
                BA.NumberToString(code_module._server_disconnect_counter);
                code_module._chk_serverv = false;
            }
            // When all three servers have more than 3 failure points, an alarm sounds and the GPS
            // counter is reset.
            if (code_module._server1_disconnect > 3 && code_module._server2_disconnect > 3 && code_module._server3_disconnect > 3) {
                code_module._playringer(processBA, 2);
                _gps_disconnect_counter = 0;
            }
            if (code_module._server1_disconnect > 3) {
                auto_update._loc._localize("\u0627\u0631\u062a\u0628\u0627\u0637 \u0633\u0631\u0648\u0631 \u0642\u0637\u0639 \u0627\u0633\u062a");
                BA.NumberToString(code_module._server1_disconnect);
            }
            if (code_module._server2_disconnect > 3) {
                auto_update._loc._localize("\u0627\u0631\u062a\u0628\u0627\u0637 \u0633\u0631\u0648\u0631 \u0642\u0637\u0639 \u0627\u0633\u062a");
                BA.NumberToString(code_module._server2_disconnect);
            }
            _lastlat = BA.NumberToString(aac_gps._latitudegps);
            _lastlong = BA.NumberToString(aac_gps._longitudegps);
            // Unlike _service_create, this also requires a start time, because an empty time field
            // would break the split below.
            if (!code_module._servicestartdate.equals("") && !code_module._zamanshoroservic.trim().equals("")) {
                String _startdatetime = code_module._servicestartdate.trim() + " " + code_module._zamanshoroservic.trim();
                _startdatetime = _startdatetime.replace("  ", " ").replace("  ", " ");
                String[] _str = Regex.Split(" ", _startdatetime);
                DateTime.setDateFormat("yyyy-MM-dd");
                DateTime.setTimeFormat("HH:mm:ss");
                long _startdatetimeticks = DateTime.DateTimeParse(_str[0], _str[1]);
                String _actualdatetime = code_module._dateserver.replace("/", "-").trim() + " " + code_module._timeserver.trim();
                _actualdatetime = _actualdatetime.replace("  ", " ").replace("  ", " ");
                _str = Regex.Split(" ", _actualdatetime);
                long _actualdatetimeticks = DateTime.DateTimeParse(_str[0], _str[1]);
                dateutils._period _period = dateutils._periodbetweenindays(processBA, _startdatetimeticks, _actualdatetimeticks);
                code_module._servicezaman = BA.NumberToString(_period.Hours) + ":"
                        + BA.NumberToString(_period.Minutes) + ":" + BA.NumberToString(_period.Seconds);
            }
            aac_gps._intervalsavefile++;
            // Saving also requires a route file name. _jobdone clears the name on cancel or a
            // station reply, and that stops the appends.
            if (code_module._flag1.equals("cidin") && aac_gps._intervalsavefile > 0
                    && !code_module._filenamegps_servic.equals("")) {
                aac_gps._intervalsavefile = 0;
                RandomAccessFile _raf = new RandomAccessFile();
                String _filename = code_module._filenamegps_servic;
                _errormessage = "\u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u062d\u0627\u0641\u0638\u0647 \u062f\u0633\u062a\u06af\u0627\u0647 \u0628\u0647 \u0645\u0646\u0638\u0648\u0631 \u0630\u062e\u06cc\u0631\u0647 \u0645\u0633\u06cc\u0631 \u0633\u0631\u0648\u06cc\u0633 \u063a\u06cc\u0631 \u0641\u0639\u0627\u0644 \u0627\u0633\u062a";
                if (aac_gps._gpsrecord.Speed == null) {
                    aac_gps._gpsrecord.Speed = " 0 ";
                }
                double _speed;
                if (!code_module._sorat.equals("s") && !code_module._sorat.equals("")
                        && !code_module._sorat.trim().equals(BA.NumberToString(0)) && !code_module._sorat.contains(" 0 ")) {
                    _speed = Double.parseDouble(code_module._sorat);
                } else {
                    code_module._sorat = "";
                    _speed = 0.0;
                }
                // Slow movement since the last saved point counts as stop time
                if (_speed < 5.0 && !code_module._dateserver.equals("")) {
                    // A missing start date is taken from the server date with "/" turned into "-".
                    if (code_module._servicestartdate.equals("")) {
                        code_module._servicestartdate = code_module._dateserver.replace("/", "-");
                    }
                    // "Now" pairs _servicestartdate with _timeserver, not with _dateserver.
                    String _nowdatetime = (code_module._servicestartdate.trim() + " " + code_module._timeserver.trim())
                            .replace("  ", " ").replace("  ", " ");
                    String[] _str = Regex.Split(" ", _nowdatetime);
                    DateTime.setDateFormat("yyyy-MM-dd");
                    DateTime.setTimeFormat("HH:mm:ss");
                    long _nowticks = DateTime.DateTimeParse(_str[0], _str[1]);
                    String _recorddatetime = aac_gps._gpsrecord.Time.trim().replace("  ", " ").replace("  ", " ");
                    _str = Regex.Split(" ", _recorddatetime);
                    long _recordticks = DateTime.DateTimeParse(_str[0], _str[1]);
                    // The period runs from the last saved record to now. Example: a record at
                    // 10:00:00 and now 10:00:05 adds 5 s of stop time.
                    dateutils._period _period = dateutils._periodbetweenindays(processBA, _recordticks, _nowticks);
                    if (_period.Seconds >= 0 && _period.Minutes >= 0 && _period.Hours >= 0) {
                        code_module._durationtavaghof = code_module._durationtavaghof
                                + (_period.Seconds + _period.Minutes * 60 + _period.Hours * 3600);
                    }
                }
                // Splits total stop seconds into H:M:S. Example: 3725 s gives 1 hour, then 125 s
                // gives 2 minutes, leaving 5 seconds, so the text is "1:2:5".
                int _durationhours = (int) (code_module._durationtavaghof / 3600.0);
                double _hoursseconds = _durationhours * 3600;
                int _durationminutes = (int) ((int) (code_module._durationtavaghof - _hoursseconds) / 60.0);
                int _durationseconds = (int) (code_module._durationtavaghof - _durationminutes * 60 - _hoursseconds);
                code_module._servicezamantavaghof = BA.NumberToString(_durationhours) + ":" + BA.NumberToString(_durationminutes) + ":"
                        + BA.NumberToString(_durationseconds);
                aac_gps._gpsrecord.Distance = code_module._servicemasafat;
                aac_gps._gpsrecord.Latitude = aac_gps._loc1.getLatitude();
                aac_gps._gpsrecord.Longitude = aac_gps._loc1.getLongitude();
                aac_gps._gpsrecord.Speed = code_module._sorat;
                aac_gps._gpsrecord.Time = code_module._dateserver.replace("/", "-").trim() + " " + code_module._timeserver.trim();
                _raf.Initialize(code_module._app_path, _filename, false);
                try {
                    // The file is closed even if the write fails. The exception still reaches the
                    // catch, which shows the storage toast.
                    _raf.WriteObject(aac_gps._gpsrecord, true, _raf.getSize());
                } finally {
                    _raf.Close();
                }
            }
            // While _flagdriver is "wait", the tick scans up to 500 stations for _codeistgah. The
            // first empty code ends the scan and returns from the whole tick.
            if (code_module._flagdriver.equals("wait")) {
                for (int _i = 0; _i <= 499; _i++) {
                    if (code_module._istgah_code[_i].equals("")) {
                        return "";
                    }
                    // Code "100" is never checked against a station radius.
                    if (code_module._codeistgah.equals(code_module._istgah_code[_i]) && !code_module._codeistgah.equals("100")) {
                        // The distance to the station in meters is truncated to a whole number.
                        code_module._faseletaistgah = (long) _distancelocation(aac_gps._latitudegps, aac_gps._longitudegps,
                                Double.parseDouble(code_module._istgah_lat[_i]), Double.parseDouble(code_module._istgah_lng[_i]));
                        Common.LogImpl("012845251",
                                "FaseleTaIstgah=" + BA.NumberToString(code_module._faseletaistgah), 0);
                        Double.parseDouble(code_module._istgah_distance[_i]);
                        // Beyond radius + 200 m, the driver is warned and the count grows by 1.
                        // Beyond radius + 500 m with a real fix, it grows by 3 more, so 4 per
                        // tick. Six such ticks give 24, which passes 20.
                        if (code_module._faseletaistgah > Double.parseDouble(code_module._istgah_distance[_i]) + 200.0) {
                            Common.LogImpl("012845255",
                                    "TimeKharejAzIstgah=" + BA.NumberToString(code_module._timekharejazistgah), 0);
                            Common.ToastMessageShow(BA.ObjectToCharSequence(auto_update._loc._localize("\u0627\u0632 \u0645\u062d\u062f\u0648\u062f\u0647 \u0627\u06cc\u0633\u062a\u06af\u0627\u0647 \u062e\u0627\u0631\u062c \u0634\u062f\u0647 \u0627\u06cc\u062f!")),
                                    true);
                            code_module._timekharejazistgah++;
                            code_module._playringer(processBA, 2);
                            if (code_module._faseletaistgah > Double.parseDouble(code_module._istgah_distance[_i]) + 500.0
                                    && aac_gps._latitudegps != 0.0) {
                                code_module._timekharejazistgah += 3;
                            }
                            // Past 20, a request with flag1 taghiristgah_auto and flag2 "100" is
                            // sent, and the count starts again from 0.
                            if (code_module._timekharejazistgah > 20) {
                                Common.LogImpl("012845267",
                                        "FaseleTaIstgah=" + BA.NumberToString(code_module._faseletaistgah), 0);
                                code_module._flag2 = "100";
                                code_module._aac_var = "DriverID0=" + code_module._namecarbar
                                        + "&longitude0=" + BA.NumberToString(aac_gps._longitudegps)
                                        + "&latitude0=" + BA.NumberToString(aac_gps._latitudegps)
                                        + "&altitude0=" + code_module._version
                                        + "&Date0=" + DateTime.Date(DateTime.getNow())
                                        + "&Time0=" + DateTime.Time(DateTime.getNow())
                                        + "&flag1=taghiristgah_auto&flag2=" + code_module._flag2;
                                _sendurl(code_module._aac_var);
                                code_module._playringer(processBA, 2);
                                Common.ToastMessageShow(BA.ObjectToCharSequence(auto_update._loc._localize("\u0628\u062f\u0644\u06cc\u0644 \u062e\u0627\u0631\u062c \u0634\u062f\u0646 \u0627\u0632 \u0645\u062d\u062f\u0648\u062f\u0647 \u0627\u06cc\u0633\u062a\u06af\u0627\u0647\u060c \u0628\u0635\u0648\u0631\u062a \u062e\u0648\u062f\u06a9\u0627\u0631 \u0627\u0632 \u0627\u06cc\u0633\u062a\u06af\u0627\u0647 \u062e\u0627\u0631\u062c \u0634\u062f\u06cc\u062f!")),
                                        true);
                                code_module._timekharejazistgah = 0;
                            }
                        } else {
                            // Any tick within radius + 200 m resets the count, so only consecutive
                            // excursions add up.
                            code_module._timekharejazistgah = 0;
                        }
                    }
                }
            }
            return "";
        } catch (Exception e) {
            processBA.setLastException(e);
            // The log message tells which stage failed. The toast appears only for the file-write
            // stage.
            Common.LogImpl("012845293", _errormessage + ":" + BA.ObjectToString(Common.LastException(processBA)), 0);
            if (_errormessage.equals("\u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u062d\u0627\u0641\u0638\u0647 \u062f\u0633\u062a\u06af\u0627\u0647 \u0628\u0647 \u0645\u0646\u0638\u0648\u0631 \u0630\u062e\u06cc\u0631\u0647 \u0645\u0633\u06cc\u0631 \u0633\u0631\u0648\u06cc\u0633 \u063a\u06cc\u0631 \u0641\u0639\u0627\u0644 \u0627\u0633\u062a")) {
                Common.ToastMessageShow(BA.ObjectToCharSequence(_errormessage), true);
            }
        }
        return "";
    }

    public static void _timerbarrasidarkhast_tick() throws Exception {
        // Each tick starts a new resumable sub that returns at its WaitFor. A reply slower than
        // the interval can therefore overlap with the next tick's request.
        ResumableSub_TimerBarrasiDarkhast_Tick rsub = new ResumableSub_TimerBarrasiDarkhast_Tick(null);
        rsub.resume(processBA, null);
    }

    /**
     * Resumable sub kept as a state machine: state records where to continue. resume loops until
     * it returns at WaitFor (after storing 36) or reaches -1.
     */
    public static class ResumableSub_TimerBarrasiDarkhast_Tick extends BA.ResumableSub {
        public ResumableSub_TimerBarrasiDarkhast_Tick(aac_control parent) {
            this.parent = parent;
        }

        aac_control parent;
        httpjob _j = null;
        String _stringurl = "";
        StringUtils _su = null;
        String _postdata = "";
        String _response = "";
        String _result = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        break;
                    case 1:
                        state = 4;
                        // Without a connection a toast is shown, but both paths continue to state
                        // 4, so the request is still attempted.
                        if (!code_module._checkconnection(processBA)) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 4;
                        Common.ToastMessageShow(BA.ObjectToCharSequence(auto_update._loc._localize("\u0627\u0631\u062a\u0628\u0627\u0637 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0642\u0637\u0639 \u0627\u0633\u062a")),
                                false);
                        break;
                    case 4:
                        state = 5;
                        Common.LogImpl("013565960", "\u0628\u0631\u0631\u0633\u06cc \u062f\u0631\u062e\u0648\u0627\u0633\u062a:", 0);
                        _j = new httpjob();
                        // The web-service URL comes from _url_str with a fixed path segment
                        // removed and the method path appended.
                        _stringurl = code_module._url_str.replace("/insert_gps.aspx?", "")
                                + "/AAC_WebService.asmx/BarrasiDarkhstJadidRanandeh2";
                        _j._initialize(processBA, "BarrasiDarkhstJadidRanandeh2", aac_control.getObject());
                        _su = new StringUtils();
                        _postdata = "";
                        _response = "";
                        break;
                    case 5:
                        state = 8;
                        // The URL-encoded encrypted key is cached in code_module. It is computed
                        // only while that field is empty.
                        if (code_module._key_encrypted_aes.equals("")) {
                            state = 7;
                        }
                        break;
                    case 7:
                        state = 8;
                        code_module._key_encrypted_aes = _su.EncodeUrl(code_module._aes_encrypt(processBA, code_module._kardoon_key), "UTF8");
                        break;
                    case 8:
                        state = 9;
                        _postdata = "key=" + code_module._key_encrypted_aes + "&Code_Ranandeh="
                                + _su.EncodeUrl(code_module._aes_encrypt(processBA, code_module._namecarbar), "UTF8");
                        _j._poststring(_stringurl, _postdata);
                        Common.LogImpl("013565974", _stringurl, 0);
                        _result = "";
                        // Suspends until a jobdone event for _j arrives. resume then sees state
                        // 36, takes the job from result[0] and continues at 9.
                        Common.WaitFor("jobdone", processBA, this, _j);
                        state = 36;
                        return;
                    case 9:
                        state = 35;
                        if (_j._success) {
                            state = 11;
                        } else {
                            state = 34;
                        }
                        break;
                    case 11:
                        state = 12;
                        _response = _j._getstring().replace("&lt;", "<").replace("&gt;", ">");
                        break;
                    case 12:
                        state = 32;
                        // Replies without a <Result> tag are ignored, and control goes to release.
                        if (_response.contains("<Result>")) {
                            state = 14;
                        }
                        break;
                    case 14:
                        state = 15;
                        _result = _response.substring(_response.indexOf("<Result>") + 8, _response.indexOf("</Result>"));
                        Common.LogImpl("013565985", _result, 0);
                        break;
                    case 15:
                        state = 31;
                        // Results containing "nothing" or shorter than 10 characters count as
                        // empty: the list text is cleared and the mute flag reset. A later
                        // non-empty result therefore rings again.
                        if (!_result.contains("nothing") && _result.length() >= 10) {
                            state = 23;
                        } else {
                            state = 17;
                        }
                        break;
                    case 17:
                        state = 18;
                        code_module._namayeshdarkhastha_string = "";
                        code_module._muteserviceazad = false;
                        break;
                    case 18:
                        state = 21;
                        if (code_module._user_ready) {
                            state = 20;
                        }
                        break;
                    case 20:
                        state = 21;
                        // The UI sub is called only when _user_ready is true, through
                        // CallSubDelayed so it runs after the current event.
                        Common.CallSubDelayed(processBA, p1.getObject(), "scv_Darkhstha_Visible");
                        break;
                    case 21:
                        state = 31;
                        break;
                    case 23:
                        state = 24;
                        code_module._namayeshdarkhastha_string = _result;
                        break;
                    case 24:
                        state = 27;
                        // The ringer is skipped while _muteserviceazad is set. The empty-result
                        // path is the only place here that clears it.
                        if (!code_module._muteserviceazad) {
                            state = 26;
                        }
                        break;
                    case 26:
                        state = 27;
                        code_module._playringer(processBA, 5);
                        break;
                    case 27:
                        state = 30;
                        if (code_module._user_ready) {
                            state = 29;
                        }
                        break;
                    case 29:
                        state = 30;
                        Common.CallSubDelayed(processBA, p1.getObject(), "NamayeshDarkhastha2");
                        break;
                    case 30:
                        state = 31;
                        break;
                    case 31:
                        state = 32;
                        break;
                    case 32:
                        state = 35;
                        break;
                    case 34:
                        state = 35;
                        Common.LogImpl("013566007", "Error!", 0);
                        break;
                    case 35:
                        state = -1;
                        // Every path, including a failed job (state 34), ends here, so the job is
                        // always released once.
                        _j._release();
                        break;
                    case 36:
                        state = 9;
                        _j = (httpjob) result[0];
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public static String _timerserverconnect_tick() throws Exception {
        // These global formats are set before DateTime.Date and Time below, so Date0 is yyyy/MM/dd
        // and Time0 is HH:mm. The other handlers set their own formats before parsing.
        DateTime.setTimeFormat("HH:mm");
        DateTime.setDateFormat("yyyy/MM/dd");
        // An empty _flagdriver is promoted to "wait" only while _flag1 is "wait".
        if (code_module._flagdriver.equals("") && code_module._flag1.equals("wait")) {
            code_module._flagdriver = "wait";
        }
        // Polls only when _flag1 is none of the four end states and _flagdriver is one of the four
        // active states.
        if (!code_module._flag1.equals("endservic") && !code_module._flag1.equals("estelam")
                && !code_module._flag1.equals("cancelservic") && !code_module._flag1.equals("outofservic")
                && (code_module._flagdriver.equals("wait") || code_module._flagdriver.equals("cidin")
                        || code_module._flagdriver.equals("throwcid") || code_module._flagdriver.equals("fuel"))) {
            code_module._getlastidpm(processBA);
            // Incremented before each request and set back to 1 by a valid reply in _jobdone, so
            // it counts unanswered polls.
            code_module._server_disconnect_counter++;
            StringUtils _stringutils1 = new StringUtils();
            // The default flag2 is the URL-encoded _noegps. The wait and cidin branches replace
            // it, and the throwcid branch adds the service number and "@" in front.
            code_module._flag2 = _stringutils1.EncodeUrl(code_module._noegps, "UTF8");
            if (code_module._flagdriver.equals("wait")) {
                code_module._flag2 = "GPS:" + code_module._noegps + " " + BA.NumberToString(code_module._gps_accuracy)
                        + _stringutils1.EncodeUrl("_D2I:", "UTF8") + BA.NumberToString(code_module._faseletaistgah)
                        + _stringutils1.EncodeUrl("_ToffI:", "UTF8") + BA.NumberToString(code_module._timekharejazistgah)
                        + _stringutils1.EncodeUrl("I:", "UTF8") + code_module._codeistgah;
                // Separators are URL-encoded, double spaces collapsed, and remaining spaces turned
                // into %20 by hand, since the values joined in are not encoded.
                code_module._flag2 = code_module._flag2.replace("  ", " ");
                code_module._flag2 = code_module._flag2.replace(" ", "%20");
            }
            if (code_module._flagdriver.equals("throwcid")) {
                code_module._flag2 = code_module._shomare_servic.trim() + "@" + code_module._flag2;
            }
            if (code_module._flagdriver.equals("cidin")) {
                code_module._flag2 = "GPS:" + code_module._noegps + " " + BA.NumberToString(code_module._gps_accuracy)
                        + _stringutils1.EncodeUrl("_TT:", "UTF8") + code_module._servicezamantavaghof
                        + _stringutils1.EncodeUrl("_D:", "UTF8") + BA.NumberToString(code_module._servicemasafat)
                        + _stringutils1.EncodeUrl("_S:", "UTF8") + code_module._sorat
                        + _stringutils1.EncodeUrl("_T:", "UTF8") + BA.NumberToString(code_module._servicemablagh);
                code_module._flag2 = code_module._flag2.replace("  ", " ");
                code_module._flag2 = code_module._flag2.replace(" ", "%20");
            }
            // The query is joined by hand, and _sendurl prepends the base URL. Only the flag2
            // pieces encoded above are escaped.
            code_module._aac_var = "DriverID0=" + code_module._namecarbar
                    + "&longitude0=" + BA.NumberToString(aac_gps._longitudegps)
                    + "&latitude0=" + BA.NumberToString(aac_gps._latitudegps)
                    + "&altitude0=" + code_module._version
                    + "&Date0=" + DateTime.Date(DateTime.getNow())
                    + "&Time0=" + DateTime.Time(DateTime.getNow())
                    + "&flag1=" + code_module._flag1
                    + "&flag2=" + code_module._flag2
                    + "&LastIdPm=" + code_module._lastidpm;
            _sendurl(code_module._aac_var);
        }
        // "endservic" is excluded from polling above. Here it is turned back into "wait" for both
        // flags and _sh_sabt is cleared, so the next tick polls again.
        if (code_module._flag1.equals("endservic")) {
            code_module._flagdriver = "wait";
            code_module._flag1 = "wait";
            code_module._sh_sabt = "";
        }
        return "";
    }
}
