/*
 * Holds the app's process-wide state and the helpers the other modules call. The state covers
 * server URLs and rotation counters, driver status flags, station tables and message records.
 * Helpers cover cipher text, digit conversion, connectivity checks, sounds and HTTP requests.
 * `_process_globals` must run first: it creates the notification, media player and job objects and
 * sets the server URLs that the other methods read. `_set_aac_dir` sets `_app_path` and reloads
 * the status values that `_savelaststatus` wrote, so it must run before any method that opens
 * files under `_app_path`. The four cipher methods all derive their key from `_password_crypt`,
 * which has to be assigned before they are called.
 */
package www.taxiirn.ir.aac_taxi_900022;

import anywheresoftware.b4a.BA;

public class code_module {
	/**
	 * Static instance through which the static methods reach the sibling module fields declared
	 * near the end of the class, such as `_aac_gps`, `_auto_update` and `_pm`.
	 */
	private static code_module mostCurrent = new code_module();
	public static String _vocabstring = "";
	public static anywheresoftware.b4a.objects.NotificationWrapper _snotif = null;
	public static anywheresoftware.b4a.objects.NotificationWrapper _snotif_pm = null;
	public static anywheresoftware.b4a.objects.MediaPlayerWrapper _mp = null;
	public static String _imei = "";
	/**
	 * Base URL for requests, ending in "?" so that callers can append the query string directly.
	 * It is set from `_server1`, from the default-server file or by the rotation in
	 * `_test_internet_connection`.
	 */
	public static String _url_str = "";
	public static String _jobname = "";
	public static String _resultcheck = "";
	public static String _aac_var = "";
	/**
	 * Incremented by `_internet_connected(false)` each time connectivity is reported lost; nothing
	 * in this module resets it.
	 */
	public static int _server_disconnect_counter = 0;
	public static String _sharedfolder = "";
	public static boolean _usefileprovider = false;
	public static String _server1 = "";
	public static String _server2 = "";
	public static String _server3 = "";
	public static String _version = "";
	/**
	 * Index of the server the rotation last chose: 0 before any choice, then 1, 2 or 3.
	 */
	public static int _currnt_server = 0;
	/**
	 * These three counters are incremented when the rotation in `_test_internet_connection`
	 * switches to the matching server, not when a request fails.
	 */
	public static int _server1_disconnect = 0;
	public static int _server2_disconnect = 0;
	public static int _server3_disconnect = 0;
	/**
	 * While true, `_test_internet_connection` leaves `_url_str` and `_currnt_server` unchanged.
	 */
	public static boolean _serverselected = false;
	public static String _noegps = "";
	public static String _type_shakhs = "";
	public static boolean _internetconnected = false;
	public static String _internetstatus = "";
	public static boolean _user_login = false;
	public static boolean _user_ready = false;
	public static int _driverinterval = 0;
	public static String _dateserver = "";
	public static String _timeserver = "";
	public static String _codeistgah = "";
	public static String _mandehajance = "";
	public static String _nameistgah = "";
	public static String _nesbatnobat = "";
	public static String _shomare_servic = "";
	public static String _filenamegps_servic = "";
	public static String _filename_payam = "";
	public static String _zamanshoroservic = "";
	public static String _servicestartdate = "";
	public static double _servicemasafat = 0;
	public static double _servicemablagh = 0;
	public static String _servicezaman = "";
	public static String _servicezamantavaghof = "";
	public static double _durationtavaghof = 0;
	public static String _sorat = "";
	public static String _bbb = "";
	public static String _namecarbar = "";
	public static String _calameobor = "";
	public static String _flag1 = "";
	public static String _flag2 = "";
	public static String _flagdriver = "";
	public static String _newservicdata = "";
	public static boolean _chk_gpsv = false;
	public static boolean _chk_gprsv = false;
	public static boolean _chk_serverv = false;
	/**
	 * Directory for every status, message and image file; empty until `_set_aac_dir` runs.
	 */
	public static String _app_path = "";
	public static String _currentlayout = "";
	public static boolean _newpmrecived = false;
	public static String _hazerinistgah = "";
	public static String _hazerinistgahcode = "";
	public static boolean _taximetr_bt = false;

/**
 * Header of one received message. `_savenewpm` fills it by parsing the server text and appends it
 * as a serialized object to the messages file.
 */
public static class _payamheader{
public boolean IsInitialized;
public String id;
public String id_e;
public String type_e;
public String text;
public String time;
public String date;
public String name_e;
public boolean user_read;
/**
 * Sets the flag and blanks every field, so a fresh record never holds null strings.
 */
public void Initialize() {
IsInitialized = true;
id = "";
id_e = "";
type_e = "";
text = "";
time = "";
date = "";
name_e = "";
user_read = false;
}

/**
 * Builds the text form through the B4A runtime, listing the fields for logging.
 */
public String toString() {
  return BA.TypeToString(this, false);
}
}public static class _payamhome{
/**
 * Display record with an id, two text lines, a time, a date, a tag and a count; its `Initialize`
 * blanks each of these like the header's does.
 */
public boolean IsInitialized;
public String id;
public String String1;
public String String2;
public String saat;
public String Tarikh;
public String Tag1;
public String Tedad;
public boolean user_read;
public void Initialize() {
IsInitialized = true;
id = "";
String1 = "";
String2 = "";
saat = "";
Tarikh = "";
Tag1 = "";
Tedad = "";
user_read = false;
}

public String toString() {
  return BA.TypeToString(this, false);
}
}public static class _payamcontact{
/**
 * Smallest record: an id, a text and a tag, blanked by `Initialize`.
 */
public boolean IsInitialized;
public String id;
public String String1;
public String Tag1;
public void Initialize() {
IsInitialized = true;
id = "";
String1 = "";
Tag1 = "";
}

public String toString() {
  return BA.TypeToString(this, false);
}
}
/**
 * Shared working records. `_process_globals` creates them without calling `Initialize`, so their
 * string fields stay null until they are assigned.
 */
public static _payamheader _record_payam_header = null;
public static _payamhome _record_payam_home = null;
public static _payamcontact _record_payam_contact = null;
/**
 * Id of the last message stored, as text; `_getlastidpm` falls back to "0" when it cannot be read.
 */
public static String _lastidpm = "";
public static anywheresoftware.b4a.keywords.constants.TypefaceWrapper _iransansmobile_medium = null;
public static anywheresoftware.b4a.keywords.constants.TypefaceWrapper _iransansmobile_ultralight = null;
public static anywheresoftware.b4a.keywords.constants.TypefaceWrapper _font_digital = null;
public static anywheresoftware.b4a.keywords.constants.TypefaceWrapper _iransansmobile_bold = null;
public static anywheresoftware.b4a.keywords.constants.TypefaceWrapper _iransansmobile = null;
public static anywheresoftware.b4a.keywords.constants.TypefaceWrapper _iransansmobile_light = null;
public static double _fontalignsize = 0;
public static String _onvanmoshtari = "";
public static anywheresoftware.b4a.gps.LocationWrapper _mylocation = null;
public static String _fullname_moshtari = "";
/**
 * Source of the key bytes, read as ASCII by all four cipher methods; changing it makes earlier
 * cipher text undecodable.
 */
public static String _password_crypt = "";
public static String _kardoon_key = "";
public static String _key_encrypted = "";
public static String _key_encrypted_aes = "";
public static String _defaultlanguage = "";
/**
 * One HTTP job object reused by every request method here; each call re-initializes it with a new
 * name and target module.
 */
public static www.taxiirn.ir.aac_taxi_900022.httpjob _job3 = null;
public static String _codeajanc = "";
public static boolean _barrasikhodkardarkhastha = false;
public static String _namayeshdarkhastha_string = "";
public static String _defaultcodetaxi = "";
public static int _tem = 0;
public static String _namesherakt = "";
public static String _namelogo = "";
public static String _telposhtebani = "";
public static String _versionapp = "";
public static int _rangzamine = 0;
public static int _textcolortem = 0;
/**
 * Six parallel station tables of 500 slots each, filled with empty strings so unused slots are
 * never null. Index i in every array describes the same station, and valid indexes are 0 to 499.
 */
public static String[] _istgah_code = null;
public static String[] _istgah_name = null;
public static String[] _istgah_hazerin = null;
public static String[] _istgah_lat = null;
public static String[] _istgah_lng = null;
public static String[] _istgah_distance = null;
public static boolean _istgah_icon_addtomap = false;
public static int _timekharejazistgah = 0;
public static int _gps_accuracy = 0;
public static int _zamanentezartaeedranandeh = 0;
public static String _saatezam = "";
public static long _faseletaistgah = 0L;
public static boolean _serviceedited = false;
public static boolean _muteserviceazad = false;
public static String _shomarepeygiricartkhan = "";
public static String _shomarecartmosafer = "";
public static String _sh_sabt = "";
public static String _service_maghsadha = "";
public static String[] _service_listmaghsad = null;
public static String _vaziatpardakhtinrenetimosafer = "";
public static String _shomarepeygiriinterneti = "";
public static double _locationaccuracy = 0;
public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.example.dateutils _dateutils = null;
public www.taxiirn.ir.aac_taxi_900022.main _main = null;
public www.taxiirn.ir.aac_taxi_900022.p1 _p1 = null;
public www.taxiirn.ir.aac_taxi_900022.aac_control _aac_control = null;
public www.taxiirn.ir.aac_taxi_900022.aac_gps _aac_gps = null;
public www.taxiirn.ir.aac_taxi_900022.auto_update _auto_update = null;
public www.taxiirn.ir.aac_taxi_900022.autoupdateapk _autoupdateapk = null;
public www.taxiirn.ir.aac_taxi_900022.b_click _b_click = null;
public www.taxiirn.ir.aac_taxi_900022.bltus _bltus = null;
public www.taxiirn.ir.aac_taxi_900022.imagedownloader _imagedownloader = null;
public www.taxiirn.ir.aac_taxi_900022.pm _pm = null;
public www.taxiirn.ir.aac_taxi_900022.starter _starter = null;
public www.taxiirn.ir.aac_taxi_900022.httputils2service _httputils2service = null;
/**
 * A code module has no instance object, so this always throws.
 */
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
/**
 * Reverses `_aes_encrypt`: the input is Base64-decoded, then decrypted with AES/CBC/PKCS7 using
 * the same fixed IV and a key built from `_password_crypt`. Bad Base64, a wrong key or broken
 * padding throws to the caller.
 */
public static String  _aes_decrypt(anywheresoftware.b4a.BA _ba,String _inputstring) throws Exception{
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _b = null;
byte[] _keybytes = null;
anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper _kg = null;
anywheresoftware.b4a.agraham.encryption.CipherWrapper _enc = null;
anywheresoftware.b4a.agraham.encryption.Base64 _base64 = null;
byte[] _inbytes = null;
byte[] _encbytes = null;
_b = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
// These 16 ASCII bytes form the IV; AES needs exactly 16 bytes, one block, and `_aes_encrypt` uses
// the same string, so both sides match.
_keybytes = _b.StringToBytes("aackey0123456789","ASCII");
_kg = new anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper();
_enc = new anywheresoftware.b4a.agraham.encryption.CipherWrapper();
_kg.Initialize("AES");
_kg.KeyFromBytes(_b.StringToBytes(_password_crypt,"ASCII"));
_base64 = new anywheresoftware.b4a.agraham.encryption.Base64();
_inbytes = new byte[0];
_inbytes = _base64.DecodeStoB(_inputstring);
// Unlike the encrypt paths, this one sets up the cipher through the wrapper's own `Initialize`
// rather than `_initializecipher`.
_enc.Initialize("AES/CBC/PKCS7Padding");
_enc.setInitialisationVector(_keybytes);
_encbytes = new byte[0];
_encbytes = _enc.Decrypt(_inbytes,_kg.getKey(),anywheresoftware.b4a.keywords.Common.True);
// The plaintext is decoded as UTF8, while `_aes_encrypt` encodes its input as ASCII; the two agree
// only for ASCII text.
if (true) return anywheresoftware.b4a.keywords.Common.BytesToString(_encbytes,0,_encbytes.length,"UTF8");
return "";
}
/**
 * Builds the cipher through `_initializecipher`, sets the fixed IV and the `_password_crypt` key,
 * encrypts the ASCII bytes of the input and returns them as Base64 text.
 */
public static String  _aes_encrypt(anywheresoftware.b4a.BA _ba,String _inputstring) throws Exception{
anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper _kg = null;
anywheresoftware.b4a.agraham.encryption.CipherWrapper _enc = null;
anywheresoftware.b4a.agraham.encryption.Base64 _base64 = null;
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _b = null;
byte[] _encbytes = null;
_kg = new anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper();
_enc = new anywheresoftware.b4a.agraham.encryption.CipherWrapper();
_initializecipher(_ba,_enc,"AES/CBC/PKCS7Padding");
_base64 = new anywheresoftware.b4a.agraham.encryption.Base64();
_b = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_enc.setInitialisationVector(_b.StringToBytes("aackey0123456789","ASCII"));
_kg.Initialize("AES");
_kg.KeyFromBytes(_b.StringToBytes(_password_crypt,"ASCII"));
_encbytes = new byte[0];
// Characters outside ASCII cannot be represented in this encoding, so such input does not
// round-trip through `_aes_decrypt`.
_encbytes = _enc.Encrypt(_b.StringToBytes(_inputstring,"ASCII"),_kg.getKey(),anywheresoftware.b4a.keywords.Common.True);
if (true) return _base64.EncodeBtoS(_encbytes,0,_encbytes.length);
return "";
}
/**
 * Formats the time left in a 180-second countdown. The formatter's time format and zone are
 * swapped temporarily and then restored, so other callers see no change.
 */
public static String  _changemilisondttime(anywheresoftware.b4a.BA _ba,int _seconds) throws Exception{
String _timeformat = anywheresoftware.b4a.keywords.Common.DateTime.getTimeFormat();
double _timezone = anywheresoftware.b4a.keywords.Common.DateTime.getTimeZoneOffset();
String _time = "";
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("");
anywheresoftware.b4a.keywords.Common.DateTime.SetTimeZone(0);
// With the zone at 0, the tick value renders as a time of day from midnight. For example, seconds
// = 30 gives 1000*(180-30) = 150000 ms, which is 2 minutes 30 seconds past midnight. Input above
// 180 gives negative ticks.
_time = anywheresoftware.b4a.keywords.Common.DateTime.Time(1000*(180-_seconds));
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat(_timeformat);
// This restore has to run on every path; an exception from the `Time` call would leave the global
// formatter changed.
anywheresoftware.b4a.keywords.Common.DateTime.SetTimeZone(_timezone);
if (true) return _time;
return "";
}
/**
 * Asks Android's ConnectivityManager, through reflection, for the active network and reports
 * whether it is connected or connecting.
 */
public static boolean  _checkconnection(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_r.Target = _r.GetContext((_ba.processBA != null ? _ba.processBA : _ba));
_r.Target = _r.RunMethod2("getSystemService","connectivity","java.lang.String");
_r.Target = _r.RunMethod("getActiveNetworkInfo");
// When there is no active network, `getActiveNetworkInfo` returns null, so that case is answered
// false before any method is called on it.
if (_r.Target != null) {
if (true) return BA.ObjectToBoolean(_r.RunMethod("isConnectedOrConnecting"));
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
return false;
}
/**
 * Triple-DES counterpart of `_encrypt`: Base64-decodes the input, decrypts it with the
 * `_password_crypt` key and reads the result as ASCII. Mismatched keys or padding throw to the
 * caller.
 */
public static String  _decrypt(anywheresoftware.b4a.BA _ba,String _inputstring) throws Exception{
anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper _kg = null;
anywheresoftware.b4a.agraham.encryption.CipherWrapper _enc = null;
anywheresoftware.b4a.agraham.encryption.Base64 _base64 = null;
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _b = null;
_kg = new anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper();
_enc = new anywheresoftware.b4a.agraham.encryption.CipherWrapper();
_initializecipher(_ba,_enc,"DESEDE/CBC/PKCS5Padding");
_base64 = new anywheresoftware.b4a.agraham.encryption.Base64();
_b = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_enc.setInitialisationVector(new byte[]{});
_kg.Initialize("DESEDE");
_kg.KeyFromBytes(_b.StringToBytes(_password_crypt,"ASCII"));
if (true) return _b.StringFromBytes(_enc.Decrypt(_base64.DecodeStoB(_inputstring),_kg.getKey(),anywheresoftware.b4a.keywords.Common.True),"ASCII");
return "";
}
/**
 * Converts Latin digits to Persian digits only when `_defaultlanguage` is empty; any non-empty
 * language code returns the input unchanged.
 */
public static String  _en2fa(anywheresoftware.b4a.BA _ba,String _inputstring) throws Exception{
String _latindigits = "";
String _persiandigits = "";
int _i = 0;
if ((!_defaultlanguage.equals("") && !_defaultlanguage.equals(""))) { 
if (true) return _inputstring;
 }else {
_latindigits = "";
_persiandigits = "";
_i = 0;
_latindigits = "0123456789";
_persiandigits = "\u06f0\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7\u06f8\u06f9";
// replace each Latin digit with its Persian counterpart
{
final int step15 = 1;
final int limit15 = _latindigits.length()-1;
// Runs i from 0 to 9 and replaces every occurrence of one digit per pass. For example, "15" is
// rewritten on pass 1 and pass 5, and non-digit characters are left alone.
for (_i = 0 ; (step15 > 0 && _i <= limit15) || (step15 < 0 && _i >= limit15); _i = 0 + _i + step15) {
_inputstring = _inputstring.replace(_latindigits.substring(_i,_i+1),_persiandigits.substring(_i,_i+1));
 }
};
if (true) return _inputstring;
 };
return "";
}
/**
 * Triple-DES in CBC/PKCS5 over the ASCII bytes of the input, returned as Base64.
 * `_getnokhadamattaxi` and `_getprofiletarefe` use it, URL-encoded, to compute `_key_encrypted`.
 */
public static String  _encrypt(anywheresoftware.b4a.BA _ba,String _inputstring) throws Exception{
anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper _kg = null;
anywheresoftware.b4a.agraham.encryption.CipherWrapper _enc = null;
anywheresoftware.b4a.agraham.encryption.Base64 _base64 = null;
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _b = null;
byte[] _encbytes = null;
_kg = new anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper();
_enc = new anywheresoftware.b4a.agraham.encryption.CipherWrapper();
_initializecipher(_ba,_enc,"DESEDE/CBC/PKCS5Padding");
_base64 = new anywheresoftware.b4a.agraham.encryption.Base64();
_b = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_enc.setInitialisationVector(new byte[]{});
_kg.Initialize("DESEDE");
_kg.KeyFromBytes(_b.StringToBytes(_password_crypt,"ASCII"));
_encbytes = new byte[0];
_encbytes = _enc.Encrypt(_b.StringToBytes(_inputstring,"ASCII"),_kg.getKey(),anywheresoftware.b4a.keywords.Common.True);
if (true) return _base64.EncodeBtoS(_encbytes,0,_encbytes.length);
return "";
}
/**
 * Inverse of `_en2fa`, but applied regardless of `_defaultlanguage`, so mixed input comes back
 * with all digits in Latin form.
 */
public static String  _fa2en(anywheresoftware.b4a.BA _ba,String _inputstring) throws Exception{
String _latindigits = "";
String _persiandigits = "";
int _i = 0;
_latindigits = "";
_persiandigits = "";
_i = 0;
_latindigits = "0123456789";
_persiandigits = "\u06f0\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7\u06f8\u06f9";
// replace each Persian digit with its Latin counterpart
{
final int step8 = 1;
final int limit8 = _persiandigits.length()-1;
for (_i = 0 ; (step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8); _i = 0 + _i + step8) {
_inputstring = _inputstring.replace(_persiandigits.substring(_i,_i+1),_latindigits.substring(_i,_i+1));
 }
};
if (true) return _inputstring;
return "";
}
/**
 * Loads the built-in branding values and colors, then picks the request base URL. `_server1` is
 * the default, replaced by the value stored encrypted in default_server.afr when that file can be
 * read.
 */
public static String  _getdefaultserver(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
_defaultlanguage = "";
_defaultcodetaxi = "900022";
_namesherakt = "";
_telposhtebani = "";
_namelogo = "";
_tem = 900022;
_rangzamine = anywheresoftware.b4a.keywords.Common.Colors.RGB(88,89,91);
_textcolortem = anywheresoftware.b4a.keywords.Common.Colors.RGB(251,167,26);
// Set before the file read so that `_url_str` already holds a usable URL if the read fails
// partway.
_url_str = _server1;
try {
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
// The file is opened writable, so a missing file is created empty; the read then throws and
// control falls to the catch below.
_raf.Initialize(_app_path,"default_server.afr",anywheresoftware.b4a.keywords.Common.False);
try {
_url_str = BA.ObjectToString(_raf.ReadEncryptedObject("aac server encrypt",_raf.CurrentPosition));
} finally {
_raf.Close();
}
 } 
       catch (Exception e9) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e9);
anywheresoftware.b4a.keywords.Common.LogImpl("",anywheresoftware.b4a.keywords.Common.LastException(_ba).getMessage()+" default server error",0);
// Any read error leaves the first server in place instead of an empty URL.
_url_str = _server1;
 };
return "";
}
/**
 * Sets `_lastidpm` to the stored id when the file exists and is non-empty; a missing or empty
 * file, or any error, leaves it at "0".
 */
