/*
 * Detail screen that hosts one DetailFragment built from the launching intent and passes later
 * intents and key presses to it.
 */
package com.news.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.news.sdk.R;
import com.news.sdk.fragment.DetailFragment;

/**
 * Shows the news at news_position of the news_list extra.
 */
public class DetailsActivity extends BaseActivity {

    private DetailFragment mDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_fragment_layout);
        canSlipFinish = true;
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up here instead of adding a second one.
        if (savedInstanceState == null) {
            mDetailFragment = DetailFragment.newInstance(getIntent());
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, mDetailFragment).commit();
        } else {
            mDetailFragment = (DetailFragment) getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes getIntent return the newest one before the fragment reads it.
        setIntent(intent);
        mDetailFragment.onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mDetailFragment.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
