/*
 * Drives the check box of a group row in a multi-check expandable list. The box is hidden, it
 * reads as checked only when every child of the group is checked, and a change is passed to the
 * adapter's setGroupChecked for this group before the list is redrawn.
 */
package com.elvevan.browser.view.adapter;

import android.widget.CheckBox;

public class GroupCheckBoxInitializer extends CheckBoxInitializer {
	
	private boolean mIsExpanded;

	public GroupCheckBoxInitializer(MultiCheckedEListAdapter<?> checkAdapter,
			CheckBox checkBox, int groupPosition,boolean isExpanded) {
		super(checkAdapter, checkBox, groupPosition);
		mIsExpanded = isExpanded;
	}

	@Override
	public boolean shouldShowCheckBox() {
		return false;
	}
	
	@Override
	public boolean shouldChecked() {
		// An empty group has no unchecked child, so it reads as checked.
		for(int i = 0, count = getGroupSize(); i<count; i++) {
			if(!mCheckAdapter.isChildChecked(mGroupPosition, i))
				return false;
		}
		return true;
	}

	@Override
	protected void onCheckedChanged(boolean isChecked) {
		mCheckAdapter.setGroupChecked(mGroupPosition, isChecked);
		mCheckAdapter.notifyDataSetChanged();
	}

}
