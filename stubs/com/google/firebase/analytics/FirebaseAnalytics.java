// Stand-in for Firebase Analytics: there is no analytics service here; nothing is recorded or sent.
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }
}
