/*
 * Shows the browser's open tabs as list rows, each with an icon, title, subtitle line and delete
 * button, and highlights the row whose index was stored by setCurrentPosition. The adapter keeps
 * its own copy of the tab list it is given, so every removal must update both that copy and the
 * TabController. A delete click goes through deleteTab and updateActiveTab, which post a
 * NOTIFY_DATA_DELETE message. The handler later removes the tab, picks a new active tab when
 * needed, refreshes the highlight and list, resets the menu container's top margin and backs up
 * controller state. Night mode is read on each bind and changes row backgrounds, icon alpha and
 * text colors.
 */
package com.elvevan.browser.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.controller.TabController;
import com.elvevan.browser.widget.MenuParentLayout;
import com.core.controller.NightModeHolder;
import com.core.model.ETabType;
import com.core.utils.AndroidUtils;
import com.core.utils.Log;
import com.core.view.OperationFacade;
import com.core.view.Tab;

import java.util.ArrayList;
import java.util.List;

public class MultiTabAdapter extends BaseAdapter {
    private static final String TAG = "MultiTabAdapter";

    /**
     * Message code for a queued tab removal: arg1 carries the row position, arg2 the controller's
     * current position at click time, and obj the Tab itself.
     */
    private static final int NOTIFY_DATA_DELETE = 202;

    private Context mContext;

    private TabController mTabController;

    /**
     * Row index drawn with the selected background; it is set from outside or, after a deletion,
     * from TabController.getCurrentPosition.
     */
    private int mPosition;

    /**
     * One full-width, full-height LayoutParams instance is reused for every margin update of the
     * menu container; only its margins change.
     */
    private FrameLayout.LayoutParams layoutParams;

    /**
     * Created without a Looper, so it is bound to the thread that builds the adapter and runs
     * deletions on a later pass of that thread's queue, after the click callback has returned.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NOTIFY_DATA_DELETE:
                    try {
                        final int position = msg.arg1;
                        final int currentIndex = msg.arg2;
                        Tab tab = (Tab) msg.obj;
                        // A tab that is already gone, for example because a repeated click queued
                        // a second message, is skipped so it is not removed twice.
                        if (!mTabs.contains(tab)) {
                            break;
                        }
                        // Both the controller and the local copy drop the tab so that getCount
                        // stays in step with the controller's tabs.
                        mTabController.removeTab(tab);
                        mTabs.remove(tab);
                        mTabController.updateTabNumbers();
                        // This compares against the index captured when the click was posted.
                        // Removing the active tab, e.g. deleting row 2 while 2 is current, makes
                        // the last tab active.
                        if (position == currentIndex) {
                            mTabController.setLastTabActive();
                        }
                        // Reads the controller's current position after removal so the highlight
                        // follows the active tab, whose index may have shifted down by one.
                        updateSelectedState();
                        notifyDataSetChanged();
                        setMenuParentLayoutMargin();
                        Controller.getInstance().backupState();
                    } catch (Exception e) {
                        Log.i(TAG, "MultiTabAdapter e=" + e);
                    }
                    break;

                default:
                    break;
            }
        }

        // Sets the menu_parent_layout view's top margin to the top_view_height dimension, except
        // on a navigation tab, where the margin depends on orientation.
        private void setMenuParentLayoutMargin() {
            MenuParentLayout mMenuContainer = (MenuParentLayout)Controller.getInstance().getActivity().findViewById(R.id.menu_parent_layout);
            int titleBarHeight = Controller.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.top_view_height);
            if(Controller.getInstance().isNavigationTab()){
                setOrientationMagin(titleBarHeight);
            }
            else{
                layoutParams.setMargins(0, titleBarHeight, 0, 0);
            }
            mMenuContainer.setLayoutParams(layoutParams);
        }

        private void setOrientationMagin(int titleBarHeight) {
            int orientation = AndroidUtils.getScreenOrientation(mContext);
            // An orientation value of 2 keeps the title bar margin; any other value clears all
            // margins.
            if(2==orientation){
                layoutParams.setMargins(0, titleBarHeight, 0, 0);
            }
            else{
                layoutParams.setMargins(0, 0, 0, 0);
            }
        }
    };

    private List<Tab> mTabs;

    /**
     * Copies the given tabs into a new list, so later changes to the caller's list are not seen
     * here; a null list gives an empty adapter.
     */
    public MultiTabAdapter(Context context, TabController tabController,
            List<Tab> tabs) {
        super();
        mContext = context;
        mTabController = tabController;
        mTabs = new ArrayList<Tab>();
        if (tabs != null) {
            mTabs.addAll(tabs);
        }
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    public void setCurrentPosition(int position) {
        mPosition = position;
    }

    @Override
    public int getCount() {
        return (mTabs == null) ? 0 : mTabs.size();
    }

    @Override
    public Tab getItem(int position) {
        return (mTabs == null) ? null : mTabs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so after a deletion shifts the rows, the same id names a
        // different tab.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Tab item = getItem(position);
        ViewHolder holder = null;
        // A new row is inflated and its child views are looked up once and stored as the tag; a
        // recycled row reuses that holder. The three steps below then redraw the background,
        // content and theme.
        if (convertView == null) {
            convertView = inflaterView(parent);
            holder = initConvertView(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setItemBackground(position, holder);
        fillItem(position, item, holder);
        changeTheme(holder);

        return convertView;
    }

    private View inflaterView(ViewGroup parent) {
        LayoutInflater inflate = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflate.inflate(
                R.layout.multi_window_listview_item, parent, false);
        return convertView;
    }

    private ViewHolder initConvertView(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.mIcon = (ImageView) convertView
                .findViewById(R.id.multi_window_listview_item_icon);
        holder.mTitle = (TextView) convertView
                .findViewById(R.id.multi_window_listview_item_title);
        holder.mUrl = (TextView) convertView
                .findViewById(R.id.multi_window_listview_item_sub);
        holder.mDelete = (ImageView) convertView
                .findViewById(R.id.multi_window_listview_item_delete);
        holder.mTabItemView = convertView
                .findViewById(R.id.multi_window_listview_item);
        return holder;
    }

    private void setItemBackground(int position, ViewHolder holder) {
        if (mPosition == position) {
            holder.mTabItemView
                    .setBackgroundResource(getSelectDrawableResId());
        } else {
            holder.mTabItemView.setBackgroundResource(getDrawableResId());
        }
    }

    private void changeTheme(ViewHolder holder) {
        changeIconTheme(holder);
        changeTextTheme(holder);
    }

    /**
     * Night mode halves the icon's opacity, and day mode sets it back to fully opaque, which
     * undoes the change on a recycled row.
     */
    private void changeIconTheme(ViewHolder holder) {
        float alpha = 1;
        if (isNightModeOn()) {
            alpha = 0.5f;
        }
        holder.mIcon.setAlpha(alpha);
    }

    /**
     * Colors are set only in night mode; in day mode the TextViews keep whatever colors they
     * already have.
     */
    private void changeTextTheme(ViewHolder holder) {
        if (isNightModeOn()) {
            int titleColor = getResColorById(R.color.primary_text_color_dark);
            int urlColor = getResColorById(R.color.secondry_text_color_dark);
            holder.mTitle.setTextColor(titleColor);
            holder.mUrl.setTextColor(urlColor);
        }

    }

    private int getResColorById(int resId) {
        return mContext.getResources().getColor(resId);
    }

    private int getSelectDrawableResId() {
        int resId = R.drawable.multi_window_listview_item_selected;
        if (isNightModeOn()) {
            resId = R.drawable.multi_window_listview_item_selected_dark;
        }
        return resId;
    }

    private int getDrawableResId() {
        int resId = R.drawable.multi_window_listview_item_background;
        if (isNightModeOn()) {
            resId = R.drawable.multi_window_listview_item_background_dark;
        }
        return resId;
    }

    private boolean isNightModeOn() {
        return NightModeHolder.getInstance().isNightModeOn();
    }

    private void fillItem(final int position, Tab item, ViewHolder holder) {
        holder.mIcon.setBackgroundDrawable(null);

        // The tab's own bitmap is wrapped in a drawable built with the app resources; a tab
        // without one gets the default item icon.
        if (null != item.getIcon()) {
            Bitmap bitmap = item.getIcon();
            BitmapDrawable bd = new BitmapDrawable(mContext.getResources(),
                    bitmap);
            holder.mIcon.setBackgroundDrawable(bd);
        } else {
            holder.mIcon
                    .setBackgroundResource(R.drawable.multi_window_listview_item_icon);
        }
        holder.mTitle.setText(item.getTitle());
        setText(item, holder);
        // A new listener is set on each bind, so the delete button acts on the position of the tab
        // most recently bound to this row.
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                deleteTab(position);
            }
        });
    }