public static String  _getlastidpm(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
_lastidpm = "0";
try {
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
if (anywheresoftware.b4a.keywords.Common.File.Exists(_app_path+"","")) { 
_raf.Initialize(_app_path,"",anywheresoftware.b4a.keywords.Common.False);
if (_raf.getSize()>0) { 
_lastidpm = BA.ObjectToString(_raf.ReadEncryptedObject("aac server encrypt",_raf.CurrentPosition));
 };
_raf.Close();
 };
 } 
       catch (Exception e17) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e17);
anywheresoftware.b4a.keywords.Common.LogImpl("",anywheresoftware.b4a.keywords.Common.LastException(_ba).getMessage()+" GetLastIdPm",0);
_lastidpm = "0";
 };
return "";
}
/**
 * Sends the "khadamattaxi" request. It refreshes the two encrypted keys, builds a query from the
 * driver name, current GPS position, `_version` and the current date and time, and downloads
 * `_url_str` plus that query through `_job3`.
 */
public static String  _getnokhadamattaxi(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.objects.StringUtils _su = null;
String _data = "";
_su = new anywheresoftware.b4a.objects.StringUtils();
_key_encrypted = _su.EncodeUrl(_encrypt(_ba,_kardoon_key),"UTF8");
_key_encrypted_aes = _su.EncodeUrl(_aes_encrypt(_ba,_kardoon_key),"UTF8");
// This sets the global date format to yyyy/MM/dd for the rest of the process, which also affects
// later calls such as `_getprofiletarefe`.
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("");
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy/MM/dd");
// For example, `_namecarbar` "A", `_calameobor` "B" and `_imei` "C" give "A_B_C", which is
// URL-encoded as the flag2 value.
_flag2 = _namecarbar+"_"+_calameobor+"_"+_imei;
_data = "DriverID0="+_namecarbar+"&longitude0="+BA.NumberToString(mostCurrent._aac_gps._longitudegps)+"&latitude0="+BA.NumberToString(mostCurrent._aac_gps._latitudegps)+"&altitude0="+_version+"&Date0="+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"&"+"Time0="+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"&flag1=khadamattaxi&"+"flag2="+_su.EncodeUrl(_flag2,"UTF8");
// The auto_update module is the job's target, so the HTTP result is delivered to that module and
// not here.
_job3._initialize((_ba.processBA != null ? _ba.processBA : _ba),"khadamattaxi",mostCurrent._auto_update.getObject());
_job3._download(_url_str+_data);
anywheresoftware.b4a.keywords.Common.LogImpl("",_url_str+_data,0);
return "";
}
public static String  _getprofiletarefe(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.objects.StringUtils _su = null;
String _data = "";
// The toast only warns the user; the request below is still sent when there is no connection.
if (_checkconnection(_ba)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._auto_update._loc._localize("\u0627\u0631\u062a\u0628\u0627\u0637 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0642\u0637\u0639 \u0627\u0633\u062a")),anywheresoftware.b4a.keywords.Common.False);
 };
