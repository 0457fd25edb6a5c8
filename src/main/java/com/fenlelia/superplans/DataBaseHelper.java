package com.fenlelia.superplans;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The app database, superplans.db in the app's database folder. It is built once from the SQL
 * asset (schema and seed rows); after that the file holds the user's data and is only opened.
 * The constructor only keeps the context, since activities create this in field initialisers.
 */
public class DataBaseHelper extends SQLiteOpenHelper
{
    private static final String DB_NAME = "superplans.db";
    private static final String SQL_ASSET = "superplans.sql";
    private static final int DB_VERSION = 1;

    private final Context myContext;
    private SQLiteDatabase myDataBase;

    public DataBaseHelper(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
        this.myContext = context;
    }

    /**
     * Builds the database from the asset if the file does not exist yet; otherwise does nothing.
     */
    public void createDataBase() throws IOException
    {
        // The lock is on the class because each caller builds its own helper; a per-instance lock
        // would let two helpers build the file at once.
        synchronized (DataBaseHelper.class)
        {
            // Only the file's existence is checked, so an existing file is never rebuilt, whatever
            // it holds.
            if (myContext.getDatabasePath(DB_NAME).exists())
                return;
            try
            {
                // A new file has version 0, so this runs onCreate in one transaction.
                getWritableDatabase();
            }
            catch (SQLException mSQLException)
            {
                // onCreate reports an unreadable asset as SQLException, so both asset and SQL
                // failures reach the caller as IOException.
                throw new IOException(mSQLException.toString());
            }
            finally
            {
                // Runs on success as well, releasing the handle the build opened and any
                // myDataBase this instance opened earlier.
                close();
            }
        }
    }

    public void openDataBase() throws SQLException
    {
        // Opens the file directly, so onCreate and onUpgrade never run from here; createDataBase
        // must have made the file first, or this throws.
        myDataBase = SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close()
    {
        if (myDataBase != null)
        {
            myDataBase.close();
            myDataBase = null;
        }
        super.close();
    }

    /**
     * Runs the asset's statements. A statement ends at a line that ends with ';'; blank lines and
     * lines starting with "--" between statements are skipped.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        try
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    myContext.getAssets().open(SQL_ASSET), "UTF-8"));
            try
            {
                StringBuilder statement = new StringBuilder();
                String line;
                // Text after the last ';' stays in statement and is never executed.
                while ((line = reader.readLine()) != null)
                {
                    String trimmed = line.trim();
                    // Blank and "--" lines are dropped only between statements; inside a statement
                    // they are kept and sent to execSQL with it.
                    if (statement.length() == 0 && (trimmed.length() == 0 || trimmed.startsWith("--")))
                        continue;
                    statement.append(line).append('\n');
                    if (trimmed.endsWith(";"))
                    {
                        db.execSQL(statement.toString());
                        statement.setLength(0);
                    }
                }
            }
            finally
            {
                reader.close();
            }
        }
        catch (IOException mIOException)
        {
            throw new SQLException("Unable to read " + SQL_ASSET, mIOException);
        }
    }

    /**
     * With DB_VERSION at 1 this never runs; raising the version alone would only update the stored
     * version number.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
}
