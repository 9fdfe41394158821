package com.selnetix.kaffapoint.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysanix.Tmap.TMapView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.selnetix.kaffapoint.Host;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.activity.CafeGuideActivity;
import com.selnetix.kaffapoint.activity.GoogleMapAct;
import com.selnetix.kaffapoint.activity.MainActivity;
import com.selnetix.kaffapoint.activity.TMapAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowPath;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The map screens, reached as a user does: the drawer's nearby cafe list, the cafe's page, its
 * map button. The user stands at the Hoehyeon junction of the T map stand-in's roads; the nearest
 * cafe is 라떼야 용산점 by the Sowol-ro junction, one road away by car, two on foot or by bicycle.
 */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {
    static final String CAFE = "라떼야 용산점";

    @Test
    @Config(qualifiers = "ko-w360dp-h900dp")
    public void tmapShowsMeTheCafeAndTheWayThere() {
        TMapAct screen = openMap(TMapAct.class);
        assertEquals(CAFE + " 가는 길", ((TextView) screen.findViewById(R.id.tvCafeName)).getText().toString());
        TMapView map = (TMapView) ((ViewGroup) screen.findViewById(R.id.rlTmap)).getChildAt(0);

        // the cafe's marker stands on the middle of the map, my own position icon elsewhere
        ShadowLegacyCanvas shown = draw(map);
        PointF cafe = drawnAt(shown, "coffee_icon1", size(screen, R.drawable.coffee_icon1, 2), 0.5f, 1f);
        PointF me = drawnAt(shown, "icon_position", size(screen, R.drawable.icon_position, 1), 0.5f, 0.5f);
        assertEquals(map.getWidth() / 2f, cafe.x, 1);
        assertEquals(map.getHeight() / 2f, cafe.y, 1);
        assertFalse(shown.hasDrawnPath());

        // a tap on the marker offers the three ways; on foot: a blue line from me to the cafe via Namsan
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cafe.x, cafe.y - 5, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, cafe.x, cafe.y - 5, 0));
        Dialog ways = ShadowDialog.getLatestDialog();
        assertTrue(ways.isShowing());
        ways.findViewById(R.id.btnPedestrianPath).performClick();
        assertFalse(ways.isShowing());
        List<ShadowPath.Point> walk = route(map, Color.BLUE, 4);
        assertEquals(me.x, walk.get(0).getX(), 1);
        assertEquals(me.y, walk.get(0).getY(), 1);
        assertEquals(cafe.x, walk.get(3).getX(), 1);
        assertEquals(cafe.y, walk.get(3).getY(), 1);

        // the buttons: the chosen one turns blue and its route replaces the last
        Button car = screen.findViewById(R.id.btnCar), walking = screen.findViewById(R.id.btnPedestrian), bicycle = screen.findViewById(R.id.btnBicycle);
        car.performClick();
        assertEquals(Color.BLUE, car.getCurrentTextColor());
        assertEquals(Color.WHITE, bicycle.getCurrentTextColor());
        List<ShadowPath.Point> drive = route(map, Color.RED, 3);
        assertEquals(me.x, drive.get(0).getX(), 1);
        bicycle.performClick();
        assertEquals(Color.BLUE, bicycle.getCurrentTextColor());
        assertEquals(Color.WHITE, car.getCurrentTextColor());
        assertEquals(walk.toString(), route(map, Color.RED, 4).toString());
        walking.performClick();
        assertEquals(Color.BLUE, walking.getCurrentTextColor());
        route(map, Color.BLUE, 4);

        // zoom buttons: one level in doubles the distances shown; levels stop at 18 and 1
        ViewGroup zoom = screen.findViewById(R.id.toolbarBottom);
        zoom.getChildAt(0).performClick();
        assertEquals(16, map.getZoomLevel());
        PointF nearer = drawnAt(draw(map), "icon_position", size(screen, R.drawable.icon_position, 1), 0.5f, 0.5f);
        assertEquals(2 * (me.y - cafe.y), nearer.y - cafe.y, 2);
        for (int i = 0; i < 4; i++) zoom.getChildAt(0).performClick();
        assertEquals(18, map.getZoomLevel());
        for (int i = 0; i < 20; i++) zoom.getChildAt(1).performClick();
        assertEquals(1, map.getZoomLevel());
    }

    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void googleMapShowsTheCafeWithItsInfoWindow() {
        final GoogleMapAct screen = openMap(GoogleMapAct.class);
        Host.waitFor(() -> screen.gmapTool.mGoogleMap != null);
        GoogleMap map = screen.gmapTool.mGoogleMap;
        assertEquals(37.54253, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(126.98548, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(17, map.getCameraPosition().zoom, 0);
        Marker cafe = map.markers.get(0);
        assertNotNull(cafe.getIcon());
        assertEquals(map.getCameraPosition().target.toString(), cafe.getPosition().toString());

        // a tap on the marker opens its window: the cafe's picture, name and phone
        assertFalse(map.onMarkerClickListener.onMarkerClick(cafe));
        assertTrue(cafe.isInfoWindowShown());
        final View window = map.infoWindow;
        assertEquals(CAFE + "\n02-522-1154\n", Host.texts(window));
        // the stub picture first, then the cafe's own (the server's pictures are 120 x 90)
        final ImageView picture = window.findViewById(R.id.cafeImage01);
        Host.waitFor(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.photo_no_found);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertEquals(120 + "x" + 90, shown.getWidth() + "x" + shown.getHeight());
    }

    /** From the launcher to the map screen of the nearest cafe, standing at Hoehyeon. */
    static <T> T openMap(Class<T> type) {
        Application app = Host.prepare();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.5530);
        here.setLongitude(126.9820);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        MainActivity main = Host.startMain();
        main.findViewById(R.id.btnMenu).performClick();
        RecyclerView nearby = main.findViewById(R.id.rvCafe);
        Host.idle(100);
        View row = nearby.getChildAt(0);
        assertEquals(CAFE, ((TextView) row.findViewById(R.id.tvCafename)).getText().toString());
        // past the screens the start itself asked for (push registration)
        while (shadowOf(main).getNextStartedActivity() != null) ;
        row.findViewById(R.id.rlCafe).performClick();
        final CafeGuideActivity guide = Host.next(main);
        Host.waitFor(() -> guide.findViewById(R.id.llGoMap).hasOnClickListeners());
        guide.findViewById(R.id.llGoMap).performClick();
        return type.cast(Host.next(guide));
    }

    /** The map as the screen draws it (Robolectric's canvas keeps what was drawn where). */
    static ShadowLegacyCanvas draw(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return Shadow.extract(canvas);
    }

    /** The point an icon marks: its top left corner as drawn, plus the anchor's share of its size. */
    static PointF drawnAt(ShadowLegacyCanvas canvas, String drawable, PointF size, float ax, float ay) {
        Matcher at = Pattern.compile("drawable/" + drawable + "[^\\n]* at \\((-?\\d+),(-?\\d+)\\)").matcher(canvas.getDescription());
        assertTrue(drawable + " is not drawn", at.find());
        return new PointF(Integer.parseInt(at.group(1)) + ax * size.x, Integer.parseInt(at.group(2)) + ay * size.y);
    }

    static PointF size(Context context, int drawable, int sample) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), drawable, options);
        return new PointF(icon.getWidth(), icon.getHeight());
    }

    /** Waits for the map to draw a route of that colour and number of points; its points on screen. */
    static List<ShadowPath.Point> route(final View map, final int color, final int points) {
        Host.waitFor(() -> {
            ShadowLegacyCanvas canvas = draw(map);
            return canvas.hasDrawnPath() && canvas.getDrawnPathPaint(0).getColor() == color
                    && ((ShadowPath) Shadow.extract(canvas.getDrawnPath(0))).getPoints().size() == points;
        });
        return ((ShadowPath) Shadow.extract(draw(map).getDrawnPath(0))).getPoints();
    }
}
