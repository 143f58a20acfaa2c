/*
 * Moves its content with the finger and draws the header and footer in the gap this opens. While
 * dragging past the threshold the state goes from INIT to RELEASE_TO_REFRESH or RELEASE_TO_LOAD,
 * and on release to REFRESHING or LOADING. Once the caller reports a result it goes to
 * REFRESH_DONE or LOAD_DONE, or straight to INIT if the header or footer is already hidden, and
 * back to INIT after the result has shown. pullDownY and pullUpY are the shared offsets: onMove
 * sets them, settleRunnable animates them toward each state's resting place, and onLayout applies
 * them.
 */
package com.brinerex.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoNia.R;

/**
 * 下拉刷新、上拉加载更多的容器。
 * 布局里必须按顺序放三个子控件：头部（refresh_head）、实现了 {@link Pullable} 的内容控件、
 * 尾部（load_more）。内容能下拉时往下拖超过头部高度松手即刷新，能上拉时往上拖超过尾部高度
 * 松手即加载；完成后调用 refreshFinish / loadmoreFinish，显示结果片刻后收起。
 */
public class PullToRefreshLayout extends RelativeLayout {

	/** 刷新、加载的结果：成功 */
	public static final int SUCCEED = 0;
	/** 刷新、加载的结果：失败 */
	public static final int FAIL = 1;

	// 状态
	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int REFRESH_DONE = 3;
	private static final int RELEASE_TO_LOAD = 4;
	private static final int LOADING = 5;
	private static final int LOAD_DONE = 6;

	/** 结果显示的时间，毫秒 */
	private static final int SHOW_RESULT_TIME = 1000;
	/** 回弹动画每帧的间隔，毫秒 */
	private static final int FRAME_TIME = 16;
	/** 头部、尾部未测量时使用的高度，dp */
	private static final int DEFAULT_DIST_DP = 60;

	public interface OnRefreshListener {
		/** 下拉刷新 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/** 上拉加载更多 */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private OnRefreshListener mListener;
	private int state = INIT;

	private View headView;
	private View pullableView;
	private View loadmoreView;
	private TextView refreshStateText;
	private TextView loadStateText;

	/** 内容向下移动的距离，>= 0 */
	private float pullDownY;
	/** 内容向上移动的距离，<= 0 */
	private float pullUpY;

	private float downY;
	private float lastY;
	/** 本次手势是否正在拖动内容（此时子控件收不到事件） */
	private boolean dragging;
	private final int touchSlop;
	private final float density;
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** 把内容移回当前状态应在的位置 */
	private final Runnable settleRunnable = new Runnable() {
		@Override
		public void run() {
			// The header height is the target while refreshing or showing a refresh result, minus
			// the footer height while loading or showing a load result, and zero otherwise. The
			// runnable reposts itself until both offsets equal their targets exactly, which
			// approach guarantees by snapping.
			float downTarget = (state == REFRESHING || state == REFRESH_DONE) ? refreshDist() : 0;
			float upTarget = (state == LOADING || state == LOAD_DONE) ? -loadmoreDist() : 0;
			pullDownY = approach(pullDownY, downTarget);
			pullUpY = approach(pullUpY, upTarget);
			requestLayout();
			if (pullDownY != downTarget || pullUpY != upTarget) {
				handler.postDelayed(this, FRAME_TIME);
			}
		}
	};

