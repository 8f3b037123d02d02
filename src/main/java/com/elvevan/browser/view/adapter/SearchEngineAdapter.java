/*
 * Lists the configured search engines for a dialog, with the radio button checked only on the
 * selected one. The list and the selected index are read once from settings in the constructor.
 * setCurrentPosition changes only the in-memory index, so the caller must have the adapter redraw.
 * Each bind also applies day or night background and text color from the global night-mode flag.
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
import com.core.model.data.SearchEngineBean;

import java.util.List;

public class SearchEngineAdapter extends BaseDialogAdapter {

	private LayoutInflater layoutInflater;
	private List<SearchEngineBean> mList;
	/**
	 * Index into mList of the checked engine; a value outside the list, such as -1, leaves every
	 * radio unchecked.
	 */
	private int mCurrentEnginePosition;

	public SearchEngineAdapter(Context context) {
		this.layoutInflater = LayoutInflater.from(context);
		mList = SettingUtil.getSearchEngineList();
		mCurrentEnginePosition = SettingUtil.getSearchEnginePosition();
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
		// Position doubles as the id, so ids stay stable only while the list is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflating against the parent without attaching keeps the item layout's own size
			// parameters.
			convertView = layoutInflater.inflate(R.layout.search_engine_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.textView = (TextView) convertView.findViewById(R.id.search_engine_name);
			viewHolder.radioBtn = (RadioButton) convertView.findViewById(R.id.search_engine_radio_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SearchEngineBean engine = mList.get(position);
		viewHolder.textView.setText(engine.getTitle());
		// Set on every bind because a recycled row may still be checked from its old position;
		// with the index at 2, only row 2 shows checked.
		viewHolder.radioBtn.setChecked(mCurrentEnginePosition == position);

		// Themes are reapplied per bind, so a night-mode switch shows up as rows are redrawn.
		changeBtnTheme(convertView);
		changeTextTheme(viewHolder);
		return convertView;
	}

	@Override
	public void setCurrentPosition(int position) {
		// Does not notify; the checks move only when the list next redraws.
		this.mCurrentEnginePosition = position;
	}
	
	private void changeBtnTheme(View view){
		int btnDrawable = R.drawable.dialog_btn_bg_selector;
		if(isNightModeOn()){
			btnDrawable = R.drawable.dialog_btn_bg_selector_dark;
		}
		view.setBackgroundResource(btnDrawable);
	}
	
	private void changeTextTheme(ViewHolder viewHolder){
		int textColor = getResColorById(R.color.content_textcolor);
		if(isNightModeOn()){
			textColor = getResColorById(R.color.secondry_text_color_dark);
		}
		viewHolder.textView.setTextColor(textColor);
	}
	
	private boolean isNightModeOn() {
		return NightModeHolder.getInstance().isNightModeOn();
	}
	
	private int getResColorById(int resId){
		// Colors are read through the Controller singleton's context, so that singleton must be
		// ready before any row is bound.
		return Controller.getInstance().getContext().getResources().getColor(resId);
	}

	static class ViewHolder {
		TextView textView;
		RadioButton radioBtn;
	}

}
