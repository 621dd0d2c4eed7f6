package com.yt.subscribercount;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher. Its layout holds FavouriteFragment, which loads only once it is told that it is
 * visible, so that is done here after the fragment's view exists.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportFragmentManager().findFragmentById(R.id.favouriteFragment).setUserVisibleHint(true);
    }
}
