/*
 * Returns the absolute path of the primary external storage root, without checking its
 * availability.
 */
package com.elsavia.msc.business.utils;

import android.os.Environment;

/**
 * 存储卡帮助类。
 */
public class SDCardHelper {

	/**
	 * 获取外部存储的根目录
	 */
	public static String getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
