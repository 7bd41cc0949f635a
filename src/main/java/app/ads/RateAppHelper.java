/*
 * Counts launches in the "RateApp" preferences and, from the third counted launch on, shows a
 * rating prompt each time until the user accepts. Accepting stores "never show this", which turns
 * trackLaunch into a no-op, and then opens the store page for this package.
 */
package app.ads;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public abstract class RateAppHelper {
    public static void trackLaunch(Context context) {
        SharedPreferences settings = context.getSharedPreferences("RateApp", Context.MODE_PRIVATE);
        if (!settings.getBoolean("never show this", false)) {
            SharedPreferences.Editor editor = settings.edit();
            long totalCount = settings.getLong("total_count", 0) + 1;
            editor.putLong("total_count", totalCount);
            Long launchTime = settings.getLong("launch_one", 0L);
            if (launchTime == 0) {
                launchTime = System.currentTimeMillis();
                editor.putLong("launch_one", launchTime);
            }

            // The count goes 1, 2, 3 on the first three calls, so the prompt first appears on the
            // third call and again on every later one. The time check always passes unless the
            // clock has moved back.
            if (totalCount >= 3L && System.currentTimeMillis() >= launchTime) {
                showRateDialog(context, editor);
            }
            editor.apply();
        }
    }
    public static void showRateDialog( Context context, SharedPreferences.Editor editor) {
        // The context is cast to Activity, so passing any other kind of context throws
        // ClassCastException.
        new PromptDialog.Builder((Activity) context)
                .setTitle(context.getResources().getString(R.string.rateTitle))
                .setMessage(context.getResources().getString(R.string.rateMessage))
                .setPositiveText(context.getResources().getString(R.string.ratePositive))
                .setNegativeText(context.getResources().getString(R.string.rateNegative))
                .setMedia("gif", R.drawable.gifDrawable, "")
                .setCancelable(true)
                .setPositiveListener(() -> openStoreRating(editor, context))
                .setNegativeListener(() -> onRateLater()).show();
    }
    /**
     * The flag is saved before the store is opened, so the prompt stops even if no app can handle
     * the store link.
     */
    public static void openStoreRating(SharedPreferences.Editor editor, Context context) {
        editor.putBoolean("never show this", true);
        editor.apply();
        // When no installed app handles the market link, the exception is swallowed and nothing
        // else happens.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
        }
    }
    /**
     * The flag stays unset here, so the prompt returns on the next tracked launch.
     */
    public static void onRateLater() {
        // Nothing to do when the user postpones rating.
    }

}
