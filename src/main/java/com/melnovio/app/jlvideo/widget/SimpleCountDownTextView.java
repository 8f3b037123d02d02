/*
 * A TextView forced into a square sized for three digits plus horizontal padding. It draws a white
 * stroked circle around its text whenever the text is non-empty. onMeasure computes the center and
 * radius that onDraw uses.
 */
package com.melnovio.app.jlvideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class SimpleCountDownTextView extends TextView {

	private int radius;
	private int digitWidth;
	private Paint paint;
	private int center;

	public SimpleCountDownTextView(Context context) {
		super(context);
	}

	public SimpleCountDownTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleCountDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!TextUtils.isEmpty(getText())){
			canvas.drawCircle(center, center, radius, paint);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initPaint();
	}

	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(getTextSize());
		paint.setColor(getResources().getColor(android.R.color.white));
		paint.setStrokeWidth(8);
		paint.setStyle(Paint.Style.STROKE);
		// The width of "999" sets the side length, so up to three digits fit at this text size.
		digitWidth = (int) paint.measureText("999");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Views built in code never get onFinishInflate, so the paint is created here on first
		// measure.
		if (paint == null) {
			initPaint();
		}
		int targetSize = digitWidth + getPaddingLeft() + getPaddingRight();
		center = targetSize / 2;
		// The radius pulls in by half the 8px stroke so the ring stays inside the square; e.g. a
		// side of 60 gives center 30 and radius 26.
		radius = (int) (center - (paint.getStrokeWidth() / 2));
		int spec = MeasureSpec.makeMeasureSpec(targetSize, MeasureSpec.EXACTLY);
		super.onMeasure(spec, spec);
	}

}
