package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import database.DataCallback;
import database.DataSnapshot;
import database.DatabaseError;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;

public class PurchaseVerifier implements DataCallback {
    private final SplashScreen activity;
    private final Purchase purchase;

    public PurchaseVerifier(SplashScreen activity, Purchase purchase) {
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        try {
            String url = snapshot.child("VerUrl").getValue(String.class);
            String snapKey = snapshot.child("snap").getValue(String.class);
            String jsonData = purchase.getOriginalJson();
            String signature = purchase.getSignature();
            activity.sendVerification(url, snapKey, jsonData, signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancelled(@NonNull DatabaseError error) {
    }
}
