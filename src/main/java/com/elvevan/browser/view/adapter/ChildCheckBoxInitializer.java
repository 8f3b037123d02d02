/*
 * Binds a child row's checkbox to the adapter's per-child checked state, refreshing the whole list
 * only when needed.
 */
package com.elvevan.browser.view.adapter;

import android.widget.CheckBox;

public class ChildCheckBoxInitializer extends CheckBoxInitializer {

	public ChildCheckBoxInitializer(MultiCheckedEListAdapter<?> checkAdapter,
			CheckBox checkBox, int groupPosition, int childPosition) {
		super(checkAdapter, checkBox, groupPosition);
		this.mChildPosition = childPosition;
	}
	
	@Override
	public boolean shouldShowCheckBox() {
		return mCheckAdapter.shouldShowChildCheckBox(mGroupPosition, mChildPosition);
	}
	
	@Override
	public boolean shouldChecked() {
		return mCheckAdapter.isChildChecked(mGroupPosition, mChildPosition);
	}
	
	@Override
	protected void onCheckedChanged(boolean isChecked) {
		mCheckAdapter.setChildChecked(mGroupPosition, mChildPosition, isChecked);
		if(shouldNotify()) {
			mCheckAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * True when all other children of the group are checked, e.g. toggling child 1 of 3 while 0
	 * and 2 are checked, so the group's all-checked state may flip; for a one-child group it is
	 * always true.
	 */
	private boolean shouldNotify() {
		for(int i = 0; i < getGroupSize(); i++) {
			if(i == mChildPosition) {
				continue;
			}
			if(!mCheckAdapter.isChildChecked(mGroupPosition, i)) {
				return false;
			}
		}
		return true;
	}
}
