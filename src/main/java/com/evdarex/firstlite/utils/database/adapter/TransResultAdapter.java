/*
 * Stores and reads rows of the trans_result table, keyed by audio_id, through one process-wide
 * instance. insertResult writes a row from an UploadInfo. queryResultInfo reads three of the row's
 * columns back as an Object array. The update methods change one or several named columns. Writes
 * go through BaseAdapter2.execute, and the query opens and closes the database itself.
 */
package com.evdarex.firstlite.utils.database.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdarex.firstlite.dto.UploadInfo;
import com.evdarex.firstlite.utils.log.Logger;

/**
 * trans_result 表操作
 */
public class TransResultAdapter extends BaseAdapter2 {
    /**
     * 单例实例
     */
    private static TransResultAdapter instance;

    /**
     * @param context Context
     * @return 实例
     */
    public static synchronized TransResultAdapter getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new TransResultAdapter(context);
        }
        return instance;
    }

    private TransResultAdapter(Context context)
    {
        super(context);
    }

    /**
     * @param info ResultInfo
     * @return 插入结果
     */
    public boolean insertResult(UploadInfo info)
    {
        boolean rc = false;

        if (info == null)
        {
            Logger.debug("TransResultAdapter", "insert ResultInfo is Empty");
            return rc;
        }

        // Fills the columns by position from UploadInfo: fileId to audio_id, fileName to type,
        // fileSize to save_result_time, filePath to audio_file_name, blockCount to is_edit,
        // uploadUrl to order_id, and md5 to account_info.
        rc = super.execute("INSERT INTO trans_result(audio_id,type,save_result_time,audio_file_name,is_edit,order_id,account_info) " + " VALUES(?,?,?,?,?,?,?)", new Object[]{info.getFileId(), info.getFileName(), info.getFileSize(), info.getFilePath(), info.getBlockCount(),info.getUploadUrl(),info.getMd5()});
        return rc;
    }

    public Object[] queryResultInfo(String audioId)
    {
        Cursor cursor = null;
        // Returned unchanged when audioId is null, no row matches, or the query throws: 0L, 0L and
        // "" for save_result_time, is_edit and audio_file_name, in that order.
        Object[] result = {0l, 0l, ""};

        if (audioId != null)
        {
            try
            {
                SQLiteDatabase db = super.dbHelper.openReadableDatabase();

                String table = "trans_result";
                String columns[] = {"save_result_time","is_edit","audio_file_name"};
                String selection = "audio_id=?";
                String[] selectionArgs = new String[]{audioId};
                cursor = db.query(table, columns, selection, selectionArgs, null, null, null);

                // Only the first matching row is read. With no ORDER BY, if several rows share an
                // audio_id, SQLite decides which one comes first.
                if (cursor != null && cursor.moveToNext())
                {
                    result[0] = cursor.getLong(cursor.getColumnIndex("save_result_time"));
                    // is_edit is read as a long, so index 1 always holds a Long, just like the
                    // default.
                    result[1] = cursor.getLong(cursor.getColumnIndex("is_edit"));
                    result[2] = cursor.getString(cursor.getColumnIndex("audio_file_name"));
                }
            }
            catch (Exception ex)
            {
                Logger.debugException("TransResultAdapter", "", ex);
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
                Logger.debugException("TransResultAdapter", "", ex);
            }
        }
        return result;
    }

    public boolean updateResultField(String audioId, String field, Object value)
    {
        boolean ok = false;
        // field is concatenated as the column name, while value and audioId are bound. The return
        // value is execute's result.
        ok = super.execute("UPDATE trans_result SET " + field + "=? WHERE audio_id=?", new Object[]{value, audioId});

        Logger.debug("TransResultAdapter", "updateInfo:" + field + ",value=" + value + ",ret=" + ok);

        return ok;
    }

    public boolean updateResultFields(String audioId, String[] fields, Object[] values)
    {
        boolean ok = false;

        String fieldStr = "";
        // Builds the SET list. For example, fields {"is_edit","order_id"} gives "is_edit=?
        // ,order_id=? ".
        for (int i = 0; i < fields.length; i++)
        {
            fieldStr += fields[i]+"=? ";
            if (i != fields.length - 1)
                fieldStr += ",";
        }

        // args holds the values followed by audioId for the WHERE placeholder, so values needs
        // exactly one entry per field. For example, two values give a three-element array. An
        // empty fields array gives an empty SET list, the statement throws inside execute, and
        // false is returned.
        Object[] args = new Object[values.length + 1];
        for (int i = 0; i < values.length; i++)
            args[i] = values[i];

        args[values.length] = audioId;

        ok = super.execute("UPDATE trans_result SET " + fieldStr + " WHERE audio_id=?", args);

        Logger.debug("TransResultAdapter", "updateInfo:" + ok);

        return ok;
    }
}
