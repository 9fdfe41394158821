/*
 * Every statement and query goes through getDb, which returns a writable database, or a readable
 * one if opening for writing throws. Insert, update and delete all funnel into onDMLCmd, which
 * runs the SQL and returns nothing. The two select methods return either a row count or rows of
 * strings.
 */
package com.selnetix.kaffapoint.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnetix.kaffapoint.exceptions.ParsingException;

import java.util.ArrayList;

/**
 * Runs raw SQL strings against the database from DBHelper. One helper is built on first use and
 * reused; callers pass complete SQL and get no statement reuse.
 */
public class DBRunner {

    Context context;
    private DBHelper dbHelper;

    public DBRunner(Context context) {
        this.context = context;
    }

    public SQLiteDatabase getDb() {
        if (dbHelper == null) {
            dbHelper = new DBHelper(context);
        }
        SQLiteDatabase sqLiteDatabase;
        try {
            // If this throws, the fallback handle opened below still lets queries run, but writes
            // through execSQL can fail on it.
            sqLiteDatabase = dbHelper.getWritableDatabase();
        } catch (Exception ex) {
            sqLiteDatabase = dbHelper.getReadableDatabase();
        }

        return sqLiteDatabase;
    }

    public void onInsertCmd(String sql) {
        onDMLCmd(sql);
    }

    public void onUpdateCmd(String sql) {
        onDMLCmd(sql);
    }

    public void onDeleteCmd(String sql) {
        onDMLCmd(sql);
    }

    public void onDMLCmd(String sql) {
        SQLiteDatabase db = getDb();
        db.execSQL(sql);
    }


    public int onSelectCountCmd(String sql) {

        SQLiteDatabase sqLiteDatabase = getDb();
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);

        // The count is the number of rows the query returns, not a value read from them, so a
        // SELECT COUNT(*) query gives 1.
        int cnt = cursor.getCount();
        cursor.close();

        return cnt;
    }

    public ArrayList<String[]> onSelectCmd(String sql, int selColCnt) {

        ArrayList<String[]> results = new ArrayList<String[]>();
        Cursor cursor = null;

        try {
            SQLiteDatabase db = getDb();
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                // Each row becomes an array of its first selColCnt columns as strings, with SQL
                // NULL read as null. A selColCnt above the query's column count throws inside this
                // loop.
                String[] result = new String[selColCnt];

                for (int idx = 0; idx < selColCnt; idx++) {
                    result[idx] = cursor.getString(idx);
                }

                results.add(result);
            }

            cursor.close();
        } catch (Exception ex) {
            // On any failure a toast shows the error, and the rows read before it are still
            // returned, so an empty list can mean either no rows or an error.
            ParsingException parsingException = new ParsingException(ex);
            parsingException.onDisplayToast(this.context);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return results;
    }
}
