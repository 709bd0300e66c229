// Stand-in for the Basic4Android runtime: a status-bar notification that opens an activity
// module when tapped.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class NotificationWrapper extends AbsObjectWrapper<Notification.Builder> {
    static final String CHANNEL = "b4a_notifications";
    private int number;

    static Notification.Builder builder(Context c) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            return new Notification.Builder(c, CHANNEL);
        }
        return new Notification.Builder(c);
    }

    public void Initialize() {
        setObject(builder(BA.applicationContext));
    }

    public void setIcon(String name) {
        Context c = BA.applicationContext;
        getObject().setSmallIcon(c.getResources().getIdentifier(name, "drawable", c.getPackageName()));
    }

    public void setSound(boolean sound) {
        // False changes nothing here, so an earlier sound stays; B4A's Notification clears its
        // default-sound flag.
        if (sound)
            getObject().setDefaults(Notification.DEFAULT_SOUND);
    }

    public void setLight(boolean light) {
        // Lights here are a fixed green, 300 ms on and 1000 ms off, and false changes nothing;
        // B4A's Notification sets or clears its default-lights flag.
        if (light)
            getObject().setLights(android.graphics.Color.GREEN, 300, 1000);
    }

    public void setAutoCancel(boolean autoCancel) {
        getObject().setAutoCancel(autoCancel);
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
        getObject().setNumber(number);
    }

    /** Title, text, and the activity module that a tap on the notification opens. */
    public void SetInfoNew(BA ba, CharSequence title, CharSequence body, Object activity) {
        Intent i = new Intent(ba.context, BA.moduleClass(ba, activity));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getObject().setContentTitle(title).setContentText(body).setContentIntent(
                PendingIntent.getActivity(ba.context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    public void Notify(int id) {
        NotificationManager nm = (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, getObject().build());
    }
}
