/*
 * Classifies a file path by the extension of its last path component and maps that class to a
 * drawable resource or a type string. Both public methods call getSuffix, then test the
 * lower-cased suffix against fixed extension sets in the order apk, image, document, audio, video.
 * No extension appears in two sets, so the order of the tests never changes the result. A path
 * with no extension, or one outside every set, falls back to the unknown icon or the "unknown"
 * type.
 */
package com.elvevan.browser.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.elvevan.browser.R;
import com.core.utils.Log;

import java.io.File;

public class FileIconUtils {
	private static final String TAG = "FileIconUtils";
	private static final String UNKNOWN = "unknown";
	private static final String APK = "apk";
	private static final String IMG = "img";
	private static final String DOCUMENT = "document";
	private static final String AUDIO = "audio";
	private static final String VIDEO = "video";

	/** 获取文件对应的icon**/
	public static int getFileIcon(String fileFullName) {
		// Default kept when the suffix is empty or matches no category.
		int fileIconId = R.drawable.file_icon_unknow;
		String suffix = getSuffix(fileFullName);
		Log.i(TAG, "suffix == "+suffix);
		if (TextUtils.isEmpty(suffix)){
			return fileIconId;
		}
		if (isApk(suffix)) {
			fileIconId = R.drawable.file_icon_apk;
		} else if (isImage(suffix)) {
			fileIconId = R.drawable.file_icon_image;
		} else if (isDocument(suffix)) {
			fileIconId = R.drawable.file_icon_document;
		} else if (isAudio(suffix)) {
			fileIconId = R.drawable.file_icon_audio;
		} else if (isVideo(suffix)) {
			fileIconId = R.drawable.file_icon_video;
		}
		return fileIconId;
	}

	/**
	 * Same classification as getFileIcon, but returns one of the category strings instead of a
	 * drawable id; for example "photo.JPG" gives "img".
	 */
	public static String getType(String fileFullName) {
		String type = UNKNOWN;
		String suffix = getSuffix(fileFullName);
		if (TextUtils.isEmpty(suffix))
			return type;
		if (isApk(suffix)) {
			type = APK;
		} else if (isImage(suffix)) {
			type = IMG;
		} else if (isDocument(suffix)) {
			type = DOCUMENT;
		} else if (isAudio(suffix)) {
			type = AUDIO;
		} else if (isVideo(suffix)) {
			type = VIDEO;
		}
		return type;
	}

	/**
	 * 获得文件后缀名（如a.jpg后缀名为.jpg）
	 */
	@SuppressLint("DefaultLocale")
	private static String getSuffix(String file) {
		// Returns the extension with its leading dot, lower-cased, or an empty string. The
		// argument must not be null, since trim is called on it before any check.
		String suffix = "";
		if (TextUtils.isEmpty(file.trim())) {
			return suffix;
		}
		File f = new File(file);
		// Only the last path component is examined, so a dot in a folder name, as in
		// "/a.b/readme", does not count as an extension.
		String fileName = f.getName();
		if (!fileName.contains(".")) {
			return suffix;
		}
		// Cuts from the last dot, so "/sdcard/x.tar.GZ " gives ".gz" after trim and lower-casing;
		// a name ending in a dot yields ".", which matches no set.
		suffix = fileName.substring(fileName.lastIndexOf(".")).trim().toLowerCase();
		return suffix;
	}

	/**
	 * 是否是安装包
	 */
	private static boolean isApk(String suffix) {
		return suffix.equals(".apk");
	}

	/**
	 * 是否是图片文件
	 */
	private static boolean isImage(String suffix) {
		return suffix.equals(".jpg") || suffix.equals(".jpeg") || suffix.equals(".bmp") || suffix.equals(".gif")
				|| suffix.equals(".png") || suffix.equals(".tif") || suffix.equals(".tiff") || suffix.equals(".dif");
	}

	/**
	 * 是否是文档类型的文件
	 */
	private static boolean isDocument(String suffix) {
		// Groups the pdf, spreadsheet, word and plain-text checks, all of which share the document
		// icon and type.
		return isPdf(suffix) || isXls(suffix) || isWord(suffix) || isText(suffix);
	}

	private static boolean isPdf(String suffix) {
		return suffix.equals(".pdf");
	}

	private static boolean isXls(String suffix) {
		return suffix.equals(".xls") || suffix.equals(".xlsx");
	}

	private static boolean isWord(String suffix) {
		return suffix.equals(".doc") || suffix.equals(".docx");
	}

	private static boolean isText(String suffix) {
		return suffix.equals(".txt");
	}

	/**
	 * 是否是音频文件
	 */
	private static boolean isAudio(String suffix) {
		return suffix.equals(".m4a") || suffix.equals(".mp3") || suffix.equals(".mid") || suffix.equals(".xmf")
				|| suffix.equals(".ogg") || suffix.equals(".wav");
	}

	/**
	 * 是否是视频文件
	 */
	private static boolean isVideo(String suffix) {
		return suffix.equals(".3gp") || suffix.equals(".3gpp") || suffix.equals(".3g2") || suffix.equals(".vob")
				|| suffix.equals(".wmv") || suffix.equals(".qt") || suffix.equals(".asx") || suffix.equals(".wm")
				|| suffix.equals(".wvx") || suffix.equals(".wmx") || suffix.equals(".movie") || suffix.equals(".mov")
				|| suffix.equals(".mng") || suffix.equals(".mxu") || suffix.equals(".fli") || suffix.equals(".mp4")
				|| suffix.equals(".lsx") || suffix.equals(".lsf") || suffix.equals(".dl") || suffix.equals(".rm")
				|| suffix.equals(".dv") || suffix.equals(".mkv") || suffix.equals(".avi") || suffix.equals(".rmvb")
				|| suffix.equals(".flv") || suffix.equals(".mpe") ||suffix.equals(".mpeg") || suffix.equals(".mpg");
	}

}
