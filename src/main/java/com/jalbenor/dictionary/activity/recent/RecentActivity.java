/*
 * Hosts one recent or favorites list fragment in the content container and titles the action bar
 * to match. The mode is read from the intent extra, both on create and when a new intent arrives.
 * The fragment is replaced only when none is shown or the shown one has another mode, so reopening
 * the same list keeps the existing fragment.
 */
package com.jalbenor.dictionary.activity.recent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalbenor.dictionary.DictionaryConfig;
import com.jalbenor.dictionary.activity.BaseActivity;
import com.jalbenor.learners.R;

/**
 * Hosts the recent or favorite words list.
 */
public class RecentActivity extends BaseActivity {

    private DictionaryConfig holder;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_favorites);

        holder = new DictionaryConfig();
        showContent();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        // The new intent is stored first so that showContent reads its mode instead of the launch
        // intent's mode.
        setIntent(intent);
        showContent();
    }

    private void showContent() {
        // mode 547 is the recent list, 548 the favorites list
        int mode = getIntent().getIntExtra("recent_favorite_mode", 547);
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_container);
        // The cast assumes the container holds only a RecentFavoritesFragment.
        if (currentFragment == null || ((RecentFavoritesFragment) currentFragment).mode != mode) {
            RecentFavoritesFragment fragment = new RecentFavoritesFragment();

            Bundle extras = new Bundle(1);
            extras.putInt("recent_favorite_mode", mode);
            fragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_container, fragment).commit();
        }
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The title follows the requested mode even when the existing fragment is kept.
        getSupportActionBar().setTitle(mode == 548 ? R.string.title_favorites : R.string.title_recent);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (holder != null) {
            holder = null;
        }
    }
}
