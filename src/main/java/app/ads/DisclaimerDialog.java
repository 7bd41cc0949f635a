/*
 * Shows a non-cancelable disclaimer dialog whose text has one tappable link span and one
 * underlined phrase, using the "Disclaimer" preferences to count calls and remember acceptance.
 * showDisclaimerIfNeeded updates the counters and opens the dialog, passing its editor along.
 * Pressing the accept button calls dismissDisclaimer, which stores the "never show this" flag
 * through that same editor. The static dialog field is shared between showDisclaimer and
 * dismissDisclaimer, so dismissDisclaimer closes whichever dialog was shown last.
 */
package app.ads;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class DisclaimerDialog  {

    public static Dialog dialog;
    public static void showDisclaimerIfNeeded(Context context, boolean isActivityCall){
        SharedPreferences settings = context.getSharedPreferences("Disclaimer", Context.MODE_PRIVATE);
        // With isActivityCall false the dialog is shown even after acceptance; with true it is
        // shown only until the flag is stored.
        if (!settings.getBoolean("never show this", false) || !isActivityCall) {
            SharedPreferences.Editor editor = settings.edit();
            long totalCount = settings.getLong("total_count", 0) + 1;
            editor.putLong("total_count", totalCount);
            Long launchTime = settings.getLong("launch_one", 0L);
            if (launchTime == 0) {
                launchTime = System.currentTimeMillis();
                editor.putLong("launch_one", launchTime);
            }
            // totalCount is at least 1 after the increment, and launchTime is the current time or
            // an earlier one. So the dialog opens on every call that reaches this point, unless
            // the clock has moved back.
            if (totalCount >= 1L && System.currentTimeMillis() >= launchTime) {
                showDisclaimer(context, editor);
            }
            // The counters are applied here. The acceptance flag is applied later, from the
            // button, through the same editor.
            editor.apply();
        }
    }
    public static void showDisclaimer(Context context, SharedPreferences.Editor editor) {

        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog = new Dialog(context, android.R.style.ThemeOverlay);
        dialog.setContentView(R.layout.disclaimerLayout);
        // Back and outside taps do not close the dialog; only the button does.
        dialog.setCancelable(false);

        String disclaimerText = context.getResources().getString(R.string.disclaimerText);

        Spannable spannable = new SpannableString(disclaimerText);
        // Tapping the span opens a fixed web page through an ACTION_VIEW intent started from the
        // given context.
        spannable.setSpan(new ClickableSpan() {
                              @Override
                              public void onClick(@NonNull View view) {
                                  Intent intent = new Intent(Intent.ACTION_VIEW);
                                  intent.setData(Uri.parse("https://developers.google.com/youtube/branding_guidelines"));
                                  context.startActivity(intent);
                              }

                              @Override
                              public void updateDrawState(@NonNull TextPaint ds) {
                                  super.updateDrawState(ds);
                                  // Turns off the default link underline, so only the
                                  // UnderlineSpan phrase is underlined.
                                  ds.setUnderlineText(false);
                              }
                          }
                , 366, 424, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // If underlinedText does not occur in disclaimerText, indexOf returns -1 and setSpan
        // throws.
        spannable.setSpan(new UnderlineSpan(), disclaimerText.indexOf(context.getResources().getString(R.string.underlinedText)), disclaimerText.indexOf(context.getResources().getString(R.string.underlinedText)) + String.valueOf(context.getResources().getString(R.string.underlinedText)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView disclaimerTextView = dialog.findViewById(R.id.disclaimerTextView);
        disclaimerTextView.setText(spannable);
        // Without LinkMovementMethod, the ClickableSpan would not respond to taps.
        disclaimerTextView.setMovementMethod(LinkMovementMethod.getInstance());
        disclaimerTextView.setHighlightColor(Color.TRANSPARENT);

        Button acceptDisclaimer = dialog.findViewById(R.id.primaryButton);

        acceptDisclaimer.setOnClickListener(view -> dismissDisclaimer(editor, view));

        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }
    /**
     * Storing the flag stops later calls with isActivityCall true from showing the dialog again.
     */
    public static void dismissDisclaimer(SharedPreferences.Editor editor, View view) {
        editor.putBoolean("never show this", true);
        editor.apply();
        dialog.dismiss();
    }


}
