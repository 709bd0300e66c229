// Stand-in for the Basic4Android runtime: check boxes and radio buttons. Radio buttons in the same
// panel exclude each other.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import anywheresoftware.b4a.BA;

public class CompoundButtonWrapper<T extends CompoundButton> extends TextViewWrapper<T> {
    public boolean getChecked() {
        return getObject().isChecked();
    }

    public void setChecked(boolean checked) {
        getObject().setChecked(checked);
    }

    @Override
    public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        super.innerInitialize(ba, eventName, true);
        getObject().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                if (checked && b instanceof RadioButton && b.getParent() instanceof ViewGroup) {
                    ViewGroup g = (ViewGroup) b.getParent();
                    for (int i = 0; i < g.getChildCount(); i++) {
                        View o = g.getChildAt(i);
                        if (o != b && o instanceof RadioButton)
                            ((RadioButton) o).setChecked(false);
                    }
                }
                if (ba.subExists(eventName + "_checkedchange"))
                    ba.raiseEvent(b, eventName + "_checkedchange", checked);
            }
        });
    }

    public static class CheckBoxWrapper extends CompoundButtonWrapper<CheckBox> {
        @Override
        public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
            if (!keepOldObject)
                setObject(new CheckBox(ba.context));
            super.innerInitialize(ba, eventName, true);
        }
    }

    public static class RadioButtonWrapper extends CompoundButtonWrapper<RadioButton> {
        @Override
        public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
            if (!keepOldObject)
                setObject(new RadioButton(ba.context));
            super.innerInitialize(ba, eventName, true);
        }
    }
}
