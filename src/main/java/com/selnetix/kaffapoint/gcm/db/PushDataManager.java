package com.selnetix.kaffapoint.gcm.db;

import android.content.Context;

import com.selnetix.kaffapoint.gcm.PushInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/****
 * PushDB클래스를 사용하는 싱글톤 관리 클래스
 */
public class PushDataManager {

    private PushDB pushDB;

    private static PushDataManager instance = null;

    /**
     * Lazy and unsynchronized; the context passed first is kept for all later calls.
     */
    public static PushDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushDataManager(context);
        }

        return instance;
    }

    private PushDataManager(Context context) {
        super();

        pushDB = new PushDB(context);
    }

    /**
     * 메세지를 저장하는 함수
     * @param jsonString		{@code String}형태의 메세지
     * @throws Exception	예외처리
     */
    public void insertPushMessage(String jsonString) throws Exception {
        PushInfo pushInfo = new PushInfo();
        pushInfo.setFieldByJson(jsonString);
        Date date = Calendar.getInstance().getTime();
        // The pattern must match the format used for the deletion cutoff, or text comparison in
        // the table breaks.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        pushInfo.setCreate_date(format.format(date));

        // The insert runs before the old-message purge, so a newly stored message is never removed
        // by it.
        pushDB.insertPushInfo(pushInfo);


        // delete push info before one month.
        deletePushInfoBeforeOneMonth();
    }

    /**
     * 메세지들을 반환하는 함수
     * @param limit				LIMIT값
     * @param offset			OFFSET값
     * @return					메세지들
     */
    public String getPushMessageListWithLimit(String limit, String offset) {
        // Old rows are purged before reading so results never include messages older than a month.
        deletePushInfoBeforeOneMonth();

        JSONArray jsonArr = new JSONArray();
        List<PushInfo> pushInfoList = null;

        try {
            pushInfoList = pushDB.selectPushInfos(limit, offset);

            for (PushInfo pushInfo : pushInfoList) {
                jsonArr.put(pushInfo.getJsonObject());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonArr.toString();
    }


    /********************************************/
    /*           private methods                */
    /********************************************/

    /**
     * 1개월 이전 메세지를 삭제하는 함수
     */
    private void deletePushInfoBeforeOneMonth() {
        String limitDate = getDateStringBeforeOneMonth();

        pushDB.deletePushInfoBeforeDate(limitDate);
    }
    /**
     * 1개월 이전의 날짜를 반환하는 함수
     * @return		`yyyy-MM-dd HH:mm:ss` 형태의 {@code String} 날짜
     */
    private String getDateStringBeforeOneMonth() {
        // 한달 이전 날짜 구하기.
        Calendar calendarOfOneMonthAgo = Calendar.getInstance();
        // Month arithmetic clamps the day, e.g. March 31 minus one month gives February 28 or 29.
        calendarOfOneMonthAgo.add(Calendar.MONTH, -1);
        Date dateOfOneMonthAgo = calendarOfOneMonthAgo.getTime();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return format.format(dateOfOneMonthAgo);
    }
}
