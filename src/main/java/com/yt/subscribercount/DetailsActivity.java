/*
 * Shows one YouTube channel's picture, title, description and counts, and lets the user star or
 * unstar it in the favourites database. onCreate builds the API client and reads the channel id
 * from the intent. getData then fetches the channel once, fills the views and starts a Handler
 * loop that re-fetches through getEverySecondData every 2000 ms until onDestroy removes it. The
 * star starts from the stored state, and each tap flips both the icon and the stored row and sets
 * isChanged. Leaving by the up button or by back returns the intent with isChanged, so the caller
 * can reload its list.
 */
package com.yt.subscribercount;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Channel;

import java.util.List;

public class DetailsActivity extends AppCompatActivity {


    @BindView(R.id.imgChannel)
    ImageView imgChannel;
    @BindView(R.id.txtChannelName)
    TextView txtChannelName;
    @BindView(R.id.txtSubscriber)
    TextView txtSubscriber;
    @BindView(R.id.txtViews)
    TextView txtViews;
    @BindView(R.id.txtVideos)
    TextView txtVideos;
    @BindView(R.id.mProgressDialog)
    ProgressBar mProgressDialog;
    @BindView(R.id.mProgressDialogImage)
    ProgressBar mProgressDialogImage;
    @BindView(R.id.txtDescription)
    TextView txtDescription;
    @BindView(R.id.imgFavourite)
    ImageView imgFavourite;
    @BindView(R.id.imgSubScribe)
    ImageView imgSubScribe;
    @BindView(R.id.bannerAdContainer)
    RelativeLayout bannerAdContainer;

    private final GsonFactory mJsonFactory = new GsonFactory();
    private final HttpTransport mTransport = AndroidHttp.newCompatibleTransport();
    /**
     * Built in onCreate before getData runs, since both fetch tasks receive it in their
     * constructors.
     */
    private YouTube mYoutubeDataApi;
    /**
     * runnable and handler are both set inside the first fetch's UI callback and stay null until
     * that fetch completes, which is why onDestroy checks handler.
     */
    private Runnable runnable;
    private Handler handler;
    private String channelId;
    private DBHelper db;
    /**
     * isFavourite mirrors whether channelId is stored; isChanged becomes true on the first tap and
     * stays true, even if a second tap restores the original state.
     */
    private boolean isFavourite = false, isChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        ButterKnife.bind(this);
        // The ad SDK is initialised before the banner below is created and loaded.
        AudienceNetworkAds.initialize(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        AdView adView = new AdView(this, getString(R.string.banner_id), AdSize.BANNER_HEIGHT_50);
        bannerAdContainer.addView(adView);
        adView.loadAd();

        mYoutubeDataApi =
            new YouTube.Builder(mTransport, mJsonFactory, null)
                .setRootUrl(Config.ROOT_URL)
                .setApplicationName(getResources().getString(R.string.app_name))
                .build();

        // The caller must pass the id as the channelId extra; both fetch methods read that extra
        // again from the intent.
        channelId =  getIntent().getStringExtra("channelId");

        // getData only starts a background task, so the database check below runs before the
        // channel details arrive.
        getData();


        db = new DBHelper(this);
        // Each pass re-reads the whole table; any case-insensitive match turns the star red and
        // marks the channel as a favourite.
        for (int i = 0; i < db.getAllFavourite().size(); i++) {

            if (db.getAllFavourite().get(i).equalsIgnoreCase(channelId)) {
                imgFavourite.setImageResource(R.drawable.ic_red_star);
                isFavourite = true;
            }
        }

        // Opens the channel page with ACTION_VIEW, so any installed app that handles the link can
        // show it.
        imgSubScribe.setOnClickListener(v -> {
            Intent intent=new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://www.youtube.com/channel/"+channelId));
            startActivity(intent);

        });
    }

