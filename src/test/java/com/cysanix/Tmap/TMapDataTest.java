/*
 * Drives TMapData's route, address, place-search, category, auto-complete, label and time-machine
 * calls, in both their blocking and their listener forms. Before each test, setUp runs
 * Host.prepare, builds a TMapView and then a fresh TMapData. await turns a listener form into a
 * return value by waiting for its single answer. The helpers points, path, text and names render
 * results as strings, so expectations compare as plain lists.
 */
package com.cysanix.Tmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selnetix.kaffapoint.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * TMapData's public calls as an app uses them, once a map view has pointed the SDK at the T map
 * API (the stand-in, answering from tmap-data.txt).
 */
@RunWith(RobolectricTestRunner.class)
public class TMapDataTest {
    // junctions of the stand-in's roads
    static final TMapPoint CITY_HALL = new TMapPoint(37.5663, 126.9779), MYEONGDONG = new TMapPoint(37.5636, 126.9827);
    /**
     * Coordinates carry four decimals, matching the rounding in text(), so route points compare
     * equal to these constants.
     */
    static final TMapPoint HOEHYEON = new TMapPoint(37.5530, 126.9820), NAMSAN = new TMapPoint(37.5512, 126.9882);
    static final TMapPoint SOWOLRO = new TMapPoint(37.5410, 126.9860), SEOUL_STATION = new TMapPoint(37.5547, 126.9707);

    /**
     * A new instance is made for each test in setUp.
     */
    TMapData data;

    @Before
    public void setUp() {
        Host.prepare();
        // The view is built only for its effect on the SDK and then dropped; it must come before
        // the TMapData.
        new TMapView(RuntimeEnvironment.getApplication());
        data = new TMapData();
    }

    @After
    public void tearDown() {
        // Removes the response code listener that addressOfAPoint installs, so it does not outlive
        // that test.
        data.setResponseCodeInfoCallBack(null);
    }

    @Test
    public void routesFollowTheRoadsOpenToTheMode() throws Exception {
        // Both sides go through points(), so the expected path is formatted exactly like the
        // route. The car goes straight from HOEHYEON to SOWOLRO, while walking passes NAMSAN.
        assertEquals(path(HOEHYEON, SOWOLRO), points(data.findPathDataWithType(TMapData.TMapPathType.CAR_PATH, HOEHYEON, SOWOLRO)));
        TMapPolyLine walk = await(done -> data.findPathDataWithType(TMapData.TMapPathType.PEDESTRIAN_PATH, HOEHYEON, SOWOLRO, done::accept));
        assertEquals(path(HOEHYEON, NAMSAN, SOWOLRO), points(walk));
        // the plain route is the car's
        TMapPolyLine plain = await(done -> data.findPathData(HOEHYEON, SOWOLRO, done::accept));
        assertEquals(path(HOEHYEON, SOWOLRO), points(plain));
        // The "All" forms return the whole response as a DOM Document. The test reads the first
        // name element and expects the bicycle route's totalDistance to exceed that of the plain
        // findPathDataAll.
        Document bicycle = data.findPathDataAllType(TMapData.TMapPathType.BICYCLE_PATH, HOEHYEON, SOWOLRO);
        assertEquals("출발지", bicycle.getElementsByTagName("name").item(0).getTextContent());
        assertTrue(Integer.parseInt(bicycle.getElementsByTagName("totalDistance").item(0).getTextContent())
                > Integer.parseInt(data.findPathDataAll(HOEHYEON, SOWOLRO).getElementsByTagName("totalDistance").item(0).getTextContent()));
    }

    @Test
    public void addressOfAPoint() throws Exception {
        assertEquals("서울특별시 중구 태평로1가 31", data.convertGpsToAddress(CITY_HALL.getLatitude(), CITY_HALL.getLongitude()));
        // The listener form with option "A03" yields a TMapAddressInfo carrying the full address,
        // the legal dong code and the building name.
        TMapAddressInfo road = await(done -> data.reverseGeocoding(CITY_HALL.getLatitude(), CITY_HALL.getLongitude(), "A03", done::accept));
        assertEquals("서울특별시 중구 세종대로 110", road.strFullAddress);
        assertEquals("1114010300", road.strLegalDongCode);
        assertEquals("서울특별시청", road.strBuildingName);
        // outside the supported area TMapData answers null without asking
        assertNull(data.reverseGeocoding(35.0, 140.0, "A02"));
        assertNull(await(done -> data.convertGpsToAddress(31.9, 127.0, done::accept)));
        // a point with no address near it: the API's 404 reaches the response code listener
        final List<String> codes = new ArrayList<>();
        // The listener gets a call name, a code and a uri; the test records "name code", for
        // example "convertGpsToAddress 404".
        data.setResponseCodeInfoCallBack((name, code, uri) -> codes.add(name + " " + code));
        assertNull(await(done -> data.convertGpsToAddress(35.1, 129.0, done::accept)));
        // Exactly one entry is recorded, for the single call made after the listener was set.
        assertEquals(Arrays.asList("convertGpsToAddress 404"), codes);
    }

