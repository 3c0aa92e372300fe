/*
 * Reads and writes rows of the audio_info table, keyed by file_id, through one process-wide
 * instance. Inserts, deletes and single-column updates go through BaseAdapter2.execute, which
 * opens and closes the database for each statement. Queries open a readable database themselves,
 * turn each cursor row into an AudioFile through fillRecordBasic or fillRecord, and then close
 * both the cursor and the database. The search methods treat rows whose audio_extra1 is 'file' as
 * files and all other rows as audio.
 */
package com.evdarex.firstlite.utils.database.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.evdarex.firstlite.bl.record.RecordFiles;
import com.evdarex.firstlite.data.bean.AudioFile;
import com.evdarex.firstlite.dto.FileInfo;
import com.evdarex.firstlite.utils.CollectionUtil;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordInfoAdapter extends BaseAdapter2 {

    /**
     * Projection used only by queryAll. It lacks audio_extra2, so rows fetched with it must go
     * through fillRecordBasic and not fillRecord, which reads that column.
     */
    private String[] columns = new String[]{"file_id", "path", "remark_name", "update_time", "duration", "status", "desc", "size","origin","type","account_info","audio_language","audio_extra1"};

    private final static String TAG ="RecordInfoAdapter";

    /**
     * 单例实例
     */
    private static RecordInfoAdapter instance;

    /**
     * @param context Context
     * @return 实例
     */
    public static synchronized RecordInfoAdapter getInstance(Context context)
    {
        // Synchronized so that concurrent first calls create only one instance. The Context from
        // the first call is used, and later calls ignore their argument.
        if (instance == null)
        {
            instance = new RecordInfoAdapter(context);
        }
        return instance;
    }

    private RecordInfoAdapter(Context context)
    {
        super(context);
    }

    /**
     * 更新语种字段
     * @param fileId file id
     * @param lang langCode
     * @return 更新结果
     */
    public boolean updateAudioLanguage(String fileId, String lang) {
        // Delegates to updateInfo with the audio_language column, so the same single-column UPDATE
        // and the same logging apply.
        return this.updateInfo(fileId,"audio_language",lang);
    }

    /**
     * 插入录音
     *
     * @param info AudioFile
     * @return 插入结果
     */
    public boolean insertRecord(AudioFile info)
    {
        boolean rc = false;

        if (info == null)
        {
            Logger.debug(TAG, "insert RecordInfo is Empty");
            return rc;
        }

        // Writes twelve columns and leaves audio_extra1 out. fileName goes to path, and startDate
        // goes to update_time, the column every query sorts on.
        rc = super.execute("INSERT INTO audio_info(file_id,path,remark_name,update_time,duration,status,desc,size,origin,type,account_info,audio_language) " + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{info.getFileId(), info.getFileName(), info.getRemarkName(), info.getStartDate(), info.getDuration(), info.getStatus(),info.getDesc()
                ,info.getSize(),info.getOrigin(),info.getAudioType(),info.getAudioAccountInfo(),info.getAudiolanguage()});
        return rc;
    }

    /**
     * @param fileInfo FileInfo
     * @return 插入结果
     */
    public boolean insertFileInfo(FileInfo fileInfo)
    {
        boolean rc = false;

        if (fileInfo == null)
        {
            Logger.debug(TAG, "insert FileInfo is Empty");
            return rc;
        }

        // Each row inserted here gets the single character '0' as status and an empty string as
        // desc.
        final char UPLOADED = '0';

        // Unlike insertRecord, this also fills audio_extra1 from the file type, which is the
        // column the "file" and "audio" searches filter on.
        rc = super.execute("INSERT INTO audio_info(file_id,path,remark_name,update_time,duration,status,desc,size,origin,type,account_info,audio_language,audio_extra1) " + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{fileInfo.getFileId(),fileInfo.getFilePath(),fileInfo.getTitle(),fileInfo.getModifiedDate(),fileInfo.getDuration(),UPLOADED,"",
                fileInfo.getFileSize(),fileInfo.getOrigin(),fileInfo.getAudioType(),fileInfo.getAccountInfo(),fileInfo.getLanguage(),
                        fileInfo.getFiletype()});
        return rc;
    }

    /**
     * 批量插入录音
     *
     * @param infos List<FileInfo>
     * @return 插入结果
     */
    public boolean insertRecords(List<FileInfo> infos)
    {
        boolean rc = false;
        // A null or empty list returns false before the database is opened.
        if (CollectionUtil.isListEmpty(infos))
        {
            return rc;
        }

        SQLiteDatabase db = dbHelper.openWritableDatabase();
        // The transaction begins before the loop and ends after it, so the
        // setTransactionSuccessful call below decides whether the rows are kept.
        db.beginTransaction();
        int successCount = 0;
        final char UPLOADED = '0';
        final String INSERT_SQL = "INSERT INTO audio_info(file_id,path,remark_name,update_time,duration,status,desc,size,origin,type,account_info,audio_language,audio_extra1) " + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)";
        int size = infos.size();
        for (int i = 0; i < size; i++)
        {
            FileInfo fielInfo = infos.get(i);
            Object[] args = new Object[]{fielInfo.getFileId(), fielInfo.getFilePath(),
                    fielInfo.getTitle(), fielInfo.getModifiedDate(),
                    fielInfo.getDuration(), UPLOADED, "",
                    fielInfo.getFileSize(),fielInfo.getOrigin(),fielInfo.getAudioType(),fielInfo.getAccountInfo()
                    ,fielInfo.getLanguage(),fielInfo.getFiletype()};
            Logger.info(TAG, INSERT_SQL);
            if (super.execute(INSERT_SQL, args))
            {
                successCount++;
            }
        }
        // successCount rises only on passes where execute succeeded. When the counts match, rc
        // becomes true and the transaction is marked successful.
        if (successCount == size)
        {
            db.setTransactionSuccessful();
            rc = true;
        }
        // endTransaction runs whether or not the counts matched. For example, with 3 items and one
        // failed insert, successCount is 2, setTransactionSuccessful is skipped, and false is
        // returned after the database is closed.
        db.endTransaction();
        dbHelper.closeDatabase();
        return rc;
    }

    /**
     * 删除数据库记录,成功后调用 RecordFiles.deleteRecordFile
     *
     * @param info AudioFile
     * @return 删除结果
     */
    public boolean deleteRecord(AudioFile info)
    {
        boolean rc = false;

        if (info == null)
        {
            Logger.debug(TAG, "delete info == NULL");
            return rc;
        }

        // execSQL reports no row count, so a file_id that matches no row still counts as success,
        // and RecordFiles.deleteRecordFile is still called.
        rc = super.execute("DELETE FROM audio_info WHERE file_id=?", new Object[]{info.getFileId()});

        if (rc)
        {
            RecordFiles.deleteRecordFile(info);
        }

        return rc;
    }

    /**
     * 删除数据库记录,notify 为 true 时删除成功后调用 RecordFiles.deleteRecordFile
     *
     * @param info AudioFile
     * @param notify 是否调用 RecordFiles.deleteRecordFile
     * @return 删除结果
     */
    public boolean deleteRecordAndNotify(AudioFile info, boolean notify)
    {
        boolean rc = false;

        if (info == null)
        {
            Logger.debug(TAG, "delete info == NULL");
            return rc;
        }

        // Runs the same delete as deleteRecord. With notify false, only the row is removed.
        rc = super.execute("DELETE FROM audio_info WHERE file_id=?", new Object[]{info.getFileId()});

        if (rc && notify)
        {
            RecordFiles.deleteRecordFile(info);
        }

        return rc;
    }

    public boolean deleteByFileId(String fileId)
    {
        boolean rc = false;

        // Blank ids are rejected before any SQL runs. Unlike deleteRecord, this never calls
        // RecordFiles.
        if (StringUtils.isBlank(fileId))
        {
            Logger.debug(TAG, "delete fileId == NULL");
            return rc;
        }

        rc = super.execute("DELETE FROM audio_info WHERE file_id=?", new Object[]{fileId});

        return rc;
    }

    /**
     * 查找所有录音记录,按更新时间降序排列
     *
     * @return AudioFile 列表
     */
    public List<AudioFile> queryAll()
    {
        SystemClock.elapsedRealtime();
        Cursor cursor = null;
        List<AudioFile> list = new ArrayList<AudioFile>();
        try
        {
            SQLiteDatabase db = super.dbHelper.openReadableDatabase();

            // Reads every row with no filter, newest update_time first.
            cursor = db.query("audio_info", columns, null, null, null, null, "update_time DESC");

            while (cursor != null && cursor.moveToNext())
            {
                AudioFile info = new AudioFile();
                fillRecordBasic(info, cursor);
                list.add(info);
            }

        }
        catch (Exception ex)
        {
            // An exception in the middle of the loop is logged, and the rows read so far are still
            // returned, so callers cannot tell a failure from an empty table.
            Logger.debugException(TAG, "", ex);
        }

        // Cleanup has its own try and runs after both success and failure, so the cursor and the
        // database opened above are closed on both paths.
        try
        {
            if (cursor != null)
            {
                cursor.close();
            }
            super.dbHelper.closeDatabase();
        }
        catch (Exception ex)
        {
            Logger.debugException(TAG, "", ex);
        }
        return list;
    }

    /*
     * 根据文件名获取数据
     */
    public ArrayList<AudioFile> searchByNameAndType(String name,String type)
    {
        SystemClock.elapsedRealtime();
        Cursor cursor = null;
        ArrayList<AudioFile> list = new ArrayList<AudioFile>();
        try
        {
            SQLiteDatabase db = dbHelper.openReadableDatabase();
            String sql = "";
            // "audio" matches rows that are not files. The explicit "is null" is needed because in
            // SQL, NULL <> 'file' is not true, so rows with no audio_extra1 would otherwise be
            // dropped.
            if("audio".equals(type)){
                sql = "select * from audio_info where remark_name like ?"
                        + "  AND (audio_extra1 <> 'file' OR audio_extra1 is null)" + " ORDER BY update_time  DESC;";
            }else if("file".equals(type)){
                sql = "select * from audio_info where remark_name like ?"
                        + "  AND audio_extra1='file'" + " ORDER BY update_time  DESC;";
            }else if("".equals(type)){
                sql = "select * from audio_info where remark_name like ?"
                        + " " + " ORDER BY update_time  DESC;";
            }
            // Wraps the name in % for a substring match: "meet" becomes "%meet%". A null name
            // becomes "%null%" through string concatenation. Any % or _ inside the name also acts
            // as a LIKE wildcard.
            String[] args = sql.length() > 0 ? new String[]{"%" + name + "%"} : null;
            cursor = db.rawQuery(sql, args);

            while (cursor != null && cursor.moveToNext())
            {
                AudioFile info = new AudioFile();
                // select * returns every column, including audio_extra1 and audio_extra2, which
                // fillRecord reads for the file type and the text count.
                fillRecord(info, cursor);
                list.add(info);
            }
        }
        catch (Exception ex)
        {
            Logger.debugException(TAG, "", ex);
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
            Logger.debugException(TAG, "", ex);
        }
        return list;
    }


    /*
     * 根据文件名获取数据
     */
    public ArrayList<AudioFile> searchByName(String name)
    {
        SystemClock.elapsedRealtime();
        Cursor cursor = null;
        ArrayList<AudioFile> list = new ArrayList<AudioFile>();
        try
        {
            SQLiteDatabase db = dbHelper.openReadableDatabase();
            // Runs the same query as searchByNameAndType with an empty type, but fills rows with
            // fillRecordBasic, so the file type and text count stay unset.
            cursor = db.rawQuery("select * from audio_info where remark_name like ?"
                            + " " + " ORDER BY update_time  DESC;",
                    new String[]{"%" + name + "%"});

            while (cursor != null && cursor.moveToNext())
            {
                AudioFile info = new AudioFile();
                fillRecordBasic(info, cursor);
                list.add(info);
            }
        }
        catch (Exception ex)
        {
            Logger.debugException(TAG, "", ex);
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
            Logger.debugException(TAG, "", ex);
        }

        return list;
    }

    public ArrayList<AudioFile> queryByRemarkAndType(String remark,int type)
    {
        SystemClock.elapsedRealtime();
        Cursor cursor = null;
        ArrayList<AudioFile> list = new ArrayList<AudioFile>();
        try
        {
            SQLiteDatabase db = dbHelper.openReadableDatabase();
            String sql = "";

            // Matches remark_name exactly instead of with LIKE. Type 1 selects non-file rows and
            // type 2 selects file rows. Other values leave sql empty.
            if (type == 1)
            {
                sql = "select * from audio_info where remark_name = ?"
                         + " AND (audio_extra1 <> 'file' or audio_extra1 is null) ORDER BY update_time DESC;";
            }
            else if (type == 2)
            {
                sql = "select * from audio_info where remark_name = ?"
                        + " AND audio_extra1 = 'file' ORDER BY update_time DESC;";

            }

            // String.valueOf turns a null remark into the text "null", which is then matched
            // literally.
            String[] args = sql.length() > 0 ? new String[]{String.valueOf(remark)} : null;
            cursor = db.rawQuery(sql, args);

            while (cursor != null && cursor.moveToNext())
            {
                AudioFile info = new AudioFile();
                fillRecordBasic(info, cursor);
                list.add(info);
            }
        }
        catch (Exception ex)
        {
            Logger.debugException(TAG, "", ex);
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
            Logger.debugException(TAG, "", ex);
        }

        return list;
    }

    public boolean updateInfo(String fileId, String property, Object value)
    {
        boolean rc = false;

        try
        {
            // property is concatenated into the SQL as the column name, while value and fileId are
            // bound. For example, updateInfo(id, "duration", 1200) runs UPDATE audio_info SET
            // duration=? WHERE file_id=? with {1200, id}. An unknown column makes execSQL throw
            // inside execute, so false is returned.
            rc = super.execute("UPDATE audio_info SET " + property + "=? WHERE file_id=?", new Object[]{value, fileId});
        }
        catch (Exception e)
        {
            Logger.error(TAG, "", e);
        }

        Logger.debug(TAG, "updateInfo:" + property + ",value=" + value + ",ret=" + rc);

        return rc;
    }

    public boolean updateDurationAndStatus(String fileId, int duration)
    {
        // These are two separate statements. The result of the duration update is discarded, and
        // only the status update decides the return value.
        updateInfo(fileId, "duration", duration);
        final char DOWNLOADED = '1';
        return updateInfo(fileId, "status", DOWNLOADED);
    }


    /**
     * Keeps a recording that goes into an order: its row is marked finished ('1'), as
     * updateDurationAndStatus does.
     */
    public boolean saveRecord(String fileId)
    {
        final char DOWNLOADED = '1';
        return updateInfo(fileId, "status", DOWNLOADED);
    }

    /**
     * Fills the fields both query styles share, looking each column up by name. audio_extra1 and
     * audio_extra2 are not read.
     */
    private void fillRecordBasic(AudioFile info, Cursor cursor)
    {
        info.setFileId(cursor.getString(cursor.getColumnIndex("file_id")));
        info.setFileName(cursor.getString(cursor.getColumnIndex("path")));


        String s = cursor.getString(cursor.getColumnIndex("status"));
        // A null or empty status leaves the AudioFile status unchanged. Otherwise the first
        // character of the stored text, such as the '0' written by the inserts or the '1' written
        // by the updates, becomes the status.
        if (s != null && s.length() > 0)
        {
            info.setStatus(s.charAt(0));
        }
        info.setStartDate(cursor.getLong(cursor.getColumnIndex("update_time")));
        info.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
        info.setRemarkName(cursor.getString(cursor.getColumnIndex("remark_name")));
        info.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
        info.setSize(cursor.getLong(cursor.getColumnIndex("size")));
        info.setOrigin(cursor.getInt(cursor.getColumnIndex("origin")));
        info.setAudioType(cursor.getString(cursor.getColumnIndex("type")));
        info.setAudioAccountInfo(cursor.getString(cursor.getColumnIndex("account_info")));
        // Reads the language only when the cursor has that column, since getColumnIndex returns -1
        // for a missing column and the read would otherwise use index -1.
        if (cursor.getColumnIndex("audio_language") != -1){
            info.setAudiolanguage(cursor.getString(cursor.getColumnIndex("audio_language")));
        }
    }

    /**
     * Same mapping as fillRecordBasic, plus audio_extra1 and audio_extra2. Those two are read
     * without a check, so the cursor must include them, as select * does.
     */
    private void fillRecord(AudioFile info, Cursor cursor) {
        info.setFileId(cursor.getString(cursor.getColumnIndex("file_id")));
        info.setFileName(cursor.getString(cursor.getColumnIndex("path")));

        String s = cursor.getString(cursor.getColumnIndex("status"));
        if (s != null && s.length() > 0) {
            info.setStatus(s.charAt(0));
        }
        info.setStartDate(cursor.getLong(cursor.getColumnIndex("update_time")));
        info.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
        info.setRemarkName(cursor.getString(cursor.getColumnIndex("remark_name")));
        info.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
        info.setFiletype(cursor.getString(cursor.getColumnIndex("audio_extra1")));
        info.setFiletextcount(cursor.getString(cursor.getColumnIndex("audio_extra2")));
        info.setSize(cursor.getLong(cursor.getColumnIndex("size")));
        info.setOrigin(cursor.getInt(cursor.getColumnIndex("origin")));
        info.setAudioType(cursor.getString(cursor.getColumnIndex("type")));
        info.setAudioAccountInfo(cursor.getString(cursor.getColumnIndex("account_info")));
        if (cursor.getColumnIndex("audio_language") != -1){
            info.setAudiolanguage(cursor.getString(cursor.getColumnIndex("audio_language")));
        }
    }

}
