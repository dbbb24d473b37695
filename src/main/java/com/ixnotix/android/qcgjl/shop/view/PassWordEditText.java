/*
 * A numeric EditText limited to six digits that draws its own box: a bordered rectangle split into
 * six cells, with a filled dot in each cell that holds a digit. The constructor fixes the input
 * type, length filter, IME action, single-line mode, hidden cursor and paints. onDraw reads only
 * the current length, never the text itself.
 */
package com.ixnotix.android.qcgjl.shop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * 6位数字提现密码输入框：画成6个格子，每输入一位在对应格子里画一个圆点，不显示明文。
 * 键盘的“完成”键交给调用方的OnEditorActionListener处理。
 */
public class PassWordEditText extends EditText {
    private static final int PASSWORD_LENGTH = 6;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PassWordEditText(Context context) {
        this(context, null);
    }

    public PassWordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PassWordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter caps the text at PASSWORD_LENGTH and replaces any filters set earlier,
        // which keeps the dot loop in onDraw within the drawn cells.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setSingleLine(true);
        setCursorVisible(false);
        setBackgroundColor(Color.WHITE);
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.GRAY);
        dotPaint.setColor(Color.BLACK);
        // The 44dp default applies only when no minimum height was set; at density 2 that is 88px.
        if (getMinimumHeight() == 0) {
            setMinimumHeight((int) (44 * density));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 不画文字，只画格子和圆点
        canvas.translate(getScrollX(), getScrollY());
        float half = borderPaint.getStrokeWidth() / 2;
        // Insetting by half the stroke keeps the border inside the view. At density 2 the stroke
        // is 2px, so a 602px-wide view gives 100px cells.
        float cell = (getWidth() - 2 * half) / PASSWORD_LENGTH;
        float height = getHeight();
        canvas.drawRect(half, half, getWidth() - half, height - half, borderPaint);
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            canvas.drawLine(half + cell * i, 0, half + cell * i, height, borderPaint);
        }
        // The dot radius is a sixth of the shorter of cell width and view height; 100px cells in
        // an 88px-tall view give about 14.7px.
        float radius = Math.min(cell, height) / 6;
        int len = length();
        for (int i = 0; i < len; i++) {
            // Dot i is centred in cell i, so the number of dots equals the number of digits typed.
            canvas.drawCircle(half + cell * i + cell / 2, height / 2, radius, dotPaint);
        }
    }
}
