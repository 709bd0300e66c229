// Stand-in for the Basic4Android runtime: a view of any type.
package anywheresoftware.b4a.objects;

import android.view.View;

public class ConcreteViewWrapper extends ViewWrapper<View> {
}
