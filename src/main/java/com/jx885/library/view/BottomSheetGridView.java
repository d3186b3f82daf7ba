/*
 * Grid view for a bottom sheet that stops its parent from taking touch events while
 * canScrollVertically reports true, so the grid scrolls instead of the sheet.
 */
package com.jx885.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.GridView;

import androidx.annotation.NonNull;

@SuppressWarnings("unused")
public class BottomSheetGridView extends GridView {

	public BottomSheetGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (canScrollVertically(this)) {
			// Asked both when intercepting and when handling touches, so the parent stays blocked
			// throughout a gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(@NonNull MotionEvent event) {
		if (canScrollVertically(this)) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Returns false for a null or empty view, and when position 0 is first with its top at 0. For
	 * example, first visible 0 at top 0 gives false; first visible 3 gives true. Since
	 * hasMoreItemBottom requires hasMoreItemTop, the last-item check never changes the result.
	 */
	public boolean canScrollVertically(AbsListView view) {
		boolean canScrollVertically = true;
		boolean hasMoreItemTop = true;
		boolean hasMoreItemBottom = true;
		if (view != null && view.getChildCount() > 0) {
			boolean firstItemVisible = view.getFirstVisiblePosition() == 0;
			boolean topOfFirstItemVisible = view.getChildAt(0).getTop() == 0;
			hasMoreItemTop = !(firstItemVisible && topOfFirstItemVisible);
			boolean lastItemVisible = view.getLastVisiblePosition() == view.getChildCount();
			hasMoreItemBottom = hasMoreItemTop && lastItemVisible;
			if (!hasMoreItemTop && !hasMoreItemBottom) {
				canScrollVertically = false;
			}
		} else {
			canScrollVertically = false;
		}

		return canScrollVertically;
	}
}
