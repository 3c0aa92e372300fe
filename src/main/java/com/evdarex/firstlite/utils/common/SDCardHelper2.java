/*
 * Helpers for external storage and for folders under PathUtils.getAudioDir(). Storage state and
 * root path come from android.os.Environment. The folder methods all build paths as audio dir +
 * parentName + separator + type. Other methods look on the disk only through dirExists and File.
 * buildFileInfo turns one path into a FileInfo, filling the extension and title only for plain
 * files with a usable suffix.
 */
package com.evdarex.firstlite.utils.common;

import android.os.Environment;

import com.evdarex.firstlite.storage.PathUtils;
import com.evdarex.firstlite.dto.FileInfo;
import com.evdarex.firstlite.utils.CollectionUtil;
import com.evdarex.firstlite.utils.log.Logger;

import java.io.File;
import java.util.HashSet;

/**
 * SD卡工具类
 * 
 */
public class SDCardHelper2 {

	private static String sdcardRootPath = "/mnt/sdcard/.android_secure";
	private static String cachedRootPath = null;
	/**
	 * Filled by an instance initializer in an anonymous HashSet subclass; the set is public and
	 * mutable.
	 */
	public static HashSet<String> documentMimeTypes = new HashSet<String>() {
		{
			add("text/plain");
			add("text/html");
			add("application/vnd.ms-powerpoint");
			add("application/pdf");
			add("application/msword");
			add("application/vnd.ms-excel");
			add("application/vnd.ms-excel");
		}
	};
	public static String zipMimeType = "application/zip";

	/**
	 * 各个子缓存目录
	 */
	private static String[] cacheDirNames = { "miren_browser/imagecaches"};

	/**
	 * SD卡是否已经mounted
	 */
	public static boolean isSdCardMounted() {
		// Any exception from the state query is logged and leaves sdcardState null, and the equals
		// check then returns false.
		String sdcardState = null;
		try {
			sdcardState = Environment.getExternalStorageState();
		} catch (Exception e) {
			Logger.log("SDCardHelper", "",e);
		}
		return Environment.MEDIA_MOUNTED.equals(sdcardState);
	}

	public static String getSdCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 获取SD卡的根目录
	 */
	public static String getStoragePath() {
		return  Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * Unlike isSdCardMounted, this lets exceptions from getExternalStorageState propagate.
	 */
	public static boolean isStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static boolean dirExists(String parentName, String type) {
		// Ends with a separator; an existing plain file at this path returns false because of the
		// isDirectory check.
		String rootPath = PathUtils.getAudioDir() + parentName + File.separator + type+File.separator;
		File file = new File(rootPath);
		boolean exist = false;
		if (file != null && file.exists() && file.isDirectory()) {
			exist = true;
		}
		return exist;
	}

	/**
	 * 删除文件夹
	 * 
	 * @param parentName 文件夹名
	 * @param type 子文件夹名
	 */
	public static boolean deleteDir(String parentName, String type) {
		String rootPath = PathUtils.getAudioDir() + parentName + File.separator + type+File.separator;
		File file = new File(rootPath);
		boolean delete = false;
		if (file != null && file.exists() && file.isDirectory()) {
			// Contents are removed first, because File.delete removes only an empty directory.
			delete = deleteRecursively(file);
		}
		return delete;
	}

	/**
	 * Depth-first deletion. listFiles returns null for a plain file, which ends the recursion
	 * there. Results of child deletions are discarded; only the final delete of dir is returned,
	 * and that delete fails if any child is left behind.
	 */
	private static boolean deleteRecursively(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		return dir.delete();
	}


	/**
	 * 获取指定目录下的第一个文件；目录为空时返回目录本身，目录不存在时返回null
	 */
	public static File  getFirstFileInDir(String parentName, String type) {
		// Built without a trailing separator. When the directory exists but listFiles gives null
		// or no entries, file still points at the directory, so the directory itself is returned.
		String rootPath = PathUtils.getAudioDir() + parentName + File.separator + type;
		File file = new File(rootPath);
		if (dirExists(parentName, type)) {
			File[] list = file.listFiles();
			if(list!=null&&list.length>0) {
				Logger.log("当前有几个文件","---"+list.length);
				// File.listFiles promises no order, so which entry comes first is not fixed.
				file = list[0];
			}
		} else {
			file = null;
		}
		return file;
	}


	/**
	 * 创建下载目录
	 * 
	 * @param parentName 文件夹名
	 * @param type 子文件夹名
	 * @param fileId 文件编号
	 * @param fileSuffix 文件后缀
	 */
	public static void createDownloadDir( String parentName, String type,String fileId, String fileSuffix) {
		String rootPath = PathUtils.getAudioDir() + parentName + File.separator;
		String zipPath=PathUtils.getAudioDir() + parentName + File.separator + type+File.separator;
		// E.g. parentName "book", type "mp3", fileId "12", fileSuffix "aac" gives audio dir +
		// "book/mp3/12-aac/".
		String downloadPath = PathUtils.getAudioDir() + parentName + File.separator + type+File.separator+fileId+"-"+fileSuffix+File.separator;
		File file = new File(rootPath);

		if (file != null && file.exists() && file.isDirectory()) {
				File file1 = new File(downloadPath);
				// The download folder is created whenever it is missing, even if parent/type
				// already exists.
				if (file1 == null || !file1.exists() || !file1.isDirectory()) {
					File file2 = new File(downloadPath);
					// mkdirs also creates any missing parent and type levels, so both branches end
					// with the same folder in place.
					file2.mkdirs();
				}
		} else {
				File file2 = new File(downloadPath);
				file2.mkdirs();
		}
	}

	/**
	 * 从指定路径构造FileInfo
	 * 
	 * @param filePath 文件路径
	 * @param type 1 表示音频，其他表示文件
	 * @return 文件不存在时返回null
	 */
	public static  FileInfo buildFileInfo(String filePath, int type) {
		File file = new File(filePath);
		FileInfo fileInfo = null;
		if (!file.exists()) {
			return fileInfo;
		} else {
			fileInfo = new FileInfo();
			String fileName = file.getName();// 文件名
			fileInfo.setCanRead(file.canRead());
			fileInfo.setCanWrite(file.canWrite());
			fileInfo.setHidden(file.isHidden());

			fileInfo.setFileName(fileName);
			fileInfo.setModifiedDate(file.lastModified());
			fileInfo.setDir(file.isDirectory());// 文件夹
			fileInfo.setFilePath(filePath);
			fileInfo.setFileSize(file.length());
			fileInfo.setFiletype(type==1?"audio":"file");
			// Origin is always 2 for objects built here.
			fileInfo.setOrigin(Integer.valueOf("2"));
			// Excluding names that end in "." matters because split drops trailing empty strings:
			// "abc." would otherwise give "abc" as the extension.
			if (file.isFile() && fileName.contains(".") && !fileName.trim().endsWith(".")) {
				String[] split = file.getName().split("\\.");
				if (!CollectionUtil.isArrayEmpty(split)) {
					// The last piece after a dot becomes the type. "a.b.mp3" gives type "mp3" and
					// title "a.b". ".hidden" gives type "hidden" and an empty title. "x.null" gets
					// neither, because isBlank treats "null" as blank.
					String type1 = split[split.length - 1];
					if(!StringUtils.isBlank(type1)){
						fileInfo.setAudioType(type1);
						fileInfo.setTitle(fileName.substring(0,fileName.length()-(type1.length()+1)));
					}
				}
			}
		}
		return fileInfo;
	}

}
