/*
 * Manages cached images on external storage under Android/data/<package>/cache, in a banner folder
 * and a splash ad folder, naming each file by the URL's hash code plus .png.
 * writeImgToCacheFileByUrl saves a bitmap into the banner folder and records the file. A later
 * deleteBannerOldImgs then removes every banner file not written in this process. The class also
 * reads asset files into strings or bitmaps and computes hex MD5 digests of files.
 */
package com.core.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.core.CoreApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class ImageCacheUtil {
	private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * Holds the banner files written since the process started; File.equals compares paths, so
	 * these entries match the files listed from the folder.
	 */
	private static List sNewFileList = new ArrayList();

	/**
	 * 删除以前目录的图片.
	 */
	public static void deleteBannerOldImgs() {
		// Deletes any banner file not rewritten in this process, so calling it before the new
		// images are written empties the folder.
		List<File> fileList = getBannerCurrentDirFile();
		for (int i = 0; i < fileList.size(); i++) {
			File file = fileList.get(i);
			if (!sNewFileList.contains(file)) {
				if (file.delete()) {
				}
			}
		}
	}

	public static void deleteSplashADImageFolder() {
		String splashADImageCachePath = ImageCacheUtil.getSplashADImageCachePath();
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(splashADImageCachePath);

		try {
			File file = new File(stringBuilder.toString());
			// The cached images are removed first, since a directory is removed only if empty.
			File[] files = file.listFiles();
			// Only files directly inside the folder are removed; listFiles returns null when the
			// folder is missing, and then only the final delete runs.
			if (files != null) {
				for (File f : files) {
					f.delete();
				}
			}
			file.delete();
		} catch (Exception e) {
		}

	}

	public static Bitmap getBannerBitmap(String mUrl) {
		String cacheFileByUrl = getBannerImagePath(mUrl);
		File file = new File(cacheFileByUrl);
		Bitmap bitmap = null;
		try {
			// A decoding exception yields null.
			bitmap = CoreBitmapHelper.getInstance().decodeFile(file.toString());
		} catch (Exception e) {
		}
		return bitmap;
	}

	private static List<File> getBannerCurrentDirFile() {
		List<File> fileList = new ArrayList();
		File dir = new File(getBannerImageCachePath());
		File[] files = dir.listFiles();
		// 目录不存在时没有可删除的文件
		if (files == null) {
			return fileList;
		}
		for (File f : files) {
			fileList.add(f);
		}
		return fileList;
	}

	/**
	 * Computed on first use and reused afterwards; the empty string marks it as not yet computed.
	 */
	private static String BANNER_IMAGE_PATH = "";

	private static String getBannerImageCachePath() {
		if (TextUtils.isEmpty(BANNER_IMAGE_PATH)) {
			StringBuilder sB = getImageCachePath();
			sB.append("banner");
			BANNER_IMAGE_PATH = sB.toString();
		}
		return BANNER_IMAGE_PATH;
	}

	/**
	 * Creates the banner folder if it is missing, as a side effect, then returns the folder, a
	 * separator, the hash and the extension.
	 */
	private static String getBannerImagePath(String mUrl) {
		int hashCode = 0;
		StringBuilder sb = new StringBuilder();
		sb.append(getBannerImageCachePath());
		try {
			File file = new File(sb.toString());
			if (!file.exists()) {
				file.mkdirs();// 创建目录.
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// String.hashCode can be negative, giving names such as "-123.png", and two URLs with the
		// same hash share one file.
		hashCode = mUrl.hashCode();
		sb.append(File.separator);
		sb.append(hashCode);
		sb.append(EXTENSION);
		return sb.toString();
	}

	private static ByteArrayOutputStream getByteArrayOutputStream(String assert_relative) {
		InputStream assert_png_in = null;
		byte[] buf = new byte[1024];
		ByteArrayOutputStream byteArrayOutputStream = null;
		try {
			// The stream stays null when the asset cannot be opened; if a read fails later, the
			// bytes read so far are returned.
			assert_png_in = CoreApplication.getApplication().getResources()
					.getAssets().open(assert_relative);

			int bytesRead;

			byteArrayOutputStream = new ByteArrayOutputStream();
			while (-1 != (bytesRead = assert_png_in.read(buf))) {
				byteArrayOutputStream.write(buf, 0, bytesRead);
			}
		} catch (Exception e) {
		} finally {
			if (null != assert_png_in) {
				try {
					assert_png_in.close();
				} catch (Exception e) {
				}
			}
		}
		return byteArrayOutputStream;
	}

	public static String getContentFromAssetFile(String relativePath) {
		String result = null;
		try {
			ByteArrayOutputStream byteArrayOutputStream = getByteArrayOutputStream(relativePath);
			if (null != byteArrayOutputStream) {
				byte[] bArray = byteArrayOutputStream.toByteArray();
				// Decodes the bytes with the platform default charset.
				result = new String(bArray, Charset.defaultCharset());
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Returns the MD5 digest as uppercase hex, or null if the file cannot be read.
	 */
	public static String getFileMD5(String filePath) {
		InputStream fis = null;
		byte[] buffer = new byte[1024];
		int numRead = 0;
		MessageDigest md5;
		String md5String = null;
		try {
			fis = new FileInputStream(filePath);
			md5 = MessageDigest.getInstance("MD5");
			while ((numRead = fis.read(buffer)) > 0) {
				md5.update(buffer, 0, numRead);
			}
			fis.close();
			md5String = toHexString(md5.digest());
		} catch (Exception e) {
		} finally {
			if (null != fis) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
		}

		return md5String;
	}

	private static StringBuilder getImageCachePath() {
		StringBuilder sB = new StringBuilder();
		// The path ends with a separator so that folder names can be appended directly.
		sB.append(Environment.getExternalStorageDirectory().getAbsolutePath());
		sB.append("/Android/data/");
		sB.append(CoreApplication.getApplication().getPackageName());
		sB.append(File.separator);
		sB.append("cache");
		sB.append(File.separator);
		return sB;
	}

	public static Bitmap getPropertiesIcon(String propertiesRelativePath) {
		Bitmap bitmap = null;
		ByteArrayOutputStream byteArrayOutputStream = getByteArrayOutputStream(propertiesRelativePath);
		if (null != byteArrayOutputStream) {

			byte[] bArray = byteArrayOutputStream.toByteArray();
			bitmap = CoreBitmapHelper.getInstance().decodeOnlineAppBitmap(bArray);
		}
		return bitmap;
	}

	/**
	 * Reads from the splash folder, creating that folder if it is missing; a decoding exception
	 * yields null.
	 */
	public static Bitmap getSplashADBitmap(String mUrl) {
		String cacheFileByUrl = getSplashADImagePath(mUrl);
		File file = new File(cacheFileByUrl);
		Bitmap bitmap = null;
		try {
			bitmap = CoreBitmapHelper.getInstance().decodeFile(file.toString());
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * Computed once, like the banner path.
	 */
	private static String SPLASH_AD_IMAGE_PATH = "";

	private static String getSplashADImageCachePath() {
		if (TextUtils.isEmpty(SPLASH_AD_IMAGE_PATH)) {
			StringBuilder sB = getImageCachePath();
			sB.append("splashad");
			SPLASH_AD_IMAGE_PATH = sB.toString();
		}
		return SPLASH_AD_IMAGE_PATH;
	}

	public static String getSplashADImagePath(String mUrl) {
		int hashCode = 0;
		StringBuilder sb = new StringBuilder();
		sb.append(getSplashADImageCachePath());
		try {
			File file = new File(sb.toString());
			if (!file.exists()) {
				file.mkdirs();// 创建目录.
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		hashCode = mUrl.hashCode();
		sb.append(File.separator);
		sb.append(hashCode);
		sb.append(EXTENSION);
		return sb.toString();
	}

	public static String toHexString(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xf0 before the unsigned shift keeps negative bytes in range: byte -1
			// (0xFF) gives index 15 twice, so "FF".
			sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[b[i] & 0x0f]);
		}
		return sb.toString();
	}

	private static final String EXTENSION = ".png";

	/**
	 * 将bitmap写入缓存文件，标注路径的上一级目录可不存在.
	 *
	 * @param url
	 * @param bitmap
	 */
	public static boolean writeImgToCacheFileByUrl(String url, Bitmap bitmap) {
		boolean isWriteSuccess = false;
		if (null != bitmap) {
			String cachePath = getBannerImagePath(url);
			if (!TextUtils.isEmpty(cachePath)) {

				FileOutputStream fos = null;
				try {
					File file = new File(cachePath);
					// The result only says whether the file was new; the FileOutputStream creates
					// or truncates the file either way.
					if (file.createNewFile()) {
					}
					fos = new FileOutputStream(file);
					// PNG is lossless, so the quality value 100 does not change the output.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					// The file is recorded only after a successful compress and flush, so a failed
					// write stays eligible for deletion.
					sNewFileList.add(file);
					isWriteSuccess = true;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (null != fos) {
						try {
							fos.close();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return isWriteSuccess;
	}
}
