/*
 * Fills FavouriteFragment's four view fields from its inflated layout and sets them back to null
 * on unbind. The binding holds the fragment until unbind, and unbind works only once.
 */
package com.yt.subscribercount;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Connects FavouriteFragment's fields to the views of its inflated layout. Each id must exist with
 * the given type, or construction throws.
 */
public class FavouriteFragment_ViewBinding implements Unbinder {
  private FavouriteFragment target;

  public FavouriteFragment_ViewBinding(FavouriteFragment target, View source) {
    this.target = target;

    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.mProgressDialog, "field 'mProgressDialog'", ProgressBar.class);
    target.txtNoData = Utils.findRequiredViewAsType(source, R.id.txtNoData, "field 'txtNoData'", TextView.class);
    // The layout id rv_Favourite is spelled differently from the field; the quoted text only names
    // the field in the error raised when the view is missing.
    target.rvFavourite = Utils.findRequiredViewAsType(source, R.id.rv_Favourite, "field 'rvFavourite'", RecyclerView.class);
    target.bannerAdContainer = Utils.findRequiredViewAsType(source, R.id.bannerAdContainer, "field 'bannerAdContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FavouriteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are, so a second unbind finds null and throws
    // instead of clearing again.
    this.target = null;

    target.mProgressDialog = null;
    target.txtNoData = null;
    target.rvFavourite = null;
    target.bannerAdContainer = null;
  }
}
