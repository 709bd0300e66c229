// Stand-in for the Basic4Android runtime: the answers of a message box (Android's button ids).
package anywheresoftware.b4a.keywords.constants;

public class DialogResponse {
    public static final int POSITIVE = android.content.DialogInterface.BUTTON_POSITIVE;
    public static final int CANCEL = android.content.DialogInterface.BUTTON_NEUTRAL;
    public static final int NEGATIVE = android.content.DialogInterface.BUTTON_NEGATIVE;
}
