/*
 * Base class for the table adapters. It keeps the application Context and the DatabaseManager
 * instance, and its execute method runs one write statement per call: it opens the writable
 * database, executes the statement, then closes the database again. Subclasses build the SQL and
 * the argument arrays and pass the boolean from execute back to their callers.
 */
package com.evdarex.firstlite.utils.database.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evdarex.firstlite.utils.database.DatabaseManager;
import com.evdarex.firstlite.utils.log.Logger;

public class BaseAdapter2 {

    protected DatabaseManager dbHelper;
    protected Context context;

    public BaseAdapter2(Context context)
    {
        // Keeps the application context instead of the one passed in, so a singleton subclass that
        // holds it does not hold on to an Activity.
        this.context = context.getApplicationContext();
        dbHelper = DatabaseManager.getInstance(this.context);
    }

    /**
     * Returns true only when the statement ran without throwing. Any exception is logged and gives
     * false. Null bindArgs selects the execSQL overload that takes no arguments.
     */
    protected boolean execute(String sql, Object[] bindArgs)
    {
        boolean ok = false;
        try
        {
            SQLiteDatabase db = dbHelper.openWritableDatabase();

            if (bindArgs != null)
            {
                db.execSQL(sql, bindArgs);
            }
            else
            {
                db.execSQL(sql);
            }

            ok = true;
        }
        catch (Exception e)
        {
            Logger.debugException("EvdaRex_BaseAdapter", "", e);
        }
        // Closing has its own try, so it runs after both success and failure. A close error is
        // only logged and does not change ok.
        try
        {
            dbHelper.closeDatabase();
        }
        catch (Exception e)
        {
            Logger.debugException("EvdaRex_BaseAdapter", "", e);
        }
        return ok;
    }
}
