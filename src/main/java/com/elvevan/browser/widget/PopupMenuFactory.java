/*
 * Builds PopupMenus whose items come from string-array resources chosen by menu type. init fills
 * sIdMap, which maps string resource ids to PopupMenu item id constants. getMenuItems turns each
 * array entry into a MenuItem, sets its clickability from the optional flag list, then replaces
 * its id through sIdMap. init must run before menus are built for that mapping to apply. A type
 * with no array yields null.
 */
package com.elvevan.browser.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.elvevan.browser.R;
import com.core.model.MenuItem;
import com.core.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建PopupMenu的工厂类
 */
public class PopupMenuFactory {
    private static final String TAG = "PopupMenuFactory";

    /** Dedicated popup menu for bookmark items */
    public final static int MENU_BOOKMARK = 1;

    /** Dedicated popup menu for history items */
    public final static int MENU_HISTORY = 2;

    public final static int MENU_UNKNOWN_TYPE = 3;

    public final static int MENU_PHONE_TYPE = 4;

    public final static int MENU_EMAIL_TYPE = 5;

    // 图片弹出示菜单
    public final static int MENU_IMAGE_TYPE = 6;

    // 图片加超链接
    public final static int MENU_SRC_IMAGE_ANCHOR_TYPE = 7;

    // 超链接
    public final static int MENU_SRC_ANCHOR_TYPE = 8;

    public final static int MENU_GEO_TYPE = 9;

    public final static int MENU_EDIT_TEXT_TYPE = 10;

    public final static int MENU_TEXT_TYPE = 11;

    // 网页卡片更多页面操作
    public final static int MENU_WEBCARD_TYPE = 12;

    // 应用推广位操作
    public final static int MENU_HOTSITE_TYPE = 13;

    /**
     * Shared static map that nothing clears; calling init again only puts the same pairs again.
     * Keys are string resource ids, and values are PopupMenu ITEMID constants.
     */
    public final static Map<Integer, Integer> sIdMap = new HashMap<Integer, Integer>();

    /**
     * Call this before creatPopupMenu. An item whose string has no entry here keeps the id it was
     * created with.
     */
    public static void init(Context context) {
        sIdMap.put(R.string.popoup_menu_delete_bookmark,
                PopupMenu.ITEMID_DELETE_BOOKMARK);
        sIdMap.put(R.string.popoup_menu_delete_history,
                PopupMenu.ITEMID_DELETE_HISTORY);
        sIdMap.put(R.string.popoup_menu_edit_bookmark,
                PopupMenu.ITEMID_EDIT_BOOKMARK);
        sIdMap.put(R.string.popoup_menu_openurl, PopupMenu.ITEMID_OPEN_URL);
        sIdMap.put(R.string.popoup_menu_openurl_background,
                PopupMenu.ITEMID_OPEN_URL_BACKGROUND);
        sIdMap.put(R.string.popoup_menu_send_navigation,
                PopupMenu.ITEMID_SEND_NAVIGATION);
        sIdMap.put(R.string.popoup_menu_copy, PopupMenu.ITEMID_COPY);
        sIdMap.put(R.string.popoup_menu_phone, PopupMenu.ITEMID_PHONE);
        sIdMap.put(R.string.popoup_menu_email, PopupMenu.ITEMID_EMAIL);
        sIdMap.put(R.string.popoup_menu_copy_link, PopupMenu.ITEMID_COPY_LINK);
        sIdMap.put(R.string.popoup_menu_save_image,
                PopupMenu.ITEMID_SAVE_IMAGE);
        sIdMap.put(R.string.popoup_menu_look_image,
                PopupMenu.ITEMID_LOOK_IMAGE);
        sIdMap.put(R.string.webcard_top, PopupMenu.ITEMID_WEBCARD_TOP);
        sIdMap.put(R.string.webcard_refresh, PopupMenu.ITEMID_WEBCARD_REFRESH);
        sIdMap.put(R.string.webcard_close, PopupMenu.ITEMID_WEBCARD_CLOSE);
        sIdMap.put(R.string.share, PopupMenu.ITEMID_SHARE);
    }

