package com.jalbenor.dictionary.activity.dictionary;

import android.app.SearchManager;
import android.content.ContentUris;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lotame.android.CrowdControl;
import com.jalbenor.dictionary.JalbeNorDictionary;
import com.jalbenor.dictionary.activity.BaseActivity;
import com.jalbenor.dictionary.model.WordRecord;
import com.jalbenor.dictionary.util.CommonUtils;
import com.jalbenor.dictionary.util.MWStatsManager;
import com.jalbenor.dictionary.util.UiUtils;
import com.jalbenor.learners.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Main dictionary screen with an optional navigation drawer.
 */
public class DictionaryActivity extends BaseActivity {

  Drawable actionBarBackground;
  /**
   * When true, every options item is swallowed and the menu is neither created nor prepared; it is
   * saved and restored with instance state.
   */
  boolean blocked = false;

  /** Handle drawing of the drawer. */
  private ActionBarDrawerToggle drawerToggle;

  /** Crowd Control instance. */
  private CrowdControl crowdControl;

  /**
   * Null when the layout has no drawer_layout; drawerToggle is then null too, and the home button
   * and Menu key fall through to default handling.
   */
  private DrawerLayout drawerLayout;
  private boolean drawerPinned = false;
  private View searchView;
  /**
   * Reused buffer for getLocationOnScreen so touch handling allocates nothing per event.
   */
  private final int[] searchViewLocation = new int[2];

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    actionBarBackground = getResources().getDrawable(R.drawable.bg_action_bar);
    setContentView(R.layout.activity_dictionary);

    // Lotame integration
    CrowdControl.enableDebug(false);
    crowdControl = new CrowdControl(this, getResources().getInteger(R.integer.lotame_id));

    // add current year to the copyright text
    Calendar cal = Calendar.getInstance();
    TextView copyright = (TextView) findViewById(R.id.tvCopyright);
    if (copyright != null) {
      copyright.setText(getString(R.string.copyright_label, cal.get(Calendar.YEAR)));
    }

    if (savedInstanceState != null) {
      blocked = savedInstanceState.getBoolean("blocked", false);
    }

    drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    // With a drawer, the home button becomes the drawer control; without one it is shown but
    // neither enabled nor marked as up.
    if (drawerLayout != null) {
      drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
      drawerLayout.setDrawerListener(drawerToggle);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeButtonEnabled(true);
    } else {
      getSupportActionBar().setDisplayHomeAsUpEnabled(false);
      getSupportActionBar().setHomeButtonEnabled(false);
    }
    getSupportActionBar().setDisplayShowHomeEnabled(true);

    getSupportActionBar().setDisplayShowTitleEnabled(true);
    getSupportActionBar().setTitle(R.string.dictionary_title);
    getSupportActionBar().setBackgroundDrawable(actionBarBackground);

    // Report stats
    JalbeNorDictionary.getStatsManager(this).event("Open - Dict");

    // On recreation the intent was already handled, so skipping it avoids repeating lookups and
    // stats after a rotation.
    if (savedInstanceState == null) {
      handleIntent();
    }
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    getWindow().setBackgroundDrawable(null);

    // The if has no braces and governs the whole try, so syncState runs only with a drawer; any
    // error it throws is ignored.
    if (drawerToggle != null)
      try {
        drawerToggle.syncState();
      } catch (Throwable e) {
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // reload the toggle's indicators for the new configuration
    if (drawerToggle != null) {
      drawerToggle.onConfigurationChanged(newConfig);
    }
  }

  @Override
  public final void requestRefresh() {
    // nothing
  }

  @Override
  protected void onUserLeaveHint() {
    super.onUserLeaveHint();
    UiUtils.hideKeyboard(this);
  }

  @Override
  protected void onNewIntent(final Intent intent) {
    setIntent(intent);
    handleIntent();
  }

