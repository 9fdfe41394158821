/*
 * Creates and versions the local SQLite database that holds two tables, an order list and a coupon
 * list. Column definitions are built as DBColumn objects in static lists. getCreateColumnsToString
 * joins them into the body of a CREATE TABLE statement, and onCreate runs that statement. The
 * platform calls onCreate when the database file is first made and onUpgrade when the stored
 * version is below DATABASE_VERSION, so a version change loses all stored rows.
 */
package com.selnetix.kaffapoint.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "COFFEE_POINT_151121.db";

    public static final String TABLE02_MYORDER = "MY_ORDER";
    public static final String TABLE03_MYCOUPON = "MY_COUPON";

    /**
     * The lists are static, so every DBHelper instance shares them, and they hold whatever
     * onCreate last put in them.
     */
    public static ArrayList<DBColumn> arrColumnListA = new ArrayList<DBColumn>();
    public static ArrayList<DBColumn> arrColumnListB = new ArrayList<DBColumn>();
    public static ArrayList<DBColumn> arrColumnListC = new ArrayList<DBColumn>();

    // 버전이 바뀌면 onUpgrade 에서 테이블을 지우고 다시 만든다.
    private static final int DATABASE_VERSION = 3;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Each static list is cleared before it is filled because onUpgrade calls onCreate again.
     * Without the clear, the columns would be appended twice and the CREATE TABLE would name every
     * column twice.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //order
        arrColumnListB.clear();
        // Only the first column of each table is the auto-incrementing integer key; every other
        // column is TEXT, including prices and dates.
        DBColumn tbl02_idx = new DBColumn("order_idx", COLUMN_TYPE_INFO.INTEGER, true);
        DBColumn tbl02_cafe_idx = new DBColumn("cafe_idx", COLUMN_TYPE_INFO.TEXT, false);
        DBColumn tbl02_menu_name = new DBColumn("menu_name", COLUMN_TYPE_INFO.TEXT, false);
        DBColumn tbl02_menu_price = new DBColumn("menu_price", COLUMN_TYPE_INFO.TEXT, false);
        DBColumn tbl02_reg_date = new DBColumn("reg_date", COLUMN_TYPE_INFO.TEXT, false);

        arrColumnListB.add(tbl02_idx);
        arrColumnListB.add(tbl02_cafe_idx);
        arrColumnListB.add(tbl02_menu_name);
        arrColumnListB.add(tbl02_menu_price);
        arrColumnListB.add(tbl02_reg_date);

        String colCmd = "";
        colCmd = getCreateColumnsToString(arrColumnListB);
        // With IF NOT EXISTS, a repeat run leaves a table that already exists untouched, with its
        // old columns.
        String sql = "CREATE TABLE IF NOT EXISTS "+TABLE02_MYORDER+" ( "+colCmd+");";
        db.execSQL(sql);

        //coupon
        arrColumnListC.clear();
        DBColumn tbl03_my_coupon_idx = new DBColumn("my_coupon_idx", COLUMN_TYPE_INFO.INTEGER, true);
        DBColumn tbl03_cafe_idx = new DBColumn("cafe_idx", COLUMN_TYPE_INFO.TEXT, false);
        DBColumn tbl03_coupon_idx = new DBColumn("coupon_idx", COLUMN_TYPE_INFO.TEXT, false);
        DBColumn tbl03_uuid_no = new DBColumn("uuid_no", COLUMN_TYPE_INFO.TEXT, false);
        DBColumn tbl03_start_date = new DBColumn("start_date", COLUMN_TYPE_INFO.TEXT, false);
        DBColumn tbl03_end_date = new DBColumn("end_date", COLUMN_TYPE_INFO.TEXT, false);
        DBColumn tbl03_use_yn = new DBColumn("use_yn", COLUMN_TYPE_INFO.TEXT, false);
        DBColumn tbl03_reg_date = new DBColumn("reg_date", COLUMN_TYPE_INFO.TEXT, false);

        arrColumnListC.add(tbl03_my_coupon_idx);
        arrColumnListC.add(tbl03_cafe_idx);
        arrColumnListC.add(tbl03_coupon_idx);
        arrColumnListC.add(tbl03_uuid_no);
        arrColumnListC.add(tbl03_start_date);
        arrColumnListC.add(tbl03_end_date);
        arrColumnListC.add(tbl03_use_yn);
        arrColumnListC.add(tbl03_reg_date);

        colCmd = "";
        colCmd = getCreateColumnsToString(arrColumnListC);
        sql = "CREATE TABLE IF NOT EXISTS "+TABLE03_MYCOUPON+" ( "+colCmd+");";
        db.execSQL(sql);

    }

    /**
     * Joins each column definition with commas and adds no trailing comma. For order_idx and
     * cafe_idx the result is "order_idx INTEGER PRIMARY KEY AUTOINCREMENT,cafe_idx TEXT ", and an
     * empty list gives an empty string.
     */
    private String getCreateColumnsToString(ArrayList<DBColumn> arrColumnList) {
        String result = "";

        for (int idx = 0; idx < arrColumnList.size(); idx++) {
            result += arrColumnList.get(idx).toString();

            if (idx < arrColumnList.size() - 1) { //마지막이 아닐경우
                result += ",";
            }
        }
        return result;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The tables are dropped before onCreate because its IF NOT EXISTS would otherwise keep
        // the old tables and their columns.
        db.execSQL(String.format("DROP TABLE IF EXISTS %s;", TABLE02_MYORDER));
        db.execSQL(String.format("DROP TABLE IF EXISTS %s;", TABLE03_MYCOUPON));
        onCreate(db);
    }

    public enum COLUMN_TYPE_INFO {
        INTEGER,
        TEXT
    }

    private class DBColumn {
        String columnName;
        COLUMN_TYPE_INFO columnType;
        boolean isAutoIncrement = false;

        public DBColumn(String columnName, COLUMN_TYPE_INFO columnType, boolean isAutoIncrement) {
            this.columnName = columnName;
            this.columnType = columnType;
            this.isAutoIncrement = isAutoIncrement;
        }

        @Override
        public String toString() {
            // A non-key column gets an empty key clause and so ends in a space, which SQLite
            // ignores, as in "menu_name TEXT ".
            return String.format("%s %s %s", columnName, columnType.toString(), isAutoIncrement ? "PRIMARY KEY AUTOINCREMENT" : "");
        }
    }
}
