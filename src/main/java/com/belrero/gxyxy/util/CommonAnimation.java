/*
 * Slide animations for panels built on TranslateAnimation, each running for Duration milliseconds
 * with setFillAfter keeping the last frame. The vertical pair moves a view by its own height and
 * toggles a second view's visibility, and the horizontal pair moves a view by its parent's width.
 * Some built-in end handlers replace the view's layout params with fresh RelativeLayout params;
 * the listener overloads leave all end handling to the caller.
 */
package com.belrero.gxyxy.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.belrero.util.DensityHelper;

public class CommonAnimation {

    // //从上方滑入动画
    public static void  startAnimationUpIN(final View v, int Duration,final View v2){

        // Y runs from -1 to 0 of the view's own height, so a 30 px view starts 30 px above its
        // place and slides down into it.
        Animation ooa = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);// 从上方滑入动画

        ooa.setAnimationListener(new Animation.AnimationListener(){
            public void onAnimationStart(Animation animation)
            {
                v2.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation)
            {

            }

            public void onAnimationEnd(Animation animation)
            {
                // Clearing the animation drops the filled frame, and the new params give full
                // width and content height; any positioning rules in the old params are lost.
                v.clearAnimation();
                RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                v.setLayoutParams(lParams);
            }

        });
        ooa.setFillAfter(true);
        ooa.setDuration(Duration);
        v.startAnimation(ooa);
    }

    public static void  startAnimationDownOUT(final View v, int Duration,final View v2){

        // Y goes from 0 to -1 of the view's own height, so the view moves up by its full height.
        Animation ooa = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);// 向上滑出动画

        ooa.setAnimationListener(new Animation.AnimationListener(){

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.clearAnimation();
                // v2 is hidden only after the slide, and v is then given a fixed height of 30 dp
                // converted to pixels by DensityHelper.dip2px.
                v2.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, DensityHelper.dip2px(v.getContext(), 30));
                v.setLayoutParams(lParams);
            }
        });

        ooa.setFillAfter(true);
        ooa.setDuration(Duration);
        v.startAnimation(ooa);
    }

    // //向右进入侧边栏
    public static void  startAnimationRightIN(final View v, int Duration){

        // X runs from -1 to 0 of the parent's width, so in a 1080 px parent the view starts 1080
        // px left of its place and slides right into it.
        Animation ooa = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);// 向右滑入动画

        ooa.setAnimationListener(new Animation.AnimationListener(){

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });

        ooa.setFillAfter(true);
        ooa.setDuration(Duration);
        v.startAnimation(ooa);
    }

    // //向右进入侧边栏
    public static void  startAnimationRightIN(final View v, int Duration,Animation.AnimationListener Listener){

        Animation ooa = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);// 向右滑入动画

        // Same slide as the two-argument form, but the caller's listener is the only one, so any
        // end-of-slide layout work is the caller's.
        ooa.setAnimationListener(Listener);

        ooa.setFillAfter(true);
        ooa.setDuration(Duration);
        v.startAnimation(ooa);
    }

    // //向左退出侧边栏
    public static void  startAnimationLeftOUT(final View v, int Duration){

        // X goes from 0 to -1 of the parent's width, moving the view fully past the parent's left
        // edge, where setFillAfter holds it.
        Animation ooa = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);// 向左滑出动画

        ooa.setAnimationListener(new Animation.AnimationListener(){

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.clearAnimation();
                // After clearAnimation the view is drawn at its laid-out place again, now with a
                // fixed width of 200 raw pixels, not dp, and full parent height.
                RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                       200,ViewGroup.LayoutParams.MATCH_PARENT);
                v.setLayoutParams(lParams);
            }
        });

        ooa.setFillAfter(true);
        ooa.setDuration(Duration);
        v.startAnimation(ooa);
    }

    // //向左退出侧边栏
    public static void  startAnimationLeftOUT(final View v, int Duration, Animation.AnimationListener Listener){

        Animation ooa = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);// 向左滑出动画

        ooa.setAnimationListener(Listener);

        ooa.setFillAfter(true);
        ooa.setDuration(Duration);
        v.startAnimation(ooa);
    }

}
