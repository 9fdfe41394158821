/*
 * Checks that TMapGpsManager hands positions to a context that implements its callback, only from
 * the chosen provider and only while open. It also checks that the manager keeps the latest
 * position even when its context cannot take callbacks. Robolectric's shadow LocationManager
 * injects each fix, and the main looper is idled so queued deliveries run before the asserts.
 */
package com.cysanix.Tmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.location.Location;
import android.location.LocationManager;

import com.selnetix.kaffapoint.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** TMapGpsManager as a screen uses it: the positions the device reports reach the screen. */
@RunWith(RobolectricTestRunner.class)
public class TMapGpsManagerTest {

    /** A screen that takes the positions, as the manager expects of its context. */
    static class Screen extends ContextWrapper implements TMapGpsManager.onLocationChangedCallback {
        /**
         * Records one "provider lat,lon" entry per delivered fix, so its size counts deliveries.
         */
        final List<String> seen = new ArrayList<>();

        Screen(Context base) {
            super(base);
        }

        @Override
        public void onLocationChange(Location location) {
            seen.add(location.getProvider() + " " + location.getLatitude() + "," + location.getLongitude());
        }
    }

    @Test
    public void positionsReachTheScreen() {
        Context app = Host.prepare();
        LocationManager host = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Screen screen = new Screen(app);
        // The Screen is passed as the context; test two shows that only such a context gets the
        // callback.
        TMapGpsManager gps = new TMapGpsManager(screen);
        // Time, distance and provider are all set before OpenGps, with the network provider chosen
        // here.
        gps.setMinTime(1000);
        gps.setMinDistance(5);
        gps.setProvider(TMapGpsManager.NETWORK_PROVIDER);
        gps.OpenGps();
        // Only this network fix is expected to reach the screen.
        shadowOf(host).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 37.5663, 126.9779));
        // another provider's fix is not asked for
        shadowOf(host).simulateLocation(fix(LocationManager.GPS_PROVIDER, 37.5, 127.0));
        ShadowLooper.idleMainLooper();
        assertEquals("[network 37.5663,126.9779]", screen.seen.toString());
        // getLocation returns the last fix kept, compared within 1e-9 degrees.
        assertEquals(37.5663, gps.getLocation().getLatitude(), 1e-9);
        assertEquals(126.9779, gps.getLocation().getLongitude(), 1e-9);
        // After CloseGps, the next network fix must not reach the screen, so seen stays at one
        // entry.
        gps.CloseGps();
        shadowOf(host).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 37.55, 126.97));
        ShadowLooper.idleMainLooper();
        assertEquals(1, screen.seen.size());
    }

    @Test
    public void aContextThatTakesNoPositionsGetsNone() {
        Context app = Host.prepare();
        TMapGpsManager gps = new TMapGpsManager(app);
        // A plain application context does not implement the callback, so setLocationCallback
        // reports false.
        assertFalse(gps.setLocationCallback());
        gps.OpenGps();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix(LocationManager.GPS_PROVIDER, 37.5663, 126.9779));
        ShadowLooper.idleMainLooper();
        // the position is kept all the same
        assertEquals(37.5663, gps.getLocation().getLatitude(), 1e-9);
        // The same call reports true once the context is a Screen.
        assertTrue(new TMapGpsManager(new Screen(app)).setLocationCallback());
    }

    /**
     * Builds a fix with the given provider and coordinates, stamped with the current time.
     */
    static Location fix(String provider, double lat, double lon) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