    /**
     * Each tap toggles: a favourite is deleted from the database and shown with a white star,
     * otherwise it is inserted and shown with a red star.
     */
    @OnClick(R.id.imgFavourite)
    public void onViewClicked() {
        isChanged=true;
        if (isFavourite) {
            imgFavourite.setImageResource(R.drawable.ic_white_star);
            isFavourite = false;
            db.deleteFavourite(channelId);
        } else {
            imgFavourite.setImageResource(R.drawable.ic_red_star);
            isFavourite = true;
            db.addFavourite(channelId);
        }
    }

    private void getData() {
        new GetChannelDetailAsyncTask(mYoutubeDataApi, getIntent().getStringExtra("channelId")) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public void onPostExecute(Pair<String, List<Channel>> channelData) {
                // Once the screen is gone, nothing may start the poll that onDestroy would stop.
                if (isDestroyed()) {
                    return;
                }
                // Reads only the first channel in the result, so the list must hold at least one
                // entry.
                final Channel channel = channelData.second.get(0);
                Log.e("DetailsActivity", channel.toString());
                // Runs on the main thread, so the view updates, Glide and the Handler created
                // below all use the UI looper.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.setVisibility(View.GONE);
                        Glide.with(DetailsActivity.this).load(channel.getSnippet().getThumbnails().getHigh().getUrl())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    mProgressDialogImage.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    mProgressDialogImage.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .apply(RequestOptions.circleCropTransform())
                            .into(imgChannel);
                        txtChannelName.setText(channel.getSnippet().getTitle());
                        txtDescription.setText(channel.getSnippet().getDescription());
                        txtSubscriber.setText(String.format("%s subscribers", channel.getStatistics().getSubscriberCount().toString()));
                        txtViews.setText(String.format("%s views", channel.getStatistics().getViewCount().toString()));
                        txtVideos.setText(String.format("%s videos", channel.getStatistics().getVideoCount().toString()));
                        // A Handler created without a looper binds to the current thread, here the
                        // main thread, so every later post runs there.
                        handler = new Handler();
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                // Each run starts a new fetch and then reschedules itself 2000 ms
                                // later, without waiting for the previous fetch to finish.
                                getEverySecondData();
                                handler.postDelayed(this, 2000);
                            }
                        };
                        // The first poll runs 2000 ms after the initial details are shown.
                        handler.postDelayed(runnable, 2000 );
                    }
                });
            }
        }.execute();
    }
    private void getEverySecondData() {
        // Uses the same request as getData but refreshes only the text fields and hides both
        // spinners, leaving the picture as it was first loaded.
        new GetChannelDetailAsyncTask(mYoutubeDataApi, getIntent().getStringExtra("channelId")) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public void onPostExecute(Pair<String, List<Channel>> channelData) {
                final Channel channel = channelData.second.get(0);
                Log.e("DetailsActivity", channel.toString());
                runOnUiThread(() -> {
                    mProgressDialog.setVisibility(View.GONE);
                    mProgressDialogImage.setVisibility(View.GONE);
                    txtChannelName.setText(channel.getSnippet().getTitle());
                    txtDescription.setText(channel.getSnippet().getDescription());
                    txtSubscriber.setText(String.format("%s subscribers", channel.getStatistics().getSubscriberCount().toString()));
                    txtViews.setText(String.format("%s views", channel.getStatistics().getViewCount().toString()));
                    txtVideos.setText(String.format("%s videos", channel.getStatistics().getVideoCount().toString()));

                });
            }
        }.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow returns the launching intent with isChanged as a RESULT_OK result,
                // the same as the back button.
                Intent i = getIntent();
                i.putExtra("isChanged", isChanged);
                setResult(RESULT_OK, i);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable ends the polling loop, because the loop continues only by
        // reposting itself.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onBackPressed() {
        // The launching intent is sent back with isChanged, and the caller uses it to decide
        // whether to reload favourites.
        Intent i = getIntent();
        i.putExtra("isChanged", isChanged);
        setResult(RESULT_OK, i);
        finish();
        super.onBackPressed();
    }
}
