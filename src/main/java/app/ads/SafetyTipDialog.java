/*
 * Shows a full-screen safety-tip dialog whose message contains a tappable link, and records in the
 * "Safety_Tip" preferences how often it has been offered. showIfDue is the entry point: it updates
 * the launch count and first-launch time, then calls showSafetyTip with the same editor. The
 * confirm button routes to onConfirmClicked, which stores the never-show flag through that editor,
 * dismisses the dialog held in the static field and chains to
 * DisclaimerDialog.showDisclaimerIfNeeded.
 */
package app.ads;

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

import movietrailers.bollywood.hollywood.movies.movieshd.R;

public abstract class SafetyTipDialog {

    /**
     * Holds the most recently created tip dialog; onConfirmClicked dismisses whatever this field
     * refers to at click time.
     */
    public static Dialog dialog;

    public static void showSafetyTip(Context context, SharedPreferences.Editor editor,
                                     boolean suppressLaunch) {
        dialog = new Dialog(context, android.R.style.ThemeOverlay);
        dialog.setContentView(R.layout.safety_tip_dialog);
        // Not cancelable, so back presses and outside taps leave it open and only the confirm
        // button closes it.
        dialog.setCancelable(false);

        TextView safetyText = (TextView) dialog.findViewById(R.id.safety_tip_text);
        String tagline = context.getResources().getString(R.string.safety_tip_message);
        SpannableString spannableString = new SpannableString(tagline);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull final View widget) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(context.getResources().getString(R.string.safety_tip_link)));
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull final TextPaint ds) {
                super.updateDrawState(ds);
                // Turns off the default link underline for the whole clickable range; the
                // UnderlineSpan below then underlines only the link text.
                ds.setUnderlineText(false);
            }
        };

        // Fixed range, characters 77 to 172, so the message must be at least 172 characters long
        // or setSpan throws.
        spannableString.setSpan(clickableSpan, 77, 172, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Underlines from the first occurrence of the link string to its end; the link must appear
        // in the message, because indexOf would return -1 and setSpan rejects a negative start.
        spannableString.setSpan(new UnderlineSpan(), tagline.indexOf(context.getResources().
                getString(R.string.safety_tip_link)), tagline
                .indexOf(context.getResources().getString(R.string.safety_tip_link)) + String.
                valueOf(context.getResources().getString(R.string.safety_tip_link)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        safetyText.setText(spannableString);
        // LinkMovementMethod is what delivers taps to the ClickableSpan; the transparent highlight
        // keeps the tapped range from being colored.
        safetyText.setMovementMethod(LinkMovementMethod.getInstance());
        safetyText.setHighlightColor(Color.TRANSPARENT);

        Button confirmButton = (Button) dialog.findViewById(R.id.confirm_button);
        confirmButton.setText(R.string.confirm_text);

        confirmButton.setOnClickListener(view -> onConfirmClicked(editor, context, suppressLaunch, view));
        dialog.show();

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public static void onConfirmClicked(SharedPreferences.Editor editor, Context context,
                                        boolean suppressLaunch, View view) {
        // Written through the editor passed in from showIfDue, so this apply also commits anything
        // still pending on it.
        editor.putBoolean("S_Tip_never show this", true);
        editor.apply();
        dialog.dismiss();
        DisclaimerDialog.showDisclaimerIfNeeded(context, suppressLaunch);
    }

    public static void showIfDue(Context context, boolean suppressLaunch) {
        SharedPreferences prefs = context.getSharedPreferences("Safety_Tip", Context.MODE_PRIVATE);
        boolean neverShow = prefs.getBoolean("S_Tip_never show this", false);
        // The early return needs both the stored flag and suppressLaunch; with suppressLaunch
        // false the tip is shown again even after it was confirmed.
        if (neverShow && suppressLaunch) return;

        SharedPreferences.Editor editor = prefs.edit();
        long launchCount = prefs.getLong("S_Tip_total_count", 0L);
        ++launchCount;
        editor.putLong("S_Tip_total_count", launchCount);

        long firstLaunchTime = prefs.getLong("S_Tip_launch_one", 0);
        if (firstLaunchTime == 0) {
            firstLaunchTime = System.currentTimeMillis();
            editor.putLong("S_Tip_launch_one", firstLaunchTime);
        }

        // The count is at least 1 after incrementing the default 0, so the tip shows unless the
        // stored first-launch time is later than the current clock.
        if (launchCount >= 1 && System.currentTimeMillis() >= firstLaunchTime) {
            showSafetyTip(context, editor, suppressLaunch);
        }
        // Commits the count and first-launch time after the dialog is shown; the same editor is
        // reused later by onConfirmClicked.
        editor.apply();
    }
}
