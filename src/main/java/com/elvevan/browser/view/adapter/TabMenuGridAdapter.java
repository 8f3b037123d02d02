/*
 * Binds a list of bottom menu items into grid cells, each with a label and an icon. For every
 * cell, getView picks the text and icon from the item's selected flag and then lets the
 * isFocusUnabled flag override the icon. It then reapplies the background and text colours. Every
 * resource choice asks NightModeHolder for the current mode, so rebinding the grid after a mode
 * change is enough to restyle it. Cells are recycled through a ViewsHolder kept as the view's tag.
 */
package com.elvevan.browser.view.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.core.controller.NightModeHolder;
import com.core.model.BottomMenuItem;
import com.hunter.lib.DotTextView;

import java.util.List;

public class TabMenuGridAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater = null;

    private List<BottomMenuItem> menuItems;
    /**
     * These indexes assume the menu list is in this order; none is read.
     */
    private final static int FAVORITE = 0;// 收藏
    private final static int ADD_BOOKMARKS = 1;// 添加书签
    private final static int DOWNLOAD = 2;// 下载
    private final static int REFRESH = 3;// 刷新
    private final static int NIGHT_MODE = 4;// 夜间模式
    private final static int NO_IMAGE_MODE = 5;// 无图模式
    private final static int SHARE = 6;// 分享
    private final static int SETTING = 7;// 设置

    public TabMenuGridAdapter(Context context, List<BottomMenuItem> menuItems) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.menuItems = menuItems;
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the BottomMenuItem; code that
        // needs the item must read it from the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewsHolder holder = null;

        // A new cell is inflated only when there is no recycled view. Its looked-up children are
        // cached in the holder, so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewsHolder();

            convertView = mInflater.inflate(R.layout.main_menu_gridview_item, null);
            holder.mMenuText = (TextView) convertView.findViewById(R.id.menu_item_text);
            holder.mMenuIcon = (ImageView) convertView.findViewById(R.id.menu_item_icon);
            convertView.setTag(holder);

            // This is set after setTag but is still reachable through the tag, because the tag
            // refers to the same holder object.
            holder.mMenuRed = (DotTextView) convertView.findViewById(R.id.menu_item_red);
        } else {
            holder = (ViewsHolder) convertView.getTag();
        }

        BottomMenuItem item = menuItems.get(position);
        // The icon view carries the bound item as its tag, and a recycled cell gets the new item's
        // tag here.
        holder.mMenuIcon.setTag(item);
        boolean isSelected = item.isSelected();
        boolean isFocused = item.isFocusUnabled();
        // The isFocusUnabled value drives three things: the icon's focusability, the label's
        // selected state and, when true, the disabled icon.
        holder.mMenuIcon.setFocusable(isFocused);
        // Text enabled state follows the selection.
        holder.mMenuText.setEnabled(isSelected);
        if (isSelected) {
            holder.mMenuText.setText(item.getSelectedText());
            changeIconSelectedTheme(holder, item);
        } else {
            holder.mMenuText.setText(item.getDefaultText());
            changeIconDefaultTheme(holder, item);
        }

        holder.mMenuText.setSelected(isFocused);
        // This runs after the selected or default icon was set, so the disabled icon wins. For
        // example, an item that is both selected and focus-unabled shows its selected text with
        // the disabled icon.
        if (isFocused) {
            changeIconUnabledTheme(holder, item);
        }
        // Background and text colours are set on every bind, not only on inflation, so a recycled
        // cell drops the previous mode's resources.
        changeBgTheme(convertView);
        changeMenuTextTheme(holder, position);
        return convertView;
    }

    private void changeIconSelectedTheme(ViewsHolder holder, BottomMenuItem item) {
        if (isNightModeOn()) {
            holder.mMenuIcon.setImageResource(item.getSelectedIconIdDark());
        } else {
            holder.mMenuIcon.setImageResource(item.getSelectedIconId());
        }
    }

    private void changeIconDefaultTheme(ViewsHolder holder, BottomMenuItem item) {
        if (isNightModeOn()) {
            holder.mMenuIcon.setImageResource(item.getDefaultIconIdDark());
        } else {
            holder.mMenuIcon.setImageResource(item.getDefaultIconId());
        }
    }

    private void changeIconUnabledTheme(ViewsHolder holder, BottomMenuItem item) {
        if (isNightModeOn()) {
            holder.mMenuIcon.setImageResource(item.getUnabledIconIdDark());
        } else {
            holder.mMenuIcon.setImageResource(item.getUnabledIconId());
        }
    }

    private void changeBgTheme(View convertView) {
        // The day selector is the default, and night mode swaps in the dark variant.
        int bgDrawable = R.drawable.app_bar_selector;
        if (isNightModeOn()) {
            bgDrawable = R.drawable.app_bar_selector_dark_more_less;
        }
        convertView.setBackgroundResource(bgDrawable);
    }

    private void changeMenuTextTheme(ViewsHolder holder, int position) {
        ColorStateList colors = getResColorsById(R.color.main_menu_gridview_item_text);
        if (isNightModeOn()) {
            colors = getResColorsById(R.color.main_menu_gridview_item_text_dark);
        }
        holder.mMenuText.setTextColor(colors);

    }

    private ColorStateList getResColorsById(int id) {
        // This is a colour state list, so the label colour can vary with the enabled and selected
        // states set in getView.
        return mContext.getResources().getColorStateList(id);
    }

    private boolean isNightModeOn() {
        return NightModeHolder.getInstance().isNightModeOn();
    }

    public static class ViewsHolder {
        public TextView mMenuText;
        public ImageView mMenuIcon;
        public DotTextView mMenuRed;
    }
}