_su = new anywheresoftware.b4a.objects.StringUtils();
_key_encrypted = _su.EncodeUrl(_encrypt(_ba,_kardoon_key),"UTF8");
_key_encrypted_aes = _su.EncodeUrl(_aes_encrypt(_ba,_kardoon_key),"UTF8");
_data = "DriverID0="+_namecarbar+"&longitude0="+BA.NumberToString(mostCurrent._aac_gps._longitudegps)+"&latitude0="+BA.NumberToString(mostCurrent._aac_gps._latitudegps)+"&altitude0="+_version+"&Date0="+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"&"+"Time0="+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"&flag1=GetProfileTarefe&"+"flag2="+"";
// Same request shape with flag1 GetProfileTarefe and an empty flag2. The result goes to the
// aac_control module, and dates follow whatever format is currently set.
_job3._initialize((_ba.processBA != null ? _ba.processBA : _ba),"GetProfileTarefe",mostCurrent._aac_control.getObject());
anywheresoftware.b4a.keywords.Common.LogImpl("",_url_str+_data,0);
_job3._download(_url_str+_data);
return "";
}
/**
 * Creates a `javax.crypto.Cipher` through the two-string `getInstance` overload (transformation
 * and provider name) by reflection. It then stores that cipher in the wrapper's private "cipher"
 * field, so the wrapper's `Encrypt` and `Decrypt` use this instance. It must be called before the
 * IV is set and before `Encrypt` or `Decrypt`.
 */
