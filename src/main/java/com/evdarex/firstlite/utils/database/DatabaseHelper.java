/*
 * Opens the app's SQLite database from a file on external storage. On the first open it creates
 * the audio_info, upload_audio_info and trans_result tables. SQLiteOpenHelper calls onCreate for a
 * new database and onUpgrade for a file stored under an older version. onUpgrade re-runs the table
 * creation and then adds audio_info columns according to the old version. Whether a column exists
 * is decided by searching the table's CREATE statement in sqlite_master.
 */
package com.evdarex.firstlite.utils.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evdarex.firstlite.storage.PathUtils;
import com.evdarex.firstlite.utils.common.SDCardHelper2;
import com.evdarex.firstlite.utils.log.Logger;

import java.io.File;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Path relative to the storage root, and both path builders append the same file name to it.
     * This directory, the file name and the two copies of the name must stay in step.
     */
    private static final String dbPath = PathUtils.APP_DIR + File.separator + "db";

    /**
     * A null name makes SQLiteOpenHelper open an in-memory database, which is lost when it closes.
     * Version 3 matches the column lists in the create statements, and raising the version runs
     * onUpgrade on existing files.
     */
    public DatabaseHelper(Context context) {
        // When storage is not mounted the path is null, and SQLiteOpenHelper then treats the name
        // as not set.
        super(context, resolveDatabasePath(), null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建表
        Logger.info("DatabaseV2Helper", "onCreate ");
        // onCreate also runs for the empty file that resolveDatabasePath pre-creates, because
        // SQLite treats an empty file as a fresh database at version 0.
        createAudioInfoTable(db);
        createUploadAudioInfoTable(db);
        createTransResultTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //数据库升级，
        Logger.info("DatabaseV2Helper", "onUpgrade ver:" + oldVersion + "=>" + newVersion);
        // These statements run on every upgrade, so a table missing from an older file is created
        // with the full current column set. The column checks below then find the columns already
        // present and add nothing.
        createAudioInfoTable(db);
        createUploadAudioInfoTable(db);
        createTransResultTable(db);
        // Only the exact pairs 1 to 3 and 2 to 3 add columns. Any other pair, such as 1 to 2, gets
        // only the table creation above.
        if (oldVersion == 1 && newVersion == 3) {
            Logger.error("当前需要添加 language", "--");
            addLanguageColumns(db);
        }

        if(oldVersion ==2&&newVersion==3){
            addExtraColumns(db);
        }
    }

    private void addLanguageColumns(SQLiteDatabase db) {
        // A version-1 audio_info lacks all four columns, so one check of audio_language decides
        // whether all four are added. SQLite's ALTER TABLE adds one column per statement, hence
        // the four statements.
        boolean bHasLanguageColumn = hasColumn(db, "audio_info", "audio_language");
        if (!bHasLanguageColumn) {
            String alterSql = "alter table audio_info add audio_language VARCHAR(256)";
            db.execSQL(alterSql);
            String alterSql1 = "alter table audio_info add audio_extra1 VARCHAR(256)";
            db.execSQL(alterSql1);
            String alterSql2 = "alter table audio_info add audio_extra2 VARCHAR(256)";
            db.execSQL(alterSql2);
            String alterSql3 = "alter table audio_info add audio_extra3 VARCHAR(256)";
            db.execSQL(alterSql3);
            Logger.error("添加 language完成", "--");
        }
    }

    private void addExtraColumns(SQLiteDatabase db) {
        // Each extra column is checked and added on its own, so a table that already holds some of
        // them gets only the missing ones.
        boolean bHasLanguageColumn1 = hasColumnByCount(db, "audio_info", "audio_extra1");
        if(!bHasLanguageColumn1){
            String alterSql1 = "alter table audio_info add audio_extra1 VARCHAR(256)";
            db.execSQL(alterSql1);
        }

        boolean bHasLanguageColumn2 = hasColumnByCount(db, "audio_info", "audio_extra2");
        if(!bHasLanguageColumn2){
            String alterSql1 = "alter table audio_info add audio_extra2 VARCHAR(256)";
            db.execSQL(alterSql1);
        }

        boolean bHasLanguageColumn3 = hasColumnByCount(db, "audio_info", "audio_extra3");
        if(!bHasLanguageColumn3){
            String alterSql1 = "alter table audio_info add audio_extra3 VARCHAR(256)";
            db.execSQL(alterSql1);
        }
        Logger.error("添加 language完成", "--");
    }

    /**
     * Returns null when storage is not mounted.
     */
    private static String resolveDatabasePath() {
        String databasePath = null;
        if (SDCardHelper2.isStorageMounted()) {
            databasePath = SDCardHelper2.getStoragePath() + dbPath + File.separator + "evdarex_1.1.db";
            //在sdcard上创建文件
            File file = new File(databasePath);
            // A directory in the place of the file is removed so that a file can be created there.
            // File.delete removes only an empty directory.
            if (file.exists() && file.isDirectory()) {
                file.delete();
            }
            // The file and any missing parent folders are created in advance, because SQLite
            // creates the database file but not the directories above it.
            if (!file.exists()) {
                //创建父级文件夹
                file.getParentFile().mkdirs();
                try {
                    // A failure to create the file is only printed, and the path is still
                    // returned.
                    file.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return databasePath;
    }

    /**
     * Builds the same path as resolveDatabasePath but does not check that storage is mounted or
     * create anything, so the file it names may not exist.
     */
    public static String getDatabasePath() {
        return SDCardHelper2.getStoragePath() + dbPath + File.separator + "evdarex_1.1.db";
    }


    private void createAudioInfoTable(SQLiteDatabase db) {
        // Logs the same SQL text that is executed next, so both copies must be edited together.
        Logger.debug("DatabaseV2Helper","CREATE TABLE IF NOT EXISTS audio_info (file_id VARCHAR(64) PRIMARY KEY " +
                ",path VARCHAR(512),remark_name VARCHAR(512),update_time INTEGER,duration INTEGER,status CHAR(1),desc VARCHAR(256),size INTEGER,origin INTEGER,type VARCHAR(256),account_info VARCHAR(256)" +
                ",audio_language VARCHAR(256),audio_extra1 VARCHAR(256),audio_extra2 VARCHAR(256),audio_extra3 VARCHAR(256) );");

        // IF NOT EXISTS lets this run on every create and upgrade without failing on an existing
        // table. The column list already includes the columns that the upgrade adds.
        db.execSQL("CREATE TABLE IF NOT EXISTS audio_info (file_id VARCHAR(64) PRIMARY KEY " +
                ",path VARCHAR(512),remark_name VARCHAR(512),update_time INTEGER,duration INTEGER,status CHAR(1),desc VARCHAR(256),size INTEGER,origin INTEGER,type VARCHAR(256),account_info VARCHAR(256)" +
                ",audio_language VARCHAR(256),audio_extra1 VARCHAR(256),audio_extra2 VARCHAR(256),audio_extra3 VARCHAR(256) );");
    }

    private void createUploadAudioInfoTable(SQLiteDatabase db) {
        Logger.debug("DatabaseV2Helper","CREATE TABLE IF NOT EXISTS upload_audio_info (upload_file_id VARCHAR(512) PRIMARY KEY " +
                ",upload_net_path VARCHAR(512),file_duration INTEGER,upload_status CHAR(1),account_info VARCHAR(256) );");
        db.execSQL("CREATE TABLE IF NOT EXISTS upload_audio_info (upload_file_id VARCHAR(512) PRIMARY KEY " +
                ",upload_net_path VARCHAR(512),file_duration INTEGER,upload_status CHAR(1),account_info VARCHAR(256) );");
    }

    private void createTransResultTable(SQLiteDatabase db) {
        Logger.debug("DatabaseV2Helper","CREATE TABLE IF NOT EXISTS trans_result (audio_id VARCHAR(512) PRIMARY  KEY " +
                ", type VARCHAR(512), is_edit INTEGER, audio_file_name VARCHAR(256), save_result_time INTEGER, order_id VARCHAR(256), account_info VARCHAR(256) );");
        db.execSQL("CREATE TABLE IF NOT EXISTS trans_result (audio_id VARCHAR(512) PRIMARY  KEY " +
                ", type VARCHAR(512), is_edit INTEGER, audio_file_name VARCHAR(256), save_result_time INTEGER, order_id VARCHAR(256), account_info VARCHAR(256) );");
    }

    private boolean hasColumn(SQLiteDatabase db, String tableName, String columnName) {
        boolean hasColumnFlag = false;
        Cursor cursor = null;
        try {
            //通过表的建表语句判断列是否存在
            String sql = "select * from " + "sqlite_master" + " where " + "name" + " = ? and sql like ?";
            String[] params = new String[]{tableName, "%" + columnName + "%"};
            cursor = db.rawQuery(sql, params);
            if (cursor != null && cursor.moveToFirst()) {
                hasColumnFlag = true;
            }
        } catch (Exception e) {
            // A query error is logged and reported as absent, so the caller will then try to add
            // the column.
            Logger.error("DatabaseV2Helper", "checkColumnExists2..." + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return hasColumnFlag;
    }

    private boolean hasColumnByCount(SQLiteDatabase db, String tableName, String columnName) {
        boolean hasColumnFlag = false;
        Cursor cursor = null;
        try {
            //通过表的建表语句判断列是否存在
            String sql = "select count(*) as count" + " from " + "sqlite_master " + " where " + "name" + " = ? and sql like ?";
            String[] params = new String[]{tableName, "%" + columnName + "%"};
            cursor = db.rawQuery(sql, params);
            if (cursor != null && cursor.moveToFirst()) {
                int columnCount = cursor.getInt(cursor.getColumnIndex("count"));
                Logger.error("count", "---" + columnCount);
                if (columnCount > 0) {
                    hasColumnFlag = true;
                }
            }
        } catch (Exception e) {
            Logger.error("DatabaseV2Helper", "checkColumnExists2..." + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return hasColumnFlag;
    }
}