    @Test
    public void placeSearches() throws Exception {
        // names() renders each item as "id name", in the order the search returns.
        assertEquals("[1001 카페 한빛 시청점, 1003 카페 한빛 서울역점]", names(data.findAllPOI("카페 한빛")));
        // no match: null from the one-argument search, an empty list from the counted one
        assertNull(data.findAllPOI("없는 곳"));
        assertEquals(0, data.findAllPOI("없는 곳", 5).size());
        List<TMapPOIItem> byAddress = await(done -> data.findAddressPOI("명동2가", done::accept));
        assertEquals("[1002 커피정원 명동점]", names(byAddress));
        assertEquals("[1001 카페 한빛 시청점]", names(await(done -> data.findTitlePOI("카페 한빛", 1, done::accept))));
        // around a point: nearest first, within the radius (km)
        assertEquals("[1003 카페 한빛 서울역점, 1001 카페 한빛 시청점]", names(data.findAroundKeywordPOI(SEOUL_STATION, "카페", 2, 10)));
        // Seoul station to city hall is about 0.0116 degrees of latitude (about 1.29 km) and
        // 0.0072 of longitude (about 0.64 km), about 1.44 km in all. So the 2 km search keeps 1001
        // and the 1 km search drops it.
        assertEquals("[1003 카페 한빛 서울역점]", names(await(done -> data.findAroundKeywordPOI(SEOUL_STATION, "카페", 1, 10, done::accept))));
        // Categories joined by ';' are searched together, and all four places come back nearest to
        // NAMSAN first. Index 3 is the city hall cafe.
        List<TMapPOIItem> around = data.findAroundNamePOI(NAMSAN, "찻집;커피전문점");
        assertEquals("[1004 남산 티하우스, 1002 커피정원 명동점, 1003 카페 한빛 서울역점, 1001 카페 한빛 시청점]", names(around));
        assertEquals("세종대로", around.get(3).roadName);
        assertEquals("[1004 남산 티하우스]", names(await(done -> data.findAroundNamePOI(NAMSAN, "찻집", 1, 5, done::accept))));
        // The area result has a null id, and its name is the full district address. noorLat is a
        // string with six decimals.
        List<TMapPOIItem> dong = await(done -> data.findPoiAreaDataByName(10, 1, "용산동", done::accept));
        assertEquals("[null 서울특별시 용산구 용산동2가]", names(dong));
        assertEquals("37.546100", dong.get(0).noorLat);
        // The explicit type argument is needed because chaining .get(0) leaves nothing for Java to
        // infer T from.
        TMapPOIItem detail = this.<ArrayList<TMapPOIItem>>await(done -> data.findPOIDetailInfo("1004", done::accept)).get(0);
        assertEquals("02-123-4504", detail.telNo);
        assertEquals("주차가능", detail.additionalInfo);
        // routeInfo doubles as the failure message, so a mismatch shows the actual text.
        assertTrue(detail.routeInfo, detail.routeInfo.startsWith("남산 "));
    }

    @Test
    public void categoriesAndAutoComplete() throws Exception {
        List<String> middle = new ArrayList<>();
        // The middle-level names are expected in the order the categories are returned.
        for (BizCategory c : data.getBizCategory()) middle.add(c.middleBizName);
        assertEquals("[카페, 제과, 철도, 편의점]", middle.toString());
        // The "lower" level gives six entries, and the second one's lower name is checked.
        ArrayList<BizCategory> lower = await(done -> data.getBizCategory("lower", done::accept));
        assertEquals(6, lower.size());
        assertEquals("찻집", lower.get(1).lowerBizName);
        assertEquals("[카페 한빛 시청점, 카페 한빛 서울역점]", data.autoComplete("카페").toString());
        // names starting with the word come first
        assertEquals("[서울역, 카페 한빛 서울역점]", await(done -> data.autoComplete("서울", done::accept)).toString());
    }

