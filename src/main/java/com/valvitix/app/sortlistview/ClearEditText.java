/*
 * Keeps one clear drawable and shows or hides it by putting it in or taking it out of the right
 * compound-drawable slot. onFocusChange records the focus flag that onTextChanged reads, so the
 * button follows both focus and text length. onTouchEvent empties the text when a touch is
 * released on the button's strip.
 */
package com.valvitix.app.sortlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.valvitix.app.R;

/**
 * An EditText with a clear button at its right end, shown while it has focus and text; a tap on
 * the button empties it.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;
    /**
     * Written only by onFocusChange; while it is false, text changes leave the button as it is.
     */
    private boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A right drawable set in the layout is the button; else the plain one of this class.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.clear_edit_text_button);
        }
        // setCompoundDrawables draws a drawable at its bounds, so they are set once here at the
        // intrinsic size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Requiring the right slot to be filled means a release over the hidden button's area does
        // not clear anything.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getTotalPaddingRight();
            // The strip lies between the start of the total right padding and the inner edge of
            // the plain padding: with width 300, total right padding 50 and padding 10, x must be
            // between 250 and 290.
            if (event.getX() > right && event.getX() < getWidth() - getPaddingRight()) {
                // This fires onTextChanged, which hides the button while focused.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        // Losing focus always hides the button; gaining it shows the button only if text is
        // already there.
        setClearIconVisible(hasFocus && getText().length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The other three slots are put back unchanged.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
