// Stand-in for the Basic4Android runtime's Canvas: a canvas over a view, used by the app to
// measure text, and the Bitmap wrapper.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;

import java.io.InputStream;

public class CanvasWrapper extends AbsObjectWrapper<Canvas> {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Draws onto a new blank bitmap kept apart from the view. Basic4Android's Canvas instead
     * copies the view's background and draws onto the view itself.
     */
    public void Initialize(View target) {
        Bitmap b = Bitmap.createBitmap(Math.max(1, target.getWidth()), Math.max(1, target.getHeight()),
                Bitmap.Config.ARGB_8888);
        setObject(new Canvas(b));
    }

    private Rect bounds(String text, Typeface typeface, float textSize) {
        paint.setTypeface(typeface);
        paint.setTextSize(textSize * Common.Density);
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        return r;
    }

    public float MeasureStringWidth(String text, Typeface typeface, float textSize) {
        bounds(text, typeface, textSize);
        return paint.measureText(text);
    }

    public float MeasureStringHeight(String text, Typeface typeface, float textSize) {
        return bounds(text, typeface, textSize).height();
    }

    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
        public void Initialize(String dir, String fileName) throws Exception {
            try (InputStream in = File.open(dir, fileName)) {
                Bitmap b = BitmapFactory.decodeStream(in);
                if (b == null)
                    throw new RuntimeException("Error loading bitmap: " + fileName);
                setObject(b);
            }
        }
    }
}
