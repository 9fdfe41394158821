package com.selnetix.kaffapoint.maps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selnetix.kaffapoint.Host;
import com.selnetix.kaffapoint.activity.MainActivity;
import com.selnetix.kaffapoint.comm.ParsingArray;
import com.selnetix.kaffapoint.component.DynamicLayouts;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.maps.gmaps.AssociateCoords;
import com.selnetix.kaffapoint.maps.gmaps.GMapTool;
import com.selnetix.kaffapoint.maps.tmaps.TMapTool;
import com.selnetix.kaffapoint.model.AddressBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Addresses to points and back: the device's geocoding service (the host's part, below) knows the
 * places the test gives it; the T map API stand-in answers the T map side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko", shadows = AddressLookupTest.HostGeocoder.class)
public class AddressLookupTest {

    /** The device's geocoding service: exact names of known places, and the place at a point. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        static final Map<String, double[]> PLACES = new LinkedHashMap<>();
        static boolean down;

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) throws IOException {
            List<Address> found = new ArrayList<>();
            if (down) throw new IOException("grpc failed");
            if (PLACES.containsKey(name)) found.add(address(name, PLACES.get(name)));
            return found;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            List<Address> found = new ArrayList<>();
            for (Map.Entry<String, double[]> place : PLACES.entrySet()) {
                if (Math.abs(place.getValue()[0] - lat) < 0.001 && Math.abs(place.getValue()[1] - lon) < 0.001) {
                    found.add(address(place.getKey(), place.getValue()));
                }
            }
            return found;
        }

        static Address address(String name, double[] point) {
            Address address = new Address(Locale.KOREA);
            address.setAddressLine(0, name);
            address.setLatitude(point[0]);
            address.setLongitude(point[1]);
            return address;
        }
    }

    static final double[] HANBIT_RO = {37.5658, 126.9386}, TAEPYEONGRO = {37.5663, 126.9779};

    @Before
    public void setUp() {
        HostGeocoder.PLACES.clear();
        HostGeocoder.down = false;
        HostGeocoder.PLACES.put("서울특별시 서대문구 한빛로", HANBIT_RO);
        HostGeocoder.PLACES.put("서울특별시 중구 태평로1가", TAEPYEONGRO);
    }

    @Test
    public void universityAndDongPickersMoveMyPosition() {
        Host.prepare();
        MainActivity main = Host.startMain();
        // the university picker over the list the start loaded; 한빛대학교 is at 서울특별시 서대문구 한빛로 50
        Dialog picker = new Dialog(main);
        LinearLayout grid = new LinearLayout(main);
        DynamicLayouts.setFillButtonListForUniv(picker, grid, ParsingArray.getDataAdaptorForUnivlist(main, ShareClass.strCacheForUnivList));
        button(grid, "한빛대학교").performClick();
        assertArrayEquals(HANBIT_RO, new double[]{ShareClass.MY_LATITUDE, ShareClass.MY_LONGITUDE}, 0);
        assertEquals(0, ShareClass.arrCafeList.size());
        // the address picker's last step: city, district, then the dong
        grid = new LinearLayout(main);
        DynamicLayouts.setFillButtonListForAddr(picker, grid, new ArrayList<>(Arrays.asList(new AddressBean("서울특별시", "중구", "태평로1가"))),
                new String[]{"서울특별시", "중구"}, 3);
        button(grid, "태평로1가").performClick();
        assertArrayEquals(TAEPYEONGRO, new double[]{ShareClass.MY_LATITUDE, ShareClass.MY_LONGITUDE}, 0);
    }

    @Test
    public void currentAddressReachesMainActivity() {
        Host.prepare();
        MainActivity main = Host.startMain();
        // no position fix on this device: the start put me at the Seoul default point
        ShareClass.MY_ADDRESS = null;
        new TMapTool(main).onConvertToAddress(ShareClass.MY_LONGITUDE, ShareClass.MY_LATITUDE);
        Host.waitFor(() -> ShareClass.MY_ADDRESS != null);
        assertEquals("서울특별시 용산구 용산동2가 8-84", ShareClass.MY_ADDRESS);
        // from the device's geocoder: the address lines, each followed by a space
        new GMapTool((Context) main).onConvertToAddress(TAEPYEONGRO[1], TAEPYEONGRO[0]);
        Host.idle(100);
        assertEquals("서울특별시 중구 태평로1가 ", ShareClass.MY_ADDRESS);
    }

    @Test
    public void coordinatesComeFromTheLongestKnownStartOfTheAddress() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        HostGeocoder.PLACES.put("서울특별시 중구 태평로1가 31", new double[]{37.5664, 126.9778});
        for (boolean tmap : new boolean[]{true, false}) {
            // a bracketed note on the last word is cut before asking
            assertArrayEquals(new double[]{37.5664, 126.9778}, coords(tmap, context, "서울특별시 중구 태평로1가 31(시청)"), 0);
            // unknown trailing words are dropped one by one
            assertArrayEquals(HANBIT_RO, coords(tmap, context, "서울특별시 서대문구 한빛로 50 2층"), 0);
            assertArrayEquals(new double[2], coords(tmap, context, "부산광역시 중구 중앙대로 1"), 0);
        }
        // the dong picker's lookup asks once, for the whole address
        assertArrayEquals(new double[2], AssociateCoords.getCoordsForLocation(context, "서울특별시 중구 태평로1가 9"), 0);
        // the geocoder failing: a toast for each try, and no point
        HostGeocoder.down = true;
        assertArrayEquals(new double[2], TMapTool.getCoordsFromAddress(context, "서울특별시 중구"), 0);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    static double[] coords(boolean tmap, Context context, String address) {
        return tmap ? TMapTool.getCoordsFromAddress(context, address) : GMapTool.getCoordsFromAddress(context, address);
    }

    static Button button(ViewGroup grid, String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(text)) return (Button) child;
            if (child instanceof ViewGroup && button((ViewGroup) child, text) != null) return button((ViewGroup) child, text);
        }
        return null;
    }
}
