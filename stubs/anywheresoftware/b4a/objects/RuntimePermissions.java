// Stand-in for the Basic4Android RuntimePermissions library: asks the user for a dangerous
// permission; the answer arrives as the activity's PermissionResult event.
package anywheresoftware.b4a.objects;

import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    public void CheckAndRequest(BA ba, String permission) {
        BA a = ba.activityBA();
        if (ba.context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED || a == null)
            ba.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", false,
                    new Object[] {permission, a != null});
        else
            a.activity.requestPermissions(new String[] {permission}, 1);
    }
}
