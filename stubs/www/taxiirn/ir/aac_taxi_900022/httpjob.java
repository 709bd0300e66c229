// Stand-in for the HttpUtils2 library's HttpJob class: one HTTP request (GET or POST) whose end
// raises JobDone(job) on the module or class instance given to _initialize.
package www.taxiirn.ir.aac_taxi_900022;

import android.graphics.BitmapFactory;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.nio.charset.StandardCharsets;

public class httpjob {
    public String _jobname = "";
    public boolean _success;
    public String _errormessage = "";
    BA ba;
    Object target;
    byte[] response;

    public String _initialize(BA ba, String name, Object target) {
        this.ba = ba;
        this._jobname = name;
        this.target = target;
        return "";
    }

    public String _download(String link) {
        httputils2service._submitjob(this, link, null);
        return "";
    }

    public String _poststring(String link, String text) {
        httputils2service._submitjob(this, link, text.getBytes(StandardCharsets.UTF_8));
        return "";
    }

    public String _getstring() {
        return new String(response, StandardCharsets.UTF_8);
    }

    public CanvasWrapper.BitmapWrapper _getbitmap() {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.setObject(BitmapFactory.decodeByteArray(response, 0, response.length));
        return b;
    }

    public String _release() {
        // Only drops the in-memory bytes, unlike the HttpUtils2 library, where the job's response
        // sits in a temporary file that Release deletes and GetString reads.
        response = null;
        return "";
    }
}