public static String  _initializecipher(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.agraham.encryption.CipherWrapper _c,String _transformation) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
Object _jco = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_jco = new Object();
_jco = _r.RunStaticMethod("javax.crypto.Cipher","getInstance", new Object[]{_transformation,""}, new String[]{"java.lang.String","java.lang.String"});
_r.Target = _c;
// replace the wrapper's internal cipher with the one created above
_r.SetField2("cipher",_jco);
return "";
}
/**
 * Updates the connectivity flags. Loss also clears `_chk_serverv`, since no server can be reached,
 * and adds one to `_server_disconnect_counter`.
 */
public static String  _internet_connected(anywheresoftware.b4a.BA _ba,boolean _val) throws Exception{
if (_val) { 
_internetconnected = anywheresoftware.b4a.keywords.Common.True;
_chk_gprsv = anywheresoftware.b4a.keywords.Common.True;
 }else {
_internetconnected = anywheresoftware.b4a.keywords.Common.False;
_chk_gprsv = anywheresoftware.b4a.keywords.Common.False;
_chk_serverv = anywheresoftware.b4a.keywords.Common.False;
_server_disconnect_counter = _server_disconnect_counter+1;
 };
return "";
}
/**
 * Splits the tick value into Gregorian year, month and day in the device time zone, hands them to
 * `PersianDate.getDate` with "/" as separator, and returns its string.
 */
