/*
 * Action mode menu for selecting saved offline pages. It names the menu resource to inflate and,
 * from the inherited selection count, enables delete for any selection but edit and
 * open-in-background only when exactly one item is selected.
 */
package com.elvevan.browser.activity;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.elvevan.browser.R;
import com.core.activity.BaseActionMode;

public class OffLineActionModel extends BaseActionMode {

    public OffLineActionModel(Activity context) {
        super(context);
    }

    @Override
    public int getMenuFromXmlRes() {
        return R.menu.offline_multi_sel;
    }

    @Override
    public void setMenuItemState(Menu menu) {
        MenuItem offline_delete = menu.findItem(R.id.offline_delete_offline);
        MenuItem offline_edit = menu.findItem(R.id.offline_edit_offline);
        MenuItem offline_background = menu.findItem(R.id.offline_open_url_background);

        // Zero disables all three items, one enables all three, and more than one keeps only
        // delete; a negative count matches no branch and leaves the items as they were.
        if (mSelectedCount == 0) {
            offline_delete.setEnabled(false);
            offline_edit.setEnabled(false);
            offline_background.setEnabled(false);
        } else if (mSelectedCount == 1) {
            offline_delete.setEnabled(true);
            offline_edit.setEnabled(true);
            offline_background.setEnabled(true);
        } else if (mSelectedCount > 1) {
            offline_delete.setEnabled(true);
            offline_edit.setEnabled(false);
            offline_background.setEnabled(false);
        }
    }

    @Override
    public void updateMenuItemText() {
        // Skipped until the base class holds a menu; otherwise it resets the three titles to their
        // string resources.
        if (mMenu != null) {
            MenuItem offline_delete = mMenu.findItem(R.id.offline_delete_offline);
            offline_delete.setTitle(R.string.popoup_menu_delete_offline);
            MenuItem offline_edit = mMenu.findItem(R.id.offline_edit_offline);
            offline_edit.setTitle(R.string.popoup_menu_edit_offline);
            MenuItem offline_background = mMenu.findItem(R.id.offline_open_url_background);
            offline_background.setTitle(R.string.menu_open_background_url);
        }

    }

}
