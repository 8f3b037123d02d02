/*
 * Shows a list of menu items in a PopupWindow placed near a screen point and reports the chosen
 * item to one listener. Items come from add or setmItems. show then sizes the window, binds the
 * items to the ListView through MenuItemAdapter, measures the rows to choose a position above or
 * below the point, and opens the window. The varargs passed to show are held in mData until the
 * listener receives them or the window closes, so each showing hands its own data to the click
 * callback. Clickable rows take their colour from the night-mode state, and the rest are grey.
 */
package com.elvevan.browser.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.core.controller.NightModeHolder;
import com.core.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class PopupMenu {
    private Context mContext;
    private WindowManager mWindowManager;
    private LayoutInflater mInflater;

    private PopupWindow mPopupWindow;
    private ListView mItemsView;

    /**
     * Item id constants. PopupMenuFactory maps string resources to these values and sets them on
     * the items it builds, so listeners can tell which action was picked.
     */
    public final static int ITEMID_NONE = -1;
    public static final int ITEMID_OPEN_URL = 1;
    public static final int ITEMID_OPEN_URL_BACKGROUND = 2;
    public static final int ITEMID_SEND_NAVIGATION = 3;
    public static final int ITEMID_DELETE_HISTORY = 4;
    public static final int ITEMID_DELETE_BOOKMARK = 7;
    public static final int ITEMID_EDIT_BOOKMARK = 6;

    public static final int ITEMID_COPY = 8;
    public static final int ITEMID_PHONE = 9;
    public static final int ITEMID_EMAIL = 10;
    public static final int ITEMID_COPY_LINK = 11;
    public static final int ITEMID_SAVE_IMAGE = 13;
    public static final int ITEMID_WEBCARD_TOP = 14;
    public static final int ITEMID_WEBCARD_REFRESH = 15;
    public static final int ITEMID_WEBCARD_CLOSE = 16;
    public static final int ITEMID_LOOK_IMAGE = 17;
    public static final int ITEMID_SHARE = 18;
    
    /**
     * Width in scaled pixels. It is multiplied by the display's scaledDensity for both the window
     * and each row, so at a density of 2.0 it becomes 240 pixels.
     */
    private int mWidth = 120;
    private float mScale;
    private List<MenuItem> mItems;
    /**
     * Extra arguments from the latest show call. They are set to null once delivered to the
     * listener or when the window closes.
     */
    private Object[] mData;

    private OnDismissListener mOnDismissListener;

    /**
     * Registered on the PopupWindow in the constructor, so it runs on every dismissal: an item
     * click, dismiss(), or a touch outside. It drops the held data before forwarding to the
     * caller's listener.
     */
    private OnDismissListener mOnDismiss = new OnDismissListener() {

        @Override
        public void onDismiss() {
            mData = null;
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss();
            }
        }
    };

    private OnItemClickListener mOnItemClicklistener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows that are not clickable are ignored and leave the popup open.
            if (!mItems.get(position).getClickable()) {
                return;
            }
            if (mListener != null) {
                // The listener gets the data before the window closes. Clearing it right after
                // means the dismiss callback that follows finds it already null.
                mListener.onItemSelected(mItems.get(position), position, mData);
                mData = null;
            }
            // Runs even when no listener is set, and it in turn fires mOnDismiss.
            mPopupWindow.dismiss();
        }
    };

    private OnItemSelectedListener mListener;

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    /**
     * Constructor
     * 
     * @param context
     *            Context
     */
    public PopupMenu(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mWindowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        // The density is read once here, so later width calculations use the value at construction
        // time.
        mScale = metrics.scaledDensity;

        mItems = new ArrayList<MenuItem>();

        mPopupWindow = new PopupWindow(context);
        mPopupWindow.setOnDismissListener(mOnDismiss);
        
        // The inflated layout must contain a ListView with id items. setContentView keeps it in
        // mItemsView for binding and measuring.
        setContentView(mInflater.inflate(R.layout.popup_menu, null));
    }
    
    private void setContentView(View contentView) {
        mItemsView = (ListView) contentView.findViewById(R.id.items);
        mPopupWindow.setContentView(contentView);
    }

    /**
     * Add action item
     * 
     * @param itemId
     * @param titleRes
     */
    public MenuItem add(int itemId, int titleRes) {
        // The title is resolved from a string resource, and the item is appended to the current
        // list, which after setmItems is the list given there. The item is returned so the caller
        // can adjust it further.
        MenuItem item = new MenuItem(itemId,
                mContext.getString(titleRes));
        mItems.add(item);

        return item;
    }
    
    public void setmItems(List<MenuItem> aList) {
        // Stores the given list itself, replacing any items added earlier.
        mItems = aList;
    }

    /**
     * Set listener for action popup menu
     * 
     * @param listener
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /** Listener for item click */
    public interface OnItemSelectedListener {

        public void onItemSelected(MenuItem item, int position, Object[] data);
    }

    /**
     * Show quickaction popup. Popup is automatically positioned, on top or
     * bottom of anchor view.
     * 
     */
    public void show(View anchor, int[] location, Object... data) {
        // With no items there would be no row for mContentViewHeight to measure, so showing is
        // refused.
        if (mItems.size() == 0) {
            throw new IllegalStateException(
                    "PopupMenu#add was not called with a menu item to display.");
        }

        mData = data;
        // Order matters: the adapter must be bound before the position is measured, because
        // measuring reads rows from the adapter.
        preShow();

        preItemsView();

        int[] xy = new int[2];

        mMeasureAnchorPoint(location, xy);

        mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xy[0], xy[1]);
    }

    /**
     * Prepare the popup window: size, touch behaviour, animation and background.
     */
    private void preShow() {
        // For example, 120 at a scale of 1.5 gives a width of 180 pixels.
        int wi = (int) (mWidth * mScale);
        mPopupWindow.setWidth(wi);
        mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        // A focusable window with a background drawable lets outside touches and the back key
        // dismiss it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        mPopupWindow.setBackgroundDrawable(mContext.getResources()
                .getDrawable(R.drawable.popup_menu_bg));
    }

    /**
     * Bind the menu items to the list view.
     */
    private void preItemsView() {
        // A new adapter is built on every show, so changes made to the items between showings are
        // picked up.
        MenuItemAdapter adapter = new MenuItemAdapter(mContext, mItems);
        mItemsView.setAdapter(adapter);
        mItemsView.setOnItemClickListener(mOnItemClicklistener);
    }

    /**
     * Measure the anchor point to best position.
     * <ol>
     * <li>place the popup above the touch point by default</li>
     * <li>if it would leave the screen, place it below instead</li>
     * </ol>
     * 
     * @param anchorPoint
     *            The touch point on screen
     * @param outXY
     *            The x ,y point
     */
    private void mMeasureAnchorPoint(int[] anchorPoint, int[] outXY) {

        // Example: a touch at y 100 with three rows of 48 px gives popupHeight 3*48+40 = 184. Then
        // 100 - 184 = -84 is off screen, so onTop flips to false and the popup opens at y 100,
        // below the point. A touch at y 800 gives 616, which is on screen, so the popup opens
        // above the point.
        boolean onTop = true;
        int xPos = anchorPoint[0];
        int yPos = anchorPoint[1];
        int popupHeight = mContentViewHeight() + 40;

        int screenHeight = mWindowManager.getDefaultDisplay().getHeight();
        int sum = 0;
        sum = onTop ? (yPos - popupHeight) : (yPos + popupHeight);

        if (sum < 0 || sum > screenHeight) {
            onTop = !onTop ? true : false;
        }

        // When placed below, the popup's top edge sits at the touch point itself.
        yPos = onTop ? (yPos - popupHeight) : yPos;

        outXY[0] = xPos;
        outXY[1] = yPos;
    }

    /**
     * Estimates the list height as the first row's measured height times the number of rows, so it
     * treats all rows as equally tall. A fresh row view is created just for this measurement.
     */
    private int mContentViewHeight() {
        final int first = 0;
        View measureView = mItemsView.getAdapter().getView(first, null,
                mItemsView);
        int mMeasureHeight = measureViewHeight(measureView);
        return ((mItemsView.getAdapter().getCount()) * mMeasureHeight);
    }

    private int measureViewHeight(View view) {
        // UNSPECIFIED in both directions yields the row's natural size, unconstrained by the
        // popup.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * dismiss PopupMenu.
     */
    public void dismiss() {
        // Only a showing window is dismissed, so calling this twice or before show does nothing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * The adapter used to display menu items.
     */
    private class MenuItemAdapter extends ArrayAdapter<MenuItem> {
        private static final String TAG = "MenuItemAdapter";

        public MenuItemAdapter(Context context, List<MenuItem> objects) {
            super(context, 0, objects);
        }

        /**
         * Reuses convertView together with its ViewHolder tag. Because a recycled row keeps its
         * earlier settings, every branch sets the colour, enabled state and icon visibility
         * explicitly.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            if (convertView == null) {
                view = mInflater.inflate(R.layout.popup_menu_list_item, null);
                holder = new ViewHolder();
                holder.mIcon = (ImageView) view.findViewById(R.id.icon);
                holder.mTitle = (TextView) view.findViewById(R.id.title);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            MenuItem item = getItem(position);
            // Rows that are not clickable are drawn grey and disabled. Clicks on them are also
            // ignored in mOnItemClicklistener.
            if (!item.getClickable()) {
                holder.mTitle.setTextColor(mContext.getResources().getColor(
                        R.color.gray));
                view.setEnabled(false);
            } else {
                holder.mTitle.setTextColor(mContext.getResources().getColor(
                        R.color.white));
                view.setEnabled(true);
            }

            if (item.getIcon() != null) {
                holder.mIcon.setImageDrawable(item.getIcon());
                holder.mIcon.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the icon takes no space.
                holder.mIcon.setVisibility(View.GONE);
            }
            // The title text is set from the item's resource id, not from a string.
            holder.mTitle.setText(item.getResId());
            setItemViewWidth(view);

            // For clickable items, sets the title colour again from the night-mode state after the
            // colour chosen above, so this colour is the one displayed.
            if (item.getClickable()) {
                changeTextTheme(holder.mTitle);
            }
            return view;
        }

        private void setItemViewWidth(View view) {
            // Rows get the same scaled width as the window.
            int width = (int) (mWidth * mScale);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    width, LayoutParams.MATCH_PARENT);
            if (params != null) {
                view.setLayoutParams(params);
            }
        }
    }

    /**
     * Caches a row's views in the row's tag, so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        private ImageView mIcon;
        private TextView mTitle;
    }

    /**
     * 根据主题，改变字体颜色。
     * 
     * @param textView
     */
    private void changeTextTheme(TextView textView) {
        // White by default, or content_text_color_dark when NightModeHolder reports night mode on.
        // The state is read on each call, so a change shows the next time rows are bound.
        int color = getResColorById(R.color.white);
        if(isNightModeOn()) {
            color = getResColorById(R.color.content_text_color_dark);
        }
        textView.setTextColor(color);
    }
    
    //--------------夜间模式 ------------------------
    private boolean isNightModeOn(){
        return NightModeHolder.getInstance().isNightModeOn();
    }
    
    private int getResColorById(int id){
        return mContext.getResources().getColor(id);
    }
}
