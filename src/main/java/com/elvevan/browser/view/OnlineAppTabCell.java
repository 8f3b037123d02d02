/*
 * Shows the user's online app shortcuts as a grid in a RecyclerView, with a trailing add tile that
 * opens AddOnlineAppActivity. Items load from OnlineAppFactory on a background thread after a
 * short delay, and an INIT_DATA message then attaches the adapter. A long press enters an edit
 * mode: the add tile is removed, a header and completion bar are shown, and pager scrolling is
 * blocked. Leaving edit mode saves the order to the database and restores the add tile. Changes
 * reported through OnlineAppTabCellObserver come in through the notify methods and are handled as
 * mHandler messages.
 */
package com.elvevan.browser.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevan.browser.BrowserApplication;
import com.elvevan.browser.R;
import com.elvevan.browser.activity.AddOnlineAppActivity;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.controller.TabController;
import com.elvevan.browser.extended.onlineapp.BaseRecyclerAdapter;
import com.elvevan.browser.extended.onlineapp.GridItemDecoration;
import com.elvevan.browser.extended.onlineapp.ItemInHeaderCallback;
import com.elvevan.browser.extended.onlineapp.OnStartDragListener;
import com.elvevan.browser.extended.onlineapp.SimpleItemTouchHelperCallback;
import com.elvevan.browser.utils.AddOnlineAppUtil;
import com.elvevan.browser.utils.CmStatistics;
import com.elvevan.browser.view.adapter.NewOnlineAppAdapter;
import com.elvevan.browser.widget.MainViewPager;
import com.core.controller.NightModeHolder;
import com.core.db.DBFacade;
import com.core.model.data.OnlineAppItem;
import com.core.netinterface.HttpUtils;
import com.core.netinterface.jshandler.EnterType;
import com.core.utils.AndroidUtils;
import com.core.utils.CoreImageLoader;
import com.core.utils.Log;
import com.core.utils.Tools;
import com.core.view.OnlineAppFactory;
import com.core.view.OnlineAppTabCellObserver;
import com.core.view.OnlineTabCellCallback;
import com.core.view.OperationFacade;
import com.core.view.TabCell;

import java.util.ArrayList;
import java.util.List;

public class OnlineAppTabCell implements TabCell, OnlineTabCellCallback {

    private static final int INVALID_ID = -1;

    private static final String TAG = "OnlineAppTabCell";

    /**
     * Message.what codes handled by mHandler: INIT_DATA follows the background load or an update,
     * the two insert codes choose the insert position, and DELETE_DATA carries the delete type in
     * arg1.
     */
    private static final int ADD_INSERT_DATA_AUTO = 202;
    private static final int ADD_INSERT_DATA_MANUAL = 203;
    private static final int DELETE_DATA = 204;
    private static final int INIT_DATA = 201;
    public static final String FROM_ONLINE_ADD = "from_online_add";

    // Duration of wait for show animation .
    public static final int DURATION_MILLIS = 500;

    private View mView;
    private View mHeader;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private NewOnlineAppAdapter mAdapter;

    private MainViewPager mViewPager;
    private ItemTouchHelper mItemTouchHelper;
    private View mCompleteBg;

    private TextView mCompleteText;

    private TabController mTabController;

    private Context mContext;

    private OnlineAppItem mAddItem;
    private ImageView mCurrentImage;
    /**
     * False while the send animation is running, so showSendItem does not start a second animation
     * until onAnimationEnd sets it back to true.
     */
    private boolean showAnimationTag = true;
    /**
     * Span count of the grid, read from an integer resource so it can differ by resource
     * qualifiers.
     */
    private int mColumnCount = BrowserApplication.getInstance().getResources()
    		.getInteger(R.integer.column_count);

    private static final int PORTRAIT_SCREEN_LINE_NUM = 4;
    private static final int LANDSCAPE_SCREEN_LINE_NUM = 6;

    /**
     * The order of these calls matters: initView must run before initData and initCurrentItemPop,
     * because both use mView.
     */
    public OnlineAppTabCell(final TabController tabController, MainViewPager viewPager) {
        mTabController = tabController;
        mContext = mTabController.getContext();
        mViewPager = viewPager;

        addOnlineAppObserver();

        initView(tabController);

        initData();

		initCurrentItemPop();
    }

