/*
 * Draws a pie or ring chart. Each value in arr gets a slice sized by its share of the total and
 * colored from color at the same index, starting at the top and going clockwise. A white circle of
 * insideRadius is then drawn over the center, which turns the pie into a ring when that radius is
 * above zero. setDrawData replaces the data and triggers a redraw.
 */
package com.ixnotix.android.qcgjl.shop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixnotix.android.qcgjl.shop.ui.R;

public class DataView extends View {

	private float insideRadius;
	private float outsideRadius;
	private final int incideColor = 0xFFFFFFFF;
	private final float statrR = 270;
	private Paint insidePaint;
	int[] color;
	float[] arr;

	public DataView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context, attrs);
	}

	public DataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context, attrs);
	}

	/**
	 * This constructor runs init without attributes, so the inner radius defaults to zero.
	 */
	public DataView(Context context) {
		super(context);
		this.init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		// The styled dimension is halved, so the attribute gives the diameter of the hole.
		insideRadius = context.obtainStyledAttributes(attrs, R.styleable.tongji).getDimension(0, 0) / 2;
		insidePaint = new Paint();
		insidePaint.setColor(incideColor);
		insidePaint.setAntiAlias(true);
		arr = new float[0];
		color = new int[0];
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		outsideRadius = this.getWidth() / 2;
		drawArcs(arr, color, canvas);
		canvas.drawCircle(outsideRadius, outsideRadius, insideRadius, insidePaint);
	}

	private void drawArcs(float[] arr, int[] color, Canvas canvas) {
		// The slices are drawn in a square of the view's width on each side, so the view's height
		// does not affect the chart.
		RectF oval = new RectF(0, 0, this.getWidth(), this.getWidth());
		float start = statrR;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		float sum = 0;
		for (float i : arr) {
			sum += i;
		}
		for (int i = 0; i < arr.length; i++) {
			// Sweep in degrees. For arr {1, 3} the sum is 4, so the slices sweep 90 and 270
			// degrees, starting at 270, the 12 o'clock position.
			float l = arr[i] * 360 / sum;
			// color needs at least as many entries as arr, or this index runs past its end.
			paint.setColor(color[i]);
			canvas.drawArc(oval, start, l, true, paint);
			start += l;
		}
	}

	public void setDrawData(float[] arr, int[] color) {
		this.arr = arr;
		this.color = color;
		invalidate();
	}
}
