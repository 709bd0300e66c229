// Stand-in for the Basic4Android runtime's View: position and size in the parent panel, colours,
// backgrounds, visibility and the click events of a view.
package anywheresoftware.b4a.objects;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

@SuppressWarnings("deprecation")
public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;

    public void Initialize(BA ba, String eventName) {
        innerInitialize(ba, eventName.toLowerCase(BA.cul), false);
    }

    /** Creates the view (in subclasses, unless keepOldObject) and connects its events to the subs. */
    public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        if (!keepOldObject)
            setObject((T) new View(ba.context));
        final View v = getObject();
        if (ba.subExists(eventName + "_click"))
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ba.raiseEvent(view, eventName + "_click");
                }
            });
        if (ba.subExists(eventName + "_longclick"))
            v.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    ba.raiseEvent(view, eventName + "_longclick");
                    return true;
                }
            });
    }

    private ViewGroup.LayoutParams lp() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        if (lp == null)
            getObject().setLayoutParams(lp = new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
        return lp;
    }

    private void layout(int left, int top, int width, int height) {
        ViewGroup.LayoutParams lp = lp();
        if (lp instanceof AbsoluteLayout.LayoutParams) {
            ((AbsoluteLayout.LayoutParams) lp).x = left;
            ((AbsoluteLayout.LayoutParams) lp).y = top;
        } else if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = left;
            ((ViewGroup.MarginLayoutParams) lp).topMargin = top;
        }
        lp.width = width;
        lp.height = height;
        getObject().requestLayout();
    }

    public int getLeft() {
        ViewGroup.LayoutParams lp = lp();
        if (lp instanceof AbsoluteLayout.LayoutParams)
            return ((AbsoluteLayout.LayoutParams) lp).x;
        return lp instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) lp).leftMargin : getObject().getLeft();
    }

    public int getTop() {
        ViewGroup.LayoutParams lp = lp();
        if (lp instanceof AbsoluteLayout.LayoutParams)
            return ((AbsoluteLayout.LayoutParams) lp).y;
        return lp instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) lp).topMargin : getObject().getTop();
    }

    public int getWidth() {
        int w = lp().width;
        return w >= 0 ? w : getObject().getWidth();
    }

    public int getHeight() {
        int h = lp().height;
        return h >= 0 ? h : getObject().getHeight();
    }

    public void setLeft(int left) {
        layout(left, getTop(), lp().width, lp().height);
    }

    public void setTop(int top) {
        layout(getLeft(), top, lp().width, lp().height);
    }

    public void setWidth(int width) {
        layout(getLeft(), getTop(), width, lp().height);
    }

    public void setHeight(int height) {
        layout(getLeft(), getTop(), lp().width, height);
    }

    /** Moves and resizes the view over the given time. */
    public void SetLayoutAnimated(int duration, final int left, final int top, final int width, final int height) {
        final int l0 = getLeft(), t0 = getTop(), w0 = getWidth(), h0 = getHeight();
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(duration);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                layout(l0 + (int) ((left - l0) * f), t0 + (int) ((top - t0) * f), w0 + (int) ((width - w0) * f),
                        h0 + (int) ((height - h0) * f));
            }
        });
        a.start();
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public void setBackground(Drawable drawable) {
        getObject().setBackground(drawable);
    }

    public void SetBackgroundImageNew(Bitmap bitmap) {
        getObject().setBackground(bitmap == null ? null : new BitmapDrawable(getObject().getResources(), bitmap));
    }

    public void setPadding(int[] padding) {
        getObject().setPadding(padding[0], padding[1], padding[2], padding[3]);
    }

    public void BringToFront() {
        getObject().bringToFront();
    }

    public void Invalidate() {
        getObject().invalidate();
    }

    public boolean RequestFocus() {
        return getObject().requestFocus();
    }
}
