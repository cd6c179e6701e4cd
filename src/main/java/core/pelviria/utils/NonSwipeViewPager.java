package core.pelviria.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose pages the user cannot swipe between, unless the screen enables it; pages
 * still change through setCurrentItem.
 */
public class NonSwipeViewPager extends ViewPager {
	private boolean swipeEnabled;

	public NonSwipeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipeEnabled(boolean enabled) {
		swipeEnabled = enabled;
	}

	public void setSwipeDisabled(boolean disabled) {
		swipeEnabled = !disabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return swipeEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return swipeEnabled && super.onTouchEvent(event);
	}
}
