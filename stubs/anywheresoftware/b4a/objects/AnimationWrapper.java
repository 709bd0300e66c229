// Stand-in for the Basic4Android Animation library: a fade (alpha) animation of a view that raises
// <event>_animationend when it ends.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class AnimationWrapper extends AbsObjectWrapper<Animation> {
    public void InitializeAlpha(final BA ba, String eventName, float fromAlpha, float toAlpha) {
        final String event = eventName.toLowerCase(BA.cul) + "_animationend";
        final AlphaAnimation a = new AlphaAnimation(fromAlpha, toAlpha);
        a.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                ba.raiseEvent(AnimationWrapper.this, event);
            }
        });
        setObject(a);
    }

    public void setDuration(long duration) {
        getObject().setDuration(duration);
    }

    public void Start(View view) {
        view.startAnimation(getObject());
    }

    public void Stop(View view) {
        if (IsInitialized() && view.getAnimation() == getObject())
            view.clearAnimation();
    }
}
