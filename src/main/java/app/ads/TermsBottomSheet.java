package app.ads;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;
import res.Styles;

import J2.c_2;
import J2.q_2;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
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

/**
 * Bottom sheet with the terms text and a tappable privacy-policy label.
 */
public class TermsBottomSheet extends BottomSheetDialogFragment {

    public ProgressBar progressBar;

    public TermsBottomSheet() {
    }

    public int getTheme() {
        return Styles.bottom_sheet_theme;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            ((View) this.getView().getParent()).setBackgroundColor(0);
        } catch (NullPointerException e) {
            String errorMessage = e.getMessage();
            StackTraceElement[] stackTrace = e.getStackTrace();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutRes.terms_bottom_sheet, container, false);

        TextView textView = (TextView) view.findViewById(IdRes.terms_text);
        progressBar = (ProgressBar) view.findViewById(IdRes.progress_bar);

        // The terms text arrives through this callback. b sets the text and hides the progress
        // bar; a does nothing, so on that path the bar stays visible.
        new MovieAdManager().getSubscriptionRef().j("Terms")
                .c(new q_2() {
                    public void a(c_2 databaseError) {
                    }

                    public void b(J2.b_2 dataSnapshot) {
                        String value = (String) dataSnapshot.h(String.class);
                        textView.setText(value);
                        progressBar.setVisibility(View.GONE);
                    }
                });

        TextView privacyPolicy = (TextView) view.findViewById(IdRes.privacy_policy_text);

        String privacyText = getResources().getString(StringRes.privacy_policy_label);
        SpannableString spannableString = new SpannableString(privacyText);

        ClickableSpan clickableSpan = new ClickableSpan() {
            // Opens the URL from MovieAdManager.getPolicyUrl with a VIEW intent; startActivity
            // needs the fragment attached.
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(MovieAdManager.getPolicyUrl(getContext())));
                startActivity(intent);
            }

            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(false);
            }
        };

        // Only the first 14 characters are tappable, so the label must be at least 14 characters
        // long.
        spannableString.setSpan(clickableSpan, 0, 14, 33);

        // The label is searched for inside itself, so indexOf is 0 and the underline covers the
        // whole label, from 0 to its length.
        spannableString.setSpan(new UnderlineSpan(), privacyText.indexOf(
                getResources().getString(StringRes.privacy_policy_label)), privacyText
                .indexOf(getResources().getString(StringRes.privacy_policy_label)) + String.
                valueOf(getResources().getString(StringRes.privacy_policy_label)).length(), 33);

        privacyPolicy.setText(spannableString);
        privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        privacyPolicy.setHighlightColor(Color.TRANSPARENT);

        return view;
    }

    public static ProgressBar getProgressBar(TermsBottomSheet termsBottomSheet) {
        return termsBottomSheet.progressBar;
    }
}
