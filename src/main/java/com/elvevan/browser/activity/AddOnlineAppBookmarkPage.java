/*
 * Shows the bookmark folders as an expandable list whose adapter is built from the hosting
 * activity, with an empty-state view shown while the adapter reports no groups. The adapter is
 * handed a handler, and message 301 sent to that handler re-runs the empty-state check, so the
 * view keeps tracking the adapter's group count after construction.
 */
package com.elvevan.browser.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.elvevan.browser.view.adapter.AddOnlineAppBookmarkAdapter;
import com.elvevan.browser.widget.CmExpandableListView;

public class AddOnlineAppBookmarkPage extends AddOnlineAppBasePage {

    /**
     * Created with no Looper argument, so it binds to the thread that constructs the page; code
     * 301 is the only one acted on, and others are ignored.
     */
    public Handler mUpdateUIHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 301:
                    AddOnlineAppBookmarkPage.this.setEmptyViewIfNoItem();
                    break;
            }
        }
    };
    private CmExpandableListView mListView;
    private View mEmptyView;
    private TextView mEmptyText;
    public AddOnlineAppBookmarkAdapter mAdapter;
    private View mView;
    private Activity mActivity;

    public AddOnlineAppBookmarkPage(Activity activity) {
        super(activity);
        this.mActivity = activity;
        initView();
        // Needs mAdapter and mEmptyView, so it must come after initView.
        setEmptyViewIfNoItem();
    }

    private void initView() {
        mView = mInflater.inflate(R.layout.add_online_app_bookmark, null);
        mEmptyView = mView.findViewById(R.id.empty);
        mEmptyText = (TextView) mEmptyView.findViewById(R.id.empty_title);
        mEmptyText.setText(R.string.no_bookmark);

        mListView = (CmExpandableListView)
                mView.findViewById(R.id.add_online_app_bookmark_folder_listview);
        mAdapter = new AddOnlineAppBookmarkAdapter(mActivity);
        mAdapter.setHandler(mUpdateUIHandler);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void  setEmptyViewIfNoItem() {
        // A group count of zero shows the empty view; any groups hide it with GONE, so it takes no
        // layout space.
        if (mAdapter.getGroupCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void refreshText(Configuration newConfig) {
    }
}
