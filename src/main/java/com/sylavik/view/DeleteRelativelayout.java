/*
 * Row container that reveals a delete label on the right when its inflated child is dragged left.
 * The constructor adds a square TextView, one seventh of the screen width on each side, pinned
 * right and centred vertically. After inflation, a touch listener on the child slides it left by
 * the label's width once a leftward drag passes 30 pixels and slides it back on the next press. A
 * release while closed goes to onClickListener with clickTag as the view's tag.
 */
package com.sylavik.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavik.util.Constant;

@SuppressLint("InlinedApi")
public class DeleteRelativelayout extends RelativeLayout {
	/**
	 * Press x coordinate from the last ACTION_DOWN; it is static, so all instances share it.
	 */
	private static int x;
	
	private static int scrollX = 0;
	
	private TextView goneView;
	
	private View view;
	
	/**
	 * True while the child is shifted left; a closing press clears it after 500 ms, so the release
	 * of that same press is not taken as a click.
	 */
	private boolean isOpen = false;
	
	Handler handler = new Handler();
	
	public OnClickListener onClickListener;
	
	/**
	 * Resting left edge of the sliding child, recorded on the first press while both bounds are
	 * zero; being static, it is then reused by every instance.
	 */
	private static int startL;
	
	private static int startR;
	
	private Object clickTag;

	@SuppressLint("ResourceAsColor")
	public DeleteRelativelayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		goneView = new TextView(context);
		goneView.setText("删除");
		goneView.setTextColor(Color.WHITE);
		LayoutParams params = new LayoutParams(
				Constant.getInstance().screenWidth / 7,
				Constant.getInstance().screenWidth / 7);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		goneView.setLayoutParams(params);
		goneView.setGravity(Gravity.CENTER);
		addView(goneView);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		goneView.setTextSize(20);
	}

	public void setOnDel(OnClickListener listener) {
		goneView.setOnClickListener(listener);
	}
	
	public void setDelTag(Object tag){
		goneView.setTag(tag);
	}
	
	public void setClickTag(Object tag){
		clickTag = tag;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// goneView is added in the constructor before the XML children, so it is index 0 and the
		// first inflated child is index 1; with no inflated child, nothing is wired.
		if (getChildCount() > 1) {
			view = getChildAt(1);
		} else {
			return;
		}
		view.setOnTouchListener(new OnTouchListener() {
			@SuppressWarnings("deprecation")
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x = (int) event.getX();
					if(startL == 0 && startR == 0){
						startR = view.getRight();
						startL =  view.getLeft();
					}
					if(isOpen){
						view.layout(startL, view.getTop(), startR, view.getBottom());
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								isOpen = false;
							}
						}, 500);
					
					}
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					
					// Example: a press at x=200 and a move to 165 gives 35 > 30, so the child
					// shifts left by goneView's width, 154 px on a 1080-wide screen.
					if(x - (int) event.getX() > 30 && !isOpen){
						scrollX = goneView.getWidth();
						view.layout(startL -  scrollX, view.getTop(),
								startR -  scrollX, view.getBottom());
						isOpen = true;
					}
				} else if(event.getAction() == MotionEvent.ACTION_UP){
					// Only a release while closed counts as a click; clickTag is set first so the
					// listener can tell rows apart.
					if(!isOpen && onClickListener != null){
						view.setTag(clickTag);
						onClickListener.onClick(view);
					}
				}
				// Every event is consumed, so the child's own click handling never receives it.
				return true;
			}
		});
	}
}
