/*
 * Adds a floating label to an EditText. Once setTag supplies a TextView, typing the first
 * character shows and animates that label and clears the hint. Erasing all the text plays the
 * reverse animation, then hides the label and restores the hint. One TextWatcher, registered by
 * both constructors, drives this and then reports every text change to an optional listener,
 * together with a number read from the view's tag.
 */
package com.sylavik.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;

public class MyEdittextView extends EditText {
    /**
     * True while the label is shown, so the show animation runs once per empty-to-filled change
     * and not on every keystroke.
     */
    private boolean isShow = false;
    private Animation animation;
    private Animation backAnimation;
    private TextView textView;
    private String hint;

    public MyEdittextView(Context context) {
        super(context);
        addTextChangedListener(textWatcher);
    }

    public MyEdittextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(textWatcher);
    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }

    private OnTextChangeListener onTextChangeListener;

    /**
     * This overload does not store the TextView as the view tag, so getTag() in the watcher still
     * returns whatever was set through View.setTag(Object).
     */
    public void setTag(TextView textView) {
        this.textView = textView;
        animation = AnimationUtils.loadAnimation(MainApplication.getContext(), R.anim.edittxt_title);
        backAnimation = AnimationUtils.loadAnimation(MainApplication.getContext(), R.anim.edittxt_title_back);
        // A hint must already be set before this call, because toString is called on getHint();
        // the saved text is what the watcher restores when the field is emptied.
        hint = getHint().toString();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Without setTag the label logic is skipped, but the listener below is still notified.
            if (textView != null) {
                if (s.toString().length() > 0 && !isShow) {
                    textView.setVisibility(View.VISIBLE);
                    textView.startAnimation(animation);
                    isShow = true;
                    setHint("");
                } else if (s.toString().length() == 0 && isShow) {
                    isShow = false;
                    textView.startAnimation(backAnimation);
                    // The listener is attached after startAnimation but before the animation ends;
                    // on end it hides the label and brings back the hint saved in setTag.
                    backAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            textView.setVisibility(View.GONE);
                            setHint(hint);
                        }
                    });
                }
            }
            if (onTextChangeListener != null) {
                // The tag must parse as an int: tag "2" reports type 2, no tag reports 0, and a
                // non-numeric tag throws NumberFormatException.
                onTextChangeListener.onChange(getText().toString(), getTag() != null ? Integer.parseInt(getTag().toString()) : 0);
            }
        }
    };

    public interface OnTextChangeListener {
        public void onChange(String str, int type);
    }
}
