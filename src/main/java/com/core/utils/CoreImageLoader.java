/*
 * Wraps the process-wide Universal Image Loader instance in a lazily created singleton. The
 * constructor builds one shared set of display options and configures the loader with an unbounded
 * disk cache in the app's cache directory. Callers get the wrapper with getInstance, then call
 * loadBitmap to bind a URL to an ImageView, or loadImage to receive the bitmap only through a
 * listener.
 */
package com.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 基于ImageLoader的二次封装
 *
 */
public class CoreImageLoader {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static CoreImageLoader mInstance;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;


	private CoreImageLoader(Context ctx) {
		imageLoader = ImageLoader.getInstance();
		// Shared default options keep images in memory and on disk and decode them as RGB_565,
		// which uses two bytes per pixel and has no alpha channel.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		init(ctx);
	}

	/**
	 * The context is used only on the first call, to configure the loader; later calls ignore it
	 * and return the existing instance.
	 */
	public static CoreImageLoader getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new CoreImageLoader(ctx);
		}
		return mInstance;
	}

	public DisplayImageOptions getDefaultOptions() {
		return options;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	/**
	 * Builds a new options object on each call, with the same settings as the defaults plus the
	 * given drawable resource shown while the image loads.
	 */
	public DisplayImageOptions getShowStubOptions(int resId) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showStubImage(resId)
				.build();
		return options;
	}

	public void init(Context ctx) {
		// The disk cache has no size limit and sits in the app's internal cache directory; the
		// null second argument gives it no reserve directory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				ctx)
				.discCache(new UnlimitedDiskCache(ctx.getCacheDir(), null)).build();
		imageLoader.init(config);
	}

	/**
	 * 加载图片
	 *
	 * @param path
	 * @param imageview
	 */
	public void loadBitmap(String path, ImageView imageview) {
		// Any exception from the call is printed and swallowed, so a bad path or view never
		// reaches the caller.
		try {
			imageLoader.displayImage(path, imageview, getDefaultOptions());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载图片
	 *
	 * @param path
	 * @param imageview
	 */
	public void loadBitmap(String path, ImageView imageview, int resId) {
		try {
			imageLoader
					.displayImage(path, imageview, getShowStubOptions(resId));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载图片
	 *
	 * @param path
	 * @param imageview
	 */
	public void loadBitmap(String path, ImageView imageview,
			ImageLoadingListener listener) {
		try {
			imageLoader.displayImage(path, imageview, getDefaultOptions(), listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载图片
	 * 
	 * @param path
	 * @param listener
	 */
	public void loadImage(String path, ImageLoadingListener listener) {
		// Unlike the loadBitmap overloads, nothing is caught here; the null target size leaves
		// sizing to the loader, and the result reaches the caller only through the listener.
		imageLoader.loadImage(path, null, getDefaultOptions(), listener);
	}
}
