/*
 * Robolectric tests for the subscription screen, each built on a temporary JSON database whose
 * path is set in the "stubs.database" system property before launch. launch wraps the given
 * members in a "Subscription" object and starts the activity. rowWithTitle lays out the plan list
 * so its rows exist. verify starts a local server through VerificationServer, passes a purchase
 * straight to onPurchasesUpdated and waits until the progress dialog gives way to a reply dialog.
 * The tests then read premium state through MovieAdManager.getPremCheck and check which activity
 * was started next.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.MovieAdManager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    /**
     * A JSON member, not a whole object: launch splices it inside the "Subscription" braces, and
     * other tests add more members after a comma. Only p2 has a popularity label, "Best", and the
     * first test looks for it on the yearly row.
     */
    private static final String PLANS = "\"PlanSnap\": {"
            + "\"p1\": {\"sku\": \"premium_monthly\", \"title\": \"One month\", \"popularity\": \"\", \"save\": \"\"},"
            + "\"p2\": {\"sku\": \"premium_yearly\", \"title\": \"One year\", \"popularity\": \"Best\", \"save\": \"Save 45%\"}}";
    // 44 characters: both halves are Base64 text, as the app's key derivation expects
    private static final String SNAP = "MDEyMzQ1Njc4OWFiY2RlZg" + "MDEyMzQ1Njc4OWFiY2RlZg";

    /**
     * Writes a fresh temp file on each call and sets the system property before building the
     * activity, so the file is already in place when setup runs.
     */
    private Subscription launch(String subscriptionNode) throws Exception {
        File db = File.createTempFile("subs", ".json");
        // The node string must be valid inside an object, for example PLANS, or PLANS followed by
        // ", \"Terms\": ...".
        Files.writeString(db.toPath(), "{\"Subscription\": {" + subscriptionNode + "}}");
        System.setProperty("stubs.database", db.getPath());
        // setup() takes the activity through create, start and resume. visible() attaches its
        // window so views can be measured and clicked.
        Subscription activity = Robolectric.buildActivity(Subscription.class).setup().visible().get();
        // Runs the work posted to the main looper, such as list updates, so the assertions see the
        // final screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A RecyclerView has no child rows until it is measured and laid out, so fixed 1080x2400
     * bounds are applied first; this is tall enough for both plans. Rows are matched by title, not
     * position, and a missing title fails the test with that title in the message.
     */
    private static View rowWithTitle(RecyclerView list, String title) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.planTitle)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void plansShowWithTheirPricesAndABuyEndsCancelledAndUnpaid() throws Exception {
        Subscription activity = launch(PLANS);
        RecyclerView list = activity.findViewById(R.id.recyclerViewSubs);
        // PLANS holds two plans, p1 and p2, so the adapter has exactly two items.
        assertEquals(2, list.getAdapter().getItemCount());
        View year = rowWithTitle(list, "One year");
        assertEquals("$12.99", ((TextView) year.findViewById(R.id.planPrice)).getText().toString());
        assertEquals("Best", ((TextView) year.findViewById(R.id.planPopularity)).getText().toString());
        // The progress bar is hidden once the plans are shown.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar128).getVisibility());

        // Tapping the yearly row starts a purchase, which in this test ends in the "Cancelled by
        // user." toast without granting premium.
        year.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cancelled by user.", ShadowToast.getTextOfLatestToast());
        // The test checks only that the stored value differs from premium_value, whatever that
        // value is.
        assertNotEquals(activity.getString(R.string.premium_value), MovieAdManager.getPremCheck(activity));
    }

    @Test
    public void helpOpensTheTermsSheetWithItsText() throws Exception {
        // Adds a "Terms" string next to PLANS; the sheet must show this exact text.
        Subscription activity = launch(PLANS + ", \"Terms\": \"Plans renew monthly.\"");
        activity.findViewById(R.id.textView76).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Assumes the terms sheet is the first fragment, and the only one, that the manager holds.
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("Plans renew monthly.", ((TextView) sheet.getView().findViewById(R.id.terms_text)).getText().toString());
        // A hidden progress bar on the sheet shows the terms have finished loading.
        assertEquals(View.GONE, sheet.getView().findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void backLeavesTheScreen() throws Exception {
        Subscription activity = launch(PLANS);
        // Goes through the back dispatcher, as a system back press would.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** A purchase handed in by test code goes to the verification server; only its "good" grants premium. */
    private Subscription verify(int status, String reply) throws Exception {
        // This server answers every /verify request with the same status and body, so each test
        // picks one outcome.
        HttpServer server = VerificationServer.answering(status, reply);
        try {
            // The "VerfSnap" node gives the app the server's address and the SNAP string.
            Subscription activity = launch(PLANS + ", \"VerfSnap\": {\"VerUrl\": \"" + VerificationServer.url(server)
                    + "\", \"snap\": \"" + SNAP + "\"}");
            // The productId matches p1's sku. purchaseState 1 is the purchased state in the
            // billing library's JSON.
            Purchase purchase = new Purchase("{\"productId\": \"premium_monthly\", \"purchaseToken\": \"t1\", \"purchaseState\": 1}", "sig");
            // Calling onPurchasesUpdated directly with response code 0 (OK) skips the billing flow
            // and goes straight to verification.
            activity.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(purchase));
            // Polls at most 200 times, sleeping 25 ms each time (about 5 seconds in all). Each
            // pass idles the main looper so the server's reply can replace the ProgressDialog.
            for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() instanceof ProgressDialog; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Fails here if the ProgressDialog is still the latest dialog after the wait, rather
            // than asserting on a screen that never got a reply.
            assertFalse("no reply shown", ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            return activity;
        } finally {
            // Stops the server with no delay, even when launch or the wait throws, so its port is
            // not left bound.
            server.stop(0);
        }
    }

    private static String started(Subscription activity) {
        // getNextStartedActivity removes the intent it returns, so each call reads the next
        // activity start.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aGoodVerificationGrantsPremiumAndItsThankYouRestartsAtTheSplash() throws Exception {
        // In these tests, a 200 reply with body "good" is the one that grants premium.
        Subscription activity = verify(200, "good");
        assertEquals(activity.getString(R.string.premium_value), MovieAdManager.getPremCheck(activity));
        // bt_logout on the thank-you dialog starts SplashScreen and finishes this screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_logout).performClick();
        assertEquals(SplashScreen.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedVerificationLeavesTheUserUnpaid() throws Exception {
        // A 200 reply whose body is "bad" still leaves the stored value different from
        // premium_value.
        Subscription activity = verify(200, "bad");
        assertNotEquals(activity.getString(R.string.premium_value), MovieAdManager.getPremCheck(activity));
    }

    @Test
    public void aServerErrorLeavesTheUserUnpaidAndItsPromptRestartsSubscription() throws Exception {
        Subscription activity = verify(500, "error");
        assertNotEquals(activity.getString(R.string.premium_value), MovieAdManager.getPremCheck(activity));
        // The error prompt's positive button restarts Subscription and finishes the current
        // instance.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals(Subscription.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }
}
