/*
 * Base for expandable lists whose children can be ticked. Subclasses fill mGroupTitles and
 * mChildData and supply the group layout, and this class handles the counts, the group rows and a
 * set of checked items. setCheckeding switches selection mode. Checks are stored as the item
 * objects in a HashSet, so the items' equals and hashCode decide which rows count as the same. The
 * bulk setters and onCheckedChanged each work out a none, part or all state and pass it to a
 * single observer.
 */
package com.elvevan.browser.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvevan.browser.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Expandable list of titled groups whose children can be checked in a selection mode. Checks are
 * kept per item, so they survive a reload that keeps the same items.
 */
public abstract class MultiCheckedEListAdapter<T> extends BaseExpandableListAdapter {

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected List<List<T>> mChildData;
    protected String[] mGroupTitles;

    /**
     * True while in selection mode. By default child check boxes are shown only then, through
     * shouldShowChildCheckBox.
     */
    private boolean mIsCheckeding;
    /**
     * Stores items, not positions. An item that drops out of mChildData after refreshData stays in
     * the set, but it is never counted, because every reader walks mChildData.
     */
    private final Set<T> mCheckedItems = new HashSet<T>();
    private MultiCheckedRecord.MultiCheckedStateObserver mStateObserver;

    /**
     * Both init hooks run here, titles first, before any subclass field initializer or constructor
     * body. They must not rely on subclass state set there.
     */
    public MultiCheckedEListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        initGroupTitleData();
        initChildData();
    }

    protected abstract void initChildData();

    protected abstract void initGroupTitleData();

    protected abstract int getGroupLayoutId();

    @Override
    public int getGroupCount() {
        return mGroupTitles == null ? 0 : mGroupTitles.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A missing list or an out-of-range group counts as zero children. getChildData and the
        // loops below rely on this to treat bad positions as empty.
        if (mChildData == null || groupPosition < 0 || groupPosition >= mChildData.size()
                || mChildData.get(groupPosition) == null) {
            return 0;
        }
        return mChildData.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupTitles[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildData(groupPosition, childPosition);
    }

    public T getChildData(int groupPosition, int childPosition) {
        // Returns null for an out-of-range child instead of throwing; the group range is checked
        // inside getChildrenCount.
        if (childPosition < 0 || childPosition >= getChildrenCount(groupPosition)) {
            return null;
        }
        return mChildData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Inflates getGroupLayoutId() and shows the group title in ids_group_title_text.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(getGroupLayoutId(), parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.ids_group_title_text);
        // Group layouts without ids_group_title_text are allowed; the title is simply not set.
        if (title != null) {
            title.setText(mGroupTitles[groupPosition]);
        }
        return convertView;
    }

    /**
     * Binds the row's check_box to this child.
     */
    protected void initChildCheckBox(View convertView, int groupPosition, int childPosition) {
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
        if (checkBox != null) {
            new ChildCheckBoxInitializer(this, checkBox, groupPosition, childPosition).init();
        }
    }

    protected boolean shouldShowChildCheckBox(int groupPosition, int childPosition) {
        return isCheckeding();
    }

    protected boolean shouldShowGroupCheckBox(int groupPosition, boolean isExpanded) {
        return false;
    }

    protected boolean isChildChecked(int groupPosition, int childPosition) {
        T item = getChildData(groupPosition, childPosition);
        return item != null && mCheckedItems.contains(item);
    }

    protected void setChildChecked(int groupPosition, int childPosition, boolean isChecked) {
        T item = getChildData(groupPosition, childPosition);
        // Positions outside the data are ignored, and unchecking an item that is not in the set
        // has no effect.
        if (item == null) {
            return;
        }
        if (isChecked) {
            mCheckedItems.add(item);
        } else {
            mCheckedItems.remove(item);
        }
    }

    public void setGroupChecked(int groupPosition, boolean isChecked) {
        for (int i = 0; i < getChildrenCount(groupPosition); i++) {
            setChildChecked(groupPosition, i, isChecked);
        }
        // The list redraws once, and the combined state is reported once after all children have
        // changed.
        notifyDataSetChanged();
        notifyMultiCheckedState();
    }

    protected void onCheckedChanged(int groupPosition, int childPosition, boolean isChecked) {
        // Stores nothing itself; it only recomputes the overall state and reports it.
        notifyMultiCheckedState();
    }

    public boolean isCheckeding() {
        return mIsCheckeding;
    }

    /**
     * Enters or leaves selection mode; leaving it clears every check.
     */
    public void setCheckeding(boolean isCheckeding) {
        // Entering the mode keeps existing checks. Leaving it clears them and redraws, but does
        // not report to the observer.
        mIsCheckeding = isCheckeding;
        if (!isCheckeding) {
            mCheckedItems.clear();
        }
        notifyDataSetChanged();
    }

    protected boolean isCheckedAll() {
        // A list with no children returns true. notifyMultiCheckedState tests for emptiness first,
        // so an empty list still reports CHECKED_NONE.
        for (int g = 0; g < getGroupCount(); g++) {
            for (int c = 0; c < getChildrenCount(g); c++) {
                if (!isChildChecked(g, c)) {
                    return false;
                }
            }
        }
        return true;
    }

    public void setAllChecked(boolean isChecked) {
        for (int g = 0; g < getGroupCount(); g++) {
            for (int c = 0; c < getChildrenCount(g); c++) {
                setChildChecked(g, c, isChecked);
            }
        }
        notifyDataSetChanged();
        notifyMultiCheckedState();
    }

    /** The checked items in list order. */
    public List<T> getCheckedItems() {
        List<T> list = new ArrayList<T>();
        for (int g = 0; g < getGroupCount(); g++) {
            for (int c = 0; c < getChildrenCount(g); c++) {
                if (isChildChecked(g, c)) {
                    list.add(getChildData(g, c));
                }
            }
        }
        return list;
    }

    /**
     * Toggles the check of a child row view, as a tap on its check box would.
     */
    public void changeItemChecked(View view) {
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
        if (checkBox != null) {
            // CompoundButton.toggle goes through setChecked, so any checked-change listener on the
            // box fires. A row without check_box is ignored.
            checkBox.toggle();
        }
    }

    public boolean isHasChildItem() {
        for (int g = 0; g < getGroupCount(); g++) {
            if (getChildrenCount(g) > 0) {
                return true;
            }
        }
        return false;
    }

    public void refreshData() {
        // Only the children are reloaded; the titles set in the constructor stay. Items equal to
        // ones checked before the reload stay checked.
        initChildData();
        notifyDataSetChanged();
    }

    public void setMultiCheckedStateObserver(MultiCheckedRecord.MultiCheckedStateObserver observer) {
        mStateObserver = observer;
    }

    private void notifyMultiCheckedState() {
        if (mStateObserver == null) {
            return;
        }
        // Example: three children with one checked give CHECKED_PART, none checked give
        // CHECKED_NONE, and all three give CHECKED_ALL. Each report walks the whole list twice.
        MultiCheckedRecord.MultiCheckedState state = MultiCheckedRecord.MultiCheckedState.CHECKED_PART;
        if (getCheckedItems().isEmpty()) {
            state = MultiCheckedRecord.MultiCheckedState.CHECKED_NONE;
        } else if (isCheckedAll()) {
            state = MultiCheckedRecord.MultiCheckedState.CHECKED_ALL;
        }
        mStateObserver.onStateChange(state);
    }
}