public static String  _miladi2shamsi(anywheresoftware.b4a.BA _ba,long _d) throws Exception{
if (true) return new anywheresoftware.b4a.student.PersianDate().getDate(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_d),anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(_d),anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(_d),"/");
return "";
}
/**
 * Loads the asset sound chosen by `_ringtype` into the shared `_mp` and plays it, returning true.
 * Only values 1 to 10 load a file; any other value skips loading, so `Play` acts on whatever `_mp`
 * last held. A load or play error shows a toast and returns false.
 */
public static boolean  _playringer(anywheresoftware.b4a.BA _ba,int _ringtype) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
try {
_r.Target = "ContentDir";
_r.Target = _r.RunMethod("intern");
if (_ringtype==1) { 
_mp.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"beep.wav");
 };
if (_ringtype==2) { 
_mp.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"busy.wav");
 };
if (_ringtype==3) { 
_mp.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ding.wav");
 };
if (_ringtype==4) { 
_mp.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"disconnect.wav");
 };
if (_ringtype==5) { 
_mp.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"OldPhone.mp3");
 };
if (_ringtype==6) { 
_mp.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"notify.wav");
 };
if (_ringtype==7) { 
_mp.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"attention.wav");
 };
if (_ringtype==8) { 
_mp.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"attention1.wav");
 };
if (_ringtype==9) { 
_mp.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"attention2.wav");
 };
if (_ringtype==10) { 
_mp.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"");
 };
// `_mp` must already have been created by `_process_globals`; otherwise the error lands in the
// catch below.
_mp.Play();
if (true) return anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e54) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e54);
anywheresoftware.b4a.keywords.Common.LogImpl("",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(_ba)),0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("\u0641\u0627\u064a\u0644 \u0635\u0648\u062a\u064a \u067e\u064a\u062f\u0627 \u0646\u0634\u062f"),anywheresoftware.b4a.keywords.Common.False);
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
return false;
}
/**
 * Sets every shared field to its starting value and creates the wrapper objects. Any value
 * assigned earlier in the process is overwritten, so this must run before the other methods.
 */