    /**
     * News view tabs always show their URL, even an empty one, and navigation tabs always show the
     * fixed subtitle string. Any other tab shows its URL, or the fixed string when the URL is null
     * or empty.
     */
    private void setText(Tab item, ViewHolder holder) {
        String url = item.getUrl();
        if (item.getTabType() == ETabType.TYPE_NEWSVIEW) {
            holder.mUrl.setText(url);
        } else if (item.getTabType() == ETabType.TYPE_NAVIGATION) {
            holder.mUrl.setText(R.string.multi_window_listview_item_sub);
        } else if (TextUtils.isEmpty(url)) {
            holder.mUrl.setText(R.string.multi_window_listview_item_sub);
        } else {
            holder.mUrl.setText(url);
        }
    }

    /**
     * Any exception raised while building or posting the removal is swallowed, so a bad position
     * has no visible effect.
     */
    public void deleteTab(int position) {
        try {
            updateActiveTab(position);
        } catch (Exception e) {

        }
    }

    private void updateActiveTab(int position) {
        if (null != mTabs) {
            // Deleting when one tab or none is left dismisses the menu first, and the removal is
            // still queued below.
            if (mTabs.size() <= 1) {
                OperationFacade.getInstance().dismissMenu();
            }

            // Positions past the end post nothing; with 3 tabs, for example, only positions up to
            // 2 are queued.
            if (position <= mTabs.size() - 1) {
                // The current position is read now rather than when the message runs, so the
                // handler compares against the state at click time.
                int currentIndex = mTabController.getCurrentPosition();
                Message msg = new Message();
                msg.what = NOTIFY_DATA_DELETE;
                msg.arg1 = position;
                msg.arg2 = currentIndex;
                msg.obj = mTabs.get(position);
                mHandler.sendMessage(msg);
            }
        }
    }

    private void updateSelectedState() {
        int mCurrentPostion = mTabController.getCurrentPosition();
        setCurrentPosition(mCurrentPostion);
    }

    /**
     * Holds the child views of one row, looked up once in initConvertView and kept as the row's
     * tag.
     */
    static class ViewHolder {
        private ImageView mIcon;

        private TextView mTitle;

        private TextView mUrl;

        private ImageView mDelete;

        private View mTabItemView;
    }

}
