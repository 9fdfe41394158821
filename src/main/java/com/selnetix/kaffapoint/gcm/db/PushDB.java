/*
 * Stores received push messages in a single SQLite table and reads them back newest first, one
 * page at a time. Each public method opens the database through the helper and closes it before
 * returning, so no connection is held between calls. create_date is kept as TEXT, and both the
 * sort order and the age-based deletion compare these strings; they follow time order only when
 * every value has the same zero-padded layout, such as the yyyy-MM-dd HH:mm:ss text written by
 * PushDataManager.
 */
package com.selnetix.kaffapoint.gcm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selnetix.kaffapoint.gcm.PushInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 전송받은 메세지들을 저장하기 위한 db클래스
 */
public class PushDB extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "BenikeaDB";
    /**
     * Raising this number makes onUpgrade run on the next open, which drops the table and every
     * stored message.
     */
    private static final int DATABASE_VERSION = 1;

    // table info
    private static final String TABLE_NAME = "tbl_push_message";
    /**
     * Assigned by SQLite on insert; insertPushInfo never sets it.
     */
    private static final String KEY_IDX = "idx";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_URL = "url";
    private static final String KEY_CREATE_DATE = "create_date";

    public PushDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE " + TABLE_NAME + "(" +
                KEY_IDX + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                KEY_MESSAGE + " TEXT," +
                KEY_URL + " TEXT," +
                KEY_CREATE_DATE + " TEXT)";
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * 메세지를 저장하는 함수
     * @param pushInfo		저장할 메세지 정보
     * @throws Exception	예외처리
     */
    public void insertPushInfo(PushInfo pushInfo) throws Exception {
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            cv.put(KEY_MESSAGE, pushInfo.getMessage());
            cv.put(KEY_URL, pushInfo.getUrl());
            cv.put(KEY_CREATE_DATE, pushInfo.getCreate_date());

            // insert reports failure by returning -1 rather than throwing, so the transaction is
            // still marked successful in that case.
            db.insert(TABLE_NAME, null, cv);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // After this close, the next call reopens the database through getWritableDatabase or
        // getReadableDatabase.
        db.close();
    }

    /**
     * 메세지들을 반환하는 함수
     * @param limit				LIMIT값
     * @param offset			OFFSET값
     * @return					메세지들
     */
    public List<PushInfo> selectPushInfos(String limit, String offset) throws Exception {
        List<PushInfo> pushInfoList = new ArrayList<PushInfo>();
        SQLiteDatabase db = getReadableDatabase();

        // LIMIT/OFFSET are bound as parameters
        String sql = "SELECT " +
                KEY_IDX + ", " +
                KEY_MESSAGE + ", " +
                KEY_URL + ", " +
                KEY_CREATE_DATE + " " +
                "FROM " + TABLE_NAME + " ORDER bY " + KEY_CREATE_DATE + " DESC LIMIT ? OFFSET ?";

        // Both values are bound as strings; for example, limit "20" and offset "40" return rows 41
        // to 60 in newest-first order. An empty table yields an empty list.
        Cursor cs = db.rawQuery(sql, new String[]{limit, offset});

        while (cs.moveToNext()) {
            PushInfo pushInfo = new PushInfo();

            pushInfo.setIdx(cs.getInt(cs.getColumnIndexOrThrow(KEY_IDX)));
            pushInfo.setMessage(cs.getString(cs.getColumnIndexOrThrow(KEY_MESSAGE)));
            pushInfo.setUrl(cs.getString(cs.getColumnIndexOrThrow(KEY_URL)));
            pushInfo.setCreate_date(cs.getString(cs.getColumnIndexOrThrow(KEY_CREATE_DATE)));

            pushInfoList.add(pushInfo);
        }
        cs.close();
        db.close();

        return pushInfoList;
    }

    /**
     * 특정 날짜 이전의 메세지를 삭제하는 함수
     * @param limitDate			지정 날짜
     */
    public void deletePushInfoBeforeDate(String limitDate) {
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();
        try {
            // The cutoff is inclusive, so a row whose create_date equals limitDate is removed as
            // well.
            db.delete(TABLE_NAME, KEY_CREATE_DATE + " <= ?", new String[]{limitDate});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }
}
