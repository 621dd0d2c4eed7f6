package com.yt.subscribercount;

import com.google.api.services.youtube.YouTube;

public class Config {

    /**
     * Kept as one compile-time constant, so changing the key means rebuilding the app.
     */
    public static final String DEVELOPER_KEY = "YOUR_API_KEY";

    /**
     * The API root both YouTube.Builder chains use: the system property youtube.root.url, or the
     * real service.
     */
    public static final String ROOT_URL = System.getProperty("youtube.root.url", YouTube.DEFAULT_ROOT_URL);
}
