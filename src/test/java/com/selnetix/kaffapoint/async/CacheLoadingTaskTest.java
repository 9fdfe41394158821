package com.selnetix.kaffapoint.async;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderLayout;
import com.selnetix.kaffapoint.Host;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/** The start with the stand-in server running: the lists the first screen shows are filled from its data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h960dp") // a screen tall enough for the drawer's nearby cafe list under Robolectric's text sizes
public class CacheLoadingTaskTest {

    @Test
    public void startFillsTheHomeTabAndItsListsFromTheServer() {
        Host.prepare();
        MainActivity main = Host.startMain();

        // home: the main events (data.json posts 5 and 6) are the banner slides, their images from the server
        final SliderLayout slider = main.contentFrag[0].getView().findViewById(R.id.slider);
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return slider.getVisibility() == View.VISIBLE;
            }
        });
        Set<String> slides = new HashSet<String>();
        for (int i = 0; i < 4; i++) {
            slides.add(slider.getCurrentSlider().getUrl());
            slider.moveNextPosition(false);
        }
        assertEquals(new HashSet<String>(Arrays.asList("http://www.stamp-service.example/file/cafe/1/event/event1.png",
                "http://www.stamp-service.example/file/cafe/2/event/event2.png")), slides);
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // frames: the slide is laid out, then its image fits
                View image = slider.findViewById(R.id.daimajia_slider_image);
                return image != null && ((ImageView) image).getDrawable() != null;
            }
        });

        // the drawer: the first page (30) of the 33 cafes, nearest first (no GPS fix: the Seoul fallback point)
        main.findViewById(R.id.btnMenu).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView cafes = main.findViewById(R.id.rvCafe);
        assertEquals(30, cafes.getAdapter().getItemCount());
        inOrder(Host.texts(cafes), "라떼야 용산점", "0.18km", "카페 한남 14호", "0.40km");

        // the event and magazine tabs: running events and shown posts, newest first
        main.findViewById(R.id.btnTab3).performClick();
        Host.idle(300);
        String events = Host.texts(main.contentFrag[3].getView());
        inOrder(events, "라떼야 포토 리뷰", "모카하우스 신메뉴", "빈스토리 봄 이벤트");
        assertFalse(events.contains("지난 겨울 이벤트"));
        main.findViewById(R.id.btnTab4).performClick();
        Host.idle(300);
        String posts = Host.texts(main.contentFrag[4].getView());
        inOrder(posts, "디저트와 커피 궁합", "핸드드립 입문", "봄 원두 이야기");
        assertFalse(posts.contains("숨긴 글"));
    }

    static void inOrder(String texts, String... rows) {
        int at = -1;
        for (String row : rows) {
            assertTrue(row + " after " + at + " in\n" + texts, texts.indexOf(row, at + 1) > at);
            at = texts.indexOf(row, at + 1);
        }
    }
}
