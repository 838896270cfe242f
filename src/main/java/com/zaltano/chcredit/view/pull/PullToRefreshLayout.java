package com.zaltano.chcredit.view.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds one scrolling view (a PullableListView). Pulled down at the list's top and let go far
 * enough, it asks its listener to refresh; pulled up at the bottom, to load more. The list stays
 * pulled out until refreshFinish / loadmoreFinish, then springs back.
 */
public class PullToRefreshLayout extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private OnRefreshListener onRefreshListener;
	/** the hint above (pulling down) or below (pulling up) the list */
	private TextView tv_state;
	/** how far the list must be pulled to refresh or load */
	private int trigger;
	private int touchSlop;
	private float lastY;
	/** how far the list is pulled: down when above 0, up when below */
	private float offset;
	private boolean busy;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		trigger = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		tv_state = new TextView(context);
		tv_state.setGravity(Gravity.CENTER);
		tv_state.setVisibility(View.GONE);
		addView(tv_state, new LayoutParams(LayoutParams.MATCH_PARENT, trigger));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	private View list() {
		return getChildAt(getChildCount() - 1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !busy) {
			float dy = ev.getY() - lastY;
			return (dy > touchSlop && !list().canScrollVertically(-1)) || (dy < -touchSlop && !list().canScrollVertically(1));
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE && !busy) {
			// half the finger's way, so the list feels held back
			offset += (ev.getY() - lastY) / 2;
			lastY = ev.getY();
			((LayoutParams) tv_state.getLayoutParams()).gravity = offset > 0 ? Gravity.TOP : Gravity.BOTTOM;
			tv_state.requestLayout();
			tv_state.setVisibility(View.VISIBLE);
			if (offset > 0) {
				tv_state.setText(offset >= trigger ? "释放立即刷新" : "下拉刷新");
			} else {
				tv_state.setText(-offset >= trigger ? "释放立即加载" : "上拉加载更多");
			}
			list().setTranslationY(offset);
		} else if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) && !busy) {
			if (offset >= trigger && onRefreshListener != null) {
				hold(trigger, "正在刷新...");
				onRefreshListener.onRefresh(this);
			} else if (offset <= -trigger && onRefreshListener != null) {
				hold(-trigger, "正在加载...");
				onRefreshListener.onLoadMore(this);
			} else {
				back();
			}
		}
		return true;
	}

	private void hold(int at, String state) {
		busy = true;
		offset = at;
		list().setTranslationY(offset);
		tv_state.setText(state);
	}

	/** The refresh is over: 0 for success. The result shows a moment, then the list springs back. */
	public void refreshFinish(int refreshResult) {
		finish(refreshResult == 0 ? "刷新成功" : "刷新失败");
	}

	/** The load is over: 0 for success. */
	public void loadmoreFinish(int refreshResult) {
		finish(refreshResult == 0 ? "加载成功" : "加载失败");
	}

	private void finish(String state) {
		tv_state.setText(state);
		postDelayed(new Runnable() {
			@Override
			public void run() {
				back();
			}
		}, 500);
	}

	private void back() {
		busy = false;
		offset = 0;
		list().setTranslationY(0);
		tv_state.setVisibility(View.GONE);
	}
}
