/*
 * Opens a board post from the home banner slider and checks its web page. The post and request
 * code must go through the start intent, and the page loads the event address built from the
 * post's number. Back first steps back inside the web view, and the page's closeWindow message
 * finishes the page only when its second argument is "1". slide finds the tappable view for the
 * caption of the slide on screen.
 */
package com.selnetix.kaffapoint.activity;

import static com.selnetix.kaffapoint.fragment.CouponFragmentTest.back;
import static com.selnetix.kaffapoint.fragment.CouponFragmentTest.result;
import static com.selnetix.kaffapoint.fragment.CouponFragmentTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnetix.kaffapoint.Host;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.component.SliderLayout;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.model.BoardVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A board post opened from the home banner: its page, back within the page, the page's close message. */
@RunWith(RobolectricTestRunner.class)
public class CommunityDetailsWebTest {

    /** The slide on screen: the view holding the current slide's caption that takes the tap. */
    static View slide(View v, String caption) {
        // Searches depth-first for the description TextView whose text equals the caption. Once
        // found, it climbs to the nearest ancestor with a click listener, since that view takes
        // the tap. It returns null when nothing under v matches.
        if (v instanceof TextView && v.getId() == R.id.description && ((TextView) v).getText().toString().equals(caption)) {
            while (!v.hasOnClickListeners()) v = (View) v.getParent();
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = slide(((ViewGroup) v).getChildAt(i), caption);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aBannerPostShowsItsPageGoesBackInItAndClosesOnThePagesMessage() {
        MainActivity main = start();
        final SliderLayout slider = (SliderLayout) main.contentFrag[0].getView().findViewById(R.id.slider);
        // The slider becomes visible once its banners are loaded.
        Host.waitFor(() -> slider.getVisibility() == View.VISIBLE);
        // Earlier starts from main are cleared, so the next recorded start is the post's.
        shadowOf(main).clearNextStartedActivities();
        // Matching on the current slide's caption picks the slide on screen rather than another
        // slide's views.
        slide(slider, slider.getCurrentSlider().getDescription()).performClick();

        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ShareClass.REQUEST_MAGAZINE, started.requestCode);
        BoardVO post = (BoardVO) started.intent.getSerializableExtra(CommunityDetailsWebActivity.EXTRA_OBJCT);
        CommunityDetailsWebActivity page = Host.launch(started.intent);
        // The page address is the event path followed by the post's number.
        assertEquals("http://www.cafe-point.example/event/" + post.getNo(), shadowOf(page.webView).getLastLoadedUrl());

        // the user followed a link inside the page: back returns to the post first
        shadowOf(page.webView).setCanGoBack(true);
        // While the web view can go back, back calls goBack exactly once and leaves the page open.
        back(page);
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        assertFalse(page.isFinishing());

        // "0" leaves the page open; only the later "1" finishes it, and main then receives "1" as
        // the result.
        page.webView.getCoffeeInterface().closeWindow("", "0");
        Host.idle(50);
        assertFalse(page.isFinishing());
        page.webView.getCoffeeInterface().closeWindow("", "1");
        Host.idle(50);
        assertTrue(page.isFinishing());
        assertEquals("1", result(main, started.intent, page));
    }
}
