// Stand-in for the Basic4Android runtime: the panel that places its children at absolute
// positions (left, top, width, height), as Basic4Android's designer and AddView do.
package anywheresoftware.b4a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

@SuppressWarnings("deprecation")
public class BALayout extends AbsoluteLayout {
    public BALayout(Context context) {
        super(context);
    }

    public BALayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDeviceScale(float deviceScale) {
        anywheresoftware.b4a.keywords.Common.Density = deviceScale;
    }
}
