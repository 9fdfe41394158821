package com.selnetix.kaffapoint;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.selnetix.kaffapoint.activity.IntroActivity;
import com.selnetix.kaffapoint.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The start command (README, "Start"): Robolectric, the host, launches the launcher screen with the
 * stand-in servers running, grants what the user grants at the permission prompt, and prints what
 * each screen shows as the app goes on. The first run goes through the terms page and the GPS screen
 * to MainActivity, its five tabs and its drawer; a later run goes straight to MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h960dp") // a screen tall enough for the drawer's nearby cafe list under Robolectric's text sizes
public class Start {

    @Test
    public void start() {
        System.out.println("== first run");
        screens(firstRun());
        System.out.println("== later run");
        screens(laterRun());
    }

    /** A fresh install (Host.prepare), nothing granted until the prompt; agree to the terms and to GPS. */
    static MainActivity firstRun() {
        Application app = Host.prepare();
        shadowOf(app).denyPermissions(Host.PERMISSIONS);
        IntroActivity intro = show(Robolectric.buildActivity(IntroActivity.class).setup().get());
        ShadowActivity.PermissionsRequest prompt = shadowOf(intro).getLastRequestedPermission();
        System.out.println("-- permission prompt: " + Arrays.toString(prompt.requestedPermissions) + ": allow");
        shadowOf(app).grantPermissions(prompt.requestedPermissions);
        int[] granted = new int[prompt.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        intro.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, granted);
        Activity terms = show(Host.next(intro));
        System.out.println("-- agree");
        terms.findViewById(R.id.btnAgreeYes).performClick();
        Activity gps = show(Host.next(terms));
        System.out.println("-- agree");
        gps.findViewById(R.id.btnAgreeYes).performClick();
        return main(Host.next(gps));
    }

    /** The launcher again, on the device the first run left. */
    static MainActivity laterRun() {
        return main(Host.next(show(Robolectric.buildActivity(IntroActivity.class).setup().get())));
    }

    /** MainActivity once its start-up loads have built the tabs, and the screen it started over itself. */
    static MainActivity main(Activity activity) {
        final MainActivity main = (MainActivity) activity;
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return main.contentFrag[0].isAdded();
            }
        });
        show(Host.next(main));
        Host.idle(3000);
        return main;
    }

    /** Shows each tab in turn, as its button does, and prints the screen; then the drawer, opened by its button. */
    static void screens(MainActivity main) {
        int[] buttons = {R.id.btnTab0, R.id.btnTab1, R.id.btnTab2, R.id.btnTab3, R.id.btnTab4};
        for (int i = 0; i < buttons.length; i++) {
            System.out.println("-- tab " + i);
            main.findViewById(buttons[i]).performClick();
            Host.idle(2000);
            show(main);
        }
        System.out.println("-- drawer");
        main.findViewById(R.id.btnMenu).performClick();
        frames(main);
        System.out.print(Host.texts((View) main.findViewById(R.id.llUserInfo).getParent()));
        ((DrawerLayout) main.findViewById(R.id.dlMain)).closeDrawers();
        frames(main);
    }

    /** Half a second of the display's frames (the drawer slides as they are drawn). */
    static void frames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    static <T extends Activity> T show(T activity) {
        Host.idle(500);
        CharSequence title = activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null
                ? ((AppCompatActivity) activity).getSupportActionBar().getTitle() : activity.getTitle();
        System.out.println("-- " + activity.getClass().getSimpleName() + " [" + title + "]"
                + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.print(Host.texts(activity.getWindow().getDecorView()));
        return activity;
    }
}
