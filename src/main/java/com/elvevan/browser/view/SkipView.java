/*
 * Draws a round skip button: an outer ring, a filled disc, a progress arc that starts at the top
 * and runs clockwise, and the bold centred label "跳过". Colours, sizes and max come from
 * RoundProgressBar attributes, with fallbacks. Progress starts at 0 and changes through
 * setProgress, which redraws; the colour and size setters only store values for the next onDraw.
 * Half the width serves as both centre coordinates, so the drawing is laid out for a square view.
 */
package com.elvevan.browser.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.elvevan.browser.R;

/**
 * 自定义控件
 */
public class SkipView extends View {
    /**
     * 画笔对象
     */
    private Paint paint;
    /**
     * Upper bound for progress and the divisor of the sweep angle; the attribute default is 100.
     */
    private int max;
    /**
     * 当前进度
     */
    private int progress;
    
    /**
     * 进度条颜色
     */
    private int mProgressColor;
    /**
     * 内侧填充颜色
     */
    private int mProgressBgFillColor;
    /**
     * 进度颜色
     */
    private int mProgressBgColor;
    /**
     * 跳过文字颜色
     */
    private int mSkipTextColor;
    
    // 圆环宽度
    private float mRoundWidth;
    // 跳过文字大小
    private float mSkipTextSize;
    
    public SkipView(Context context) {
        this(context, null);
    }

    public SkipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    
    public SkipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        progress = 0;
        // Attributes are read by raw index into the RoundProgressBar styleable. These indices must
        // follow the order of its attr ids, which public.xml fixes.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        mProgressColor = mTypedArray.getColor(0, 0xff6d6d6d);
        mProgressBgFillColor = mTypedArray.getColor(6, 0xff7a7a7c);
        mProgressBgColor = mTypedArray.getColor(1, 0xffd90400);
        mSkipTextColor = mTypedArray.getColor(3, 0xffffffff);
        // The fallbacks are resource dimensions, which getDimension returns already converted to
        // pixels.
        mSkipTextSize = mTypedArray.getDimension(4, getPixelFromDimes(R.dimen.splash_guide_skip_text_size));
        mRoundWidth = mTypedArray.getDimension(2, getPixelFromDimes(R.dimen.splash_guide_skip_circle_width));
        max = mTypedArray.getInteger(5, 100);
        mTypedArray.recycle();
    }
    
    private float getPixelFromDimes(int id){
        return getResources().getDimension(id);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         * 绘制最外层的圆环
         */
        int centre = getWidth() / 2; // 获取圆心的x坐标
        // Pulling the radius in by half the stroke keeps the ring inside the view. A width of 100
        // with a 6 px ring gives centre 50 and radius 47, so the stroke spans 44 to 50 from the
        // centre.
        int radius = (int) (centre - mRoundWidth / 2);

        paint.setColor(mProgressColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mRoundWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centre, centre, radius, paint);
        
        // 设置圆环的宽度
        paint.setStrokeWidth(mRoundWidth);
        paint.setColor(mProgressBgFillColor);
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
        paint.setColor(mProgressBgFillColor);  //绘制扇形
        paint.setStyle(Paint.Style.FILL); 

        // The filled disc reaches the ring's centre line and covers its inner half, so only the
        // outer half of the ring shows around the fill.
        canvas.drawArc(oval, -90, 360, true, paint); 

        paint.setColor(mProgressBgColor);
        paint.setStyle(Paint.Style.STROKE);
        // The sweep is an integer angle from 12 o'clock. Progress 25 of max 100 gives 25 * 360 /
        // 100 = 90 degrees, a quarter turn clockwise.
        canvas.drawArc(oval, -90, (progress * 360) / max, false, paint);
        paint.setStrokeWidth(0);
        paint.setColor(mSkipTextColor);
        paint.setTextSize(mSkipTextSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setStyle(Paint.Style.FILL);
        float textWidth = paint.measureText("跳过");
        
        // The label is centred horizontally from its measured width. Its baseline sits half a text
        // size below the centre, raised by the circle-width dimension.
        canvas.drawText("跳过", centre - textWidth/2, centre + mSkipTextSize/2 - getPixelFromDimes(R.dimen.splash_guide_skip_circle_width), paint);
    }

    
    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Values above max are clamped, so setProgress(150) with max 100 stores 100. postInvalidate
     * lets this run from threads other than the UI thread.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }
    
    public int getCricleColor() {
        return mProgressColor;
    }

    public void setCricleColor(int cricleColor) {
        this.mProgressColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return mProgressBgFillColor;
    }

    /**
     * Despite its name, this sets the inner fill colour drawn beneath the progress arc.
     */
    public void setCricleProgressColor(int cricleProgressColor) {
        this.mProgressBgFillColor = cricleProgressColor;
    }

    public int getTextColor() {
        return mSkipTextColor;
    }

    public void setTextColor(int textColor) {
        this.mSkipTextColor = textColor;
    }

    public float getTextSize() {
        return mSkipTextSize;
    }

    public void setTextSize(float textSize) {
        this.mSkipTextSize = textSize;
    }

    public float getRoundWidth() {
        return mRoundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.mRoundWidth = roundWidth;
    }
}
