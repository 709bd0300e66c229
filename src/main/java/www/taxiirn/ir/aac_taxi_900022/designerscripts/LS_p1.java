/*
 * Sizes the layout's views to the screen width and height: the main panel fills the screen, a
 * button sits one pixel from the top, and the list is centered below.
 */
package www.taxiirn.ir.aac_taxi_900022.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_p1 {

public static void LS_general (anywheresoftware.b4a.BA ba, View rootPanel, LayoutValues lv, Map extras,
        Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float density) throws Exception {
    LayoutBuilder.setScaleRate(0.3);
        views.get("panelmain").vw.setLeft(0);
        views.get("panelmain").vw.setTop(0);
        views.get("panelmain").vw.setWidth((int)((width * 1.0)));
        views.get("panelmain").vw.setHeight((int)((1.0 * height)));
        views.get("bltus_onoff").vw.setTop(1);
    views.get("listviewservic").vw.setWidth((int)((width * 1.0) - 40));
    // Reads the width set just above; width 1080 gives a list 1040 wide at left 20.
    views.get("listviewservic").vw.setLeft((int)(((width * 1.0) - views.get("listviewservic").vw.getWidth())/2.0));
    views.get("listviewservic").vw.setTop((int)(height*0.1));
    // Uses the top set above; height 1920 gives top 192 and height 1920 - 192 - 30 = 1698.
    views.get("listviewservic").vw.setHeight((int)((1.0 * height) - views.get("listviewservic").vw.getTop() - 30));
    }
}
