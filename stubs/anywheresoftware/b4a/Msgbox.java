// Stand-in for the Basic4Android runtime: keeps the modal dialogs that are open, so that an
// activity that pauses closes them.
package anywheresoftware.b4a;

import android.app.Dialog;

import java.util.ArrayList;

public class Msgbox {
    public static boolean isDismissing;
    private static final ArrayList<Dialog> open = new ArrayList<Dialog>();

    public static void open(Dialog d) {
        open.add(d);
    }

    public static void close(Dialog d) {
        open.remove(d);
    }

    public static void dismiss(boolean pausing) {
        isDismissing = pausing;
        for (Dialog d : new ArrayList<Dialog>(open))
            d.dismiss();
    }
}
