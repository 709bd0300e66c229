// Stand-in for the HttpUtils2 library's service module: runs the jobs' HTTP requests on a
// background thread and hands each finished job back to its target (JobDone).
package www.taxiirn.ir.aac_taxi_900022;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class httputils2service extends Service {
    public static int _timeout;

    public static String _process_globals() throws Exception {
        _timeout = 30000;
        return "";
    }

    static void _submitjob(final httpjob job, final String link, final byte[] post) {
        job.ba.submitRunnable(new Runnable() {
            public void run() {
                boolean success = false;
                String error = "";
                byte[] data = null;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(escape(link)).openConnection();
                    c.setConnectTimeout(_timeout);
                    c.setReadTimeout(_timeout);
                    if (post != null) {
                        c.setRequestMethod("POST");
                        c.setDoOutput(true);
                        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        try (OutputStream out = c.getOutputStream()) {
                            out.write(post);
                        }
                    }
                    int code = c.getResponseCode();
                    success = code < 300;
                    InputStream in = success ? c.getInputStream() : c.getErrorStream();
                    // The whole body is kept in memory and later handed to the job, unlike the
                    // HttpUtils2 library's service, which writes each response to a file in its
                    // temporary folder, named by the task's id.
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    if (in != null)
                        try (InputStream i = in) {
                            byte[] buf = new byte[8192];
                            for (int n; (n = i.read(buf)) > 0;)
                                bytes.write(buf, 0, n);
                        }
                    data = bytes.toByteArray();
                    if (!success)
                        error = code + " " + c.getResponseMessage();
                } catch (Exception e) {
                    error = e.toString();
                }
                final boolean ok = success;
                final String err = error;
                final byte[] body = data;
                BA.handler.post(new Runnable() {
                    public void run() {
                        job._success = ok;
                        job._errormessage = err;
                        job.response = body;
                        if (!ok)
                            BA.LogInfo("ResponseError: " + err + " (" + link + ")");
                        BA.callSubDelayed(job.ba, job.target, "JobDone", job, job);
                    }
                });
            }
        }, null, 0);
    }

    /** Percent-encodes the spaces and non-ASCII characters that a link may carry as typed. */
    static String escape(String link) {
        StringBuilder sb = new StringBuilder();
        for (byte b : link.getBytes(StandardCharsets.UTF_8))
            if (b == ' ' || b < 0)
                sb.append('%').append(String.format("%02X", b & 0xff));
            else
                sb.append((char) b);
        return sb.toString();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
