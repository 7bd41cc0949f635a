/*
 * Lists subscription plans and runs the Google Play Billing purchase flow with server-side
 * verification. Once billing connects, plan entries are read from the database into productItems,
 * then existing subscriptions and product details are queried and handed to SubscriptionAdapter. A
 * completed purchase starts a database read through PurchaseVerifier, which calls verifyPurchase
 * to send the purchase JSON and signature to a server with Volley. The server's reply decides
 * whether premium status is stored and which dialog appears, and each dialog path ends by
 * restarting an activity with a cleared task.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;

import app.ads.KeyDeriver;
import app.ads.MovieAdManager;
import app.ads.PromptDialog;
import app.ads.SubscriptionAdapter;
import app.ads.TermsBottomSheet;
import app.ads.TrailerSearchDialog;
import app.ads.UrlBuilder;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import movietrailers.bollywood.hollywood.movies.movieshd.model.ProductItem;

public class Subscription extends AppCompatActivity
        implements com.android.billingclient.api.PurchasesUpdatedListener {

    public BillingClient billingClient;
    /**
     * selectedSku and orderToken stay empty unless the purchases query finds a purchased
     * subscription, and the adapter receives whatever they hold when product details arrive.
     */
    public String selectedSku = "";
    public String orderToken = "";
    public RecyclerView recyclerView;
    /**
     * Filled from the plan snapshot; its SKUs make up the product details query, and the list
     * itself is also passed to the adapter.
     */
    public final ArrayList<ProductItem> productItems = new ArrayList<>();
    /**
     * Holds only the dialog from the most recent handlePurchase call, and that is the one
     * dismissProgress closes.
     */
    public ProgressDialog progressDialog;
    public BottomSheetBehavior bottomSheetBehavior;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subs);

        progressBar = findViewById(R.id.progressBar128);
        var btnHelp = (TextView) findViewById(R.id.textView76);
        recyclerView = findViewById(R.id.recyclerViewSubs);
        recyclerView.setHasFixedSize(true);
        var llm = new LinearLayoutManager(this);
        // Reverse layout puts the first item at the bottom, so plans show in reverse list order
        // from the top down.
        llm.setReverseLayout(true);
        recyclerView.setLayoutManager(llm);
        recyclerView.setNestedScrollingEnabled(false);

        var bs = (LinearLayout) findViewById(R.id.bottomSheetTerms);
        bottomSheetBehavior = BottomSheetBehavior.from(bs);
        // The terms sheet starts hidden, and collapseOrExit reads its state to choose between
        // hiding it and finishing the screen.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        btnHelp.setOnClickListener(view -> showHelpSheet(view));

        // Everything else on this screen, plan loading included, waits on the billing connection
        // started here.
        connectBilling();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                collapseOrExit();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // endConnection is called only on a ready client, so a setup that failed or never finished
        // is left alone.
        if (billingClient.isReady())
            billingClient.endConnection();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        var rc = billingResult.getResponseCode();
        // An OK result with a null list does nothing, and response codes other than these three
        // get no feedback.
        if (rc == BillingResponseCode.OK && list != null) {
            for (var purchase : list)
                handlePurchase(purchase);
        } else if (rc == BillingResponseCode.USER_CANCELED) {
            Toast.makeText(Subscription.this, "Cancelled by user.",
                    Toast.LENGTH_SHORT).show();
        } else if (rc == BillingResponseCode.ITEM_ALREADY_OWNED) {
            Toast.makeText(Subscription.this, "Already you are premium user.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void handlePurchase(Purchase purchase) {
        // Pending and other states are skipped, so verification only starts once the state is
        // PURCHASED.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
            // The worker thread only registers a one-time database listener, and the progress
            // dialog stays up until a server reply or error dismisses it.
            new Thread(() -> requestVerification(purchase)).start();
        }
    }


    private void onPurchaseQueried(BillingResult billingResult,
            List<Purchase> purchaseList) {
        // When several purchased subscriptions are returned, the last one in the list wins, and
        // only the first product ID of each purchase is used.
        for (var purchase : purchaseList) {
            if (purchaseList.isEmpty())
                break;
            var state = purchase.getPurchaseState();
            if (state == Purchase.PurchaseState.PURCHASED) {
                selectedSku = purchase.getProducts().get(0);
                orderToken = purchase.getPurchaseToken();
            }
        }
    }

    private void queryPurchases() {
        billingClient.queryPurchasesAsync(
                com.android.billingclient.api.QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS).build(),
                (br, pl) -> onPurchaseQueried(br, pl));

        // Product details are requested right after the purchases query is issued, without waiting
        // for its result.
        queryProductDetails();
    }

    private void queryProductDetails() {
        // If billing is not ready, this returns quietly and the progress bar keeps showing.
        if (!billingClient.isReady())
            return;

        var productList = new ArrayList<QueryProductDetailsParams.Product>();
        for (var prod : productItems) {
            productList.add(
                    com.android.billingclient.api.QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(prod.getSku())
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build());
        }

        var params = com.android.billingclient.api.QueryProductDetailsParams.newBuilder()
                .setProductList(
                        java.util.Collections.unmodifiableList(productList))
                .build();

        billingClient.queryProductDetailsAsync(params,
                (br, pl) -> onProductDetails(br, pl));
    }

    private void connectBilling() {
        // Clearing first keeps a repeated connect from appending duplicate plans.
        productItems.clear();

        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this)
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    MovieAdManager mam = new MovieAdManager();
                    // Plans are read once, not observed, so later database changes do not reach
                    // this screen.
                    mam.getPlanSnapRef().addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onCancelled(DatabaseError error) {
                        }

                        @Override
                        public void onDataChange(DataSnapshot snapshot) {
                            // Children are appended in snapshot order, which sets both the
                            // adapter's plan order and the order of product IDs in the details
                            // query.
                            for (DataSnapshot item : snapshot.getChildren()) {
                                var product = new ProductItem();
                                var stored = item.getValue(ProductItem.class);
                                product.popularity = stored.getPopularity();
                                product.save = stored.getSave();
                                product.sku = stored.getSku();
                                product.title = stored.getTitle();
                                productItems.add(product);
                            }
                            // This runs only after every plan has been added, because the details
                            // query builds its product list from productItems.
                            queryPurchases();
                        }
                    });
                } else {
                    // After a failed setup no plans are loaded and the progress bar keeps
                    // spinning.
                    Toast.makeText(Subscription.this, "Failed to connect Billing",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }


    private void showMessageDialog(String msg) {
        // The progress dialog is closed before the result message is shown.
        dismissProgress();

        var dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_sub);

        // With cancel and outside touch both disabled, the button is the only way out, and it
        // always restarts at SplashScreen.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        var btn = (CardView) dialog.findViewById(R.id.bt_logout);
        TextView messageText = dialog.findViewById(R.id.text_view_msg);
        messageText.setText(msg);
        btn.setOnClickListener(view -> restartToSplash(dialog, view));
        dialog.show();
        var window = dialog.getWindow();
        Objects.requireNonNull(window).setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void restartToSplash(Dialog dialog, View view) {
        dialog.dismiss();
        // These flags clear the existing task, so SplashScreen starts with nothing beneath it, and
        // this activity is finished as well.
        startActivity(new Intent(this, SplashScreen.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    private void requestVerification(Purchase purchase) {
        var mam = new MovieAdManager();
        // PurchaseVerifier calls verifyPurchase once the verification snapshot arrives.
        mam.getVerfSnapRef().addListenerForSingleValueEvent(new PurchaseVerifier(this, purchase));
    }

    void verifyPurchase(String un, String snap, String param1, String param2) 
            throws Exception {
        // The base URL comes from UrlBuilder, fed with the VerUrl value and two values derived
        // from snap by KeyDeriver and TrailerSearchDialog. The purchase JSON and signature are
        // URL-encoded as para1 and para2.
        String url = UrlBuilder.build(un, new KeyDeriver().deriveKey(this, snap), new TrailerSearchDialog().decodeKey(this, snap))
                + "?para1=" + URLEncoder.encode(param1, "UTF-8")
                + "&para2=" + URLEncoder.encode(param2, "UTF-8");

        // A StringRequest built with only a URL and listeners is sent as a GET.
        var sr = new com.android.volley.toolbox.StringRequest(url, response -> onServerResponse(response),
                error -> onServerError(error));

        // Each verification creates its own request queue.
        var rq = com.android.volley.toolbox.Volley.newRequestQueue(this);
        // Ten-second initial timeout, one retry and a backoff multiplier of 1, so the retry's
        // timeout grows to 10000 + 10000 × 1 = 20000 ms.
        sr.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 1, 1));
        rq.add(sr);
    }

    private void showHelpSheet(View view) {
        var bottomSheet = new TermsBottomSheet();
        bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }

    private void displayProducts(List<ProductDetails> productDetails) {
        setupAdapter(productDetails);
    }

    private void onProductDetails(BillingResult billingResult,
            List<ProductDetails> productDetails) {
        if (billingResult.getResponseCode() == BillingResponseCode.OK && productDetails != null) {
            // Adapter setup is posted with runOnUiThread so the view changes happen on the main
            // thread.
            runOnUiThread(() -> displayProducts(productDetails));
        } else {
            Toast.makeText(Subscription.this, "Can't query Subscriptions",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void onServerResponse(String response) {
        var res = getResources();
        // The reply is compared exactly against string resources. A good reply stores the premium
        // flag through setPremCheck before the success dialog, a bad one shows the error dialog,
        // and any other reply only closes the progress dialog and leaves the user on this screen.
        if (response.equals(getString(R.string.good))) {
            MovieAdManager.setPremCheck(this,
                    getString(R.string.ballon));
            showMessageDialog(res.getString(R.string.text_message));
        } else if (response.equals(getString(R.string.bad))) {
            showMessageDialog(res.getString(R.string.text_message_error));
        } else {
            dismissProgress();
        }
    }

    private void onServerError(com.android.volley.VolleyError error) {
        Toast.makeText(Subscription.this, "Server Error. Check later",
                Toast.LENGTH_SHORT).show();
        // Progress is dismissed before the server error prompt, whose OK button restarts this
        // screen.
        dismissProgress();
        showServerError();
    }

    private void dismissProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    private void showServerError() {
        // The prompt is only built when MovieAdManager.isContextAlive accepts this activity, and a
        // failure while building or showing it is printed and ignored.
        if (MovieAdManager.isContextAlive(this)) {
            try {
                new PromptDialog.Builder(this).setTitle("Server Error!")
                        .setMessage(getString(R.string.text_server))
                        .setPositiveText("OK")
                        .setMedia("png", R.drawable.error, "")
                        .setCancelable(false)
                        .setPositiveListener(() -> restartActivity())
                        .setNegativeListener(null).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void restartActivity() {
        // These are the same clearing flags as in restartToSplash, so a fresh Subscription
        // replaces the whole task and reconnects billing from onCreate.
        startActivity(new Intent(this, Subscription.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    private void setupAdapter(java.util.List<ProductDetails> details) {
        // The adapter gets the billing client along with selectedSku and orderToken as they stand
        // at this moment.
        var adapter = new SubscriptionAdapter(this, details, productItems,
                billingClient, selectedSku, orderToken);
        recyclerView.setAdapter(adapter);
        // The progress bar is hidden only here, so it stays visible on every failure path before
        // product details arrive.
        progressBar.setVisibility(View.GONE);
    }

    public void collapseOrExit() {
        // Back hides the sheet when it is expanded or collapsed; in any other state, hidden
        // included, the screen finishes.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            } else {
                finish();
            }
        }
    }
}
