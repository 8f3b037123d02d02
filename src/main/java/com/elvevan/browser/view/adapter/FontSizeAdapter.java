/*
 * Lists the font-size choices from SettingUtil as rows, each with a title and a radio button, and
 * checks only the row at the stored font-size position. Rows reuse the search_engine_item layout.
 * In night mode both the row background and the text color switch to dark variants.
 */
package com.elvevan.browser.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.utils.SettingUtil;
import com.core.controller.NightModeHolder;
import com.core.model.data.FontSizeBean;

import java.util.List;

public class FontSizeAdapter extends BaseDialogAdapter {

	private List<FontSizeBean> mList;
	private Context mContext;

	private LayoutInflater layoutInflater;
	/**
	 * Index of the checked row, read from SettingUtil at construction and replaced through
	 * setCurrentPosition. A value outside 0 to getCount()-1 leaves every radio button unchecked.
	 */
	private int mCurrentEnginePosition;

	public FontSizeAdapter(Context context) {
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
		initList();
		mCurrentEnginePosition = SettingUtil.getFontSizePosition();
	}

	private void initList() {
		mList = SettingUtil.getFontSizeList(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the row's position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.search_engine_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.search_engine_name);
			viewHolder.radioBtn = (RadioButton) convertView
					.findViewById(R.id.search_engine_radio_btn);
			convertView.setTag(viewHolder);// 绑定ViewHolder对象
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		FontSizeBean bean = mList.get(position);
		viewHolder.textView.setText(bean.getTitle());
		// The check state is set on every bind, not only when a row is inflated, so a recycled row
		// drops a check left from its previous position.
		viewHolder.radioBtn.setChecked(mCurrentEnginePosition == position);
		// 设置主题
		changeBtnTheme(convertView);
		changeTextTheme(viewHolder);
		
		return convertView;
	}

	/**
	 * This only stores the index; rows show the new check once the list redraws, for example after
	 * notifyDataSetChanged.
	 */
	@Override
	public void setCurrentPosition(int currentEnginePosition) {
		this.mCurrentEnginePosition = currentEnginePosition;
	}

	static class ViewHolder {
		TextView textView;
		RadioButton radioBtn;
	}

	// 改变按钮背景色
	private void changeBtnTheme(View root) {
		// The background is reapplied on every bind, so a recycled row follows the current
		// night-mode setting.
		int resId = R.drawable.dialog_btn_bg_selector;
		if (isNightModeOn()) {
			resId = R.drawable.dialog_btn_bg_selector_dark;
		}
		root.setBackgroundResource(resId);
	}

	// 改变文字颜色
	private void changeTextTheme(ViewHolder viewHolder) {
		int color = getResColorById(R.color.content_textcolor);
		if (isNightModeOn()) {
			color = getResColorById(R.color.secondry_text_color_dark);
		}
		viewHolder.textView.setTextColor(color);
	}

	private boolean isNightModeOn() {
		return NightModeHolder.getInstance().isNightModeOn();
	}

	/**
	 * Colors are resolved through the Controller's context rather than the adapter's mContext.
	 */
	private int getResColorById(int resId) {
		return Controller.getInstance().getContext().getResources()
				.getColor(resId);
	}
}
