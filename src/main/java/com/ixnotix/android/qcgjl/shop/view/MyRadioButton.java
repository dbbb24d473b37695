/*
 * Radio button that can paint a small theme-coloured badge over its normal drawing: a dot near the
 * top, a second dot style closer to the right edge, or a text string. The badge kind is chosen
 * through setStringRight and setType, and the dots appear only after setPointVisiable(true).
 */
package com.ixnotix.android.qcgjl.shop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.ixnotix.android.qcgjl.shop.ui.R;

public class MyRadioButton extends RadioButton {
	public final static int TYPE_POINT = 0;
	public final static int TYPE_TEXT = 1;
	public final static int TYPE_POINT2 = 2;
	
	private int type = TYPE_POINT;

	private boolean showPoint = false;
	private String mString = "";

	public MyRadioButton(Context context) {
		super(context);
	}

	public MyRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPointVisiable(boolean show) {
		showPoint = show;
		this.invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setColor(getContext().getResources().getColor(R.color.main_theme));
		paint.setAntiAlias(true);

		// With a width of 90, the first dot is centered at (60, 3) with radius 3; the second style
		// gives center (81, 4) with radius 4, all by integer division.
		if (type == TYPE_POINT && showPoint) {
			canvas.drawCircle(getWidth() * 2 / 3, getWidth() / 25,
			getWidth() / 25, paint);
		} else if (type == TYPE_TEXT) {
			canvas.drawText(mString, getWidth(), getHeight() / 2, paint);
		}else if(type == TYPE_POINT2 && showPoint){
			canvas.drawCircle(getWidth() * 9 / 10, getWidth() / 20,
					getWidth() / 20, paint);
		}
	}

	public void setStringRight(String string) {
		type = TYPE_TEXT;
		mString = string;
		invalidate();
	}
	
	public void setType(){
		type = TYPE_POINT2;
		invalidate();
	}

}
