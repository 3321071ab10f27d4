/*
 * CoordinatorLayout behavior that slides a bottom bar out of view during vertical nested scrolls
 * and back again. hideOffset, measured when a vertical scroll starts while the bar is visible and
 * the offset is still 0, is the distance from the bar's top to the layout's bottom. hideBar
 * animates translationY to that offset and showBar animates it back to 0, each over 500 ms. The
 * animating flag makes scroll events ignored while a slide runs, and a cancelled slide starts the
 * opposite one.
 */
package com.lorvatia.widget.behavior;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class BottomBarBehavior extends CoordinatorLayout.Behavior<View> {
    public static final Interpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * Zero means not yet measured; once set, it is reused, so later layout changes do not update
     * it.
     */
    public float hideOffset;
    /**
     * True from an animation's start until its end; onNestedPreScroll checks it to avoid starting
     * overlapping slides.
     */
    public boolean animating;

    public BottomBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // With a layout height of 1920 and the bar's top at y=1776, hideOffset becomes 144, enough
        // to push the bar's top to the bottom edge.
        if (child.getVisibility() == View.VISIBLE && hideOffset == 0)
            hideOffset = coordinatorLayout.getHeight() - child.getY();
        // Returning true only for vertical scrolls makes this behavior receive the pre-scroll
        // events below.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // dy above 20 hides a visible bar; any dy below 20, including 0 and small positive steps,
        // shows an invisible bar; exactly 20 does neither. consumed is never changed, so the
        // scrolling view still gets the whole scroll.
        if (dy > 20 && !animating && child.getVisibility() == View.VISIBLE) {
            hideBar(child);
        } else if (dy < 20 && !animating && child.getVisibility() == View.INVISIBLE) {
            showBar(child);
        }
    }

    private void showBar(final View view) {
        ViewPropertyAnimator animator = view.animate().translationY(0f).setInterpolator(interpolator).setDuration(500);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at the start so the bar can be seen while it slides in.
                view.setVisibility(View.VISIBLE);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled show turns into a hide.
                hideBar(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void hideBar(final View view) {
        ViewPropertyAnimator animator = view.animate().translationY(hideOffset).setInterpolator(interpolator).setDuration(500);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE keeps the bar's layout space, and it is the state onNestedPreScroll
                // checks before showing the bar again.
                view.setVisibility(View.INVISIBLE);
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled hide turns into a show.
                showBar(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }
}