	/** 结果显示完后收起头部、尾部 */
	private final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			// Going to INIT first makes both settle targets zero, so the settle that follows
			// slides the header or footer away.
			changeState(INIT);
			startSettle();
		}
	};

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		density = context.getResources().getDisplayMetrics().density;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		// Can be called repeatedly: it binds only once, and only when three children exist. Until
		// then the fields stay null and onLayout falls back to RelativeLayout.
		if (headView != null || getChildCount() < 3) {
			return;
		}
		headView = getChildAt(0);
		pullableView = getChildAt(1);
		loadmoreView = getChildAt(2);
		refreshStateText = (TextView) headView.findViewById(R.id.state_tv);
		loadStateText = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
	}

	/**
	 * 不用手拉，直接进入刷新状态并回调 onRefresh。
	 */
	public void autoRefresh() {
		// A result still waiting to be hidden would otherwise reset this new refresh to INIT after
		// up to SHOW_RESULT_TIME.
		handler.removeCallbacks(hideRunnable);
		changeState(REFRESHING);
		startSettle();
		if (mListener != null) {
			mListener.onRefresh(this);
		}
	}

	/**
	 * 刷新结束，显示结果后收起头部。
	 *
	 * @param refreshResult SUCCEED 或 FAIL
	 */
	public void refreshFinish(int refreshResult) {
		// Calls made outside a refresh, such as a second finish, are ignored.
		if (state != REFRESHING) {
			return;
		}
		if (pullDownY <= 0) {
			// 头部已经看不见了，不用再显示结果
			changeState(INIT);
			startSettle();
			return;
		}
		changeState(REFRESH_DONE);
		setText(refreshStateText, refreshResult == SUCCEED ? R.string.ptr_refresh_succeed : R.string.ptr_refresh_fail);
		startSettle();
		handler.postDelayed(hideRunnable, SHOW_RESULT_TIME);
	}

	/**
	 * 加载结束，显示结果后收起尾部。
	 *
	 * @param refreshResult SUCCEED 或 FAIL
	 */
	public void loadmoreFinish(int refreshResult) {
		if (state != LOADING) {
			return;
		}
		if (pullUpY >= 0) {
			changeState(INIT);
			startSettle();
			return;
		}
		changeState(LOAD_DONE);
		setText(loadStateText, refreshResult == SUCCEED ? R.string.ptr_load_succeed : R.string.ptr_load_fail);
		startSettle();
		handler.postDelayed(hideRunnable, SHOW_RESULT_TIME);
	}

	private void changeState(int to) {
		state = to;
		switch (state) {
		case INIT:
			setText(refreshStateText, R.string.ptr_pull_to_refresh);
			setText(loadStateText, R.string.ptr_pullup_to_load);
			break;
		case RELEASE_TO_REFRESH:
			setText(refreshStateText, R.string.ptr_release_to_refresh);
			break;
		case REFRESHING:
			setText(refreshStateText, R.string.ptr_refreshing);
			// Entering REFRESHING or LOADING also resets the other end's text, which may still
			// show a release prompt from an earlier drag.
			setText(loadStateText, R.string.ptr_pullup_to_load);
			break;
		case RELEASE_TO_LOAD:
			setText(loadStateText, R.string.ptr_release_to_load);
			break;
		case LOADING:
			setText(loadStateText, R.string.ptr_loading);
			setText(refreshStateText, R.string.ptr_pull_to_refresh);
			break;
		default:
			break;
		}
	}

	private void setText(TextView tv, int resId) {
		if (tv != null) {
			tv.setText(resId);
		}
	}

	private void startSettle() {
		// Removing first keeps a single animation chain, so repeated calls do not speed up the
		// motion.
		handler.removeCallbacks(settleRunnable);
		handler.post(settleRunnable);
	}

	/** 每帧走剩余距离的 1/4，至少 2dp */
	private float approach(float from, float to) {
		// With density 2 and a 100px gap the steps are 25, then 18.75, then about 14.06. Once the
		// gap is no more than the 4px minimum, the target itself is returned.
		float distance = Math.abs(to - from);
		float step = Math.max(distance / 4, 2 * density);
		if (distance <= step) {
			return to;
		}
		return to > from ? from + step : from - step;
	}

	/** 下拉超过这个距离松手就刷新 */
	private float refreshDist() {
		// Before the first measure the height is 0, so the 60dp fallback applies: 180px at density
		// 3.
		if (headView != null && headView.getMeasuredHeight() > 0) {
			return headView.getMeasuredHeight();
		}
		return DEFAULT_DIST_DP * density;
	}

	/** 上拉超过这个距离松手就加载 */
	private float loadmoreDist() {
		if (loadmoreView != null && loadmoreView.getMeasuredHeight() > 0) {
			return loadmoreView.getMeasuredHeight();
		}
		return DEFAULT_DIST_DP * density;
	}

	private boolean canPullDown() {
		return pullableView instanceof Pullable && ((Pullable) pullableView).canPullDown();
	}

	private boolean canPullUp() {
		return pullableView instanceof Pullable && ((Pullable) pullableView).canPullUp();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		initViews();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			lastY = downY;
			dragging = false;
			super.dispatchTouchEvent(ev);
			// 即使子控件不要这个手势，也要收到后面的移动事件
			return true;
		case MotionEvent.ACTION_POINTER_UP:
			// 第一个手指抬起后 getY() 换成了另一个手指，避免内容跳动
			if (ev.getActionIndex() == 0) {
				lastY = ev.getY(1);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (onMove(ev)) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release commits a refresh or load that is ready and tells the listener, or otherwise
			// just settles back. REFRESH_DONE and LOAD_DONE keep their targets, so a shown result
			// stays visible.
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				startSettle();
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				startSettle();
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
			} else {
				startSettle();
			}
			if (dragging) {
				// 子控件已经收到过 CANCEL
				dragging = false;
				return true;
			}
			break;
		default:
			break;
		}
		if (dragging) {
			// 拖动中的其他事件（多指）不交给子控件
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 处理一次移动，返回 true 表示内容被拉动、事件不再交给子控件。
	 */
	private boolean onMove(MotionEvent ev) {
		float y = ev.getY();
		// Nothing is pulled until the finger leaves the touch slop around downY. lastY tracks the
		// finger meanwhile, so the first pull step does not jump.
		if (!dragging && Math.abs(y - downY) < touchSlop) {
			lastY = y;
			return false;
		}
		float dy = y - lastY;
		lastY = y;
		boolean moved = false;
		// While a result is on show the content cannot be dragged.
		if (state != REFRESH_DONE && state != LOAD_DONE) {
			// A pull down continues whenever the header is already out. A new pull down needs no
			// upward offset, a downward move, no load in progress, and a Pullable that reports its
			// top reached. The footer branch mirrors this.
			if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && state != LOADING && canPullDown())) {
				// 阻力：手指移动的一半
				pullDownY = Math.max(0, Math.min(pullDownY + dy / 2, getMeasuredHeight()));
				// During REFRESHING the state is left alone, so dragging only moves the header.
				if (state != REFRESHING) {
					// The threshold is compared with the halved offset, so with a 120px header the
					// finger travels about 240px before RELEASE_TO_REFRESH.
					changeState(pullDownY >= refreshDist() ? RELEASE_TO_REFRESH : INIT);
				}
				moved = true;
			} else if (pullUpY < 0 || (pullDownY == 0 && dy < 0 && state != REFRESHING && canPullUp())) {
				pullUpY = Math.min(0, Math.max(pullUpY + dy / 2, -getMeasuredHeight()));
				if (state != LOADING) {
					changeState(-pullUpY >= loadmoreDist() ? RELEASE_TO_LOAD : INIT);
				}
				moved = true;
			}
		}
		if (moved) {
			// Stops any running settle so the finger alone controls the offset.
			handler.removeCallbacks(settleRunnable);
			requestLayout();
			if (!dragging) {
				dragging = true;
				// On the first pulled move the children get CANCEL, so they drop presses or their
				// own scrolling.
				sendToChildren(ev, MotionEvent.ACTION_CANCEL);
			}
			return true;
		}
		if (dragging) {
			// 内容回到原位，把手势还给子控件
			dragging = false;
			sendToChildren(ev, MotionEvent.ACTION_DOWN);
			return true;
		}
		return false;
	}

	/** 把这次事件改成 action 发给子控件 */
	private void sendToChildren(MotionEvent ev, int action) {
		// obtain copies the event, so the caller's event keeps its action; the copy is recycled
		// after dispatch.
		MotionEvent event = MotionEvent.obtain(ev);
		event.setAction(action);
		super.dispatchTouchEvent(event);
		event.recycle();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		initViews();
		if (pullableView == null) {
			super.onLayout(changed, l, t, r, b);
			return;
		}
		int left = getPaddingLeft();
		// The content is shifted by the combined offsets. The header sits just above it and the
		// footer just below, so each appears only in the gap a pull opens.
		int top = getPaddingTop() + (int) (pullDownY + pullUpY);
		int contentBottom = top + pullableView.getMeasuredHeight();
		headView.layout(left, top - headView.getMeasuredHeight(), left + headView.getMeasuredWidth(), top);
		pullableView.layout(left, top, left + pullableView.getMeasuredWidth(), contentBottom);
		loadmoreView.layout(left, contentBottom, left + loadmoreView.getMeasuredWidth(),
				contentBottom + loadmoreView.getMeasuredHeight());
	}
}
