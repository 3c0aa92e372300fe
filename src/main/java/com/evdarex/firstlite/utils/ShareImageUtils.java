/*
 * Loads an image resource as a Bitmap and saves it into the app's share directory, returning the
 * file path for sharing. getSharedImagePath chains loadBitmapResource and saveBitmapToCache, which
 * prepares the directory before saveBitmap writes the file.
 */
package com.evdarex.firstlite.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.evdarex.firstlite.storage.PathUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * ShareImageUtils: 分享图片的读取与保存
 */

public class ShareImageUtils {
    public static Bitmap loadBitmapResource(Activity context, int resId) {
        // Resource id 0 means no resource and yields null.
        if (resId == 0) {
            return null;
        }
        InputStream is = context.getResources().openRawResource(resId);
        BitmapDrawable drawableTest = new BitmapDrawable(is);
        return drawableTest.getBitmap();
    }

    public static String getSharedImagePath(Activity context, int resId) {

        Bitmap shareBitmap = loadBitmapResource(context, resId);
        // One cached file per resource: saveBitmap keeps a file that already exists.
        File ShareImageFile = saveBitmapToCache(shareBitmap, "share_" + context.getResources().getResourceEntryName(resId) + ".png");
        return ShareImageFile.getAbsolutePath();

    }

    public static File saveBitmapToCache(Bitmap bitmap, String fileName) { // 把指定数据转为成图片保存指定位置
        File dir = new File(PathUtils.getShareDir());
        // A plain file occupying the directory path is deleted so mkdirs can create the directory.
        if (!dir.isDirectory()) {
            dir.delete();
            dir.mkdirs();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = saveBitmap(dir.getPath(), fileName, bitmap);
        return file;
    }

    public static File saveBitmap(String path, final String fileName, Bitmap bm) {
        File DirFile = new File(path);
        if (!DirFile.exists()) {
            DirFile.mkdirs();
        }
        File file = new File(path + File.separator + fileName);
        // An existing file is returned as is, so a changed bitmap under the same name is not
        // written again.
        if (file.exists()) {
            return file;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The suffix picks the format: png is written lossless at quality 100, jpg or jpeg as
            // JPEG at quality 75, and any other suffix writes no data into the opened file.
            if (fileName != null && !"".equals(fileName)) {
                int index = fileName.lastIndexOf(".");
                if (index != -1 && index + 1 < fileName.length()) {
                    String suffix = fileName.substring(index + 1).toLowerCase();
                    if ("png".equals(suffix)) {
                        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } else if ("jpg".equals(suffix) || "jpeg".equals(suffix)) {
                        bm.compress(Bitmap.CompressFormat.JPEG, 75, out);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

}
