package com.yt.subscribercount;

public class Config {

    /**
     * Kept as one compile-time constant, so changing the key means rebuilding the app.
     */
    public static final String DEVELOPER_KEY = "YOUR_API_KEY";
}
