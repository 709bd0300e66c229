// Stand-in for the Basic4Android runtime's layout loader: inflates res/layout/<name>.xml (the
// designer layout), binds each view to the module's field of the same name (android:id = the
// designer name), connects its events, then runs the layout's designer script.
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class LayoutBuilder {
    private static double scaleRate;
    private static int layoutWidth, layoutHeight;

    public static class ViewWrapperAndAnchor {
        public final ViewWrapper<?> vw;

        ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** Scales positions, sizes and text of the views by the screen's size against a 320x480 dip one. */
    public static void scaleAll(Map<String, ViewWrapperAndAnchor> views) {
        float density = BA.applicationContext.getResources().getDisplayMetrics().density;
        double scale = 1 + scaleRate * ((layoutWidth + layoutHeight) / density / (320 + 480.0) - 1);
        for (ViewWrapperAndAnchor v : views.values()) {
            ViewWrapper<?> w = v.vw;
            w.setLeft((int) (w.getLeft() * scale));
            w.setTop((int) (w.getTop() * scale));
            w.setWidth((int) (w.getWidth() * scale));
            w.setHeight((int) (w.getHeight() * scale));
            if (w.getObject() instanceof TextView) {
                TextView t = (TextView) w.getObject();
                t.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (float) (t.getTextSize() * scale));
            }
        }
    }

    public static void loadLayout(String file, BA ba, ViewGroup parent) throws Exception {
        Context c = ba.context;
        // A name with its extension, such as main.bal, matches no layout resource here and ends in
        // the RuntimeException below, whereas B4A's LoadLayout reads the .bal file from the assets
        // and accepts the name with or without the extension.
        String name = file.toLowerCase(BA.cul);
        int id = c.getResources().getIdentifier(name, "layout", c.getPackageName());
        if (id == 0)
            throw new RuntimeException("Layout not found: " + file);
        int first = parent.getChildCount();
        LayoutInflater.from(c).inflate(id, parent, true);
        Object target = ba.eventsTarget != null ? ba.eventsTarget : ba.activity;
        HashMap<String, ViewWrapperAndAnchor> views = new HashMap<String, ViewWrapperAndAnchor>();
        for (int i = first; i < parent.getChildCount(); i++)
            bind(parent.getChildAt(i), ba, target, views);
        ViewGroup.LayoutParams lp = parent.getLayoutParams();
        layoutWidth = lp != null && lp.width > 0 ? lp.width : parent.getWidth();
        layoutHeight = lp != null && lp.height > 0 ? lp.height : parent.getHeight();
        Class<?> script;
        try {
            script = Class.forName(BA.packageName + ".designerscripts.LS_" + name);
        } catch (ClassNotFoundException e) {
            return;
        }
        Method m = script.getMethod("LS_general", BA.class, View.class, LayoutValues.class, Map.class, Map.class,
                int.class, int.class, float.class);
        m.invoke(null, ba, parent, Common.GetDeviceLayoutValues(ba), new HashMap<String, Object>(), views, layoutWidth,
                layoutHeight, Common.Density);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bind(View v, BA ba, Object target, Map<String, ViewWrapperAndAnchor> views) throws Exception {
        if (v.getId() != View.NO_ID) {
            String name = v.getResources().getResourceEntryName(v.getId());
            Field f = null;
            try {
                f = target.getClass().getField("_" + name);
            } catch (NoSuchFieldException e) {
                // a view the module does not keep: its events still work
            }
            ViewWrapper w = f != null && ViewWrapper.class.isAssignableFrom(f.getType())
                    ? (ViewWrapper) f.getType().getDeclaredConstructor().newInstance() : new ConcreteViewWrapper();
            if (v.getTag() == null)
                v.setTag("");
            w.setObject(v);
            w.innerInitialize(ba, name, true);
            if (f != null && f.getType().isInstance(w))
                f.set(target, w);
            views.put(name, new ViewWrapperAndAnchor(w));
        }
        if (v instanceof ViewGroup && !(v instanceof AbsListView))
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                bind(((ViewGroup) v).getChildAt(i), ba, target, views);
    }
}
