/*
 * Stretches the image view to fill the screen, then places panel1 inside it, centered horizontally
 * and a tenth of the way down.
 */
package www.taxiirn.ir.aac_taxi_900022.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_server_setting {

public static void LS_general (anywheresoftware.b4a.BA ba, View rootPanel, LayoutValues lv, Map extras,
        Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float density) throws Exception {
    LayoutBuilder.setScaleRate(0.3);
    views.get("imageview1").vw.setWidth((int)((width * 1.0)));
        views.get("imageview1").vw.setLeft(0);
        views.get("imageview1").vw.setTop(0);
        views.get("imageview1").vw.setHeight((int)((height * 1.0)));
    // Must follow the image resizing above. Panel1 keeps its own width; 720 minus 600 gives left
    // 60.
    views.get("panel1").vw.setLeft((int)((views.get("imageview1").vw.getWidth() - views.get("panel1").vw.getWidth())/2.0));
    views.get("panel1").vw.setTop((int)(views.get("imageview1").vw.getHeight()*0.1));
    }
}