    /**
     * 创建PopupMenu
     * 
     * @param context
     * @param menuType
     * @param itemClickable
     * @return
     */
    public static PopupMenu creatPopupMenu(Context context, int menuType,
            List<Boolean> itemClickable) {
        PopupMenu popupMenu = null;
        // Eight types have arrays. MENU_UNKNOWN_TYPE, MENU_PHONE_TYPE, MENU_EMAIL_TYPE,
        // MENU_GEO_TYPE, MENU_EDIT_TEXT_TYPE and any other value reach default and return null, so
        // callers must check the result.
        switch (menuType) {
        case MENU_BOOKMARK:
            popupMenu = createByStringsId(context, R.array.bookmark_popup_menu,
                    itemClickable);
            break;
        case MENU_HISTORY:
            popupMenu = createByStringsId(context, R.array.history_popup_menu,
                    itemClickable);
            break;
        case MENU_SRC_ANCHOR_TYPE:
            popupMenu = createByStringsId(context,
                    R.array.text_link_popup_menu, itemClickable);
            break;
        case MENU_TEXT_TYPE:
            popupMenu = createByStringsId(context,
                    R.array.text_popup_menu, itemClickable);
            break;
        case MENU_IMAGE_TYPE:
            popupMenu = createByStringsId(context,
                    R.array.image_popup_menu, itemClickable);
            break;
        case MENU_SRC_IMAGE_ANCHOR_TYPE:
            popupMenu = createByStringsId(context,
                    R.array.image_link_popup_menu, itemClickable);
            break;
        case MENU_WEBCARD_TYPE:
            popupMenu = createByStringsId(context,
                    R.array.webcard_more_operation_menu, itemClickable);
            break;
        case MENU_HOTSITE_TYPE:
            popupMenu = createByStringsId(context,
                    R.array.hotsite_operation_menu, itemClickable);
            break;
        default:
            Log.d(TAG, "creatPopupMenu default case ");
        }
        return popupMenu;
    }

    /**
     * create the popupmenu by menu id
     * 
     * @param context
     * @param itemsId
     * @param itemClickable
     * @return
     */
    private static PopupMenu createByStringsId(Context context, int itemsId,
            List<Boolean> itemClickable) {
        Resources res = context.getResources();
        // Each call makes a new PopupMenu whose item list is replaced as a whole by setmItems, not
        // filled through add.
        PopupMenu popupMenu = new PopupMenu(context);
        popupMenu.setmItems(getMenuItems(res, itemsId, itemClickable));
        return popupMenu;
    }

    /**
     * 将文本资源封装成MenuItem类对象
     * 
     * @param res
     * @param itemsId
     * @param itemClickable
     * @return
     */
    private static List<MenuItem> getMenuItems(Resources res, int itemsId,
            List<Boolean> itemClickable) {
        // Each array element is read as a resource reference; getResourceId returns 0 for an
        // element that is not one.
        TypedArray array = res.obtainTypedArray(itemsId);
        int size = array.length();
        List<MenuItem> menuItemList = new ArrayList<MenuItem>(size);
        for (int i = 0; i < size; i++) {
            int id = array.getResourceId(i, 0);
            MenuItem menuItem = new MenuItem(i, id);
            // A null list makes every item clickable. Otherwise the list is read by array position
            // and needs at least as many entries as the array, or get throws
            // IndexOutOfBoundsException.
            if (itemClickable == null) {
                menuItem.setClickable(true);
            } else {
                menuItem.setClickable(itemClickable.get(i));
            }
            setItemId(menuItem);
            menuItemList.add(menuItem);
        }
        // The TypedArray is released after the loop and must not be read afterwards.
        array.recycle();

        return menuItemList;
    }

    private static void setItemId(MenuItem menuItem) {
        int strId = menuItem.getResId();
        // Only resource ids found in sIdMap change the item id; other items keep theirs.
        if (sIdMap.containsKey(strId)) {
            menuItem.setItemId(sIdMap.get(strId));
        }
    }
}
