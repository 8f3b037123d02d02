/*
 * Draws a five-point temperature line chart. Each point's height comes from mTempDay, scaled into
 * the view height, and the mTempDay and mTempDayLow values are written above and below each point.
 * Callers supply both arrays through the setters. On the first draw, onDraw captures the height
 * and the x positions, then recomputes the y values and redraws the segments and labels on every
 * frame. Colours follow the night-mode state from NightModeHolder.
 */
package com.elvevan.browser.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.elvevan.browser.R;
import com.core.controller.NightModeHolder;

/**
 * 绘制天气温度折线的view
 */
public class CmWeatherChartView extends View {

    /**
     * The arrays and the fixed x layout in setHeightAndXAxis both assume exactly this many points.
     */
    private static final int LENGTH = 5; // 天气长度

    private Paint mLinePaint, mTextPaint;
    private int mColorDay;
    private float mTextSize, mRadius, mSpace, mTextSpace;
    private float mDensity;

    private int[] mTempDay = new int[LENGTH];
    private int[] mTempDayLow = new int[LENGTH];

    private float[] mXAxis = new float[LENGTH]; // 各点与y轴距离
    private float[] mYAxisDay = new float[LENGTH]; // 白天 y值

    /**
     * Stays zero until the first onDraw, which uses it as the trigger to capture height and x
     * positions once.
     */
    private int mHeight;

    public CmWeatherChartView(Context context) {
        super(context);
        init(context, null);
    }

    public CmWeatherChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Indexes 0, 1 and 2 are positions within the styleable; text size falls back to 10sp,
        // e.g. scaledDensity 3 gives 30px.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WeatherChartView);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float scaledDensity = dm.scaledDensity;
        mTextSize = a.getDimensionPixelSize(0, (int) (scaledDensity * 10));
        mColorDay = a.getColor(1, getResources().getColor(getWeatherChartColor()));
        int colorText = a.getColor(2, getResources().getColor(getNomalTextColor()));
        a.recycle();

        // Sizes are in dp, so density 2 gives a 6px radius and gap and a 20px text gap.
        mDensity = getResources().getDisplayMetrics().density;
        mRadius = 3 * mDensity;
        mSpace = 3 * mDensity;
        mTextSpace = 10 * mDensity;
        float strokeWidth = 2 * mDensity;
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);//抗锯齿
        mLinePaint.setStrokeWidth(strokeWidth);
        mLinePaint.setStyle(Paint.Style.STROKE);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(colorText);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    private int getWeatherChartColor() {
        int colorId = R.color.weather_chart_color;
        if (isNightModeOn()) {
            colorId = R.color.app_bar_text_color_dark;
        }
        return colorId;

    }

    private int getNomalTextColor() {
        int colorId = R.color.white;
        if (isNightModeOn()) {
            colorId = R.color.content_text_color_dark;
        }
        return colorId;
    }

    private int getTodayTextColor() {
        int colorId = R.color.weather_current_temperature;
        if (isNightModeOn()) {
            colorId = R.color.weather_current_temperature_dark;
        }
        return colorId;
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mHeight == 0) {
            setHeightAndXAxis();
        }

        computeYAxisValues();
        drawChart(canvas, mColorDay, mTempDay, mYAxisDay, 0);
    }


    /**
     * Maps temperatures linearly into the height minus padding at both ends. With height 300,
     * density 2 and 30px text, padding is 6+30+20+6=62 and the usable span is 176. For
     * temperatures 10..20 that is 17.6px per degree, so 20 lands at y=62 and 10 at y=238, and
     * warmer days sit higher.
     */
    private void computeYAxisValues() {
        int max = mTempDay[0];
        int min = mTempDay[0];
        for (int dayTemp : mTempDay) {
            if (dayTemp < min) {
                min = dayTemp;
            }
            if (dayTemp > max) {
                max = dayTemp;
            }
        }

        float diff = max - min;
        float extraPadding = mSpace + mTextSize + mTextSpace + mRadius;
        float availablePixels = mHeight - 2 * extraPadding;
        // Without this case, diff would be zero and the scale would divide by it; e.g. 88+62 puts
        // every point at y=150, the vertical middle.
        if (diff == 0) { // 最高气温相同
            // 居中
            for (int i = 0; i < LENGTH; i++) {
                mYAxisDay[i] = availablePixels / 2 + extraPadding;
            }
        } else {
            float pixelsPerOneDegree = availablePixels / diff;
            for (int i = 0; i < LENGTH; i++) {
                mYAxisDay[i] = mHeight - (mTempDay[i] - min) * pixelsPerOneDegree - extraPadding; //   y = h- (t-y0)*x -W0
            }
        }
    }

    /**
     * The last point has no following segment. The first point's labels use the today colour,
     * resolved on each draw, while the line colour stays as set at init.
     */
    private void drawChart(Canvas canvas, int color, int[] temp, float[] yAxis,
                           int type) { // type : 0 白天 1 夜晚
        mLinePaint.setColor(color);
        for (int i = 0; i < LENGTH; i++) {
            if (i < LENGTH - 1) {
                mLinePaint.setPathEffect(null); // 把路径效果设定为实线
                canvas.drawLine(mXAxis[i], yAxis[i], mXAxis[i + 1], yAxis[i + 1], mLinePaint);
            }
            if (i == 0) {
                mTextPaint.setColor(getResources().getColor(getTodayTextColor()));
                drawText(canvas, mTextPaint, i, temp, yAxis, type);
            } else {
                mTextPaint.setColor(getResources().getColor(getNomalTextColor()));
                drawText(canvas, mTextPaint, i, temp, yAxis, type);
            }
        }
    }

    /**
     * Type 0 puts temp above the point and mTempDayLow below it, each offset by radius plus text
     * gap. Type 1 puts only temp below. onDraw passes 0.
     */
    private void drawText(Canvas canvas, Paint textPaint, int i, int[] temp, float[] yAxis,
                          int type) {
        switch (type) {
            case 0:
                canvas.drawText(temp[i] + "°", mXAxis[i], yAxis[i] - mRadius - mTextSpace, textPaint);
                canvas.drawText(mTempDayLow[i] + "°", mXAxis[i], yAxis[i] + mRadius + mTextSpace, textPaint);
                break;
            case 1:
                canvas.drawText(temp[i] + "°", mXAxis[i], yAxis[i] + mTextSpace + mTextSize, textPaint);
                break;
        }
    }

    private void setHeightAndXAxis() {
        mHeight = getHeight();
        int width = getWidth();
        // Integer division truncates first, so widths 1000 and 1005 both give stepX 100 and points
        // at 100, 300, …, 900.
        float stepX = width / 10;
        mXAxis[0] = stepX;
        mXAxis[1] = 3 * stepX;
        mXAxis[2] = 5 * stepX;
        mXAxis[3] = 7 * stepX;
        mXAxis[4] = 9 * stepX;// x = width * 0.9
    }

    /**
     * Keeps the caller's array by reference. It must hold at least LENGTH entries, and no redraw
     * is requested here.
     */
    public void setTempDay(int[] tempDays) {
        this.mTempDay = tempDays;
    }

    public void setLowTempDay(int[] lowTempDays) {
        this.mTempDayLow = lowTempDays;
    }

    protected boolean isNightModeOn() {
        return NightModeHolder.getInstance().isNightModeOn();
    }
}
