/*
 * A frame layout that treats its first XML child as content and inflates optional empty, error and
 * loading layouts, named by styleable attributes, as hidden extra children cached by layout id.
 * setStatus picks what is visible: a status view is shown and every other cached view hidden,
 * while STATUS_CONTENT hides all cached views. The image and text setters reach status views
 * through the cache, so they return false before onFinishInflate or when the attribute is absent.
 */
package com.melnovio.app.jlvideo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevan.browser.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 主要用途:自定义loading展示view
 */
public class LoadingLayout extends FrameLayout {

	@Retention(RetentionPolicy.SOURCE)
	public @interface LoadingStatus {
	}
	public static final int STATUS_LOADING = 1;
	public static final int STATUS_ERROR = 2;
	public static final int STATUS_EMPTY = 3;
	public static final int STATUS_CONTENT = 4;

	/**
	 * Status views keyed by layout resource id; the content child is never stored here.
	 */
	private SparseArrayCompat<View> viewCache;
	private LayoutInflater inflater;

	private int errorViewId;
	private int emptyViewId;
	private int loadingViewId;

	private View contentView;

	/**
	 * Starts at 0, which matches no STATUS_ constant, so the first setStatus call always applies.
	 */
	private int status;

	public LoadingLayout(@NonNull Context context, @NonNull AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingLayout(@NonNull Context context, @NonNull AttributeSet attrs, @NonNull int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		viewCache = new SparseArrayCompat<>();
		inflater = LayoutInflater.from(getContext());
		// Styleable indices 0, 1 and 2 are read as the empty, error and loading layouts; a missing
		// attribute yields -1, the same value as NO_ID.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingLayout);
		try {
			emptyViewId = a.getResourceId(0, -1);
			errorViewId = a.getResourceId(1, -1);
			loadingViewId = a.getResourceId(2, -1);
		} finally {
			a.recycle();
		}

	}

	/**
	 * 根据布局资源id获取页面
	 * @param layoutId 布局id
	 * @return view
	 */
	private View findStatusView(int layoutId) {
		return viewCache.get(layoutId);
	}

	/**
	 * 隐藏所有view（除了传入exceptView）
	 */
	private void hideAllViews(View exceptView) {
		// contentView is null only before onFinishInflate; after that every cached status view is
		// hidden, and the content child, which is not in the cache, keeps its visibility.
		if (exceptView == null) return;
		View child;
		for (int i = 0, count = viewCache.size(); i < count; i++) {
			child = viewCache.valueAt(i);
			if (child != null && child.getVisibility() != GONE) {
				child.setVisibility(GONE);
			}
		}
	}

	/**
	 * 设置页面中图片
	 * @param layoutId 布局资源id
	 * @param imageId 图片id
	 * @param resId 图片资源id
	 * @return 结果
	 */
	private boolean setStatusImage(int layoutId, int imageId, @DrawableRes int resId) {
		// NO_ID means the attribute was absent, so there is no view to change.
		if (layoutId == NO_ID) return false;
		View layout = findStatusView(layoutId);
		if (layout != null) {
			View imageView = layout.findViewById(imageId);
			if (imageView instanceof ImageView) {
				((ImageView) imageView).setImageResource(resId);
				return true;
			}
		}
		return false;
	}

	/**
	 * 设置页面中文案
	 * @param layoutId 布局资源id
	 * @param textViewId 文案资源id
	 * @param text 文案
	 * @return 结果
	 */
	private boolean setStatusText(int layoutId, int textViewId, CharSequence text) {
		if (layoutId == NO_ID) return false;
		View layout = findStatusView(layoutId);
		if (layout != null) {
			View textView = layout.findViewById(textViewId);
			if (textView instanceof TextView) {
				((TextView) textView).setText(text);
				// Spannable text gets LinkMovementMethod so its link spans respond to taps.
				if (text instanceof Spannable) {
					((TextView) textView).setMovementMethod(LinkMovementMethod.getInstance());
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * 填充view
	 * @param layoutId 布局资源id
	 */
	private void inflateStatusView(int layoutId) {
		if (layoutId != NO_ID) {
			// Inflating against this parent without attaching gives the view FrameLayout params;
			// addView then places it after the content child, so it draws on top.
			View view = inflater.inflate(layoutId, this, false);
			if (view != null) {
				view.setVisibility(GONE);
				addView(view);
				viewCache.put(layoutId, view);
			}
		}
	}

	/**
	 * 展示指定的视图
	 * @param layoutId 布局资源id
	 */
	private void showStatusView(int layoutId) {
		View target = findStatusView(layoutId);
		// A status whose layout was not configured falls back to hiding every status view.
		if (target == null) {
			hideAllViews(contentView);
			return;
		}
		if (target.getVisibility() != VISIBLE) {
			target.setVisibility(VISIBLE);
		}
		for (int i = 0, count = viewCache.size(); i < count; i++) {
			if (viewCache.keyAt(i) != layoutId) {
				View child = viewCache.valueAt(i);
				if (child != null && child.getVisibility() != GONE) {
					child.setVisibility(GONE);
				}
			}
		}
	}

	/**
	 * 添加子视图控件点击事件
	 */
	public void setChildClickListener(int viewId, OnClickListener listener) {
		// Searches the whole hierarchy, so ids inside the content child or any status layout both
		// work.
		View view = findViewById(viewId);
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}

	public boolean setEmptyImage(int imageId, @DrawableRes int resId) {
		return setStatusImage(emptyViewId, imageId, resId);
	}

	public boolean setEmptyText(int textViewId, CharSequence text) {
		return setStatusText(emptyViewId, textViewId, text);
	}

	public boolean setErrorImage(int imageId, @DrawableRes int resId) {
		return setStatusImage(errorViewId, imageId, resId);
	}

	public boolean setErrorText(int textViewId, CharSequence text) {
		return setStatusText(errorViewId, textViewId, text);
	}

	@LoadingStatus
	public int getStatus() {
		return status;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int childCount = getChildCount();
		// The first child becomes the content view; a layout with no children throws.
		if (childCount < 1) throw new RuntimeException("content view can not be null");
		contentView = getChildAt(0);
		// Cleared first so the cache holds only the status views inflated below.
		viewCache.clear();
		inflateStatusView(emptyViewId);
		inflateStatusView(errorViewId);
		inflateStatusView(loadingViewId);
	}

	/**
	 * 设置页面显示模式
	 * @param status 模式
	 */
	public void setStatus(@LoadingStatus int status) {
		// Repeating the current status does nothing; values outside the four constants are stored
		// but change no view.
		if (this.status == status) return;
		this.status = status;
		switch (status) {
			case STATUS_EMPTY:
				showStatusView(emptyViewId);
				break;
			case STATUS_ERROR:
				showStatusView(errorViewId);
				break;
			case STATUS_LOADING:
				showStatusView(loadingViewId);
				break;
			case STATUS_CONTENT:
				hideAllViews(contentView);
				break;
		}
	}
}
