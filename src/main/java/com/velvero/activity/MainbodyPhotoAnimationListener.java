/*
 * Hides the photo caption when its animation finishes, using GONE so the layout stops reserving
 * its space; the start and repeat callbacks do nothing.
 */
package com.velvero.activity;

import android.view.View;
import android.view.animation.Animation;

class MainbodyPhotoAnimationListener implements Animation.AnimationListener
{
    final RssMainbodyPhotoActivity activity;

    MainbodyPhotoAnimationListener(RssMainbodyPhotoActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        activity.captionLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}
