/*
 * Shares one SQLiteDatabase object among callers through a reference count. The first open takes
 * the database from DatabaseHelper, and later opens return that same object. It is closed only
 * when every open has been matched by a closeDatabase call. The singleton keeps the Context passed
 * on its first creation.
 */
package com.evdarex.firstlite.utils.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evdarex.firstlite.utils.log.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
    private static DatabaseManager instance;
    private SQLiteDatabase database;
    private DatabaseHelper helper;
    private final String tag = "DatabaseV2Manager";

    private DatabaseManager(Context context) {
        helper = new DatabaseHelper(context);
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    private AtomicInteger refCount = new AtomicInteger();

    public synchronized SQLiteDatabase openWritableDatabase() {
        // Only the change from 0 to 1 opens the database. Each open must be paired with exactly
        // one closeDatabase call, or the count never returns to 0.
        if (refCount.incrementAndGet() == 1) {
            // Opening new database
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized SQLiteDatabase openReadableDatabase() {
        try {
            if (refCount.incrementAndGet() == 1) {
                //Opening new database
                database = helper.getReadableDatabase();
            }
            return database;
        }catch (Exception e){
            Logger.error(tag, "", e);
        }
        return database;
    }


    public synchronized void closeDatabase() {
        // At 0 the shared database is closed, and the next open fetches it again from the helper.
        if (refCount.decrementAndGet() == 0) {
            // Closing database
            database.close();

        }
    }
}
