/*
 * Shows a modal dialog with a title, a message, an image or GIF, and one or two buttons. Builder
 * collects the settings through chained setters. show() builds and displays the Dialog from the
 * builder's fields, then copies those fields into the PromptDialog it returns. That returned
 * object only mirrors the settings and holds no reference to the Dialog, so it cannot close it.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

public class PromptDialog {
    /**
     * Copies every builder field; show calls it only after the dialog is already on screen.
     */
    public PromptDialog(Builder builder) {
        title = builder.title;
        message = builder.message;
        activity = builder.activity;
        positiveListener = builder.positiveListener;
        negativeListener = builder.negativeListener;
        positiveColor = builder.positiveColor;
        negativeColor = builder.negativeColor;
        positiveText = builder.positiveText;
        negativeText = builder.negativeText;
        mediaResId = builder.mediaResId;
        mediaUrl = builder.mediaUrl;
        mediaType = builder.mediaType;
        cancelable = builder.cancelable;
    }

    public String title;
    public String message;
    public String mediaUrl;
    public String mediaType;
    public ActionListener positiveListener;
    public ActionListener negativeListener;
    public String positiveColor;
    public String negativeColor;
    public String positiveText;
    public String negativeText;
    public boolean cancelable;
    public Activity activity;
    public int mediaResId;

    /**
     * Runs on a button press; the dialog is dismissed right after it returns, so the callback
     * cannot keep it open.
     */
    public interface ActionListener {
        void onAction();
    }

    /**
     * Fields start as Java defaults: null strings, false for cancelable and 0 for the resource id.
     * Text and colour values left null keep the layout's own. Only the activity is required,
     * through the constructor.
     */
    public static class Builder {
        public String title;
        public String message;
        public String mediaUrl;
        public String mediaType;
        public ActionListener positiveListener;
        public ActionListener negativeListener;
        public String positiveColor;
        public String negativeColor;

        public String positiveText;
        public String negativeText;
        public boolean cancelable;
        public Activity activity;
        public int mediaResId;

        public Builder(Activity activity){
            this.activity=activity;
        }

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }
        public Builder setMessage(String message){
            this.message = message;
            return this;
        }
        /**
         * mediaType picks which value is used: "gif" loads resId as an animated GIF, and any other
         * value loads url as a still image. It must be set before show, which calls equals on it.
         */
        public Builder setMedia(String mediaType, int resId, String url){
            this.mediaType = mediaType;
            this.mediaResId = resId;
            this.mediaUrl=url;
            return this;
        }

        public Builder setNegativeListener(ActionListener listener){
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveListener(ActionListener listener){
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeText(String text){
            this.negativeText = text;
            return this;
        }
        public Builder setPositiveText(String text){
            this.positiveText = text;
            return this;
        }

        /**
         * Defaults to false, so the back key and touches outside do not close the dialog unless
         * this is enabled.
         */
        public Builder setCancelable(boolean cancelable){
            this.cancelable = cancelable;
            return this;
        }

        public PromptDialog show(){
            final Dialog dialog = new Dialog(activity);
            // The title feature must be dropped before setContentView. The transparent window
            // background means only the layout's own background is drawn.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(cancelable);
            dialog.setContentView(R.layout.promptDialog);

            TextView titleText = dialog.findViewById(R.id.dialogTitle);
            TextView messageView = dialog.findViewById(R.id.dialogMessage);
            Button positiveView =  dialog.findViewById(R.id.positiveButton);
            Button negativeView =  dialog.findViewById(R.id.negativeButton);
            ImageView imageView=dialog.findViewById(R.id.dialogImage);

            if(mediaType.equals("gif")) {
                // With a dead activity the image view stays empty, and errors thrown while
                // building the request are only logged.
                if(MovieAdManager.isContextAlive(activity)) {
                    try{
                        Glide
                                .with(activity).asGif()
                                .load(mediaResId).into(imageView);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            }
            else{
                if(MovieAdManager.isContextAlive(activity)) {
                    try{
                        Glide
                                .with(activity)
                                .load(mediaUrl)

                                .into(imageView);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

            }




            titleText.setText(title);
            messageView.setText(message);

            if(positiveText!=null)
                positiveView.setText(positiveText);

            if(negativeText!=null)
                negativeView.setText(negativeText);

            // Colour strings must be ones Color.parseColor accepts, such as "#FF0000", or it
            // throws IllegalArgumentException. The cast expects the button background to be a
            // GradientDrawable.
            if(positiveColor!=null)
                ((GradientDrawable)positiveView.getBackground()).setColor(Color.parseColor(positiveColor));

            if(negativeColor!=null)
                ((GradientDrawable)negativeView.getBackground()).setColor(Color.parseColor(negativeColor));

            // Without a listener, the positive button only closes the dialog.
            if(positiveListener !=null)
                positiveView.setOnClickListener(v -> onPositiveClick(dialog, v));
            else

                positiveView.setOnClickListener(v -> dismissDialog(dialog, v));

            // The negative button is made visible only here, so without a negative listener its
            // visibility is whatever the layout sets.
            if(negativeListener !=null) {
                negativeView.setVisibility(View.VISIBLE);
                negativeView.setOnClickListener(v -> onNegativeClick(dialog, v));
            }

            dialog.show();
            return new PromptDialog(this);
        }



        /**
         * Static because it uses no builder state.
         */
        public static void dismissDialog(Dialog dialog, View v) {
            dialog.dismiss();
        }
        /**
         * Reads positiveListener at click time, so show wires it only when that listener is
         * non-null.
         */
        public final void onPositiveClick(Dialog dialog, View v){
            positiveListener.onAction();
            dialog.dismiss();
        }

        public final void onNegativeClick(Dialog dialog, View v){
            negativeListener.onAction();
            dialog.dismiss();
        }

    }
}
