/*
 * Keeps a current index plus a pixel offset of the center row, and turns drag, fling and snap
 * motion into index changes through scrollByOffset, which notifies listeners once per step. Touch
 * drags feed the offset directly; on release a Scroller either flings or snaps the offset back to
 * 0, driven by scrollRunnable reposting itself every FRAME_DELAY ms and feeding per-frame deltas.
 * stopScrolling or a new touch cancels any running animation, and onDraw places rows around the
 * center from currentItem and scrollOffset.
 */
package com.Areapicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖排显示当前项和上下各几项，中间两条横线之间是当前项；
 * 上下拖动或快速滑动改变当前项，每次改变都通知 OnWheelChangedListener。
 */
public class WheelView extends View {

	private static final int COLOR_CURRENT = 0xff333333;
	private static final int COLOR_OTHER = 0xffaaaaaa;
	private static final int COLOR_LINE = 0xffdddddd;
	/** 滚动动画每帧间隔（毫秒） */
	private static final int FRAME_DELAY = 16;

	private ArrayWheelAdapter<?> adapter;
	private int visibleItems = 5;
	private int currentItem = 0;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private Paint textPaint;
	private Paint linePaint;
	/**
	 * 40 dp in pixels, truncated; it is the row pitch, the unit of the half-row step threshold and
	 * the extra width in onMeasure.
	 */
	private int itemHeight;
	/** 拖动中当前项偏离中线的距离，向下为正 */
	private float scrollOffset = 0;
	private float lastTouchY;
	private VelocityTracker velocityTracker;
	private int minFlingVelocity;
	private Scroller scroller;
	/**
	 * Scroller positions are absolute from 0, so each frame feeds only the difference since this
	 * value.
	 */
	private int lastScrollerY;
	/** true 表示 scroller 正在做最后的对齐，而不是惯性滑动 */
	private boolean snapping;

	private final Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			boolean stopped = scrollByOffset(y - lastScrollerY);
			lastScrollerY = y;
			// A fling ends early at the first or last item; a snap ignores that because it moves
			// the offset toward 0 anyway.
			if (!snapping && stopped) {
				// 已滑到第一项或最后一项，惯性滑动到此为止
				scroller.forceFinished(true);
				more = false;
			}
			if (more && !scroller.isFinished()) {
				postDelayed(this, FRAME_DELAY);
			} else if (!snapping && Math.abs(scrollOffset) >= 1) {
				startSnap();
			} else {
				snapping = false;
				scrollOffset = 0;
				invalidate();
			}
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				getResources().getDisplayMetrics()));
		linePaint = new Paint();
		linePaint.setColor(COLOR_LINE);
		linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getResources().getDisplayMetrics()));
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		scroller = new Scroller(context);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		// 新数据比原来短时把当前项收回到范围内（不通知，调用方换数据后自己 setCurrentItem）
		int count = getItemsCount();
		// Example: going from 31 days to 30 with index 30 selected leaves index 29.
		if (currentItem >= count) {
			currentItem = count > 0 ? count - 1 : 0;
		}
		stopScrolling();
		requestLayout();
		invalidate();
	}

	/** 可见条目数，决定控件高度 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 设置当前项（超出范围时取最近的一项），有变化就通知监听 */
	public void setCurrentItem(int index) {
		// Stops motion first so a running fling cannot move away from the new item.
		stopScrolling();
		changeCurrentItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void changeCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0) {
			index = 0;
		} else if (index >= count) {
			index = count - 1;
		}
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		// Iterates a copy so a listener may add listeners during the callback without a
		// ConcurrentModificationException.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	/** 按像素滚动，越过半个条目高度就换当前项；被第一项/最后一项挡住时返回 true */
	private boolean scrollByOffset(float dy) {
		int count = getItemsCount();
		if (count == 0) {
			return true;
		}
		scrollOffset += dy;
		while (scrollOffset > itemHeight / 2f && currentItem > 0) {
			scrollOffset -= itemHeight;
			changeCurrentItem(currentItem - 1);
		}
		while (scrollOffset < -itemHeight / 2f && currentItem < count - 1) {
			scrollOffset += itemHeight;
			changeCurrentItem(currentItem + 1);
		}
		// 第一项之上、最后一项之下不能再拉
		boolean stopped = false;
		if (currentItem == 0 && scrollOffset > 0) {
			scrollOffset = 0;
			stopped = true;
		}
		if (currentItem == count - 1 && scrollOffset < 0) {
			scrollOffset = 0;
			stopped = true;
		}
		invalidate();
		return stopped;
	}

	private void stopScrolling() {
		removeCallbacks(scrollRunnable);
		scroller.forceFinished(true);
		snapping = false;
		scrollOffset = 0;
	}

	/** 松手后把当前项对齐到中线 */
	private void startSnap() {
		// Moves by minus the offset over 200 ms; an offset of 30 gives a target of -30, and
		// rounding leaves under 1 px, which the runnable zeros when done.
		snapping = true;
		lastScrollerY = 0;
		scroller.startScroll(0, 0, 0, Math.round(-scrollOffset), 200);
		removeCallbacks(scrollRunnable);
		postDelayed(scrollRunnable, FRAME_DELAY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch stops motion but keeps the offset, so the drag resumes from where the rows
			// are.
			removeCallbacks(scrollRunnable);
			scroller.forceFinished(true);
			snapping = false;
			lastTouchY = event.getY();
			// 放在可滚动的父控件里时，拖动归滚轮自己
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			scrollByOffset(event.getY() - lastTouchY);
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Units of 1000 give pixels per second, the unit of minFlingVelocity.
			velocityTracker.computeCurrentVelocity(1000);
			int velocityY = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// CANCEL never flings; the fling bounds are wide, so only the first or last item, via
			// scrollByOffset, stops it early.
			if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(velocityY) > minFlingVelocity) {
				snapping = false;
				lastScrollerY = 0;
				scroller.fling(0, 0, 0, velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				postDelayed(scrollRunnable, FRAME_DELAY);
			} else if (scrollOffset != 0) {
				startSnap();
			}
			break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxTextWidth = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			CharSequence text = adapter.getItemText(i);
			if (text != null) {
				maxTextWidth = Math.max(maxTextWidth, (int) textPaint.measureText(text.toString()));
			}
		}
		// Example: widest text 90 px and itemHeight 120 px give 210 px before padding.
		int width = maxTextWidth + itemHeight + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Shifts the baseline so the text's vertical middle sits on the row center.
		float baselineShift = -(fm.ascent + fm.descent) / 2f;
		// One extra row each side fills the gap while dragging; with 5 visible that is 7 rows,
		// from current-3 to current+3.
		int half = visibleItems / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= count) {
				continue;
			}
			CharSequence text = adapter.getItemText(i);
			if (text == null) {
				continue;
			}
			float y = centerY + (i - currentItem) * itemHeight + scrollOffset;
			textPaint.setColor(i == currentItem ? COLOR_CURRENT : COLOR_OTHER);
			canvas.drawText(text.toString(), centerX, y + baselineShift, textPaint);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the runnable reposting itself once the view is off screen.
		removeCallbacks(scrollRunnable);
	}
}