    @Test
    public void labelAtATappedPoint() throws Exception {
        // findReverseLabel is static and is called at level 17 for a point close to NAMSAN, where
        // place 1004 lies.
        TMapLabelInfo label = await(done -> TMapData.findReverseLabel(new TMapPoint(37.5516, 126.9880), 17, done::accept));
        assertEquals("1004 남산 티하우스", label.id + " " + label.labelName);
        // nothing near at this level: an empty label
        assertNull(this.<TMapLabelInfo>await(done -> TMapData.findReverseLabel(new TMapPoint(37.5480, 126.9800), 17, done::accept)).labelName);
    }

    @Test
    public void timeMachineCarPath() throws Exception {
        HashMap<String, String> info = new HashMap<>();
        String[] kv = {"rStName", "시청", "rStlat", "37.5663", "rStlon", "126.9779", "rGoName", "소월로", "rGolat", "37.5410",
                "rGolon", "126.9860", "type", "arrival"};
        // The pairs fill the request map: a start at CITY_HALL's coordinates, a goal at SOWOLRO's,
        // and the type "arrival".
        for (int i = 0; i < kv.length; i += 2) info.put(kv[i], kv[i + 1]);
        // Z parses offsets such as +0900, and Locale.US keeps the parse independent of the device
        // language.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        Date arrival = format.parse("2024-05-01T09:00:00+0900");
        // With type "arrival" the given date is the arrival time. departureTime should equal
        // arrival minus totalTime seconds, so a totalTime of 600 puts departure 600000 ms earlier.
        Document path = data.findTimeMachineCarPath(info, arrival, null);
        long seconds = Long.parseLong(path.getElementsByTagName("totalTime").item(0).getTextContent());
        assertEquals(arrival.getTime(), format.parse(path.getElementsByTagName("arrivalTime").item(0).getTextContent()).getTime());
        assertEquals(arrival.getTime() - seconds * 1000, format.parse(path.getElementsByTagName("departureTime").item(0).getTextContent()).getTime());
        // by way of Seoul station
        info.put("type", "departure");
        Document via = await(done -> data.findTimeMachineCarPath(info, arrival, new ArrayList<>(Arrays.asList(SEOUL_STATION)), done::accept));
        // With "departure" the same date becomes the departure time. The via point shows up in the
        // route's coordinates as longitude first, "126.970700,37.554700".
        assertTrue(via.getElementsByTagName("coordinates").item(0).getTextContent().contains("126.970700,37.554700"));
        assertEquals(arrival.getTime(), format.parse(via.getElementsByTagName("departureTime").item(0).getTextContent()).getTime());
    }

    /**
     * Each point of the polyline is rendered through text() into a list string such as
     * "[37.5530,126.9820, ...]".
     */
    static String points(TMapPolyLine line) {
        List<String> out = new ArrayList<>();
        for (TMapPoint p : line.getLinePoint()) out.add(text(p));
        return out.toString();
    }

    /**
     * The expected points are wrapped in a real polyline so they pass through the same
     * getLinePoint path as the route's.
     */
    static String path(TMapPoint... points) {
        TMapPolyLine line = new TMapPolyLine();
        for (TMapPoint p : points) line.addLinePoint(p);
        return points(line);
    }

    /**
     * %.4f rounds to four decimals, and Locale.US keeps the decimal separator a dot.
     */
    static String text(TMapPoint p) {
        return String.format(Locale.US, "%.4f,%.4f", p.getLatitude(), p.getLongitude());
    }

    static String names(List<TMapPOIItem> items) {
        List<String> out = new ArrayList<>();
        for (TMapPOIItem p : items) out.add(p.id + " " + p.name);
        return out.toString();
    }

    /** What an asynchronous call hands its listener (on the SDK's thread). */
    @SuppressWarnings("unchecked")
    <T> T await(Consumer<Consumer<T>> call) throws InterruptedException {
        // Each answer is wrapped in an array because ArrayBlockingQueue rejects null and several
        // calls answer null. With capacity 1, a second answer would make add throw.
        final ArrayBlockingQueue<Object[]> answer = new ArrayBlockingQueue<>(1);
        call.accept(value -> answer.add(new Object[]{value}));
        // poll returns null after 20 seconds without an answer, which fails the assertNotNull
        // below with "no answer".
        Object[] got = answer.poll(20, TimeUnit.SECONDS);
        assertNotNull("no answer", got);
        return (T) got[0];
    }
}
