/*
 * Lists saved offline pages from the database, with each row showing title, URL, save date, file
 * size and icon, plus a checkbox in edit mode. The constructor starts a background load, and the
 * list stays empty until its result arrives. After the load, every entry starts unchecked and the
 * owner's handler is sent REFESH_UI. Selection lives in each OfflineItem's checkTag, which the row
 * checkbox only displays, and the count, single-item and select-all queries scan that flag.
 */
package com.elvevan.browser.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.elvevan.browser.activity.OfflineWebActivity;
import com.core.db.DBFacade;
import com.core.model.OfflineItem;
import com.core.model.data.OffLineBean;
import com.core.utils.Log;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class OfflineWebAdapter extends BaseAdapter {
    /**
     * The whole list is replaced by each load, and rows are drawn from it in order.
     */
    public List<OfflineItem> mData;
    private Context mContext;
    protected LayoutInflater mLayoutInflater;
    /**
     * When true, every row shows its checkbox. The setter does not redraw, so callers must refresh
     * the list after changing it.
     */
    public boolean mEditeTag;
    private Handler mUpdateUIHandler;

    public OfflineWebAdapter(Context context , Handler handler){
        mData = new ArrayList<OfflineItem>();
        mEditeTag = false;
        mContext = context;
        this.mUpdateUIHandler = handler;
        mLayoutInflater = LayoutInflater.from(context);
        LoadOffineWebTasy mLoadTay = new LoadOffineWebTasy();
        mLoadTay.execute();
    }

    public boolean ismEditeTag() {
        return mEditeTag;
    }

    public void setmEditeTag(boolean mEditeTag) {
        this.mEditeTag = mEditeTag;
    }

    /**
     * Returns 0 for an empty list, which includes the time before loading finishes.
     */
    public int getSelectCout(){
        int count =0 ;
        for(int i=0;i<getCount();i++){
            OfflineItem mOfflineItem = mData.get(i);
            if(mOfflineItem.checkTag){
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the first checked item in list order, or null when none is checked; if several are
     * checked, only the first is returned.
     */
    public OfflineItem getSingleSelectItem(){
        for(int i=0;i<getCount();i++){
            OfflineItem mOfflineItem = mData.get(i);
            if(mOfflineItem.checkTag){
                return mOfflineItem;
            }
        }
        return null;
    }
    /**
     * An empty list counts as all selected, because no unchecked item is found.
     */
    public boolean isSelectAll(){
        for(int i=0;i<getCount();i++){
            OfflineItem mOfflineItem = mData.get(i);
            if(!mOfflineItem.checkTag){
                return false;
            }
        }
        return true;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids come from the stored record's id, so an id stays with its entry rather than with
        // a position.
        return mData.get(i).mOffLineBean.getmId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewsHolder mHolder;
        if(view == null){
            mHolder = new ViewsHolder();
            view = mLayoutInflater.inflate(R.layout.offline_list_item,null);
            initView(mHolder , view );
            view.setTag(mHolder);
        }else{
            mHolder = (ViewsHolder) view.getTag();
        }
        setData(mHolder , i );
        return view;
    }

    /**
     * Treats the saved time as epoch milliseconds and formats it in the default time zone; in UTC,
     * for example, a value of 0 shows as 1970/01/01.
     */
    private String formatTime(long getTime) {
        Date currentTime = new Date(getTime);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    private void initView(ViewsHolder mHolder , View view){
        mHolder.mTitleText = (TextView) view.findViewById(R.id.title_text);
        mHolder.mTimeText = (TextView) view.findViewById(R.id.time_text);
        mHolder.mUrlText = (TextView) view.findViewById(R.id.url_text);
        mHolder.mFileSizeText = (TextView) view.findViewById(R.id.filesize_text);
        mHolder.mCheckBox = (CheckBox) view.findViewById(R.id.check_box);
        // The checkbox ignores touches, so its checked state only mirrors checkTag at bind time.
        mHolder.mCheckBox.setClickable(false);
        mHolder.mOfflineIcon = (ImageView) view.findViewById(R.id.icon_img);
    }

    private void setData(ViewsHolder mHolder, int position) {
        OfflineItem mOfflineItem = mData.get(position);
        // Stores the row's current position on the item each time the row is drawn.
        mOfflineItem.postion = position;
        OffLineBean mOffLineBean = mOfflineItem.mOffLineBean;
        mHolder.mTitleText.setText(mOffLineBean.getmTitle());
        mHolder.mUrlText.setText(mOffLineBean.getmUrl());
        mHolder.mTimeText.setText(formatTime(mOffLineBean.getmSaveTime()));
        mHolder.mFileSizeText.setText(mOffLineBean.getmFileSize());
        Bitmap iconBitmap = mOffLineBean.getmIcon();
        // The icon is cleared before either branch below sets it, and the checkbox's visibility
        // and state are set on every bind, so a recycled row carries nothing over from its
        // previous entry.
        mHolder.mOfflineIcon.setImageBitmap(null);
        if(mEditeTag){
            mHolder.mCheckBox.setVisibility(View.VISIBLE);
        }else{
            mHolder.mCheckBox.setVisibility(View.GONE);
        }
        if(mOfflineItem.checkTag){
            mHolder.mCheckBox.setChecked(true);
        }else{
            mHolder.mCheckBox.setChecked(false);
        }

        if(iconBitmap!=null){
            mHolder.mOfflineIcon.setImageBitmap(iconBitmap);
        }else{
            mHolder.mOfflineIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.favorite_icon_default));
        }


    }

    private void sendMessageUpdateUI(int msg) {
        if (mUpdateUIHandler != null) {
            mUpdateUIHandler.sendEmptyMessage(msg);
        }
    }

    /**
     * Reads every offline record off the main thread; onPostExecute runs back on the main thread,
     * where the adapter's list can be replaced.
     */
    class LoadOffineWebTasy extends AsyncTask<Void, Void, List<OffLineBean>> {
        @Override
        protected List<OffLineBean> doInBackground(Void... voids) {
            return DBFacade.getInstance(mContext).getOfflineDBProxyHelper().selectAll();
        }

        @Override
        protected void onPostExecute(List<OffLineBean> result) {
            super.onPostExecute(result);
            // Clearing first means a repeated load replaces entries rather than appending them,
            // and all selections are dropped.
            mData.clear();
            Log.v("alex",result.size()+"=result");
            for (int i = 0; i < result.size(); i++) {
                OfflineItem mHolder = new OfflineItem();
                mHolder.checkTag = false;
                mHolder.mOffLineBean = result.get(i);
                mData.add(mHolder);
            }
            notifyDataSetChanged();
            // Sends what=REFESH_UI to the owner's handler after the list is filled. Nothing is sent
            // when no handler was given.
            sendMessageUpdateUI(OfflineWebActivity.REFESH_UI);
        }
    }
    /**
     * Holds the child views of one row, looked up once in initView and kept as the row's tag.
     */
    protected static class ViewsHolder {
        protected TextView mTitleText;
        protected TextView mTimeText;
        protected TextView mUrlText;
        protected TextView mFileSizeText;
        protected CheckBox mCheckBox;
        protected ImageView mOfflineIcon;
    }
}
