/*
 * Connects DetailsActivity's annotated fields to views in its layout and sends clicks on the star
 * to onViewClicked. The constructor looks up each view by id and fails if a view is missing or has
 * the wrong type. unbind clears those fields and the click listener, and may be called only once.
 */
package com.yt.subscribercount;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DetailsActivity_ViewBinding implements Unbinder {
  private DetailsActivity target;

  private View imgFavouriteView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set.
   */
  public DetailsActivity_ViewBinding(DetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DetailsActivity_ViewBinding(final DetailsActivity target, View source) {
    this.target = target;

    View view;
    target.imgChannel = Utils.findRequiredViewAsType(source, R.id.imgChannel, "field 'imgChannel'", ImageView.class);
    target.txtChannelName = Utils.findRequiredViewAsType(source, R.id.txtChannelName, "field 'txtChannelName'", TextView.class);
    target.txtSubscriber = Utils.findRequiredViewAsType(source, R.id.txtSubscriber, "field 'txtSubscriber'", TextView.class);
    target.txtViews = Utils.findRequiredViewAsType(source, R.id.txtViews, "field 'txtViews'", TextView.class);
    target.txtVideos = Utils.findRequiredViewAsType(source, R.id.txtVideos, "field 'txtVideos'", TextView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.mProgressDialog, "field 'mProgressDialog'", ProgressBar.class);
    target.mProgressDialogImage = Utils.findRequiredViewAsType(source, R.id.mProgressDialogImage, "field 'mProgressDialogImage'", ProgressBar.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txtDescription, "field 'txtDescription'", TextView.class);
    // The star view is kept in imgFavouriteView so that unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.imgFavourite, "field 'imgFavourite' and method 'onViewClicked'");
    target.imgFavourite = Utils.castView(view, R.id.imgFavourite, "field 'imgFavourite'", ImageView.class);
    imgFavouriteView = view;
    // Clicks go through ButterKnife's debouncing listener before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.imgSubScribe = Utils.findRequiredViewAsType(source, R.id.imgSubScribe, "field 'imgSubScribe'", ImageView.class);
    target.bannerAdContainer = Utils.findRequiredViewAsType(source, R.id.bannerAdContainer, "field 'bannerAdContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DetailsActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgChannel = null;
    target.txtChannelName = null;
    target.txtSubscriber = null;
    target.txtViews = null;
    target.txtVideos = null;
    target.mProgressDialog = null;
    target.mProgressDialogImage = null;
    target.txtDescription = null;
    target.imgFavourite = null;
    target.imgSubScribe = null;
    target.bannerAdContainer = null;

    // Detaches the click listener so the view no longer calls back into the activity.
    imgFavouriteView.setOnClickListener(null);
    imgFavouriteView = null;
  }
}
