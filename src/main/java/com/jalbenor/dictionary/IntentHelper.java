/*
 * Static helpers that either build intents for the app's own screens or launch external actions
 * such as store pages, rating, email and sharing. The search and word intents start from
 * dictionaryIntent, so they share its task flags and reach the dictionary activity. Launching
 * helpers record a stats event first where they have one, then start the activity and show a
 * no-app toast when the launch fails.
 */
package com.jalbenor.dictionary;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.jalbenor.dictionary.activity.about.AboutActivity;
import com.jalbenor.dictionary.activity.dictionary.DictionaryActivity;
import com.jalbenor.dictionary.activity.recent.RecentActivity;
import com.jalbenor.dictionary.data.Data;
import com.jalbenor.dictionary.model.WordRecord;
import com.jalbenor.dictionary.util.MWStatsManager;
import com.jalbenor.dictionary.util.UiUtils;
import com.jalbenor.learners.R;

public final class IntentHelper
{
    public static Intent aboutIntent(Context context, String url, Integer titleId)
    {
        Intent intent = new Intent(context, AboutActivity.class);
        // Extras are added only when both are present; a url without a title id, or the reverse,
        // yields a bare about intent.
        if ((url != null) && (titleId != null)) {
            intent.putExtra("url", url).putExtra("title_id", titleId);
        }
        return intent;
    }

    public static Intent dictionaryIntent(Context context)
    {
        // CLEAR_TOP with SINGLE_TOP finishes activities above an existing dictionary instance and
        // delivers the intent to it instead of stacking a new one.
        return new Intent(context, DictionaryActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    private static boolean hasMarketApp(Context context)
    {
        // Includes packages flagged as uninstalled; returns on the first package named as either
        // store app, and false when none match.
        for (PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES)) {
            if ((packageInfo.packageName.equals("com.google.market")) || (packageInfo.packageName.equals("com.android.vending"))) {
                return true;
            }
        }
        return false;
    }

    public static void openPremiumMarket(Context context)
    {
        // Only ActivityNotFoundException is caught here, so other launch failures reach the
        // caller.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(context.getString(R.string.premium_version_market_link))));
        } catch (ActivityNotFoundException e) {
            UiUtils.showToast(context, R.string.no_app_to_handle_intent);
        }
    }

    public static void rateApp(Context context)
    {
        // The event is recorded before the launch, so it counts even when no app handles the
        // intent.
        MWStatsManager.event(context, MWStatsManager.Event.RateThisApp);
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(context.getString(R.string.market_base_url) + context.getPackageName())));
        } catch (Throwable e) {
            UiUtils.showToast(context, R.string.no_app_to_handle_intent);
        }
    }

    public static Intent recentIntent(Context context, int mode)
    {
        Intent intent = new Intent(context, RecentActivity.class);
        intent.putExtra("recent_favorite_mode", mode);
        return intent;
    }

    public static Intent searchIntent(Context context, String query) {
        return dictionaryIntent(context).setAction(Intent.ACTION_VIEW).setData(Data.uri().wordContent(query));
    }

    public static void sendContactEmail(Context context, String address, String subject) {
        MWStatsManager.event(context, MWStatsManager.Event.ContactUs);
        try {
            // A null subject leaves the subject extra unset, so the mail app opens with only the
            // recipient filled.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + address));
            if (subject != null) {
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            }
            context.startActivity(intent);
        } catch (Throwable e) {
            UiUtils.showToast(context, R.string.no_app_to_handle_intent);
        }
    }

    public static void shareApp(Context context) {
        MWStatsManager.event(context, MWStatsManager.Event.ShareApp);
        try {
            // Sent directly, without a chooser, as plain text with subject and body taken from
            // string resources.
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_subject));
            shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text));
            context.startActivity(shareIntent);
        } catch (Throwable e) {
            UiUtils.showToast(context, R.string.no_app_to_handle_intent);
        }
    }

    public static Intent storeIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A store app that is present and resolvable keeps the market URI; one that is present but
        // unresolvable has the data cleared; with no store app the data is never set. Both latter
        // cases fall through to the web search address, so the result always carries data.
        if (hasMarketApp(context)) {
            intent.setData(Uri.parse("market://search?q=pub:Sample+Publisher"));
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent.setData(null);
            }
        }
        if (intent.getData() == null) {
            intent.setData(Uri.parse("https://play.google.com/store/search?q=pub:Sample+Publisher"));
        }
        return intent;
    }

    public static Intent wordIntent(Context context, WordRecord wordRecord) {
        // The word id goes in the data URI, the word text under the search data key, and the whole
        // record under extra_word, which needs WordRecord to be parcelable or serializable.
        return dictionaryIntent(context).setAction(Intent.ACTION_VIEW).setData(Data.uri().searchResult(wordRecord.getWordId())).putExtra(SearchManager.EXTRA_DATA_KEY, wordRecord.getWord()).putExtra("extra_word", wordRecord);
    }
}
