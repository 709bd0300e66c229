// Stand-in for the Basic4Android runtime: an Android intent.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
    public void Initialize(String action, String uri) {
        setObject(uri.length() == 0 ? new Intent(action) : new Intent(action, Uri.parse(uri)));
    }

    public String getAction() {
        return getObject().getAction();
    }

    public String GetData() {
        return getObject().getDataString();
    }

    public String ExtrasToString() {
        Bundle b = getObject().getExtras();
        if (b == null)
            return "no extras";
        // Writes key=value, each plus a comma, where B4A returns Bundle.toString instead.
        StringBuilder sb = new StringBuilder("Bundle[");
        for (String k : b.keySet())
            sb.append(k).append('=').append(b.get(k)).append(", ");
        return sb.append(']').toString();
    }
}
