/*
 * Shows ads as full-width pages in a horizontal scroller that auto-advances every 10 seconds and
 * wraps from the last page back to the first. start(size) arms the timer and must come first,
 * because it also sets width, which every page calculation divides by. A touch cancels auto-play.
 * On release, run snaps the view to a page edge in the last scroll direction and then calls start
 * again. Position, page count and width are static, so every instance shares them.
 */
package com.sylavik.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.sylavik.util.Constant;

public class AdHorizontalScrollView extends HorizontalScrollView {

	private static int startX = 0;
	private boolean isNext = false;
	private boolean isUserTouch = false;
	private ValueAnimator valueAnimator;
	private ValueAnimator changeValueAnimator;
	private static int pageSize = 0;
	private static int position = 0;
	public static boolean isRun = false;
	/**
	 * Page width in pixels. start sets it to the screen width when it is still 0. It must be
	 * non-zero before any scroll, because onScrollChanged divides by it.
	 */
	public static int width;
	private static float scrollX = 0f;
	public OnPageChangeListenter onPageChangeListenter;
	public boolean isBigPhoto = false;

	public AdHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		if (onPageChangeListenter != null && !isUserTouch) {
			// Integer division gives the page index. For example, scrollX 1500 with width 720
			// gives page 2.
			onPageChangeListenter.onPageChange(getScrollX() / width);
		}
		// Records the last scroll direction, which run reads to choose the snap target.
		if (l < oldl) {
			isNext = false;
		} else {
			isNext = true;
		}
		fling(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While isBigPhoto is set, touches are consumed without scrolling.
		if (!isBigPhoto) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				isUserTouch = true;

				stop();
				if (valueAnimator != null) {

					valueAnimator.cancel();
					handler.removeCallbacks(run);
				}
				super.onTouchEvent(ev);
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {

				// The release is not passed to super. Snapping to a page is left entirely to run.
				handler.post(run);

			} else {
				super.onTouchEvent(ev);

			}
		}

		return true;
	}

	/** 松手后按滑动方向对齐到整页 */
	public Runnable run = new Runnable() {

		@Override
		public void run() {

			if (changeValueAnimator != null) {
				changeValueAnimator.cancel();
			}

			float scrollWidth;
			// The offset depends only on isNext. With width 720 and scrollX 800, moving forward
			// gives 2*720-800=640, and moving back gives 720-800=-80.
			if (getScrollX() % width > width / 10) {
				if (isNext) {
					scrollWidth = (getScrollX() / width + 1) * width
							- getScrollX();
				} else {
					scrollWidth = (getScrollX() / width) * width - getScrollX();
				}
			} else {
				if (isNext) {
					scrollWidth = (getScrollX() / width + 1) * width
							- getScrollX();
				} else {
					scrollWidth = (getScrollX() / width) * width - getScrollX();
				}
			}
			startX = getScrollX();
			// Animates an offset from 0 to scrollWidth, which animatorUpdateListener adds to
			// startX.
			valueAnimator = ValueAnimator.ofFloat(scrollWidth);
			valueAnimator.setDuration(200);
			valueAnimator.addUpdateListener(animatorUpdateListener);
			valueAnimator.start();
			valueAnimator.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					isUserTouch = false;
					position = getScrollX() / width;
					// Re-arms auto-play after a completed snap, from the page now shown.
					start(pageSize);

				}

				@Override
				public void onAnimationCancel(Animator animation) {
					isUserTouch = false;
				}
			});
		}
	};

	private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {

			// The animated value is read through its string form. The view scrolls to startX plus
			// the current offset.
			scrollTo((int) (startX + Float.parseFloat(animation
					.getAnimatedValue() + "")), 0);

		}

	};

	private Handler handler = new Handler();

	/** 启动 */
	public void start(int size) {
		// A page count of 0 or 1 never arms auto-play.
		if (size > 1) {
			if (width == 0) {
				width = Constant.getInstance().screenWidth;
			}
			// Clears any pending advance before posting a new one, so only one timer is queued.
			handler.removeCallbacks(runnable);
			isRun = false;
			this.pageSize = size;
			if (valueAnimator != null) {
				valueAnimator.cancel();
			}
			if (changeValueAnimator != null) {
				changeValueAnimator.cancel();
			}
			handler.postDelayed(runnable, 10000);
		}
	}

	/** 停止 */
	public void stop() {
		if (changeValueAnimator != null) {
			changeValueAnimator.cancel();
		}
		handler.removeCallbacks(runnable);
		// Stopping also jumps the view back to the first page.
		scrollTo(0, 0);
	}

	/**
	 * 跳转到下一页
	 */
	public void next() {
		// position is not checked against pageSize here. The target is position*width, reached by
		// changePageRun.
		position++;
		handler.post(changePageRun);
	}

	/**
	 * 跳转到上一页
	 */
	public void prv() {
		position--;
		handler.post(changePageRun);
	}

	Runnable changePageRun = new Runnable() {

		@Override
		public void run() {
			startX = getScrollX();
			changeValueAnimator = ValueAnimator.ofFloat(position * width
					- startX);
			changeValueAnimator.setDuration(499);
			changeValueAnimator.addUpdateListener(animatorUpdateListener);
			changeValueAnimator.start();
			changeValueAnimator.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {

				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});

		}
	};

	/** 自动轮播到下一页，结束后再次延时执行 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// isRun blocks a second advance while one is still animating.
			if (!isRun && width != 0) {
				isRun = true;
				if (valueAnimator != null) {
					valueAnimator.cancel();
				}
				position = getScrollX() / width;
				// Wraps around the pages. With pageSize 3, page 2 goes to 0, and page 0 goes to 1.
				if (position >= pageSize - 1) {
					position = 0;
				} else {
					position++;
				}
				startX = getScrollX();
				changeValueAnimator = ValueAnimator.ofFloat(position * width
						- startX);
				changeValueAnimator.setDuration(499);
				changeValueAnimator.addUpdateListener(animatorUpdateListener);
				changeValueAnimator.start();
				changeValueAnimator.addListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// Reschedules only when the animation ends. A cancelled advance waits for
						// start to arm it again.
						handler.postDelayed(runnable, 10000);
						isRun = false;
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}
				});
			}

		}
	};

	public interface OnPageChangeListenter {
		public void onPageChange(int position);
	}
}
