package com.melnovio.app.jlvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 主要用途:用于支持旋转播放的textureView
 */
public class JlTextureView extends TextureView {

    private int videoWidth, videoHeight;


    public JlTextureView(Context context) {
        super(context);
    }

    public JlTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JlTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoSize(int width, int height) {
        if (videoWidth != width || videoHeight != height) {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float rotation = getRotation();
        if (rotation == 90 || rotation == 270) {
            int temp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = temp;
        }

        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            width = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);

            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                // the size is fixed

                // for compatibility, we adjust size based on aspect ratio
                if (videoWidth * height < width * videoHeight) {
                    width = height * videoWidth / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    height = width * videoHeight / videoWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                // only the width is fixed, adjust the height to match aspect ratio if possible
                int widthSize = width;
                int heightSize = widthSize * videoHeight / videoWidth;
                if (heightSpecMode == MeasureSpec.AT_MOST && heightSize > height) {
                    // couldn't match aspect ratio within the constraints
                    width = height * videoWidth / videoHeight;
                } else {
                    width = widthSize;
                    height = heightSize;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                // only the height is fixed, adjust the width to match aspect ratio if possible
                int heightSize = height;
                int widthSize = heightSize * videoWidth / videoHeight;
                if (widthSpecMode == MeasureSpec.AT_MOST && widthSize > width) {
                    // couldn't match aspect ratio within the constraints
                    height = width * videoHeight / videoWidth;
                } else {
                    width = widthSize;
                    height = heightSize;
                }
            } else {
                // neither the width nor the height are fixed, try to use actual video size
                int widthSize = videoWidth;
                if (heightSpecMode == MeasureSpec.AT_MOST && videoHeight > height) {
                    // too tall, decrease both width and height
                    widthSize = height * videoWidth / videoHeight;
                } else {
                    height = videoHeight;
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && widthSize > width) {
                    // too wide, decrease both width and height
                    height = width * videoHeight / videoWidth;
                } else {
                    width = widthSize;
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void setRotation(float rotation) {
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }
}
