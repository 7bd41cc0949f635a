/*
 * Turns a game type and code into a URL and opens it. It tries, in order: an external ACTION_VIEW
 * activity (only in "browser" mode), a styled Custom Tab in the browser package named in the code,
 * and then the in-app GamingDetail activity. The Custom Tabs check binds to that package's service
 * and unbinds at once, so it only tests whether binding is possible.
 */
package app.ads;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.core.content.ContextCompat;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import movietrailers.bollywood.hollywood.movies.movieshd.activities.GamingDetail;

public class GameLauncher {

    // Custom Tabs available?
    public static boolean isCustomTabsAvailable(Context context) {
        // The callbacks are empty because the binding is only a probe; the client is never used.
        CustomTabsServiceConnection connection = new CustomTabsServiceConnection() {
            @Override public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {}
            @Override public void onServiceDisconnected(ComponentName name) {}
        };

        // True when the bind request succeeds, meaning that package offers the Custom Tabs
        // service.
        boolean available = CustomTabsClient.bindCustomTabsService(context, "com.android.chrome", connection);
        context.unbindService(connection);
        return available;
    }

    // Open game by type and mode
    public void openGame(Context context, String gameType, String code, String mode) {
        // gameType and mode must be non-null because equals is called on them. The first two
        // branches add an id from MovieAdManager; "noCash" also puts code in the path. For
        // example, code "abc" gives the site's /g/abc path followed by "?id=" and the stored id.
        // Any other type uses code itself as the URL.
        String url = "";

        if (gameType.equals("Qureka")) {
            url = MovieAdManager.getQurekaUrl(context) + "?utm_source=" + context.getPackageName();
        } else if (gameType.equals("Cash")) {
            url = "https://www.gamezop.com/?id=" + MovieAdManager.getGZopUrl(context);
        } else if (gameType.equals("noCash")) {
            url = "https://www.gamezop.com/g/" + code + "?id=" + MovieAdManager.getGZopUrl(context);
        } else {
            // direct URL
            url = code;
        }

        // Browser mode
        if (mode.equals("browser")) {
            // Any app handling ACTION_VIEW may open the URL; with none, the tab or GamingDetail
            // below opens it.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                context.startActivity(intent);
                // Returning here skips both later fallbacks. If no activity matches, the exception
                // is logged and the Custom Tab path runs instead.
                return;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Check Chrome Custom Tabs
        if (isCustomTabsAvailable(context)) {

            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setShowTitle(true);

            CustomTabColorSchemeParams colorScheme=new CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(ContextCompat.getColor(context, R.color.customTabColor))
                    .setNavigationBarColor(ContextCompat.getColor(context, R.color.customTabColor))
                            .setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.customTabColor))
                    .build();
            builder.setDefaultColorSchemeParams(colorScheme);


            CustomTabsIntent customTabs = builder.build();

            customTabs.intent.setData(Uri.parse(url));
            // Pinning the intent to the probed package keeps the tab in the browser whose service
            // was detected.
            customTabs.intent.setPackage("com.android.chrome");
            try {
                customTabs.launchUrl(context, Uri.parse(url));
            }
            catch (ActivityNotFoundException e) {
                // If the pinned package cannot take the intent, GamingDetail receives the raw code
                // and type rather than the built URL.
                context.startActivity(
                        new Intent(context, GamingDetail.class)
                                .putExtra("gameCode", code)
                                .putExtra("gameType", gameType)
                );
            }
        } else {
            // Fallback: GamingDetail activity
            context.startActivity(
                    new Intent(context, GamingDetail.class)
                            .putExtra("gameCode", code)
                            .putExtra("gameType", gameType)
            );
        }
    }
}
