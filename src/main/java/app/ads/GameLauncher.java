package app.ads;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import l.c_2;
import l.d_2;

import movietrailers.bollywood.hollywood.movies.movieshd.activities.GamingDetail;

/**
 * Builds a game URL and opens it in a browser, a Chrome custom tab, or GamingDetail.
 */
public class GameLauncher {

    // Custom Tabs available?
    public static boolean isCustomTabsAvailable(Context context) {
        // Probes for Chrome's custom tabs service by binding and unbinding at once. Only
        // bindService's return value is reported.
        Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
        intent.setPackage("com.android.chrome");

        l.e_2 connection = new l.e_2() {
            @Override public void onCustomTabsServiceConnected(ComponentName name, c_2 client) {}
            @Override public void onServiceDisconnected(ComponentName name) {}
        };

        boolean available = context.bindService(intent, connection, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
        context.unbindService(connection);
        return available;
    }

    // Open game by type and mode
    public void openGame(Context context, String gameType, String code, String mode) {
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
            // Any app handling ACTION_VIEW may open the URL. ActivityNotFoundException is not
            // caught on this path.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
            return;
        }

        // Check Chrome Custom Tabs
        if (isCustomTabsAvailable(context)) {

            d_2.d_3 builder = new d_2.d_3();
            builder.q(true);

            l.a_2 customTabsIntent=new l.a_2.a_3()
                    .b(y.a_2.getColor(context, res.ColorRes.customTabColor))
                    .d(y.a_2.getColor(context, res.ColorRes.customTabColor))
                            .c(y.a_2.getColor(context, res.ColorRes.customTabColor))
                    .a();
            builder.f(customTabsIntent);


            d_2 customTabs = builder.a();

            // Pinning the package makes Chrome the only target for the tab intent.
            customTabs.a.setData(Uri.parse(url));
            customTabs.a.setPackage("com.android.chrome");
            try {
                customTabs.a(context, Uri.parse(url));
            }
            catch (ActivityNotFoundException e) {
                // GamingDetail receives the raw code and gameType, not the built URL.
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
