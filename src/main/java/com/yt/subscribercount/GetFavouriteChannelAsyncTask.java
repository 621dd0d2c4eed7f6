package com.yt.subscribercount;

import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Channel;
import com.google.api.services.youtube.model.ChannelListResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fetches the snippet and statistics of the given channels in one request. The result holds the
 * next page token and the channels; with no ids the list is empty, and a failed request gives a
 * null list.
 */
public class GetFavouriteChannelAsyncTask extends AsyncTask<Void, Void, Pair<String, List<Channel>>> {

    private final YouTube mYouTubeDataApi;
    private final ArrayList<String> mChannelIds;

    public GetFavouriteChannelAsyncTask(YouTube youTubeDataApi, ArrayList<String> channelIds) {
        mYouTubeDataApi = youTubeDataApi;
        mChannelIds = channelIds;
    }

    @Override
    protected Pair<String, List<Channel>> doInBackground(Void... params) {
        // The API refuses a request with no filter, so an empty list needs no request.
        if (mChannelIds.isEmpty()) {
            return new Pair<>(null, new ArrayList<>());
        }
        try {
            ChannelListResponse response = mYouTubeDataApi.channels()
                .list(Arrays.asList("snippet", "statistics"))
                .setId(mChannelIds)
                .setKey(Config.DEVELOPER_KEY)
                .execute();
            return new Pair<>(response.getNextPageToken(), response.getItems());
        } catch (IOException e) {
            Log.e("GetFavouriteChannel", "channels request failed", e);
            return new Pair<>(null, null);
        }
    }
}
