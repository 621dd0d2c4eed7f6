/*
 * Runs MainActivity and its FavouriteFragment under Robolectric against StubApi's server.
 * Favourites are saved through DBHelper before launch, and the tests check the rows, the empty and
 * failed states, that an overtaken or closed fetch is dropped, the intent opened by a tap, and the
 * reload that follows a Details result. The rows helper waits until the list has the given number
 * of rows and then lays it out, so row view holders exist for the checks.
 */
package com.yt.subscribercount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class FavouriteFragmentTest {

    private static final String MAPLE = "UCmaple0000000000000000A";
    private static final String ORBIT = "UCorbit0000000000000000B";

    @Before
    public void setUp() throws Exception {
        // Three channels are served but at most two are saved, so the tests show that only saved
        // ids end up in the list.
        StubApi.channels(
            MAPLE + "|Maple Kitchen|Weekly recipes.|125000|9800000|310",
            ORBIT + "|Orbit Lab|Space science.|48200|2150000|96",
            "UCtrail0000000000000000C|Trail Notes|Hiking.|7030|410000|58");
    }

    /**
     * Ids are saved before the activity is built, so the fragment's first load reads them.
     */
    private static MainActivity launch(String... saved) {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        for (String id : saved) {
            db.addFavourite(id);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Waits for the list to hold the given number of rows and lays them out. */
    private static RecyclerView rows(Activity activity, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.rv_Favourite);
        // A count of 0 is already true before loading, so the progress bar must also be gone
        // before the wait can end.
        StubApi.await(() -> list.getAdapter().getItemCount() == count
            && activity.findViewById(R.id.mProgressDialog).getVisibility() == View.GONE);
        // Without an explicit measure and layout, Robolectric creates no row views, and
        // findViewHolderForAdapterPosition would give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void returnFromDetails(Activity activity, boolean changed) throws InterruptedException {
        rows(activity, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Feeds the result straight back to the activity, which passes it on to the fragment, as
        // if DetailsActivity had finished with this isChanged.
        shadowOf(activity).receiveResult(details, Activity.RESULT_OK, new Intent().putExtra("isChanged", changed));
    }

    @Test
    public void launcherListsSavedChannelsInOneCallWithBanner() throws Exception {
        // ORBIT is saved first, and the rows follow that order: Orbit Lab at 0, Maple Kitchen at
        // 1.
        MainActivity activity = launch(ORBIT, MAPLE);

        RecyclerView list = rows(activity, 2);
        assertEquals("Orbit Lab", row(list, 0, R.id.txtChannelName));
        assertEquals("48200 subscribers", row(list, 0, R.id.txtSubscriber));
        assertEquals("Maple Kitchen", row(list, 1, R.id.txtChannelName));
        assertEquals("125000 subscribers", row(list, 1, R.id.txtSubscriber));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoData).getVisibility());
        ViewGroup banner = activity.findViewById(R.id.bannerAdContainer);
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void launcherWithNothingSavedShowsNoData() throws Exception {
        MainActivity activity = launch();

        RecyclerView list = rows(activity, 0);
        StubApi.await(() -> activity.findViewById(R.id.txtNoData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void failedFetchLeavesViewsAsTheyAre() throws Exception {
        // With the data file gone, the next request fails, so the task gives a null list.
        StubApi.breakData();
        MainActivity activity = launch(ORBIT);

        // A null list does not count as empty: the list stays visible and the no-data text stays
        // hidden.
        RecyclerView list = rows(activity, 0);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoData).getVisibility());
    }

    @Test
    public void fetchOvertakenByReloadOrClosedScreenIsDropped() throws Exception {
        new DBHelper(RuntimeEnvironment.getApplication()).addFavourite(MAPLE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.favouriteFragment);

        // Two visibility hints in a row start two loads of the same single favourite; the count
        // must end at 1, so the first result is not appended on top of the second.
        page.setUserVisibleHint(true);
        page.setUserVisibleHint(true);
        RecyclerView list = rows(activity, 1);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());

        // A load started right before destroy must end without touching the destroyed views; this
        // part passes only if nothing throws.
        page.setUserVisibleHint(true);
        controller.pause().stop().destroy();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingRowOpensDetailsForThatChannel() throws Exception {
        MainActivity activity = launch(ORBIT, MAPLE);

        rows(activity, 2).findViewHolderForAdapterPosition(1).itemView.performClick();

        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DetailsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(MAPLE, started.intent.getStringExtra("channelId"));
        // With this request path, the upper 16 bits of the request code hold the fragment's index,
        // so only the low 16 bits are compared with 1000.
        assertEquals(1000, started.requestCode & 0xffff);
    }

    @Test
    public void detailsResultReloadsOnlyWhenChanged() throws Exception {
        MainActivity activity = launch(ORBIT, MAPLE);
        // ORBIT is removed from storage after the list has loaded, so only a reload can make it
        // disappear.
        new DBHelper(activity).deleteFavourite(ORBIT);

        returnFromDetails(activity, false);
        // With isChanged false, Orbit Lab is still shown, so no reload happened.
        assertEquals("Orbit Lab", row(rows(activity, 2), 0, R.id.txtChannelName));

        returnFromDetails(activity, true);
        RecyclerView list = rows(activity, 1);
        assertEquals("Maple Kitchen", row(list, 0, R.id.txtChannelName));
    }
}
