/*
 * Shows a titled grid of choices with one confirm button, remembers the last tapped cell and
 * reports that index when the button is pressed. initClickListener builds both listeners, initView
 * finds the views and wires the button, and initGridView then attaches the caller's adapter and
 * the item listener. The listeners must therefore exist before either of the later two runs. A
 * cell tap moves the adapter's highlighted position, redraws the grid, stores the index in
 * mPosition and forwards the tap to an optional outside listener. changeTheme repaints the title,
 * grid, button and dividers from the shared night-mode flag, then asks the adapter to redraw.
 */
package com.elvevan.browser.extended.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.elvevan.browser.view.adapter.BaseDialogAdapter;
import com.core.controller.NightModeHolder;

public class GridViewDialog extends CmBaseDialog {
    private TextView mTitle;
    private TextView mPositive;
    private GridView mGridView;
    private View.OnClickListener mClickListener;
    private AdapterView.OnItemClickListener mItemClickListener;
    private GridViewOnItemClickListener mGridItemClickListener;
    private BaseDialogAdapter mAdapter;
    /**
     * Index reported on confirm. It stays 0 until a cell is tapped, so pressing the button first
     * reports item 0.
     */
    private int mPosition;

    protected View mTopViewDivider;
    protected View mCenterView;
    protected View mBottomDivider;

    public GridViewDialog(Context context) {
        super(context);
    }

    @Override
    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    /**
     * The label comes from a string resource. The listener goes into the base-class field that the
     * button's click handler reads.
     */
    public void setPositiveButton(int resId,CmDialogListener lyDialogListener) {
        mPositive.setText(resId);
        mLYPositiveListener = lyDialogListener;
    }

    @Override
    public void initClickListener() {
         // Passes the stored index, not the click, to the positive listener, then dismisses. For
         // example, tapping cell 4 and then the button calls onItemClick(4).
         mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLYPositiveListener != null) {
                    mLYPositiveListener.onItemClick(mPosition);
                }
                mDialog.dismiss();
            }
        };
         mItemClickListener = new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 // The adapter is given the new position and redrawn before the outside listener
                 // runs, so the highlight has already moved when that listener is called.
                 mAdapter.setCurrentPosition(position);
                 mAdapter.notifyDataSetChanged();
                 mPosition = position;
                 if (mGridItemClickListener != null) {
                     mGridItemClickListener.onItemClick(parent, view, position, id);
                 }
             }
         };

    }

    @Override
    public void initView() {
        mTopViewDivider = mContentView.findViewById(R.id.dialog_title_divider);
        // Same view id as mGridView, so this reference and the grid are one view; background
        // theming goes through this one.
        mCenterView = mContentView.findViewById(R.id.dialog_center_gridview);
        mTitle = (TextView) mContentView.findViewById(R.id.dialog_title);
        mPositive = (TextView) mContentView.findViewById(R.id.positive);
        mGridView = (GridView)mContentView. findViewById(R.id.dialog_center_gridview);
        mBottomDivider = mContentView.findViewById(R.id.dialog_bottom_divider);
        // mClickListener must already be built at this point, or the button is left with no
        // handler.
        mPositive.setOnClickListener(mClickListener);

    }

    /**
     * Needs initView first so that mGridView exists. The adapter set here is also the one
     * changeGridViewTheme redraws.
     */
    public void initGridView(BaseDialogAdapter adapter){
        mAdapter = adapter;
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(mItemClickListener);

    }

    @Override
    public int inflate() {
        return R.layout.dialog_gridview;
    }

    public void setGridViewItemClickListener(GridViewOnItemClickListener listener) {
        mGridItemClickListener = listener;
    }

    @Override
    public void changeTheme() {
        super.changeTheme();
        changeBgTheme();
        changeBtnTheme();
        changeDividerTheme();
        changeTextTheme();
        changeGridViewTheme();
    }

    private void changeBgTheme() {

        // At night the title and grid share the dark page color; by day they take the title color
        // and white.
        int topBgId = isNightModeOn() ? R.color.navigation_page_bg_dark : R.color.dialog_title_bgcolor;
        int centerBgId = isNightModeOn() ? R.color.navigation_page_bg_dark : R.color.white;
        mTitle.setBackgroundResource(topBgId);
        mCenterView.setBackgroundResource(centerBgId);
    }

    private void changeBtnTheme() {
        int btnBgId = isNightModeOn() ? R.drawable.dialog_btn_bg_selector_dark : R.drawable.dialog_btn_bg_selector;
         mPositive.setBackgroundResource(btnBgId);
    }

    private void changeDividerTheme() {
        int dividerId = isNightModeOn() ? R.color.listview_divider_dark : R.color.dialog_divider;
        mTopViewDivider.setBackgroundResource(dividerId);
        mBottomDivider.setBackgroundResource(dividerId);
    }

    private void changeTextTheme() {

        int textColor = isNightModeOn() ? getResColorById(R.color.primary_text_color_dark) : getResColorById(R.color.content_textcolor);
        // The button text gets the pressed-state color in both modes, which sets it apart from the
        // title color.
        int pressedTextId = isNightModeOn() ? getResColorById(R.color.text_press_dark) : getResColorById(R.color.text_press);
        mTitle.setTextColor(textColor);
        mPositive.setTextColor(pressedTextId);
    }

    private void changeGridViewTheme() {
        // Rebuilds the cell views under the current mode. mAdapter is only set by initGridView, so
        // that call must come before any theme change.
        mAdapter.notifyDataSetChanged();

    }

    private boolean isNightModeOn() {
        // Read on every call, so each theme pass follows the current global setting.
        return NightModeHolder.getInstance().isNightModeOn();
    }

    private int getResColorById(int id) {
        return mContext.getResources().getColor(id);
    }

    public interface GridViewOnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
