// Stand-in for the Basic4Android runtime: a one-line edit text that raises EnterPressed.
package anywheresoftware.b4a.objects;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends TextViewWrapper<EditText> {
    @Override
    public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        if (!keepOldObject) {
            setObject(new EditText(ba.context));
            getObject().setSingleLine(true);
        }
        super.innerInitialize(ba, eventName, true);
        if (ba.subExists(eventName + "_enterpressed"))
            getObject().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                        ba.raiseEvent(v, eventName + "_enterpressed");
                    return true;
                }
            });
    }

    public void setHint(String hint) {
        getObject().setHint(hint);
    }

    public void setHintColor(int color) {
        getObject().setHintTextColor(color);
    }
}