public static String  _process_globals() throws Exception{
_vocabstring = "";
_snotif = new anywheresoftware.b4a.objects.NotificationWrapper();
_snotif_pm = new anywheresoftware.b4a.objects.NotificationWrapper();
_mp = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
_imei = "";
_url_str = "";
_jobname = "";
_resultcheck = "";
_aac_var = "";
_server_disconnect_counter = 0;
_sharedfolder = "";
_usefileprovider = false;
// Three base URLs for the server rotation; each ends in "?" so query strings can be appended
// directly.
_server1 = "http://203.0.113.10:83/insert_gps.aspx?";
_server2 = "";
_server3 = "";
_server2 = "http://203.0.113.20:83/insert_gps.aspx?";
_server3 = "http://203.0.113.10:83/insert_gps.aspx?";
_version = "";
_currnt_server = 0;
_server1_disconnect = 0;
_server2_disconnect = 0;
_server3_disconnect = 0;
_serverselected = false;
_noegps = "";
_type_shakhs = "";
_internetconnected = false;
_internetstatus = "";
_user_login = false;
_user_ready = false;
_driverinterval = 0;
_dateserver = "";
_timeserver = "";
_codeistgah = "";
_mandehajance = "";
_nameistgah = "";
_nesbatnobat = "";
_shomare_servic = "";
_filenamegps_servic = "";
_filename_payam = "";
_zamanshoroservic = "";
_servicestartdate = "";
_servicemasafat = 0;
_servicemablagh = 0;
_servicezaman = "";
_servicezamantavaghof = "";
_durationtavaghof = 0;
_sorat = "";
_bbb = "";
_namecarbar = "";
_calameobor = "";
_flag1 = "";
_flag2 = "";
_flagdriver = "";
_newservicdata = "";
_chk_gpsv = false;
_chk_gprsv = false;
_chk_serverv = false;
_app_path = "";
_currentlayout = "";
_newpmrecived = false;
_hazerinistgah = "";
_hazerinistgahcode = "";
_taximetr_bt = anywheresoftware.b4a.keywords.Common.False;
_record_payam_header = new _payamheader();
_record_payam_home = new _payamhome();
_record_payam_contact = new _payamcontact();
_lastidpm = "";
_iransansmobile_medium = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
_iransansmobile_ultralight = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
_font_digital = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
_iransansmobile_bold = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
_iransansmobile = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
_iransansmobile_light = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
_fontalignsize = 0;
_onvanmoshtari = "";
_mylocation = new anywheresoftware.b4a.gps.LocationWrapper();
_fullname_moshtari = "";
_password_crypt = "";
_kardoon_key = "";
_key_encrypted = "";
_key_encrypted_aes = "";
_defaultlanguage = "";
_job3 = new www.taxiirn.ir.aac_taxi_900022.httpjob();
_codeajanc = "";
_barrasikhodkardarkhastha = false;
_namayeshdarkhastha_string = "";
_defaultcodetaxi = "";
_tem = 0;
_namesherakt = "";
_namelogo = "";
_telposhtebani = "";
_versionapp = "";
_rangzamine = 0;
_textcolortem = 0;
_istgah_code = new String[500];
java.util.Arrays.fill(_istgah_code,"");
_istgah_name = new String[500];
java.util.Arrays.fill(_istgah_name,"");
_istgah_hazerin = new String[500];
java.util.Arrays.fill(_istgah_hazerin,"");
_istgah_lat = new String[500];
java.util.Arrays.fill(_istgah_lat,"");
_istgah_lng = new String[500];
java.util.Arrays.fill(_istgah_lng,"");
_istgah_distance = new String[500];
java.util.Arrays.fill(_istgah_distance,"");
_istgah_icon_addtomap = false;
_timekharejazistgah = 0;
_gps_accuracy = 0;
_zamanentezartaeedranandeh = 0;
_saatezam = "";
_faseletaistgah = 0L;
_serviceedited = false;
_muteserviceazad = false;
_shomarepeygiricartkhan = "";
_shomarecartmosafer = "";
_sh_sabt = "";
_service_maghsadha = "";
// An empty destination list that is replaced wherever destinations are loaded.
_service_listmaghsad = new String[0];
java.util.Arrays.fill(_service_listmaghsad,"");
_vaziatpardakhtinrenetimosafer = "";
_shomarepeygiriinterneti = "";
_locationaccuracy = 0;
return "";
}
/**
 * Persists the five driver status values, each encrypted into its own file, which `_set_aac_dir`
 * reads back on the next start. Each value is written at position 0 of a freshly opened file, so
 * it overwrites the start of the previous contents.
 */
public static String  _savelaststatus(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf1 = null;
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf2 = null;
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf_user_ready = null;
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf_flagdriver = null;
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_raf.Initialize(_app_path,"Log_status.afr",anywheresoftware.b4a.keywords.Common.False);
_raf.WriteEncryptedObject(_flag1,"aac server encrypt",_raf.CurrentPosition);
_raf.Close();
_raf1 = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_raf1.Initialize(_app_path,"Name_status.afr",anywheresoftware.b4a.keywords.Common.False);
_raf1.WriteEncryptedObject(_namecarbar,"aac server encrypt",_raf1.CurrentPosition);
_raf1.Close();
_raf2 = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_raf2.Initialize(_app_path,"Calame_status.afr",anywheresoftware.b4a.keywords.Common.False);
_raf2.WriteEncryptedObject(_calameobor,"aac server encrypt",_raf2.CurrentPosition);
_raf2.Close();
_raf_user_ready = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_raf_user_ready.Initialize(_app_path,"user_ready_status.afr",anywheresoftware.b4a.keywords.Common.False);
_raf_user_ready.WriteEncryptedObject(_user_ready,"aac server encrypt",_raf_user_ready.CurrentPosition);
_raf_user_ready.Close();
_raf_flagdriver = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_raf_flagdriver.Initialize(_app_path,"FlagDriver_status.afr",anywheresoftware.b4a.keywords.Common.False);
_raf_flagdriver.WriteEncryptedObject(_flagdriver,"aac server encrypt",_raf_flagdriver.CurrentPosition);
_raf_flagdriver.Close();
return "";
}
/**
 * Parses one incoming message string into `_record_payam_header` and appends it to payam.afr.
 * Unless the record has a blank `name_e` and id "0", it also stores the id and raises a
 * notification. Any parse or file error only shows a toast and returns.
 */
