/*
 * Scales the whole layout without placing any view by hand; the rate is set first so that scaleAll
 * resizes every view in the map using it.
 */
package www.taxiirn.ir.aac_taxi_900022.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_payamaac {

public static void LS_general (anywheresoftware.b4a.BA ba, View rootPanel, LayoutValues lv, Map extras,
        Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float density) throws Exception {
    LayoutBuilder.setScaleRate(0.3);
    LayoutBuilder.scaleAll(views);
    }
}
