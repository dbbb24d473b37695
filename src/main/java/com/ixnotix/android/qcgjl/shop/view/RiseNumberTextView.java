/*
 * Animates its text from 0 up to a target number. withNumber and setDuration set the target and
 * the time and return this for chaining. start builds and runs a new ValueAnimator from those
 * fields, and the listener set through setOnEnd is called when the animation ends.
 */
package com.ixnotix.android.qcgjl.shop.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 数字从0增长到目标值的TextView。withNumber(int)显示整数，withNumber(float)保留两位小数。
 */
public class RiseNumberTextView extends TextView implements RiseNumberBase {
    private float number;
    private int intNumber;
    /**
     * Chooses which of the two number fields start animates; the last withNumber call decides.
     */
    private boolean isInt;
    /**
     * In milliseconds; stays 1000 unless setDuration is called.
     */
    private long duration = 1000;
    private EndListener mEndListener;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void start() {
        // Target and duration are read when start runs, so later changes to them do not alter an
        // animation already running.
        ValueAnimator animator = isInt ? ValueAnimator.ofInt(0, intNumber)
                : ValueAnimator.ofFloat(0, number);
        animator.setDuration(duration);
        // The float case always shows at least one integer digit and two decimals, so 3.14159
        // shows as "3.14" and 0.5 as "0.50".
        final DecimalFormat format = new DecimalFormat("##0.00");
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object value = animation.getAnimatedValue();
                setText(isInt ? value.toString() : format.format(value));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The field is read when the animation ends, so the listener set at that moment is
                // the one called, and a null one is skipped.
                if (mEndListener != null) {
                    mEndListener.onEndFinish();
                }
            }
        });
        animator.start();
    }

    @Override
    public RiseNumberTextView withNumber(float number) {
        this.number = number;
        isInt = false;
        return this;
    }

    @Override
    public RiseNumberTextView withNumber(int number) {
        this.intNumber = number;
        isInt = true;
        return this;
    }

    @Override
    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public void setOnEnd(EndListener callback) {
        // Passing null removes the callback.
        mEndListener = callback;
    }

    public interface EndListener {
        void onEndFinish();
    }
}
