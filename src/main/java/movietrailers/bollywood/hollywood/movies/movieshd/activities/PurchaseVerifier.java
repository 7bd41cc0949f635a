package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import app.data.DataCallback;
import app.data.DataSnapshot;
import app.data.DatabaseError;

import com.android.billingclient.api.Purchase;

public class PurchaseVerifier implements DataCallback {
    private final Subscription activity;
    private final Purchase purchase;

    public PurchaseVerifier(Subscription activity, Purchase purchase) {
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override
    public void onError(DatabaseError error) {
    }

    @Override
    public void onData(DataSnapshot snapshot) {
        try {
            activity.verifyPurchase(
                    (String) snapshot.child("VerUrl").getValue(String.class),
                    (String) snapshot.child("snap").getValue(String.class),
                    purchase.getOriginalJson(),
                    purchase.getSignature());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
