// Stand-in for the app updater class that main drives: reads the installed version and the
// version on the update server (a text file whose first line is "ver=<number>"), downloads the
// new APK and asks Android to install it.
package www.taxiirn.ir.aac_taxi_900022;

import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.io.FileOutputStream;

public class classautoupdate extends B4AClass.ImplB4AClass {
    private String packageName = "";
    private String newVerTxt = "";
    private String newVerApk = "";
    private boolean verbose;
    private String curVn = "";
    private String webVn = "";

    public String _initialize(BA parent, Object callback, String eventName) {
        ba = new BA(parent, this, null, getClass().getName());
        ba.loadHtSubs(getClass());
        return "";
    }

    public String _setpackagename(String name) {
        packageName = name;
        return "";
    }

    public String _setnewvertxt(String link) {
        newVerTxt = link;
        return "";
    }

    public String _setnewverapk(String link) {
        newVerApk = link;
        return "";
    }

    public String _setverbose(boolean value) {
        verbose = value;
        return "";
    }

    private void log(String text) {
        if (verbose)
            BA.LogInfo("classautoupdate: " + text);
    }

    /** The version name of the installed package. */
    public String _readcurvn() throws Exception {
        curVn = BA.applicationContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
        log("installed version " + curVn);
        return curVn;
    }

    public String _getcurvn() {
        return curVn;
    }

    /** Asks the server for its version; _getwebvn gives it once the answer has arrived. */
    public String _readwebvn() {
        httpjob j = new httpjob();
        j._initialize(ba, "webvn", this);
        j._download(newVerTxt);
        return "";
    }

    public String _getwebvn() {
        return webVn;
    }

    public String _updateapk() {
        httpjob j = new httpjob();
        j._initialize(ba, "apk", this);
        j._download(newVerApk);
        return "";
    }

    private java.io.File apkFile() {
        java.io.File dir = BA.applicationContext.getExternalFilesDir(null);
        return new java.io.File(dir != null ? dir : BA.applicationContext.getFilesDir(), "update.apk");
    }

    public String _installupdatedfile() {
        java.io.File f = apkFile();
        if (!f.exists())
            return "";
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        BA.applicationContext.startActivity(i);
        log("install asked for " + f);
        return "";
    }

    public String _jobdone(httpjob job) throws Exception {
        if (!job._success) {
            log(job._jobname + " failed: " + job._errormessage);
        } else if (job._jobname.equals("webvn")) {
            String first = job._getstring().trim().split("\n")[0].trim();
            webVn = first.startsWith("ver=") ? first.substring(4).trim() : first;
            log("server version " + webVn);
        } else {
            try (FileOutputStream out = new FileOutputStream(apkFile())) {
                out.write(job.response);
            }
            starter._installappready = true;
            _installupdatedfile();
        }
        job._release();
        return "";
    }
}
