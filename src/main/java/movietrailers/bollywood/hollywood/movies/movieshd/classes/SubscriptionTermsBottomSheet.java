/*
 * Shows subscription terms in a bottom sheet. The body text comes from the Firebase Realtime
 * Database node Subscription/Terms and is filled in later by a listener that receives this
 * fragment and the terms TextView. Below it, a privacy-policy line is made clickable and
 * underlined. The database URL is taken from the app configuration, or built from the project ID
 * when no URL is set.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.classes;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import unnamed.DatabaseConfig;
import unnamed.DatabaseReference;
import unnamed.DbReferenceFactory;
import unnamed.FirebaseApp;
import unnamed.FirebaseDatabaseProvider;
import unnamed.Logger;
import unnamed.PrivacyPolicyClickableSpan;
import unnamed.SubscriptionValueListener;

public class SubscriptionTermsBottomSheet extends BottomSheetDialogFragment {

    public ProgressBar progressBar;
    @Override
    public int getTheme() {
        return R.style.DiscBottomSheetDialog;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try{
            // The parent is the sheet container; only NullPointerException is caught, so a missing
            // view keeps the default background while other exceptions still propagate.
            View parent = (View) getView().getParent();
            parent.setBackgroundColor(Color.TRANSPARENT);
        }catch (NullPointerException exception) {
            exception.getMessage();
            exception.getStackTrace();
        }
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.bottomsheet_subscription_terms, container, false);
        TextView terms = root.findViewById(R.id.subscription_descp);
        progressBar = root.findViewById(R.id.progress_bar);
        FirebaseApp app = FirebaseApp.getInstance();
        app.checkState();
        DatabaseConfig options = app.config;
        // The configured URL is preferred; the project ID is used only to build a default database
        // URL when no URL is configured.
        String databaseUrl = options.databaseUrl;
        String projectId = options.projectId;
        if (databaseUrl == null) {
            app.checkState();
            if (projectId == null) {
                Logger.error("Failed to get FirebaseDatabase instance: Can't determine Firebase Database URL. Be sure to include a Project ID in your configuration.");
                // With neither a URL nor a project ID the sheet gets no view and nothing is
                // fetched.
                return null;
            }
            databaseUrl = DbReferenceFactory.buildUrl("https://", app, projectId, "-default-rtdb.firebaseio.com");
        }
        DatabaseReference subscriptionTermsQuery = DbReferenceFactory.createReference("https://offline-db.example/", "MF", FirebaseDatabaseProvider.getInstance(app, databaseUrl).getReference(), "Subscription","Terms");
        // The terms arrive asynchronously through the listener, so the TextView may still be empty
        // when the sheet first appears.
        subscriptionTermsQuery.addSingleListener(new SubscriptionValueListener(this, false, terms,8));
        TextView privacy = root.findViewById(R.id.pp_and_tc);
        String text = getResources().getString(R.string.privacy_policy);
        SpannableString spannableString = new SpannableString(text);
        PrivacyPolicyClickableSpan clickableSpan = new PrivacyPolicyClickableSpan(this,2);
        // The click target is fixed to characters 0 to 14, so the privacy_policy string must be at
        // least 14 characters long or setSpan throws.
        spannableString.setSpan(clickableSpan, 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // indexOf of the text within itself is 0, so the underline covers the whole string; for a
        // 20-character string it runs from 0 to 20.
        spannableString.setSpan(underlineSpan, text.indexOf(getResources().getString(R.string.privacy_policy)), text.indexOf(getResources().getString(R.string.privacy_policy))+(getResources().getString(R.string.privacy_policy)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacy.setText(spannableString);
        // LinkMovementMethod lets the ClickableSpan receive taps; the transparent highlight hides
        // the pressed-link background.
        privacy.setMovementMethod(LinkMovementMethod.getInstance());
        privacy.setHighlightColor(Color.TRANSPARENT);
        return root;
    }
}
