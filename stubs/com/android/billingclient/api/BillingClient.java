// Stand-in for Play Billing's client: connects, finds no purchases (unpaid), reads product details from the catalogue file named by the system property stubs.billing.products, and every purchase flow ends cancelled.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Each callback is posted to the main looper. startConnection sets isReady true at once, not after
 * a service binds. No disconnection is ever reported, and the context given to the builder is
 * unused.
 */
public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface ProductType {
        String SUBS = "subs";
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /** No purchases: the stand-in answers unpaid. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), new ArrayList<>()));
    }

    /** The asked products that the catalogue holds, in the order asked. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        JsonObject catalogue = new JsonObject();
        File file = new File(System.getProperty("stubs.billing.products", "stubs/data/products.json"));
        try {
            if (file.isFile()) {
                for (JsonElement e : JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray()) {
                    catalogue.add(e.getAsJsonObject().get("id").getAsString(), e);
                }
            }
        } catch (IOException | RuntimeException e) {
            // A missing file, a read error or malformed JSON leaves the catalogue empty, so the
            // query still answers OK with no products.
            catalogue = new JsonObject();
        }
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) {
            JsonObject item = catalogue.getAsJsonObject(p.productId);
            if (item != null) details.add(new ProductDetails(p.productId, item.get("price").getAsString()));
        }
        post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK), details));
    }

    /** Opens no purchase screen: the flow starts and ends cancelled by the user, with no purchases. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        return result(BillingResponseCode.OK);
    }
}
