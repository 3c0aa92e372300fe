/*
 * Keeps upload task records in upload_audio_info through one process-wide instance, and offers two
 * helpers that derive a key and a file name from a path. insertUploadInfo writes a TaskInfo
 * through BaseAdapter2.execute. queryUploadInfo reads the first row for an id back into a TaskInfo
 * through fillUploadInfo. The column names do not match the TaskInfo fields they hold, so the
 * insert and the fill must keep the same mapping.
 */
package com.evdarex.firstlite.utils.database.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdarex.firstlite.dto.TaskInfo;
import com.evdarex.firstlite.storage.PathUtils;
import com.evdarex.firstlite.utils.d.HashUtil;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.common.StringUtils;

public class UploadAudioAdapter extends BaseAdapter2 {

    /**
     * Projection for queryUploadInfo. Its order does not matter, since fillUploadInfo looks each
     * column up by name.
     */
    private String[] columns = new String[]{"upload_file_id", "upload_net_path", "file_duration","upload_status","account_info"};

    /**
     * 单例实例
     */
    private static UploadAudioAdapter instance;

    /**
     * @param context Context
     * @return 实例
     */
    public static synchronized UploadAudioAdapter getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new UploadAudioAdapter(context);
        }
        return instance;
    }

    private UploadAudioAdapter(Context context)
    {
        super(context);
    }

    public boolean insertUploadInfo(TaskInfo info)
    {
        boolean rc = false;

        // Maps TaskInfo to the columns in order: id, name, create time, then status and result URL. A null info
        // throws here, because it is not checked.
        rc = super.execute("INSERT INTO upload_audio_info(upload_file_id,upload_net_path,file_duration,upload_status,account_info) " + " VALUES(?,?,?,?,?)", new Object[]{info.getTaskId(), info.getTaskName() ,info.getCreateTime(),info.getTaskStatus(),info.getResultUrl()});
        Logger.info("RecordInfoAdapter", "INSERT UploadAudioEntity status "+info.getTaskStatus() + " ret:" + rc);
        return rc;
    }

    public TaskInfo queryUploadInfo(String fileId)
    {
        TaskInfo result = null;
        Cursor cursor = null;
        // A null fileId, no matching row, or a failed query all return null.
        if (fileId != null)
        {
            try
            {
                SQLiteDatabase db = super.dbHelper.openReadableDatabase();
                cursor = db.query("upload_audio_info", columns, "upload_file_id=?", new String[]{fileId}, null, null, null);
                // Only the first row for the id is used.
                if (cursor != null && cursor.moveToNext())
                {
                    result = new TaskInfo();
                    fillUploadInfo(result,cursor);
                }
            }
            catch (Exception ex)
            {
                Logger.debugException("RecordInfoAdapter", "", ex);
            }

            try
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                dbHelper.closeDatabase();
            }
            catch (Exception ex)
            {
                Logger.debugException("RecordInfoAdapter", "", ex);
            }
        }
        return result;
    }


    private void fillUploadInfo(TaskInfo info, Cursor cursor)
    {
        info.setTaskId(cursor.getString(cursor.getColumnIndex("upload_file_id")));
        info.setTaskName(cursor.getString(cursor.getColumnIndex("upload_net_path")));
        // file_duration holds the create time, as insertUploadInfo writes it.
        info.setCreateTime(cursor.getLong(cursor.getColumnIndex("file_duration")));
        String s = cursor.getString(cursor.getColumnIndex("upload_status"));
        if (s != null && s.length() > 0)
        {
            // Status is stored as text. Only its first character is kept, as a one-character
            // String. A null or empty value leaves the TaskInfo status unchanged.
            info.setTaskStatus(s.charAt(0) + "");
        }
        // account_info holds the result URL, the same way insertUploadInfo writes it.
        info.setResultUrl(cursor.getString(cursor.getColumnIndex("account_info")));
    }

    public String buildFileKey(String absoluteFullName)
    {
        String key = "";
        if (!StringUtils.isBlank(absoluteFullName))
        {
            String fullName = new String(absoluteFullName);
            // The key is the output of HashUtil.hash over the path's bytes in the platform default
            // charset, then "_", then the path itself. A blank path returns "".
            key = HashUtil.hash(fullName.getBytes()) + "_" + absoluteFullName;
        }
        return key;
    }

    public String generateFileName(String absoluteFullName)
    {
        String filename = "";
        if (!StringUtils.isBlank(absoluteFullName))
        {
            // split takes a regex, so the dot is escaped. The last piece becomes the extension:
            // "/sdcard/rec.mp3" gives the value of PathUtils.generateUuid plus ".mp3". A path with
            // no dot returns the whole input after the dot.
            String[] s = absoluteFullName.split("\\.");
            if (s != null && s.length > 0)
            {
                String ex = s[s.length-1];
                filename = PathUtils.generateUuid()+"."+ex;
            }
        }
        return filename;
    }
}
