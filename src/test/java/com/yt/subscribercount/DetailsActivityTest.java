/*
 * Runs DetailsActivity under Robolectric against StubApi's server for one channel. The tests check
 * the loaded details and thumbnail, that the counts refresh every two seconds only while the
 * screen lives, that the star toggles the DBHelper favourite, that subscribe opens the channel
 * page, and that the result reports whether the star was touched. Results from network threads
 * reach the views only when the main looper is idled, so the tests wait with StubApi.await or idle
 * the looper by hand.
 */
package com.yt.subscribercount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdView;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    /**
     * The same id is sent to the server and saved in DBHelper, so lookups on both sides have to
     * match it.
     */
    private static final String ID = "UCmaple0000000000000000A";

    @Before
    public void setUp() throws Exception {
        // The data is written again before each test because the refresh test changes the counts.
        // Fields are id, title, description, subscribers, views, videos.
        StubApi.channels(ID + "|Maple Kitchen|Weekly recipes.|125000|9800000|310");
    }

    /** Lets ButterKnife's click debouncing enable clicks again before the next test. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<DetailsActivity> open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("channelId", id);
        // setup() runs create, start and resume, so the first fetch has started by the time the
        // activity is returned.
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int star(Activity activity) {
        // The star is checked by the drawable resource it was made from, which tells the red star
        // from the white one.
        return shadowOf(((ImageView) activity.findViewById(R.id.imgFavourite)).getDrawable()).getCreatedFromResId();
    }

    private static void idleFor2s() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void showsChannelWithPictureAndBanner() throws Exception {
        DetailsActivity activity = open(ID).get();
        ImageView picture = activity.findViewById(R.id.imgChannel);

        // The image spinner hides once the thumbnail has loaded, and the text fetch has finished
        // by then too, so the checks below can run.
        StubApi.await(() -> activity.findViewById(R.id.mProgressDialogImage).getVisibility() == View.GONE);
        assertNotNull(picture.getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.mProgressDialog).getVisibility());
        assertEquals("Maple Kitchen", text(activity, R.id.txtChannelName));
        assertEquals("Weekly recipes.", text(activity, R.id.txtDescription));
        assertEquals("125000 subscribers", text(activity, R.id.txtSubscriber));
        assertEquals("9800000 views", text(activity, R.id.txtViews));
        assertEquals("310 videos", text(activity, R.id.txtVideos));
        // The banner ad is added to the container as its first child.
        assertTrue(((ViewGroup) activity.findViewById(R.id.bannerAdContainer)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void countsRefreshEveryTwoSecondsUntilDestroyed() throws Exception {
        ActivityController<DetailsActivity> controller = open(ID);
        DetailsActivity activity = controller.get();
        StubApi.await(() -> text(activity, R.id.txtSubscriber).equals("125000 subscribers"));

        // Raising the count by one and moving the clock two seconds forward has to trigger exactly
        // one refresh that shows 125001.
        StubApi.channels(ID + "|Maple Kitchen|Weekly recipes.|125001|9800000|310");
        idleFor2s();
        StubApi.await(() -> text(activity, R.id.txtSubscriber).equals("125001 subscribers"));

        controller.pause().stop().destroy();
        StubApi.channels(ID + "|Maple Kitchen|Weekly recipes.|125002|9800000|310");
        // The 500 ms real sleep lets any request still on a background thread finish; idling then
        // delivers it. The text stays at 125001 only if no refresh reached the views after
        // destroy.
        idleFor2s();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("125001 subscribers", text(activity, R.id.txtSubscriber));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("channelId", ID);
        // This activity is destroyed straight after create, with no start or resume. The empty
        // text shows that nothing is written to its views after destroy, whether or not a fetch
        // had begun.
        ActivityController<DetailsActivity> leftEarly = Robolectric.buildActivity(DetailsActivity.class, intent).create().destroy();
        Thread.sleep(500);
        idleFor2s();
        assertEquals("", text(leftEarly.get(), R.id.txtSubscriber));
    }

    @Test
    public void starAddsAndRemovesFavourite() throws Exception {
        DetailsActivity activity = open(ID).get();
        DBHelper db = new DBHelper(activity);
        assertEquals(R.drawable.ic_white_star, star(activity));

        activity.findViewById(R.id.imgFavourite).performClick();
        assertEquals(List.of(ID), db.getAllFavourite());
        assertEquals(R.drawable.ic_red_star, star(activity));

        // Idling lets ButterKnife's click debouncing enable clicks again; otherwise the second
        // click would be ignored and the favourite would stay saved.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.imgFavourite).performClick();
        assertEquals(List.of(), db.getAllFavourite());
        assertEquals(R.drawable.ic_white_star, star(activity));
    }

    @Test
    public void savedIdInAnotherCaseOpensRed() {
        // The id is saved in lower case, yet the star opens red, so the favourite check ignores
        // case.
        new DBHelper(RuntimeEnvironment.getApplication()).addFavourite(ID.toLowerCase());

        assertEquals(R.drawable.ic_red_star, star(open(ID).get()));
    }

    @Test
    public void subscribeOpensChannelPage() {
        DetailsActivity activity = open(ID).get();

        activity.findViewById(R.id.imgSubScribe).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://www.youtube.com/channel/" + ID, started.getDataString());
    }

    @Test
    public void backAndUpReturnWhetherStarWasTouched() {
        DetailsActivity back = open(ID).get();
        back.findViewById(R.id.imgFavourite).performClick();
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(back).getResultCode());
        // The default passed to getBooleanExtra is the opposite of the expected value, so each
        // assertion fails if the extra is missing.
        assertTrue(shadowOf(back).getResultIntent().getBooleanExtra("isChanged", false));

        DetailsActivity up = open(ID).get();
        up.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(up.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(up).getResultCode());
        assertFalse(shadowOf(up).getResultIntent().getBooleanExtra("isChanged", true));
    }
}
