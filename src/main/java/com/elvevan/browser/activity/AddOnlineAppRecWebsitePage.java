/*
 * Lists recommended websites in a plain ListView inflated from the page_bookmarks layout, with an
 * empty image and message shown while the adapter holds no items. The adapter is given a handler
 * so it can send message 301, which re-runs the empty check after its contents change. It follows
 * the same pattern as the bookmark page but counts list items rather than groups.
 */
package com.elvevan.browser.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.elvevan.browser.view.adapter.AddOnlineAppRecWebsiteAdapter;

public class AddOnlineAppRecWebsitePage extends AddOnlineAppBasePage {

    private ListView mListView;
    private View mEmptyView;
    private ImageView mEmptyImage;
    private TextView mEmptyText;
    private AddOnlineAppRecWebsiteAdapter mAdapter;
    private View mView;
    private Context mContext;

    /**
     * Bound to the Looper of the thread that constructs the page; 301 is the only code acted on,
     * and other codes are ignored.
     */
    public Handler mUpdateUIHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 301:
                    AddOnlineAppRecWebsitePage.this.setEmptyViewIfNoItem();
                    break;
            }
        }
    };

    public AddOnlineAppRecWebsitePage(Context context) {
        super(context);
        this.mContext = context;
        initView();
        // Runs right after initView, so the empty state matches the adapter's initial count before
        // any message arrives.
        setEmptyViewIfNoItem();
    }

    private void initView() {
        mView = mInflater.inflate(R.layout.page_bookmarks, null);
        mListView = (ListView) mView.findViewById(R.id.bookmark_list);
        mEmptyView = mView.findViewById(R.id.empty);
        mEmptyImage = (ImageView) mView.findViewById(R.id.empty_image);
        mEmptyImage.setImageResource(R.drawable.empty_content);
        mEmptyText = (TextView) mEmptyView.findViewById(R.id.empty_title);
        mEmptyText.setText(R.string.no_rec_website);

        mAdapter = new AddOnlineAppRecWebsiteAdapter(mContext);
        mAdapter.setHandler(mUpdateUIHandler);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void setEmptyViewIfNoItem() {
        // Any item at all hides the empty view; only a count of zero shows it.
        if (mAdapter.getCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshData() {

    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void refreshText(Configuration newConfig) {
    }
}
