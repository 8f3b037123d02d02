/*
 * Extends ExpandableListView with a long-press listener that receives group and child indices
 * instead of a flat row position. Setting that listener installs an internal item long-click
 * handler. The handler converts the flat position by walking the groups and counting the visible
 * children of expanded ones. Long presses on group header rows are consumed without reaching the
 * listener.
 */
package com.elvevan.browser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class CmExpandableListView extends ExpandableListView{

    private OnChildLongClickListener mOnChildLongClickListener;

    public CmExpandableListView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public CmExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CmExpandableListView(Context context) {
        super(context);

    }

    /**
     * A non-null listener replaces any item long-click listener with the internal converter.
     * Clearing it removes the item listener only if a child listener was set here before; clearing
     * when none was set leaves the item listener untouched.
     */
    public void setOnChildLongClickListener(OnChildLongClickListener listener) {
        OnChildLongClickListener oldListener = this.mOnChildLongClickListener;
        this.mOnChildLongClickListener = listener;
        if(this.mOnChildLongClickListener != null) {
            LongClickListener lis = new LongClickListener();
            super.setOnItemLongClickListener(lis);
        } else if(oldListener != null) {
            super.setOnItemLongClickListener(null);
        }
    }

    public interface OnChildLongClickListener {

        boolean onChildLongClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id);

    }

    private class LongClickListener implements OnItemLongClickListener {
        private int groupPosition;
        private int childPosition;

        private LongClickListener() {
        }

        /**
         * Returns false when no listener is set, so the long press is not consumed. Otherwise the
         * result comes from callBack after the position is converted.
         */
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            if(CmExpandableListView.this.mOnChildLongClickListener == null) {
                return false;
            } else {
                this.initPositon(position);
                this.transformPostion();
                return this.callBack(parent, view, id);
            }
        }

        /**
         * Starts at group 0 with the raw flat position, which transformPostion then consumes row
         * by row.
         */
        private void initPositon(int position) {
            this.groupPosition = 0;
            this.childPosition = position;
        }

        // Converts the flat list position into group and child positions;
        // childPosition stays negative when a group row was pressed.
        private void transformPostion() {
            ExpandableListAdapter adapter = CmExpandableListView.this.getExpandableListAdapter();

            for(int i = 0; i < adapter.getGroupCount(); ++i) {
                this.groupPosition = i;
                // Each group header takes one row. Example with group 0 expanded to 3 children:
                // position 3 becomes 2 here, which is below 3, so the result is group 0, child 2.
                // Position 4 becomes 3, is not below 3, drops to 0, then the next pass gives group
                // 1 with childPosition -1, which is its header.
                --this.childPosition;
                if(this.childPosition < 0) {
                    break;
                }

                int showChildrenCount = 0;
                if(CmExpandableListView.this.isGroupExpanded(i)) {
                    showChildrenCount = adapter.getChildrenCount(i);
                }

                if(showChildrenCount > this.childPosition) {
                    break;
                }

                this.childPosition -= showChildrenCount;
            }

        }

        private boolean callBack(AdapterView<?> parent, View view, long id) {
            // A negative childPosition means a group header was pressed. true is returned so the
            // press counts as handled without calling the listener.
            return this.childPosition >= 0?CmExpandableListView.this.mOnChildLongClickListener.onChildLongClick(parent, view, this.groupPosition, this.childPosition, id):true;
        }
    }
}
