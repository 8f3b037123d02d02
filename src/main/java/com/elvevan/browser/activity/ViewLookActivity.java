/*
 * Shows one image full-screen in a zoomable view, with a toolbar that a tap on the image or on the
 * background shows or hides. The image's URI comes from the launching intent's data. onCreate
 * applies the theme and inflates the layout, then initView wires every clickable view to one
 * shared listener. After that, initData reads the URI and starts the image load, and the load's
 * completion callback puts the bitmap into the preview. The stored URL is used by the load, by the
 * save action (queued as an image download) and by the wallpaper action.
 */
package com.elvevan.browser.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvevan.browser.R;
import com.elvevan.browser.extended.download.DownloadFacade;
import com.elvevan.browser.view.WallpaperHandler;
import com.elvevan.browser.view.ZoomImageView;
import com.core.controller.NightModeHolder;
import com.core.support.PlatformUtils;
import com.core.utils.CoreImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ViewLookActivity extends CmActivity{
	private Context mContext;

	private ImageView mGoBack;
	private ImageView mSave;
	private ImageView mSetWallpaper;

	private ZoomImageView mPreView;
	private String mUrl;
	private View mParentLayout;
	private View mToolBar;
	/**
	 * Tracks toolbar visibility as showOrHideToolBar last set it; because it starts false, the
	 * first tap makes the toolbar VISIBLE.
	 */
	private boolean mIsToolBarShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so that the inflated views use it.
		NightModeHolder.getInstance().changeTheme(this, R.style.Theme_Browser_Dark_NoTitle);
		setContentView(R.layout.view_look_layout);
		mContext = this;
		// initView must run before initData, because the load started in initData targets
		// mPreView, which initView looks up.
		initView();
		initData();
	}

	/**
	 * One listener serves all five clickable views; the image and the parent layout both toggle
	 * the toolbar.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch(id){
				case R.id.view_look_imageview:
					showOrHideToolBar();
					break;
				case R.id.parent_layout:
					showOrHideToolBar();
					break;
				case R.id.goback:
					finish();
					break;
				case R.id.save:
					DownloadFacade.getInstance().enqueueImageDownloadTask(mUrl);
					break;
				case R.id.set_wallpaper:
					setWallpaper();
					break;
			}
		}
	};

	private void initView(){
		mParentLayout = findViewById(R.id.parent_layout);
		mPreView = (ZoomImageView) findViewById(R.id.view_look_imageview);
		mToolBar = findViewById(R.id.view_look_toolbar);
		mGoBack = (ImageView) mToolBar.findViewById(R.id.goback);
		mSave = (ImageView) mToolBar.findViewById(R.id.save);
		mSetWallpaper = (ImageView) mToolBar.findViewById(R.id.set_wallpaper);
		mParentLayout.setOnClickListener(mClickListener);
		mPreView.setOnClickListener(mClickListener);
		mGoBack.setOnClickListener(mClickListener);
		mSave.setOnClickListener(mClickListener);
		mSetWallpaper.setOnClickListener(mClickListener);
	}

	private void initData(){
		final Intent intent = getIntent();
		// The activity requires an intent that carries a data URI, since getData() returns null
		// when there is none.
		mUrl = intent.getData().toString();
		CoreImageLoader.getInstance(this).loadBitmap(mUrl, mPreView, mImageLoadingListener);
	}

	private void showOrHideToolBar(){
		if(mIsToolBarShow){
			mToolBar.setVisibility(View.GONE);
		}else {
			mToolBar.setVisibility(View.VISIBLE);
		}

		// Flips the flag after the visibility change, so the flag and the toolbar stay in step.
		mIsToolBarShow = mIsToolBarShow ? false : true;

	}

	private void setWallpaper(){
		String errorToast = mContext.getResources().getString(R.string.view_look_set_error);
		// Any exception from the capability check or from the wallpaper handler ends in the same
		// error toast as an unsupported platform.
		try{
			if(PlatformUtils.canSetWallPaper()){
				WallpaperHandler handler = new WallpaperHandler(mContext, mUrl);
				handler.setWallPaper();
			}else {
				Toast.makeText(mContext, errorToast, Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e){
			Toast.makeText(mContext, errorToast, Toast.LENGTH_SHORT).show();
		}
	}

	ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String s, View view) {

		}

		@Override
		public void onLoadingFailed(String s, View view, FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String s, View view, Bitmap bitmap) {
			// Only completion does anything; a failed or cancelled load leaves the view as the
			// loader left it.
			mPreView.setImageBitmap(bitmap);
		}

		@Override
		public void onLoadingCancelled(String s, View view) {

		}
	};

}
