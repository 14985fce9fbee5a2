package com.fenvodor.chimidonigame.game.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * View pager whose swiping can be turned off (while the chat input is open); the pages can still
 * be changed from code.
 */
public class FenvodorViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public FenvodorViewPager(Context context) {
        super(context);
    }

    public FenvodorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When off, touches are not consumed. setCurrentItem still changes pages from code.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting leaves horizontal drags to the child views.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
