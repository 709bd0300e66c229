// Stand-in for the Basic4Android IME library: hides the soft keyboard and reports changes of the
// activity's height (the keyboard opening or closing) as <event>_heightchanged.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import anywheresoftware.b4a.BA;

public class IME {
    private String eventName;

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    public void AddHeightChangedEvent(final BA ba) {
        ba.vg.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                if (b - t != ob - ot && ob - ot > 0)
                    ba.raiseEvent(v, eventName + "_heightchanged", b - t, ob - ot);
            }
        });
    }

    public void HideKeyboard(BA ba) {
        InputMethodManager imm = (InputMethodManager) ba.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ba.vg.getWindowToken(), 0);
    }
}
