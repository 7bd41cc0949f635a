/*
 * Passes a one-time database read of verification settings to whichever screen started the
 * purchase check. The snapshot's VerUrl and snap children go, together with the purchase's
 * original JSON and signature, to SplashScreen.sendVerification or to Subscription.verifyPurchase.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;

import com.android.billingclient.api.Purchase;

public class PurchaseVerifier implements ValueEventListener {
    /**
     * Each constructor sets exactly one of activity and splash and leaves the other null, and
     * onDataChange uses that to pick its target.
     */
    private final Subscription activity;
    private final SplashScreen splash;
    private final Purchase purchase;

    public PurchaseVerifier(Subscription activity, Purchase purchase) {
        this.activity = activity;
        this.splash = null;
        this.purchase = purchase;
    }

    public PurchaseVerifier(SplashScreen activity, Purchase purchase) {
        this.activity = null;
        this.splash = activity;
        this.purchase = purchase;
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        try {
            // Splash is checked first, and when it is null the Subscription path runs.
            if (splash != null) {
                splash.sendVerification(snapshot.child("VerUrl").getValue(String.class),
                        snapshot.child("snap").getValue(String.class),
                        purchase.getOriginalJson(),
                        purchase.getSignature());
                return;
            }
            activity.verifyPurchase(
                    (String) snapshot.child("VerUrl").getValue(String.class),
                    (String) snapshot.child("snap").getValue(String.class),
                    purchase.getOriginalJson(),
                    purchase.getSignature());
        } catch (Exception e) {
            // Anything the target throws while building or sending its request is printed and
            // otherwise dropped.
            e.printStackTrace();
        }
    }
}
