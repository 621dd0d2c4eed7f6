/*
 * Turns a list of YouTube channels into rows, each showing the channel's title and its subscriber
 * count. Tapping a row reports its current position to the callback listener. The adapter keeps
 * the list it is given rather than a copy, so it draws whatever that list holds each time
 * RecyclerView asks for a row.
 */
package com.yt.subscribercount;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.api.services.youtube.model.Channel;

import java.util.ArrayList;

/**
 * Shows a row per channel with its title and subscriber count, over the list the fragment fills.
 * A tapped row reports its position to the listener.
 */
public class FavouriteChannelListAdapter extends RecyclerView.Adapter<FavouriteChannelListAdapter.ViewHolder> {

    private final ArrayList<Channel> channels;
    private final CallBackListener callBackListener;

    public FavouriteChannelListAdapter(ArrayList<Channel> channels, CallBackListener callBackListener) {
        this.channels = channels;
        this.callBackListener = callBackListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only so the row gets its layout params. attachToRoot is false
        // because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favourite_channel, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Channel channel = channels.get(position);
        holder.txtChannelName.setText(channel.getSnippet().getTitle());
        // getSubscriberCount() is a number object, and toString gives its plain digits, so a count
        // of 48200 shows as "48200 subscribers".
        holder.txtSubscriber.setText(String.format("%s subscribers", channel.getStatistics().getSubscriberCount().toString()));
        // The position is read when the row is tapped, not when it is bound, so it stays right
        // after rows shift; RecyclerView gives NO_POSITION (-1) for a holder that is being
        // removed.
        holder.itemView.setOnClickListener(v -> callBackListener.onCallBack(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtChannelName;
        final TextView txtSubscriber;

        ViewHolder(View itemView) {
            super(itemView);
            txtChannelName = itemView.findViewById(R.id.txtChannelName);
            txtSubscriber = itemView.findViewById(R.id.txtSubscriber);
        }
    }
}