public static String  _savenewpm(anywheresoftware.b4a.BA _ba,String _d) throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf2 = null;
try {
_record_payam_header.id = _d.substring(_d.indexOf("")+3,_d.indexOf(""));
_record_payam_header.id_e = _d.substring(_d.indexOf("")+5,_d.indexOf("type_e"));
// Each field is taken from just after its "key=" marker up to the next marker, so fields must
// arrive in the order id_e, type_e, text, time, date, name_e, and a missing marker throws.
_record_payam_header.type_e = _d.substring(_d.indexOf("type_e=")+7,_d.indexOf("text="));
_record_payam_header.text = _d.substring(_d.indexOf("text=")+5,_d.indexOf("time=")).replace("","");
_record_payam_header.time = _d.substring(_d.indexOf("time=")+5,_d.indexOf("date="));
// Drops everything from the first dot, for example "12:30:45.123" becomes "12:30:45".
if (_record_payam_header.time.contains(".")) { 
_record_payam_header.time = _record_payam_header.time.substring(0,_record_payam_header.time.indexOf("."));
 };
_record_payam_header.date = _d.substring(_d.indexOf("date=")+5,_d.indexOf("name_e="));
_record_payam_header.name_e = _d.substring(_d.indexOf("name_e=")+7,_d.indexOf("/)")).replace("","");
_record_payam_header.user_read = anywheresoftware.b4a.keywords.Common.False;
_filename_payam = "payam.afr";
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_raf2 = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
// A record with a blank `name_e` and id "0" skips the last-id write; the same test below also
// suppresses the notification.
if ((_record_payam_header.name_e.trim().equals("") && _record_payam_header.id.trim().equals("0"))) { 
 }else {
_raf2.Initialize(_app_path,"",anywheresoftware.b4a.keywords.Common.False);
_raf2.WriteEncryptedObject(_record_payam_header.id,"aac server encrypt",_raf2.CurrentPosition);
_raf2.Close();
 };
// append the message record to the end of the messages file
_raf.Initialize(_app_path,_filename_payam,anywheresoftware.b4a.keywords.Common.False);
// Writing at the current file size appends, so earlier messages are kept and the file grows by one
// serialized record per call.
_raf.WriteObject(_record_payam_header,anywheresoftware.b4a.keywords.Common.True,_raf.getSize());
_raf.Close();
if ((_record_payam_header.name_e.trim().equals("") && _record_payam_header.id.trim().equals("0"))) { 
_newpmrecived = anywheresoftware.b4a.keywords.Common.False;
 }else {
_newpmrecived = anywheresoftware.b4a.keywords.Common.True;
_snotif_pm.Initialize();
_snotif_pm.setIcon("icon");
_snotif_pm.setSound(anywheresoftware.b4a.keywords.Common.True);
_snotif_pm.setAutoCancel(anywheresoftware.b4a.keywords.Common.True);
_snotif_pm.setLight(anywheresoftware.b4a.keywords.Common.True);
if (_snotif_pm.IsInitialized()) { 
// Raises the badge number by one on each new message.
_snotif_pm.setNumber(_snotif_pm.getNumber()+1);};
_snotif_pm.SetInfoNew((_ba.processBA == null ? _ba : _ba.processBA),BA.ObjectToCharSequence(""),BA.ObjectToCharSequence("\u067e\u06cc\u0627\u0645 \u062c\u062f\u06cc\u062f :"+_record_payam_header.name_e+" "+_record_payam_header.text),mostCurrent._pm.getObject());
// The fixed notification id 1 makes each new message replace the previous notification rather than
// add another.
_snotif_pm.Notify(1);
 };
 } 
       catch (Exception e42) {
			(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e42);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("\u062e\u0637\u0627 \u062f\u0631 \u0630\u062e\u06cc\u0631\u0647 \u067e\u06cc\u0627\u0645"),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Prepares the app directory and clears the image cache. It then resets `_user_ready` and reloads
 * `_flag1`, `_namecarbar`, `_calameobor`, `_user_ready` and `_flagdriver` from the files
 * `_savelaststatus` writes, using "" or false for any empty file.
 */
public static String  _set_aac_dir(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.objects.collections.List _filslist = null;
int _i = 0;
String _filtodel = "";
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf1 = null;
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf2 = null;
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf_user_ready = null;
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf_flagdriver = null;
// Every later file operation depends on this path, so nothing may open files before this method
// runs.
_app_path = anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"";
if (anywheresoftware.b4a.keywords.Common.File.Exists(_app_path,"")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"");};
if (anywheresoftware.b4a.keywords.Common.File.Exists(_app_path+"/Image","")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"/AAC_TAXI/Image");};
_filslist = new anywheresoftware.b4a.objects.collections.List();
_filslist.Initialize();
_filslist = anywheresoftware.b4a.keywords.Common.File.ListFiles(_app_path+"/Image");
// remove all cached images
{
final int step3 = -1;
final int limit3 = 0;
// Walks the list from the last index down to 0; an empty list starts at -1 and the loop body never
// runs.
for (_i = _filslist.getSize()-1 ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ; _i = 0 + _i + step3) {
_filtodel = BA.ObjectToString(_filslist.Get(_i));
anywheresoftware.b4a.keywords.Common.File.Delete(_app_path+"/Image",_filtodel);
 }
};
try {
// Cleared before the reads, so `_user_ready` stays false if anything below throws before its own
// file is read.
_user_ready = anywheresoftware.b4a.keywords.Common.False;
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_raf.Initialize(_app_path,"",anywheresoftware.b4a.keywords.Common.False);
if (_raf.getSize()>0) { 
_raf.ReadEncryptedObject("aac server encrypt",_raf.CurrentPosition);
 };
_raf.Close();
_raf1 = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_raf1.Initialize(_app_path,"",anywheresoftware.b4a.keywords.Common.False);
_raf1.WriteEncryptedObject("","aac server encrypt",_raf1.CurrentPosition);
_raf1.Close();
_raf2 = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_raf2.Initialize(_app_path,"Log_status.afr",anywheresoftware.b4a.keywords.Common.False);
// A size of 0 means the file was just created or never written; that is treated as "no saved
// value" instead of attempting a read that would throw.
if (_raf2.getSize()>0) { 
_flag1 = BA.ObjectToString(_raf2.ReadEncryptedObject("aac server encrypt",_raf2.CurrentPosition));
 }else {
_flag1 = "";
 };
_raf2.Close();
_raf2 = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_raf2.Initialize(_app_path,"Name_status.afr",anywheresoftware.b4a.keywords.Common.False);
if (_raf2.getSize()>0) { 
_namecarbar = BA.ObjectToString(_raf2.ReadEncryptedObject("aac server encrypt",_raf2.CurrentPosition));
 }else {
_namecarbar = "";
 };
_raf2.Close();
_raf2 = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_raf2.Initialize(_app_path,"Calame_status.afr",anywheresoftware.b4a.keywords.Common.False);
if (_raf2.getSize()>0) { 
_calameobor = BA.ObjectToString(_raf2.ReadEncryptedObject("aac server encrypt",_raf2.CurrentPosition));
 }else {
_calameobor = "";
 };
_raf2.Close();
_raf_user_ready = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_raf_user_ready.Initialize(_app_path,"user_ready_status.afr",anywheresoftware.b4a.keywords.Common.False);
if (_raf_user_ready.getSize()>0) { 
_user_ready = BA.ObjectToBoolean(_raf_user_ready.ReadEncryptedObject("aac server encrypt",_raf_user_ready.CurrentPosition));
 }else {
_user_ready = anywheresoftware.b4a.keywords.Common.False;
 };
_raf_user_ready.Close();
_raf_flagdriver = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_raf_flagdriver.Initialize(_app_path,"FlagDriver_status.afr",anywheresoftware.b4a.keywords.Common.False);
if (_raf_flagdriver.getSize()>0) { 
_flagdriver = BA.ObjectToString(_raf_flagdriver.ReadEncryptedObject("aac server encrypt",_raf_flagdriver.CurrentPosition));
 }else {
_flagdriver = "";
 };
_raf_flagdriver.Close();
 } 
       catch (Exception e60) {
			(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e60);
// A failure stops the remaining reads, so values after the failing file keep whatever they held
// before the call.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("\u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u062d\u0627\u0641\u0638\u0647 \u0643\u0627\u0631\u062a \u0627\u0645\u0643\u0627\u0646 \u067e\u0630\u06cc\u0631 \u0646\u06cc\u0633\u062a"),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Recolors the status bar on Android 5.0 (Lollipop) and later; on older versions the call does
 * nothing.
 */
public static String  _setstatusbarcolor(anywheresoftware.b4a.BA _ba,int _color) throws Exception{
anywheresoftware.b4a.phone.Phone _phone = null;
anywheresoftware.b4j.object.JavaObject _activity = null;
anywheresoftware.b4j.object.JavaObject _jo = null;
_phone = new anywheresoftware.b4a.phone.Phone();
if (_phone.getSdkVersion()>=android.os.Build.VERSION_CODES.LOLLIPOP) { 
_activity = new anywheresoftware.b4j.object.JavaObject();
_activity.InitializeContext((_ba.processBA != null ? _ba.processBA : _ba));
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo = _activity.RunMethodJO("getWindow",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
// The translucent-status flag has to be cleared, or the window ignores the color set on the next
// line.
_jo.RunMethod("clearFlags",new Object[]{(Object)(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)});
_jo.RunMethod("setStatusBarColor",new Object[]{(Object)(_color)});
 };
return "";
}
/**
 * Maps the six known status codes to display text and returns an empty string for empty input.
 */
public static String  _statustranslate(anywheresoftware.b4a.BA _ba,String _status) throws Exception{
if (_status.equals("wait")) { 
if (true) return "\u062f\u0631 \u0627\u0646\u062a\u0638\u0627\u0631";};
if (_status.equals("fuel")) { 
if (true) return "\u0633\u0648\u062e\u062a \u06af\u06cc\u0631\u06cc";};
if (_status.equals("cidin")) { 
if (true) return "\u062f\u0631 \u062d\u0627\u0644 \u0633\u0631\u0648\u06cc\u0633";};
if (_status.equals("throwcid")) { 
if (true) return "\u062f\u0631 \u0645\u0633\u06cc\u0631";};
if (_status.equals("outofservice")) { 
if (true) return "\u062e\u0627\u0631\u062c \u0627\u0632 \u0633\u0631\u0648\u06cc\u0633";};
if (_status.equals("endservic")) { 
if (true) return "\u067e\u0627\u06cc\u0627\u0646 \u0633\u0631\u0648\u06cc\u0633";};
if (_status.equals("")) { 
if (true) return "";};
// Any unknown code is returned unchanged, so new server statuses still display as raw text.
if (true) return _status;
return "";
}
/**
 * Checks for an IP address on the mobile or Wi-Fi interface. When one is found and no server is
 * pinned, it moves `_url_str` to the next server in the 1, 2, 3, 1 cycle. When none is found, it
 * plays the busy sound, warns the user and marks the connection as lost.
 */
public static String  _test_internet_connection(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper _ss = null;
String _netip = "";
String _wifiip = "";
String _val = "";
try {
_resultcheck = "Internet Checking ... ";
_ss = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
// The socket is opened only to read the device IPs and is closed right after.
_ss.Initialize((_ba.processBA == null ? _ba : _ba.processBA),21341,"Net");
_netip = "";
_wifiip = "";
_val = "";
_netip = _ss.GetMyIP();
_wifiip = _ss.GetMyWifiIP();
_ss.Close();
// The device counts as online when either IP is non-empty; "1" means online and "0" means offline.
if ((_wifiip.equals("") && _netip.equals(""))) { 
_val = BA.NumberToString(0);}
else {
_val = BA.NumberToString(1);};
_internetstatus = ""+_wifiip+" Network_IP:"+_netip;
if ((_val).equals(BA.NumberToString(1))) { 
_internet_connected(_ba,anywheresoftware.b4a.keywords.Common.True);
_bbb = "";
// rotate to the next server in the list
if (_serverselected==anywheresoftware.b4a.keywords.Common.False) { 
// For example, `_currnt_server` 3 moves to server 1 with job name "Server1". The starting value 0,
// or any other value, also goes to server 1.
if (_currnt_server==1) { 
_url_str = _server2;
_currnt_server = 2;
_jobname = "Server2";
 }else if(_currnt_server==2) { 
_url_str = _server3;
_currnt_server = 3;
_jobname = "Server3";
 }else if(_currnt_server==3) { 
_url_str = _server1;
_currnt_server = 1;
_jobname = "Server1";
 }else {
_url_str = _server1;
_currnt_server = 1;
_jobname = "Server1";
 };
// Counts the switch against the newly chosen server, so in the example above `_server1_disconnect`
// rises by one.
if (_currnt_server==1) { 
_server1_disconnect = _server1_disconnect+1;};
if (_currnt_server==2) { 
_server2_disconnect = _server2_disconnect+1;};
if (_currnt_server==3) { 
_server3_disconnect = _server3_disconnect+1;};
 };
 }else {
_playringer(_ba,2);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._auto_update._loc._localize("\u0627\u0634\u06a9\u0627\u0644 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u064a \u0627\u064a\u0646\u062a\u0631\u0646\u062a 0")),anywheresoftware.b4a.keywords.Common.False);
// This also increments `_server_disconnect_counter` and clears `_chk_serverv`; the station fields
// are blanked after it.
_internet_connected(_ba,anywheresoftware.b4a.keywords.Common.False);
_chk_gprsv = anywheresoftware.b4a.keywords.Common.False;
_nesbatnobat = "";
_hazerinistgah = "";
 };
 } 
       catch (Exception e55) {
			(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e55);
// Errors are recorded as the last exception, and the log entry carries no details.
anywheresoftware.b4a.keywords.Common.LogImpl("","",0);
 };
return "";
}
/**
 * Stores the taxi code encrypted in Defaultlang.afr under its own password string, which differs
 * from the one used for the status files. A write error is only logged.
 */
public static String  _writedefaultlang(anywheresoftware.b4a.BA _ba,String _codetaxi) throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
try {
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_raf.Initialize(_app_path,"Defaultlang.afr",anywheresoftware.b4a.keywords.Common.False);
_raf.WriteEncryptedObject(_codetaxi,"aac DefaultCodeTaxi encrypt",_raf.CurrentPosition);
_raf.Close();
 } 
       catch (Exception e34) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e34);
anywheresoftware.b4a.keywords.Common.LogImpl("",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(_ba)),0);
 };
return "";
}
}
