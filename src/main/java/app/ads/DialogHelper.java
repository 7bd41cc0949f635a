/*
 * Builds and shows a full-screen promotional dialog that back presses and outside touches cannot
 * close, and also decodes Base64 text and hashes the app's signing certificates. showDialog picks
 * one of two layouts through the static flag useAltLayout and plays a random Lottie animation from
 * the matching set. It wires two clicks: the action area opens a quiz or game URL through
 * GameLauncher, chosen by the same flag, and the close button, made visible four seconds later,
 * records a timestamp in MovieAdManager, dismisses the dialog and starts the caller's intent.
 * dismissAndOpen uses the dialog field, so it must run only after showDialog has set it.
 */
package app.ads;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Random;

public class DialogHelper {

    /**
     * Static, so it is shared by every instance: randomizeLayout writes it and openPromoPage reads
     * it, so the promo target follows the layout chosen by the most recent showDialog call.
     */
    public static boolean useAltLayout;
    public Dialog dialog;

    /**
     * Lottie raw resources for the alternate layout; showDialog picks an index from 0 to 3
     * uniformly.
     */
    public int[] animationSetA = {R.raw.altAnimationOne, R.raw.altAnimationTwo, R.raw.altAnimationThree, R.raw.altAnimationFour};

    /**
     * Lottie raw resources for the default layout; showDialog picks an index from 0 to 5
     * uniformly.
     */
    public int[] animationSetB = {R.raw.animationOne, R.raw.animationTwo, R.raw.animationThree, R.raw.animationFour, R.raw.animationFive, R.raw.animationSix};

    public static void randomizeLayout() {
        // nextInt(21) + 1 yields 1 to 21, and 11 of those 21 values are odd, so the alternate
        // layout wins with probability 11/21. For example, a draw of 4 becomes 5, 5 % 2 is 1, and
        // the flag is set to true.
        useAltLayout = ((new Random().nextInt(21) + 1) % 2) != 0;
    }

    public static void openPromoPage(Intent intent, Context context, View view) {
        // If no activity can handle the intent, the click does nothing. Otherwise a promo URL from
        // MovieAdManager is opened, and the intent itself is not started here.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            if (useAltLayout) {
                new GameLauncher().openGame(context, "", new MovieAdManager(context).getRedirectQuizUrl(), "");
            } else {
                new GameLauncher().openGame(context, "", new MovieAdManager(context).getRedirectGameUrl(), "");
            }
        }
    }

    public static void showView(ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
    }

    public String decodeBase64(String str) {
        // Flag 0 is Base64.DEFAULT. The decoded bytes are read as UTF-8, and input that is not
        // valid Base64 makes Base64.decode throw IllegalArgumentException.
        return new String(Base64.decode(str, 0), StandardCharsets.UTF_8);
    }

    public final void dismissAndOpen(Context context, Intent intent, View view) {
        // isSeparateAdTime decides which of the two stored periods receives the current wall-clock
        // time in milliseconds for this dismissal.
        if (new MovieAdManager(context).isSeparateAdTime()) {
            new MovieAdManager(context).setSharedPeriodQ(System.currentTimeMillis());
        } else {
            new MovieAdManager(context).setSharedPeriodF(System.currentTimeMillis());
        }
        // The dialog is dismissed before the activity starts, so it does not stay open behind the
        // new screen.
        this.dialog.dismiss();
        context.startActivity(intent);
    }

    public void showDialog(Context context, Intent intent) {
        Random random = new Random();
        this.dialog = new Dialog(context, android.R.style.ThemeOverlay);
        random.nextInt(2);

        randomizeLayout();
        LottieAnimationView lottieAnimationView;
        if (useAltLayout) {
            this.dialog.setContentView(R.layout.altDialog);
            lottieAnimationView = (LottieAnimationView) this.dialog.findViewById(R.id.lottieAnimation);
            // Any failure while setting the animation is swallowed, and the view keeps no chosen
            // animation, but the dialog still shows.
            try {
                lottieAnimationView.setAnimation(this.animationSetA[random.nextInt(this.animationSetA.length)]);
            } catch (Exception unused) {
            }
        } else {
            this.dialog.setContentView(R.layout.dialog);
            lottieAnimationView = (LottieAnimationView) this.dialog.findViewById(R.id.lottieAnimation);
            try {
                lottieAnimationView.setAnimation(this.animationSetB[random.nextInt(this.animationSetB.length)]);
            } catch (Exception unused) {
            }
        }
        RelativeLayout relativeLayout = (RelativeLayout) this.dialog.findViewById(R.id.dialogAction);
        // With both flags false, back presses and outside touches cannot close the dialog. Only
        // the close button or the action area leads anywhere.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(false);
        ((RelativeLayout) this.dialog.findViewById(R.id.animatedLayout)).startAnimation(AnimationUtils.loadAnimation(context, R.anim.layoutAnimation));
        ((ImageView) this.dialog.findViewById(R.id.animatedImage)).startAnimation(AnimationUtils.loadAnimation(context, R.anim.imageAnimation));
        new Shimmer().start((ShimmerTextView) this.dialog.findViewById(R.id.shimmerText));
        relativeLayout.setOnClickListener(view -> openPromoPage(intent, context, view));
        // The dialog is shown only while the context is alive, but the close button lookup, its
        // delayed reveal and its click listener below still run either way.
        if (MovieAdManager.isContextAlive(context)) {
            this.dialog.show();
        }
        ImageView imageView = (ImageView) this.dialog.findViewById(R.id.closeButton);
        // Handler() binds to the calling thread's Looper, so showDialog must run on a thread that
        // has one, such as the main thread. After 4000 ms, showView makes the close button
        // visible.
        new Handler().postDelayed(() -> showView(imageView), 4000);
        imageView.setOnClickListener(view -> dismissAndOpen(context, intent, view));
    }

    /**
     * The flag 64 asks for signing signatures. Each signature gets an MD5 digest encoded as
     * Base64, and only the last signature's encoding remains in str2. A 16-byte digest encodes to
     * 24 characters, so the result is the first 12 of them followed by the first 8, giving 20
     * characters. If the package lookup fails, the trimmed str2 is returned when it was set, and
     * otherwise "".
     */
    public String signatureHash(Context context) {
        String str = "";
        String str2 = null;
        try {
            for (Signature signature : context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures) {
                MessageDigest instance = MessageDigest.getInstance("MD5");
                instance.update(signature.toByteArray());
                str2 = new String(Base64.encode(instance.digest(), 0));
            }
            // The capacity of 20 matches the 12 + 8 characters appended below.
            StringBuilder sb = new StringBuilder(20);

            // Base64 flag 0 appends a line break, and trim removes it before the prefix is taken.
            str = str2.trim();
            str = sb.append(str.substring(0, 12)).append(str2.substring(0, 8)).toString();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return str2.trim();
            } catch (Exception e2) {
                e2.printStackTrace();
                return str;
            }
        }
        return str;
    }
}