  private void handleIntent() {
    // Report the home screen once at least a minute has passed since the last activity.
    JalbeNorDictionary application = (JalbeNorDictionary) getApplication();
    boolean reportStats;
    // Whole minutes: 59,999 ms since last activity gives 0 and no report; 60,000 ms gives 1,
    // resets sessionCount and reports "Home".
    if ((System.currentTimeMillis() - application.lastActivityTime) / DateUtils.MINUTE_IN_MILLIS >= 1L) {
      // A new session starts: the session counter restarts from zero and the Home screen view is
      // sent to the tracker below.
      application.sessionCount = 0;
      reportStats = true;
    } else {
      reportStats = false;
    }
    if (reportStats) {
      Tracker tracker = application.getTracker();
      tracker.setScreenName("Home");
      tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    // The refresh result is used only for intents that are neither VIEW nor SEARCH, to decide
    // whether to open the drawer.
    boolean sessionRefreshed = application.refreshSession();
    Intent intent = getIntent();

    // Null until the controller fragment exists; VIEW intents then still report their stats event,
    // but nothing is looked up and the drawer is not opened.
    DictionaryPhoneController dictionaryController = findFragment(DictionaryPhoneController.class);
    if (Intent.ACTION_VIEW.equals(intent.getAction())) {
      MWStatsManager.event(this, MWStatsManager.Event.SearchTermSelected);
      if (intent.getData() != null && dictionaryController != null) {
        Uri data = intent.getData();
        if (data == null || data.getScheme() == null) {
          // do nothing
        } else {
          JalbeNorDictionary appContext = (JalbeNorDictionary) dictionaryController
              .getActivity().getApplication();
          if ("search".equalsIgnoreCase(data.getScheme())) {
            appContext.largeHeapEnabled = false;
            // parseId reads the last path segment as a number, for example 42 from a URI ending in
            // /42; a URI with an empty path gives -1, which does nothing.
            long wordId = ContentUris.parseId(data);
            if (wordId >= 0) {
              // A full WordRecord passed as extra_word wins; otherwise one is built from the ID
              // and the EXTRA_DATA_KEY text.
              if (intent.hasExtra("extra_word")) {
                dictionaryController.onWordLoaded(
                    (WordRecord) intent.getParcelableExtra("extra_word"));
              } else {
                WordRecord wordRecord = new WordRecord(wordId,
                    intent.getStringExtra(SearchManager.EXTRA_DATA_KEY));
                wordRecord.updateSourceFromApplication(dictionaryController.getActivity());
                dictionaryController.onWordLoaded(wordRecord);
              }
            } else if (wordId != -1) { // -1 is the same as no word id was passed in
              // Any other negative ID falls back to a text lookup of EXTRA_DATA_KEY.
              dictionaryController.lookupWord(
                  intent.getStringExtra(SearchManager.EXTRA_DATA_KEY), true);
            }
          } else {
            String topic = data.getLastPathSegment();
            if (!TextUtils.isEmpty(topic)) {
              // The suffix is stripped only when something precedes it: apple.html (10 chars)
              // becomes apple, while a segment that is just .html stays as it is.
              if (topic.length() > 5 && topic.endsWith(".html")) {
                topic = topic.substring(0, topic.length() - ".html".length());
              }
              if ("content".equalsIgnoreCase(data.getScheme())) {
                appContext.largeHeapEnabled = false;
              } else {
                // Any scheme other than search or content is treated as a deep link;
                // premiumEnabled set here later makes Back finish the activity.
                appContext.largeHeapEnabled = true;
                appContext.premiumEnabled = true;
                Map<String, String> params = new HashMap<String, String>();
                params.put("url", data.toString());
                params.put("word", topic);
                JalbeNorDictionary.getStatsManager(appContext).event("Deep linking", params);
              }
              dictionaryController.lookupWord(topic, true);
            }
          }
        }
      }
    } else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
      // performs search only if our fragment is created
      if (dictionaryController != null
          && dictionaryController.searchView != null) {
        ((JalbeNorDictionary) dictionaryController.getActivity().getApplication())
            .largeHeapEnabled = false;

        String query = intent.getStringExtra(SearchManager.QUERY);
        // With exactly one suggestion showing, that word is loaded directly instead of filling in
        // the query.
        if (dictionaryController.searchView.getSuggestionsAdapter() != null
          && dictionaryController.searchView.getSuggestionsAdapter().getCount() == 1) {
          dictionaryController.loadWordRecord(query);
          return;
        }

        // check voice search results and perform look up for the best
        // result if voice search results were actually returned
        if (intent.hasExtra(RecognizerIntent.EXTRA_RESULTS)) {
          ArrayList<String> matches = intent
              .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
          float[] scores = intent.getFloatArrayExtra(RecognizerIntent.EXTRA_CONFIDENCE_SCORES);
          // Only the first match is used, and only with a first confidence of at least 0.4; a
          // score of 0.35 logs zero results and falls through to an ordinary search.
          if (matches != null && scores != null && scores[0] >= 0.4f) {
            JalbeNorDictionary.getStatsManager(dictionaryController.getActivity())
            .event("Voice - Search - Results",
                Collections.singletonMap("results", String.valueOf(scores.length)));
            dictionaryController.loadWordRecord(matches.get(0));
            return;
          } else {
            JalbeNorDictionary.getStatsManager(dictionaryController.getActivity())
                .event("Voice - Search - Results", Collections.singletonMap("results", "0"));
          }
        }

        // ordinary search
        dictionaryController.searchView.requestFocus();
        // Passing false fills the field without submitting it.
        dictionaryController.searchView.setQuery(query, false);
      }
    } else {
      if (sessionRefreshed && dictionaryController != null) {
        // Other actions, such as a plain launch, open the drawer only when the session was just
        // refreshed.
        dictionaryController.openDrawer(false);
      }
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    CommonUtils.putBooleanPreference(this, "homeIsActive", true);

    if (crowdControl != null) {
      crowdControl.startSession();
      if (CommonUtils.isTablet(this)) {
        crowdControl.add("seg", "dictionary.example - Android Tablet App");
      } else {
        crowdControl.add("seg", "dictionary.example - Android Phone App");
      }
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    CommonUtils.putBooleanPreference(this, "homeIsActive", false);

    if (crowdControl != null && crowdControl.isInitialized()) {
      crowdControl.bcpAsync();
    }

    // Unpinning on stop closes any open drawer, so the pinned state does not outlast the stop.
    if (drawerPinned) {
      setDrawerPinned(false);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (blocked) {
      return true;
    }

    if (item.getItemId() == android.R.id.home) {
      UiUtils.hideKeyboard(this);

      // Without a drawer, home falls through to the superclass.
      if (drawerLayout != null) {
        MWStatsManager.event(this, "Hamburger-Tapped");
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
          drawerLayout.closeDrawers();
        } else {
          drawerLayout.openDrawer(Gravity.LEFT);
        }
        return true;
      }
    }
    return super.onOptionsItemSelected(item);
  }

  public final void setDrawerPinned(boolean lockDrawer) {
    // Pinning only records the flag; unpinning also closes the drawers and uses drawerLayout
    // directly, so it expects a layout with a drawer.
    this.drawerPinned = lockDrawer;
    if (!drawerPinned) {
      drawerLayout.closeDrawers();
    }
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Returning false keeps the menu from being shown while blocked.
    return blocked ? false : super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return blocked ? false : super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("blocked", blocked);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      // The Menu key toggles the drawer like the home button; without a drawer the case ends with
      // no return and the key goes to the superclass.
      case KeyEvent.KEYCODE_MENU: {
        UiUtils.hideKeyboard(this);
        if (drawerLayout != null) {
          if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawers();
          } else {
            drawerLayout.openDrawer(Gravity.LEFT);
          }
          return true;
        }
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onBackPressed() {
    // Back first closes an open drawer. After a deep link it clears premiumEnabled and finishes.
    // Otherwise the content fragment may consume it.
    if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
      drawerLayout.closeDrawers();
    } else if (((JalbeNorDictionary) getApplication()).premiumEnabled) {
      ((JalbeNorDictionary) getApplication()).premiumEnabled = false;
      finish();
    } else {
      // The content fragment gets the event next; only when it is absent or declines does the
      // default Back run.
      DictionaryBase content = findFragment(DictionaryBase.class);
      if (content == null || !content.onBackPressed()) {
        super.onBackPressed();
      }
    }
  }

  @Override
  public boolean onSearchRequested() {
    boolean result = false;
    // A search request focuses the controller's search view, selects its text and shows the
    // keyboard; only with no controller or search view does the default search run.
    DictionaryPhoneController frag = findFragment(DictionaryPhoneController.class);
    if (frag != null && frag.searchView != null) {
      frag.searchView.requestFocusFromTouch();
      if (frag.searchText != null) {
        frag.searchText.selectAll();
      }
      UiUtils.showKeyboard(frag.searchView);
      result = true;
    }
    if (!result) {
      return super.onSearchRequested();
    } else {
      return true;
    }
  }

  public void attachSearchView(View searchView) {
    this.searchView = searchView;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Only touches no view consumed reach here; a press outside the search view's screen rectangle
    // clears focus and hides the keyboard. With the view at x=10 and width 200, a raw x of 211 is
    // outside, while 10 and 210 count as inside.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (searchView != null && searchView.hasFocus()) {
        searchView.getLocationOnScreen(searchViewLocation);
        int x = searchViewLocation[0];
        int y = searchViewLocation[1];
        int w = searchView.getWidth();
        int h = searchView.getHeight();
        if (event.getRawX() < x || event.getRawX() > (x + w)
            || event.getRawY() < y || event.getRawY() > (y + h)) {
          searchView.clearFocus();
          UiUtils.hideKeyboard(searchView);
        }
      }
    }

    return super.onTouchEvent(event);
  }
}
