/*
 * Wraps a DataBaseHelper so raw SQL can be run against the app's SQLite database.
 * StaticFeeds.getScalar creates it with a Context, calls createDatabase and open, and then queries
 * through getTestData. getTestData, datainsert and execute each call open themselves, so mDb is
 * reloaded from the helper's readable database on every call. SQLExceptions are logged and
 * rethrown.
 */
package com.fenlelia.superplans;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;

public class TestAdapter
{
    protected static final String TAG = "DataAdapter";

    private final Context mContext;
    private SQLiteDatabase mDb;
    private DataBaseHelper mDbHelper;

    public TestAdapter(Context context)
    {
        this.mContext = context;
        mDbHelper = new DataBaseHelper(mContext);
    }

    /**
     * Turns an IOException from the helper into an Error, which ordinary catch (Exception) blocks
     * do not catch.
     */
    public TestAdapter createDatabase() throws SQLException
    {
        try
        {
            mDbHelper.createDataBase();
        }
        catch (IOException mIOException)
        {
            Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
            throw new Error("UnableToCreateDatabase");
        }
        return this;
    }

    /**
     * Opens through the helper, closes it, then stores the helper's readable database in mDb for
     * later statements.
     */
    public TestAdapter open() throws SQLException
    {
        try
        {
            mDbHelper.openDataBase();
            mDbHelper.close();
            mDb = mDbHelper.getReadableDatabase();
        }
        catch (SQLException mSQLException)
        {
            Log.e(TAG, "open >>"+ mSQLException.toString());
            throw mSQLException;
        }
        return this;
    }

    public void close()
    {
        mDbHelper.close();
    }

    /**
     * moveToNext moves the new cursor from before the first row onto row 0. The helper is closed
     * before returning, and the caller owns the cursor and must close it.
     */
    public Cursor getTestData(String sqlstatement, int colindex)
    {
        try
        {
        	open();
            Cursor mCur = mDb.rawQuery(sqlstatement,null);
            
            if (mCur!=null)
            mCur.moveToNext();
            close();
            return mCur;
        }
        catch (SQLException mSQLException)
        {
            Log.e(TAG, "getTestData >>"+ mSQLException.toString());
            throw mSQLException;
        }
    }

    public void datainsert(String sqlstatement)
	{
		try
        {
        	open();
            mDb.execSQL(sqlstatement);            
        }
		catch (SQLException mSQLException)
        {
            Log.e(TAG, "getTestData >>"+ mSQLException.toString());
            throw mSQLException;
        }
	}

    public void execute(String name, String address, String agentcode,
			String phone, String email) {
		try
        {
        	open();
            // None of these updates has a WHERE clause, so every row of AGENT_DETAILS gets the
            // value. Each value is bound as an argument rather than spliced into the SQL. The five
            // run as separate statements, so a failure leaves the earlier columns already updated.
            mDb.execSQL("update AGENT_DETAILS set agent_name=(?)",new String[]{name});     
            mDb.execSQL("update AGENT_DETAILS set address=(?)",new String[]{address});
            mDb.execSQL("update AGENT_DETAILS set agent_code=(?)",new String[]{agentcode});
            mDb.execSQL("update AGENT_DETAILS set phone=(?)",new String[]{phone});
            mDb.execSQL("update AGENT_DETAILS set email=(?)",new String[]{email});
            close();
        }
		catch (SQLException mSQLException)
        {
            Log.e(TAG, "getTestData >>"+ mSQLException.toString());
            throw mSQLException;
        }
	}
}