	private void initCurrentItemPop() {
		mCurrentImage = (ImageView) mView.findViewById(R.id.send_image);
	}

    private void addOnlineAppObserver(){
        OnlineAppTabCellObserver.getInstance().addOnlineAppTabCell(this);
    }


    /**
     * The layout is inflated with no parent. The drag callback reports whether the dragged holder
     * is over the header and stores that on the adapter, where sendOnlineAppToLauncher later reads
     * it.
     */
    private void initView(final TabController tabController) {
        mView = LayoutInflater.from(tabController.getContext()).inflate(R.layout.layout_onlineapps,
                null);
        mCompleteBg = mView.findViewById(R.id.complete_bg);
        mCompleteText = ((TextView) mView.findViewById(R.id.complete_text));
        mCompleteText.setOnClickListener(mClickListener);

        mRecyclerView = (RecyclerView) mView.findViewById(R.id.dynamic_grid);
        // 使用GridLayoutManager  (context, 每行数目)
        mLayoutManager = new GridLayoutManager(mContext, mColumnCount);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new GridItemDecoration(mContext, true));
        mAdapter = new NewOnlineAppAdapter(mRecyclerView, mContext, mOnStartDragListener);

        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(mAdapter);
        callback.setItemInHeaderCallback(new ItemInHeaderCallback() {

            @Override
            public void onResult(boolean isItemInHeader, RecyclerView.ViewHolder viewHolder) {
                mAdapter.setItemInHeader(isItemInHeader);
                mAdapter.setViewHolder(viewHolder);
            }
        });

        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        setListener();
    }

    /**
     * A click navigates only outside edit mode, and a long click always enters edit mode. The
     * touch listener refreshes the grid on ACTION_UP during edit mode and returns false, so the
     * RecyclerView still handles the event. notifyUpdate calls this method again, which replaces
     * these listeners.
     */
    private void setListener() {
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<OnlineAppItem>() {
            @Override
            public void onItemClick(int position, OnlineAppItem data) {
                if (!mAdapter.isEditMode()) {
                    skipTo(position);
                }
            }

            @Override
            public void onItemLongClick(int position) {
                enterChooseMode(position);
            }
        });

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (mAdapter.isEditMode()) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                return false;
            }
        });

    }

    /**
     * The adapter calls this to start a manual drag of a holder through the shared
     * ItemTouchHelper.
     */
    private OnStartDragListener mOnStartDragListener = new OnStartDragListener() {// 这里相当于一个事件处理函数

        @Override
        public void onStartDrag(RecyclerView.ViewHolder holder) {
            mItemTouchHelper.startDrag(holder);
        }
    };

    /**
     * Acts only when the adapter reports that the item was dropped on the header and the item is
     * still in the list. It adds a launcher shortcut from the item's title and url, shows a toast,
     * plays the send animation and records an event. The header colour is reset whatever the
     * outcome.
     */
    private void sendOnlineAppToLauncher(){
        OnlineAppItem currentItem;
        if(mAdapter.isItemInHeader()){
            currentItem = mAdapter.getCurrentItem();
            if(currentItem != null){
                if(mAdapter.mDatas.contains(currentItem)){
                    AddOnlineAppUtil.sendBookmarkToLauncher(Controller.getInstance().getActivity(),
                            currentItem.getTitle(),
                            currentItem.getUrl());
                    Tools.showShortToast(Controller.getInstance().getActivity(), mContext
                            .getResources().getString(R.string.add_to_desktop_success));
                    showSendItem(currentItem);
                    CmStatistics.onEvent(mContext, "onlineapp_drag_desktop");
                }
            }
        }
        mHeader.setBackgroundColor(BrowserApplication.getInstance().getResources().getColor(R.color.search_bg));
    }

    /**
     * Skips both the icon and the animation while a previous send animation is still running.
     */
    private void showSendItem(OnlineAppItem currentItem){
        if(showAnimationTag){
            setPopImageIcon(currentItem);
            setAnimation(currentItem);
        }
    }

    /**
     * An item with an empty icon url gets the bundled default icon. Otherwise the icon is loaded
     * from the url into the pop image by CoreImageLoader.
     */
    private void setPopImageIcon(OnlineAppItem currentItem){
        String url = currentItem.getIconUrl();
        if (TextUtils.isEmpty(url)){
            Bitmap bitmap = getBitmapFromResources(mContext,R.drawable.onlineapp_default_icon);
            mCurrentImage.setImageBitmap(bitmap);
        }else {
            CoreImageLoader.getInstance(mContext).loadBitmap(url, mCurrentImage);
        }
    }

    /**
     * Shrinks the pop image from full size to zero about its centre over DURATION_MILLIS (500 ms).
     * disMissListener handles the list changes around it.
     */
    private void setAnimation(OnlineAppItem currentItem){
        Log.v(TAG, "setAnimation " + currentItem.getTitle());
        mCurrentImage.setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(1.0f, 0, 1.0f,
                0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(DURATION_MILLIS);
        set.addAnimation(scale);
        set.setAnimationListener(new disMissListener(currentItem));
        mCurrentImage.startAnimation(set);
    }

    /**
     * Takes the item out of the list while the animation plays and puts it back at the adapter's
     * current position when it ends. The contains checks keep it from being removed or added
     * twice. At the end it also clears the header drag state and hides the pop image.
     */
    private class disMissListener implements Animation.AnimationListener {
        private OnlineAppItem mCurrentItem;

        public disMissListener(OnlineAppItem currentItem) {
            mCurrentItem = currentItem;
        }

        public void onAnimationStart(Animation animation) {
            showAnimationTag = false;
            mCurrentImage.setVisibility(View.VISIBLE);
            Log.v(TAG, "onAnimationStart ");
            if(mAdapter.mDatas.contains(mCurrentItem)){
                mAdapter.mDatas.remove(mCurrentItem);
                mAdapter.notifyDataSetChanged();
            }
        }

        public void onAnimationEnd(Animation animation) {
            showAnimationTag = true;
            if(!mAdapter.mDatas.contains(mCurrentItem)){
                mAdapter.mDatas.add(mAdapter.getCurrentPosition(), mCurrentItem);
                mAdapter.notifyDataSetChanged();
                mHeader.setBackgroundColor(BrowserApplication.getInstance().getResources().getColor(R.color.search_bg));
            }
            Log.v(TAG, "onAnimationEnd 2 ");
            mAdapter.setItemInHeader(false);
            mAdapter.setViewHolder(null);
            mCurrentImage.setVisibility(View.GONE);
        }

        public void onAnimationRepeat(Animation animation) {
        }

    }

    /**
     * Inflated with the RecyclerView as parent for layout params but not attached (false). The
     * adapter owns the header, which stays hidden until edit mode shows it.
     */
    private void setHeaderView(RecyclerView view) {
        mHeader = LayoutInflater.from(mContext).inflate(R.layout.onlineapp_header, view, false);
        mAdapter.setHeaderView(mHeader);
        mHeader.setVisibility(View.GONE);
    }

    /**
     * Waits DURATION_MILLIS on the view's queue, then loads on a new thread. The adapter gets its
     * data before INIT_DATA attaches it to the RecyclerView.
     */
    private void initData() {
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        List<OnlineAppItem> mList = getOnlineAppItems();
                        mAdapter.addDatas((ArrayList<OnlineAppItem>) mList);
                        mHandler.sendEmptyMessage(INIT_DATA);
                    }
                }).start();

            }
        }, DURATION_MILLIS);
    }

    private List<OnlineAppItem> getOnlineAppItems() {
        List<OnlineAppItem> mDBItems = OnlineAppFactory.getInstance().initOnlineApp(mContext);
        return joinData(mDBItems);
    }

    /**
     * Copies the database items and appends the add tile last. skipTo relies on the add tile
     * holding the last position. The ArrayList casts on the result hold because this builds an
     * ArrayList.
     */
    private List<OnlineAppItem> joinData(List<OnlineAppItem> mDBItems) {
        List<OnlineAppItem> mList = new ArrayList<OnlineAppItem>();
        mList.addAll(mDBItems);
        OnlineAppItem addItem = getAddItem();
        mList.add(addItem);
        return mList;
    }

    /**
     * Created once and reused, so removeAddItem and the contains checks see the same instance
     * every time.
     */
    private OnlineAppItem getAddItem() {
        if(null == mAddItem) {
            mAddItem = createAddData();
        } 
        return mAddItem;
    }

    private void removeAddItem() {
        if(mAddItem != null && mAdapter.mDatas.contains(mAddItem)) {
            mAdapter.mDatas.remove(mAddItem);
        }
    }

    /**
     * The add tile has an icon and the online app url but no title. It is marked not deletable and
     * hidden in choose mode.
     */
    private OnlineAppItem createAddData() {
        OnlineAppItem item = new OnlineAppItem();
        Bitmap bitmap = getBitmapFromResources(mContext, R.drawable.add_onlineapp_icon);
        String url = HttpUtils.getInstance().getOnlineAppUrl();
        item.setIcon(bitmap);
        item.setUrl(url);
        item.setDeleteble(0);
        item.setHideInChoose(true);
        return item;
    }

    /**
     * Skips an item that is already present, so leaving edit mode twice does not add a second add
     * tile.
     */
    private void addData(OnlineAppItem item) {
        if (mAdapter != null && !mAdapter.getAllItem().contains(item)) {
            mAdapter.add(item);
        }
    }

    /**
     * Inserts only when checkExitItem finds no item with the same url. An item with an empty url
     * is treated as existing and is dropped.
     */
    private void addData(int insertType, Message message) {
        if (mAdapter != null) {
            OnlineAppItem insetItem = getItemFromMessage(message);
            if (!checkExitItem(insetItem)) {
                int index = getInsertIndex(insertType);
                mAdapter.add(index, insetItem);
            }
        }
    }

    /**
     * When arg1 is 0, the item object itself is removed from the factory and the adapter. When it
     * is 1, items are matched by item id. Any other value only logs.
     */
    private void deleteData(Message message) {
        OnlineAppItem item = getItemFromMessage(message);
        int deleteType = message.arg1;
        if(0 == deleteType) {
            OnlineAppFactory.getInstance().remove(item);
            mAdapter.remove(item);
        } else if (1 == deleteType) {
            deleteByItemId(item, deleteType);
        }
        Log.d(TAG, "deleteData--deleteType = " + deleteType + "; item = " + item.getTitle());
    }

    /**
     * Removes each adapter item whose id equals the deleted item's id. Edit mode is left first,
     * and the item is also removed from the factory.
     */
    private void deleteByItemId(OnlineAppItem item, int deleteType) {
        for (int j = 0; j < mAdapter.getCount(); j++) {
        	OnlineAppItem tempItem = mAdapter.getItem(j);
            if (item.getItemId() == tempItem.getItemId()) {
                exitChooseMode();
                OnlineAppFactory.getInstance().remove(item);
                mAdapter.remove(j);
            }
        }
    }

    // An item without url counts as existing and is not inserted.
    private boolean checkExitItem(OnlineAppItem item) {
        boolean exists = true;
        String url = item.getUrl();
        if (!TextUtils.isEmpty(url)) {
            exists = false;
            List<OnlineAppItem> allItems = mAdapter.getAllItem();
            for (int i = 0; i < allItems.size(); i++) {
                OnlineAppItem targetItem = allItems.get(i);
                if (url.equals(targetItem.getUrl())) {
                    exists = true;
                    break;
                }
            }
        }
        return exists;
    }

    private OnlineAppItem getItemFromMessage(Message message) {
        OnlineAppItem insetItem = (OnlineAppItem)message.obj;
        return insetItem;
    }

    /**
     * AUTO inserts at the top. MANUAL inserts at count - 1, just before the last entry: with a
     * count of 5 the new item goes to index 4 and the former last item moves to 5. Any other type
     * gives 0.
     */
    private int getInsertIndex(int insertType) {
        int index = 0;
        if (insertType == ADD_INSERT_DATA_AUTO) {
            index = 0;
        }
        if (insertType == ADD_INSERT_DATA_MANUAL) {
            index = mAdapter.getCount() - 1;
        }
        return index;
    }

    private void deleteAddData() {
        if(null == mAdapter) {
            
        }
    }

    /**
     * Returns true only when edit mode was active and has now been left.
     */
    @Override
    public boolean restoreState() {
        return exitChooseMode();
    }

    /**
     * If reading the adapter's mode throws, the exception is printed and this reports false.
     */
    private boolean isChooseMode() {
        boolean isChooseMode = false;
        try {
            isChooseMode = mAdapter.isEditMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isChooseMode;
    }

    /**
     * Hides the page indicator and the bottom bar, blocks pager scrolling and shows the header
     * drop target. The add tile is removed so it cannot be dragged or shown while editing.
     */
    private void enterChooseMode(int postion) {
        mTabController.enterChooseMode();
        setBottomBarChooseState(true);
        Controller.getInstance().hideIndicator();
        mViewPager.notAllowScorll();
        mAdapter.setEditMode(true);
        mAdapter.setHeadVisibily(View.VISIBLE);
        removeAddItem();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The order is saved before the add tile is re-added, so the saved list contains only real
     * apps, since enterChooseMode removed the tile. Every other step undoes a step of
     * enterChooseMode.
     */
    public boolean exitChooseMode() {
        boolean result = false;
        if (isChooseMode()) {
            mTabController.exitChooseMode(); 
            updateOnlineAppDB();
            addData(getAddItem());
            setBottomBarChooseState(false);
            Controller.getInstance().showIndicator();
            mViewPager.allowScorll();
            mAdapter.setEditMode(false);
            mAdapter.setHeadVisibily(View.GONE);
            mAdapter.notifyDataSetChanged();
            result = true;
        }
        return result;
    }

    /**
     * The completion bar and the browser's bottom bar are shown one at a time: showing one hides
     * the other.
     */
    private void setBottomBarChooseState(boolean show) {
        if (show) {
            mCompleteBg.setVisibility(View.VISIBLE);
            OperationFacade.getInstance().setBottomBarVisible(false);
        } else {
            mCompleteBg.setVisibility(View.GONE);
            OperationFacade.getInstance().setBottomBarVisible(true);
        }
    }

    /**
     * Snapshots the adapter list on the calling thread, so edits made after this call do not
     * change what the database thread writes.
     */
    private void updateOnlineAppDB() {
        final List<OnlineAppItem> items = new ArrayList<OnlineAppItem>();
        items.addAll(mAdapter.getAllItem());
        new Thread() {
            @Override
            public void run() {
                DBFacade.getInstance(mContext).getOnlineAppDBHelper().updateList(items);
            }
        }.start();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                // Pressing the completion text asks the controller to restore state, which is the
                // way out of edit mode.
                case R.id.complete_text:
                    Controller.getInstance().restoreState();
                    break;
                default:
                    break;
            }
        }
    };

    public static Bitmap getBitmapFromResources(Context context, int id) {
        Resources res = context.getResources();
        return BitmapFactory.decodeResource(res, id);
    }

    /**
     * The last position is the add tile and opens AddOnlineAppActivity. Any other position loads
     * the item's url in the browser, unless the item is null or its url is empty.
     */
    private void skipTo(int postion) {
        if(postion == (mAdapter.getCount() - 1)) {
            Intent intent = new Intent();
            intent.setClass(mContext, AddOnlineAppActivity.class);
            mContext.startActivity(intent);
            CmStatistics.onEvent(mContext, "onlineapp_addbutton");
        } else {
            OnlineAppItem item = mAdapter.getItemInPosition(postion);
            if(null != item) {

                String url = item.getUrl();
                if(!TextUtils.isEmpty(url)) {
                    Controller.getInstance().loadUrl(url);
                }
            }
        }
    }

    /**
     * Opens the favorites page with an entry type that marks the online app grid as its source.
     */
    private void goFavoritesActivity() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("enter_favorites_type", EnterType.FROM_ONLINEAPP);
        Controller.getInstance().goFavoritesPage(bundle);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public WebView getWebView() {
        // This cell holds no web page, so there is no WebView and loading never fails.
        return null;
    }

    @Override
    public boolean isLoadFailed() {
        return false;
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	if (AndroidUtils.getScreenOrientation(mContext) == 
				Configuration.ORIENTATION_LANDSCAPE) {
		}
    	// Re-applies the bar visibility for the current mode after a configuration change.
    	if (isChooseMode()) {
    		setBottomBarChooseState(true);
		} else {
			setBottomBarChooseState(false);
		}
    }

    @Override
    public void onResume() {
        // In landscape, the bottom layout is hidden each time this cell resumes.
        if (BrowserApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Controller.getInstance().getUi().hideBottomLayout();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the observer registration made in the constructor.
        OnlineAppTabCellObserver.getInstance().removeOnlineAppTabCell(this);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INIT_DATA:
                    mRecyclerView.setAdapter(mAdapter);
                    setHeaderView(mRecyclerView);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                    break;
                case ADD_INSERT_DATA_AUTO:
                    addData(ADD_INSERT_DATA_AUTO, msg);
                    break;
                case ADD_INSERT_DATA_MANUAL:
                    addData(ADD_INSERT_DATA_MANUAL, msg);
                    break;
                case DELETE_DATA:
                    deleteData(msg);
                    break;
                default:
                    break;
            }
        };

    };

    /**
     * Leaves edit mode first, so the insert does not land in the edit layout without the add tile.
     * The item is stored in the factory right away, and the grid change is posted.
     */
    @Override
    public void notifyInsert(OnlineAppItem item) {
        Log.d(TAG, "notifyInsert---item title = " + item.getTitle());
        exitChooseMode();
        OnlineAppFactory.getInstance().add(item);
        // data transfer
        Message message = initMessage(item);
        mHandler.sendMessage(message);
    }

    /**
     * Leaves edit mode, rebuilds the list with the add tile at the end and re-runs INIT_DATA. That
     * re-attaches the adapter and inflates a new header.
     */
    @SuppressWarnings("unchecked")
	@Override
    public void notifyUpdate(List list) {
        Log.d(TAG, "notifyUpdate---");
        exitChooseMode();
        List<OnlineAppItem> mList = joinData((List<OnlineAppItem>)list);
        mAdapter.addDatas((ArrayList<OnlineAppItem>) mList);
        setListener();
        mHandler.sendEmptyMessage(INIT_DATA);
    }

    /**
     * Posts nothing when the adapter does not exist yet. Exceptions are logged, not thrown.
     */
    @Override
    public void notifyDelete(OnlineAppItem mDeleteItem, int deleteType) {

        try {
            if (mAdapter != null) {
                Message message = new Message();
                message.what = DELETE_DATA;
                message.obj = mDeleteItem;
                message.arg1 = deleteType;
                mHandler.sendMessage(message);
            }
        } catch (Exception e) {
            Log.d(TAG, "notifyDelete---e = " + e);
        }
    }

    /**
     * A display priority of 0 or more selects MANUAL, which inserts near the end. A negative
     * priority, for example -1, selects AUTO, which inserts at index 0.
     */
    private Message initMessage(OnlineAppItem item) {
        Message message = new Message();
        int displayPriority = item.getDisplayPriority();
        if (displayPriority >=0) {
            message.what = ADD_INSERT_DATA_MANUAL;
        } else {
            message.what = ADD_INSERT_DATA_AUTO;
        }
        message.obj = item;
        return message;
    }

    /**
     * Dynamic changing skin support
     */
    @Override
    public void changeTheme() {
        // Rebinding the grid applies item label colours, then the completion text and divider are
        // recoloured. The bottom bar and background steps change nothing.
        changeAppNameColorTheme();
        changeBottomBarBgTheme();

        changeChooseBarTheme();
        changeBgTheme();
        changeDividerTheme();
    }

    private void changeAppNameColorTheme() {
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }

    }

    private void changeBottomBarBgTheme() {
    }

    private void changeChooseBarTheme() {
        // Day mode uses search_bg for the completion text and night mode uses
        // primary_text_color_dark.
        int color = getResColorById(R.color.search_bg);
        if (isNightModeOn()) {
            color = getResColorById(R.color.primary_text_color_dark);
        }
        this.mCompleteText.setTextColor(color);
    }

    private void changeBgTheme() {
    }

    private void changeDividerTheme() {
        // The divider uses setting_item_divider by day and nomal_page_bg_dark at night.
        int lightId = R.color.setting_item_divider;
        if (isNightModeOn()) {
            lightId = R.color.nomal_page_bg_dark;
        }
        this.mView.findViewById(R.id.layout_line).setBackgroundResource(lightId);
    }

    private boolean isNightModeOn() {
        return NightModeHolder.getInstance().isNightModeOn();
    }

    private int getResColorById(int resId) {
        return mContext.getResources().getColor(resId);
    }

}
