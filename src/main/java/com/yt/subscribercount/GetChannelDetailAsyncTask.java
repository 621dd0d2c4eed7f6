package com.yt.subscribercount;

import com.google.api.services.youtube.YouTube;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Fetches one channel: the favourites request with a single id.
 */
public class GetChannelDetailAsyncTask extends GetFavouriteChannelAsyncTask {

    public GetChannelDetailAsyncTask(YouTube youTubeDataApi, String channelId) {
        super(youTubeDataApi, new ArrayList<>(Collections.singletonList(channelId)));
    }
}
