/*
 * Tells whether a usable WebView is present before one is created.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.webkit.WebView;

public class WebViewChecker {

    /**
     * True when a WebView package is installed and enabled.
     */
    public static boolean isWebViewAvailable(Context context) {
        try {
            // From Android O the platform reports the current WebView provider; older versions
            // look up the Google WebView package, which throws when it is absent.
            PackageInfo info = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WebView.getCurrentWebViewPackage()
                    : context.getPackageManager().getPackageInfo("com.google.android.webview", 0);
            return info != null && info.applicationInfo.enabled;
        } catch (Exception e) {
            // Any lookup failure counts as unavailable.
            return false;
        }
    }
}
