/*
 * Shows a titled single-choice list with one confirm button, and reports the row the user picked
 * when they confirm. The base constructor builds the listeners and binds the views. The caller
 * then supplies the adapter through initListView and may set a starting row through initPosition.
 * A row tap marks that row in the adapter, refreshes the list and remembers its index. The confirm
 * tap passes that index to the positive listener's onItemClick and closes the dialog, and colors
 * follow the global night-mode flag on each show.
 */
package com.elvevan.browser.extended.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.elvevan.browser.view.adapter.BaseDialogAdapter;
import com.core.controller.NightModeHolder;

public class AdapterDialog extends CmBaseDialog{

	protected View mTopViewDivider;
	protected View mCenterView;
	protected View mBottomDivider;
	private TextView mTitle;
	private ListView mListView;
	private TextView mPositive;
	private View.OnClickListener mClickListener;
	private AdapterView.OnItemClickListener mItemClickListener;
	private BaseDialogAdapter mAdapter;
	/**
	 * Holds 0 unless initPosition is called, so confirming without touching a row reports row 0 or
	 * the preset value.
	 */
	private int mPosition; // The position of the items, beginning from zero

	public AdapterDialog(Context context) {
		super(context);
	}

	public void setTitle(int title){
		mTitle.setText(title);
	}
	
	public void setPositiveButton(int positive, CmDialogListener lyDialogListener) {
		// The listener is stored in the inherited field that the confirm handler reads; passing
		// null means confirm only closes the dialog.
		mPositive.setText(positive);
		mLYPositiveListener = lyDialogListener;
	}
	
	public void initClickListener(){
		mClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLYPositiveListener != null){
					mLYPositiveListener.onItemClick(mPosition);
				}
				// mDialog is assigned only in createDialog, so createDialog must have run before
				// the button is used.
				mDialog.dismiss();
			}
		};

		mItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The external listener runs before the adapter's current position is updated.
				if (mListItemClickListener != null) {
					mListItemClickListener.onItemClick(parent, view, position, id);
				}
				mAdapter.setCurrentPosition(position);
				// Redraws the rows after the adapter's current position has moved to the tapped
				// row.
				mAdapter.notifyDataSetChanged();
				mPosition = position;
			}
		};
	}
	
	public void initView(){
		mTopViewDivider = mContentView.findViewById(R.id.dialog_title_divider);
		mTitle = (TextView)mContentView.findViewById(R.id.dialog_title);
		mCenterView = mContentView.findViewById(R.id.dialog_center_listview);
		mBottomDivider = mContentView.findViewById(R.id.dialog_bottom_divider);
		mPositive = (TextView)mContentView.findViewById(R.id.positive);
		mListView = (ListView)mContentView.findViewById(R.id.dialog_center_listview);
		// mClickListener is already set here because the base constructor calls initClickListener
		// before initView.
		mPositive.setOnClickListener(mClickListener);
	}

	/**
	 * Must be called before show, because changeTheme refreshes mAdapter and fails while it is
	 * still null.
	 */
	public void initListView(BaseDialogAdapter adapter){
		this.mAdapter = adapter;
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mItemClickListener);
	}

	public void initPosition(int position){
		// Only stores the index; the adapter's current position is not changed here.
		mPosition = position;
	}
	
	@Override
	public int inflate() {
		return R.layout.dialog_adapter;
	}
	
	private ListViewOnItemClickListener mListItemClickListener;
	public interface ListViewOnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view,
                int position, long id);
	}
	public void setListViewOnItemClickListenerr (ListViewOnItemClickListener listener) {
		mListItemClickListener = listener;
	}
	
	@Override
	public void changeTheme() {
		super.changeTheme();
		changeBgTheme();
		changeBtnTheme();
		changeTextTheme();
		changeDividerTheme();
		changeListViewTheme();
	}

	private void changeBgTheme() {
		int bgColor = R.color.dialog_title_bgcolor;
		if (isNightModeOn()) {
			bgColor = R.color.navigation_page_bg_dark;
		} 
		mTitle.setBackgroundResource(bgColor);
		// changeBtnTheme runs right after this and replaces the confirm button's background with
		// its selector, so only the title keeps this color.
		mPositive.setBackgroundResource(bgColor);
	}

	private void changeBtnTheme() {
		int btnDrawable = R.drawable.dialog_btn_bg_selector;
		if (isNightModeOn()) {
			btnDrawable = R.drawable.dialog_btn_bg_selector_dark;
		}
		mPositive.setBackgroundResource(btnDrawable);
	}


	private void changeTextTheme() {
		int textColor = getResColorById(R.color.content_textcolor);
		int pressTextColor = getResColorById(R.color.text_press);
		if (isNightModeOn()) {
			textColor = getResColorById(R.color.primary_text_color_dark);
			pressTextColor = getResColorById(R.color.text_press_dark);
		}

		mTitle.setTextColor(textColor);
		mPositive.setTextColor(pressTextColor);
	}

	private void changeDividerTheme() {
		int dividerColor = R.color.dialog_divider;
		if (isNightModeOn()) {
			dividerColor = R.color.listview_divider_dark;
		}
		mTopViewDivider.setBackgroundResource(dividerColor);
		mBottomDivider.setBackgroundResource(dividerColor);

	}
	

	private void changeListViewTheme() {
		// Asks the adapter to redraw its rows after a theme change; mAdapter must already be set
		// by initListView.
		mAdapter.notifyDataSetChanged();
	}
	
	private boolean isNightModeOn() {
		return NightModeHolder.getInstance().isNightModeOn();
	}
	
	private int getResColorById(int resId) {
		return mContext.getResources().getColor(resId);
	}
	
	
}
