/*
 * Base class for SuggestionsAdapter row holders: it stores the row view, context and Notify
 * callback for subclasses. Every method here is an empty default, and initHolder returns null, so
 * a subclass overrides only what its kind of suggestion needs.
 */
package com.elvevan.browser.view.adapter;

import android.content.Context;
import android.view.View;

import com.core.controller.INightModeView;
import com.core.model.data.SuggestBean;

/**
 * @ClassName BaseViewHolder
 * @Description SuggestionsAdapter的viewholder基类，定义接口，实现按不同的建议内容展示不同的UI
 */
public abstract class BaseViewHolder implements INightModeView {

    protected  View mView;
    protected Context mContext;
    protected SuggestionsAdapter.Notify mNotify;

    /**
     * Callback a holder can use to ask for the dropdown to be redrawn; the default
     * setDataChangeListener ignores it.
     */
    public interface OnDataChangeListener {
        void refreshDropDownUI();
    }

    /**
     * @Description 初始化建议view的holder
     * @param context
     * @param view
     * @return
     */
    public BaseViewHolder initHolder(Context context, View view) { return null; }

    /**
     * @Description 绑定建议view与recyclerview中item view的holder
     * @param suggestion
     */
    public void bindHolder(SuggestBean suggestion) {}

    /**
     * @Description 设置状态改变通知
     * @param notify
     */
    public void setNotify(SuggestionsAdapter.Notify notify) {}

    /**
     * No-op by default; only subclasses that show an operation image act on the level.
     */
    public void setOperationImgLevel(int i){}

    public void setDataChangeListener(OnDataChangeListener mOnDataChangeListener) {
    }

}
