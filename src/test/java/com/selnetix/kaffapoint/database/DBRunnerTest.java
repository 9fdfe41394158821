/*
 * Checks DBRunner's three SQL entry points against one MY_COUPON row. The row is written with
 * onInsertCmd, counted with onSelectCountCmd for a matching and a non-matching cafe, then read
 * back with onSelectCmd as string arrays.
 */
package com.selnetix.kaffapoint.database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DBRunnerTest {

    /** A downloaded coupon is stored in MY_COUPON the way CafeGuideActivity writes it, and is found again. */
    @Test
    public void storedCouponIsCountedAndRead() {
        DBRunner runner = new DBRunner(RuntimeEnvironment.getApplication());
        runner.onInsertCmd("INSERT INTO " + DBHelper.TABLE03_MYCOUPON
                + " (cafe_idx, coupon_idx, uuid_no, start_date, end_date, use_yn, reg_date)"
                + " VALUES ('7', '21', 'SN-1', '20260101', '20261231', 'N', '20261218')");

        assertEquals(1, runner.onSelectCountCmd("SELECT * FROM " + DBHelper.TABLE03_MYCOUPON + " WHERE cafe_idx='7'"));
        // No row for cafe 8 was inserted, so a zero here shows the WHERE clause is applied rather
        // than the table's total being returned.
        assertEquals(0, runner.onSelectCountCmd("SELECT * FROM " + DBHelper.TABLE03_MYCOUPON + " WHERE cafe_idx='8'"));
        // The count 2 is passed with the two selected columns. The assertions read index 0 as
        // uuid_no and index 1 as use_yn, in select order.
        ArrayList<String[]> rows = runner.onSelectCmd("SELECT uuid_no, use_yn FROM " + DBHelper.TABLE03_MYCOUPON, 2);
        assertEquals("SN-1", rows.get(0)[0]);
        assertEquals("N", rows.get(0)[1]);
    }
}
