/*
 * Passes a list position to its implementer, which opens that channel.
 */
package com.yt.subscribercount;

public interface CallBackListener {
    public void onCallBack(int position);
}
