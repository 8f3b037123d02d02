/*
 * Binds one CheckBox of a MultiCheckedEListAdapter row to the adapter's selection state, with
 * subclasses deciding visibility and checked state. init drops the old listener before calling
 * setChecked, so rebinding a recycled box does not fire the previous row's callback. A user toggle
 * runs the subclass hook first, then the adapter's onCheckedChanged.
 */
package com.elvevan.browser.view.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public abstract class CheckBoxInitializer {
	
	protected MultiCheckedEListAdapter<?> mCheckAdapter;
	
	protected CheckBox mCheckBox;
	
	protected int mGroupPosition;
	
	/**
	 * Stays -1 unless a subclass sets a child position, and is passed unchanged to the adapter's
	 * onCheckedChanged.
	 */
	protected int mChildPosition = -1;
	
	
	public CheckBoxInitializer(MultiCheckedEListAdapter<?> checkAdapter, CheckBox checkBox, int groupPosition) {
		this.mCheckAdapter = checkAdapter;
		this.mCheckBox = checkBox;
		this.mGroupPosition = groupPosition;
	}
	
	public abstract boolean shouldShowCheckBox();
	public abstract boolean shouldChecked();
	protected abstract void onCheckedChanged(boolean isChecked);
	
	public final void init() {
		mCheckBox.setOnCheckedChangeListener(null);
		mCheckBox.setVisibility(shouldShowCheckBox() ? View.VISIBLE : View.GONE);
		mCheckBox.setChecked(shouldChecked());
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				CheckBoxInitializer.this.onCheckedChanged(isChecked);
				mCheckAdapter.onCheckedChanged(mGroupPosition, mChildPosition, isChecked);
			}
		});
	}
	
	protected int getGroupSize() {
		return mCheckAdapter.getChildrenCount(mGroupPosition);
	}
}
