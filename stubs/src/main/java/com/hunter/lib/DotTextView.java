// Stand-in for the DotTextView widget: a TextView that draws a red dot just after its text when shown.
package com.hunter.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class DotTextView extends TextView {
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mIsShow;

    public DotTextView(Context context) {
        this(context, null);
    }

    public DotTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DotTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDotPaint.setColor(Color.RED);
    }

    public void setIsShow(boolean isShow) {
        mIsShow = isShow;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIsShow) {
            float radius = 4 * getResources().getDisplayMetrics().density;
            float x = getCompoundPaddingLeft() + getPaint().measureText(getText().toString()) + 2 * radius;
            canvas.drawCircle(Math.min(x, getWidth() - radius), radius, radius, mDotPaint);
        }
    }
}
