/*
 * Shows an exit prompt in a bottom sheet with two buttons and a native ad slot. onCreateView
 * inflates the layout and fills the ad container from one of two sources: an asynchronous Facebook
 * NativeAd load, or a hand-off of the container to ActivityLauncher. It then wires both buttons to
 * listeners. onActivityCreated runs afterwards and clears the sheet container's background.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.classes;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.facebook.ads.NativeAd;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import unnamed.ActivityLauncher;
import unnamed.AdLoadListener;
import unnamed.ClickActionListener;
import unnamed.ItemClickListener;

public class ExitBottomSheet extends BottomSheetDialogFragment {
    /**
     * Set only on the Facebook path and null otherwise; its load callbacks go to the
     * AdLoadListener built with this sheet.
     */
    public NativeAd nativeAd;
    /**
     * Assigned before either ad path runs, so both paths see the inflated container.
     */
    public FrameLayout adContainer;
    @Override
    public int getTheme() {
        return R.style.DiscBottomSheetDialog;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // getView() returns a view only after onCreateView has returned one; any failure here,
            // including a null view, is caught and the default background stays.
            View parent = (View) getView().getParent();
            parent.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
        }
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.bottomsheet_exit, container, false);
        Button positiveBtn = root.findViewById(R.id.positiveBtn);
        Button negativeBtn = root.findViewById(R.id.negativeBtn);
        adContainer = root.findViewById(R.id.native_ad_container);
        FragmentActivity activity = requireActivity();
        // Only one ad source runs per sheet; the Facebook load is asynchronous and can finish
        // after onCreateView has returned.
        if (ActivityLauncher.useFacebookAds(activity)) {
            nativeAd = new NativeAd(activity, ActivityLauncher.getPlacementId(activity, 1));
            AdLoadListener nativeAdListener = new AdLoadListener(0, this, activity);
            nativeAd.loadAd(
                    nativeAd.buildLoadAdConfig()
                            .withAdListener(nativeAdListener)
                            .build());
        } else new ActivityLauncher(activity).showNativeAd(adContainer);
        positiveBtn.setOnClickListener(new ItemClickListener(1, this,activity));
        negativeBtn.setOnClickListener(new ClickActionListener(activity,2));
        return root;
    }
}
