/*
 * Lists the user's favourite channels: it reads the stored ids from DBHelper, fetches their
 * details through GetFavouriteChannelAsyncTask and shows them in a RecyclerView under a banner ad.
 * A reload happens when the page becomes visible and when DetailsActivity returns with isChanged
 * set to true. Each reload builds a new channel list and a new adapter and cancels the previous
 * fetch. The adapter gets this fragment as its CallBackListener, and onCallBack opens
 * DetailsActivity for a result with request code 1000.
 */
package com.yt.subscribercount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Channel;

import java.util.ArrayList;
import java.util.List;

public class FavouriteFragment extends Fragment implements CallBackListener {

    private final GsonFactory mJsonFactory = new GsonFactory();
    private final HttpTransport mTransport = AndroidHttp.newCompatibleTransport();
    @BindView(R.id.mProgressDialog)
    ProgressBar mProgressDialog;
    @BindView(R.id.txtNoData)
    TextView txtNoData;
    @BindView(R.id.rv_Favourite)
    RecyclerView rvFavourite;
    @BindView(R.id.bannerAdContainer)
    RelativeLayout bannerAdContainer;
    /**
     * Held so that onDestroyView can release the bound views.
     */
    Unbinder unbinder;
    private YouTube mYoutubeDataApi;
    private FavouriteChannelListAdapter favouriteChannelListAdapter;
    private ArrayList<Channel> channels;
    /**
     * Ids read from the database and handed to each fetch task; onActivityResult refills this same
     * list in place.
     */
    private ArrayList<String> channelIds;
    private AdView adView;
    /**
     * The fetch in progress, kept so that a reload or onDestroyView can cancel it.
     */
    private GetFavouriteChannelAsyncTask task;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);
        unbinder = ButterKnife.bind(this, view);
        adView = new AdView(getActivity(), getString(R.string.banner_id), AdSize.BANNER_HEIGHT_50);
        bannerAdContainer.addView(adView);
        adView.loadAd();
        // Built once for each created view, and every getData call reuses it.
        mYoutubeDataApi =
            new YouTube.Builder(mTransport, mJsonFactory, null)
                .setRootUrl(Config.ROOT_URL)
                .setApplicationName(getResources().getString(R.string.app_name))
                .build();


        return view;
    }

    /**
     * Reloads favourites every time the page becomes visible. The adapter is rebuilt on a fresh
     * list, and getData cancels a fetch still running, so earlier results are dropped.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only the change to visible reloads; becoming hidden leaves the list as it is.
        if (isVisibleToUser) {
            channelIds = new ArrayList<>();
            DBHelper db = new DBHelper(getActivity());
            channelIds.addAll(db.getAllFavourite());
            channels = new ArrayList<>();
            initCardAdapter();
            getData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initCardAdapter() {
        // The adapter shows the current channels list, and handleGetChannelResult appends to that
        // list and then notifies the adapter.
        favouriteChannelListAdapter = new FavouriteChannelListAdapter(channels, this);
        rvFavourite.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvFavourite.setAdapter(favouriteChannelListAdapter);
    }

    private void getData() {
        if (task != null) {
            // The old task is cancelled before the field is replaced, because no reference to it
            // remains afterwards.
            task.cancel(false);
        }
        task = new GetFavouriteChannelAsyncTask(mYoutubeDataApi, channelIds) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The spinner appears when the task starts and is hidden after its result has been
                // handled.
                mProgressDialog.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPostExecute(Pair<String, List<Channel>> channelData) {
                handleGetChannelResult(channelData);
                mProgressDialog.setVisibility(View.GONE);
            }
        };
        task.execute();
    }

    private void handleGetChannelResult(Pair<String, List<Channel>> channelData) {
        // Recorded before appending, so the insert notice starts at the first new row; for
        // example, a fresh list with 3 results reports positions 0 to 2.
        int previousSize = channels.size();
        // A null result leaves the empty text and the list visibility unchanged; onPostExecute
        // still hides the spinner.
        if (channelData.second == null) {
            return;
        }
        channels.addAll(channelData.second);

        // The no-data text replaces the list when nothing is stored or no channels came back.
        if (channels.size() == 0) {
            txtNoData.setVisibility(View.VISIBLE);
            rvFavourite.setVisibility(View.GONE);
        } else {
            txtNoData.setVisibility(View.GONE);
            rvFavourite.setVisibility(View.VISIBLE);
        }
        favouriteChannelListAdapter.notifyItemRangeInserted(previousSize, channelData.second.size());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled before unbinding, so a late result does not update views that unbind is about
        // to clear.
        if (task != null) {
            task.cancel(false);
        }
        adView.destroy();
        unbinder.unbind();
    }

    @Override
    public void onCallBack(int position) {
        // position indexes the channels list that the current adapter shows, and the channel's id
        // becomes the channelId extra that DetailsActivity reads.
        startActivityForResult(new Intent(getActivity(), DetailsActivity.class).putExtra("channelId", channels.get(position).getId()), 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for request code 1000, a RESULT_OK result and a true isChanged extra; both
        // ways of leaving DetailsActivity set RESULT_OK.
        if (requestCode == 1000)
            if (resultCode == Activity.RESULT_OK) {
                if (data.getBooleanExtra("isChanged", false)) {
                    DBHelper db = new DBHelper(getActivity());
                    // channelIds is refilled in place. channels is replaced and gets a new adapter.
                    channelIds.clear();
                    channelIds.addAll(db.getAllFavourite());
                    channels = new ArrayList<>();
                    initCardAdapter();
                    getData();
                }
            }
    }
}
