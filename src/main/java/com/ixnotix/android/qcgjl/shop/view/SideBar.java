/*
 * A vertical strip of 27 index labels that highlights the label under the finger and reports each
 * newly touched label to a listener. dispatchTouchEvent turns the touch Y into an index, stores it
 * in choose and invalidates. onDraw then paints every label, colouring and bolding the one at
 * choose. Releasing or cancelling resets choose to -1 and clears the background tint.
 */
package com.ixnotix.android.qcgjl.shop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母索引条：A-Z和#竖排，手指按住或滑过某个字母时回调该字母，列表据此跳到对应分组。
 */
public class SideBar extends View {
    /**
     * Labels are drawn in array order, and a touch index is an offset into this array, so its
     * order and length set both the layout and the callbacks.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z", "#"};
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /** 当前按住的字母下标，-1为未按住 */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Each label gets an equal slot; a 540px-tall bar gives 20px per label.
        float singleHeight = (float) getHeight() / LETTERS.length;
        // Text is 80% of a slot but no larger than 12sp, so a tall bar does not get oversized
        // letters.
        paint.setTextSize(Math.min(singleHeight * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // ascent is negative, so this puts the baseline where the glyphs sit centred in slot
            // i.
            float y = singleHeight * i + (singleHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(LETTERS[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touch Y becomes a slot index: y 105 in a 540px bar gives 5.25, cut to 5, which is "F".
        // Drags above or below the bar give indices outside the array.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                invalidate();
                break;
            default:
                setBackgroundColor(Color.parseColor("#22000000"));
                // Out-of-range indices are ignored, and the listener fires once for each newly
                // entered label rather than on every move.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
        }
        // Returning true for every event keeps the whole gesture on this view. Because it is
        // handled here in dispatchTouchEvent, onTouchEvent and any OnTouchListener are not
        // reached.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
