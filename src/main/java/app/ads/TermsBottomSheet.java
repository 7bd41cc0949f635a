/*
 * Bottom sheet that shows terms text read once from the "Terms" child of MovieAdManager's
 * subscription reference. It also shows a privacy-policy label that opens the policy URL through a
 * VIEW intent. A progress bar stays visible until the read returns a value. After the activity is
 * created, the sheet's container background is set to transparent, leaving the layout's own
 * background visible.
 */
package app.ads;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class TermsBottomSheet extends BottomSheetDialogFragment {

    /**
     * Assigned in onCreateView and hidden by the database callback; also read through
     * getProgressBar.
     */
    public ProgressBar progressBar;

    public TermsBottomSheet() {
    }

    public int getTheme() {
        // Supplies the custom style the dialog fragment applies to its window.
        return R.style.bottom_sheet_theme;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() or its parent can be null here; the NullPointerException is swallowed, so the
        // sheet still opens with its default background.
        try {
            ((View) this.getView().getParent()).setBackgroundColor(Color.TRANSPARENT);
        } catch (NullPointerException e) {
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.terms_bottom_sheet, container, false);

        TextView textView = (TextView) view.findViewById(R.id.terms_text);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        // The terms text arrives through this callback. onDataChange sets the text and hides the
        // progress bar; onCancelled does nothing, so on that path the bar stays visible.
        new MovieAdManager().getSubscriptionRef().child("Terms")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    public void onCancelled(DatabaseError databaseError) {
                    }

                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // getValue yields null when the node is missing, which leaves the text
                        // view empty.
                        String value = dataSnapshot.getValue(String.class);
                        textView.setText(value);
                        progressBar.setVisibility(View.GONE);
                    }
                });

        TextView privacyPolicy = (TextView) view.findViewById(R.id.privacy_policy_text);

        String privacyText = getResources().getString(R.string.privacy_policy_label);
        SpannableString spannableString = new SpannableString(privacyText);

        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.VIEW");
                // The URL comes from MovieAdManager.getPolicyUrl, called with this fragment's
                // context.
                intent.setData(Uri.parse(MovieAdManager.getPolicyUrl(getContext())));
                startActivity(intent);
            }

            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                // Drops the built-in link underline; the UnderlineSpan below draws it instead.
                textPaint.setUnderlineText(false);
            }
        };

        // Fixed range 0 to 14, so the label string must be at least 14 characters long or setSpan
        // throws.
        spannableString.setSpan(clickableSpan, 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The label is searched for within itself, so the start is 0 and the end is its full
        // length: a 20-character label is underlined from 0 to 20.
        spannableString.setSpan(new UnderlineSpan(), privacyText.indexOf(
                getResources().getString(R.string.privacy_policy_label)), privacyText
                .indexOf(getResources().getString(R.string.privacy_policy_label)) + String.
                valueOf(getResources().getString(R.string.privacy_policy_label)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyPolicy.setText(spannableString);
        privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        privacyPolicy.setHighlightColor(Color.TRANSPARENT);

        return view;
    }

    /**
     * Static accessor for a given instance's progress bar; it returns null before that instance's
     * onCreateView has run.
     */
    public static ProgressBar getProgressBar(TermsBottomSheet termsBottomSheet) {
        return termsBottomSheet.progressBar;
    }
}
