/*
 * Renders a mixed list of movies and native ad slots in a RecyclerView, where each VideoItem's
 * isAd flag selects the row type. Movie rows show a poster loaded by Glide and pass a
 * DetailActivityShort intent to MovieAdManager.launchWithAd. Ad rows get a house banner when
 * MovieAdManager enables them and some are stored; otherwise a Facebook native ad, or failing that
 * setting an AppLovin MAX native ad. When either network reports a load failure,
 * MovieAdManager.showNativeBanner fills the container instead. The adapter-wide maxAd field keeps
 * the last MAX ad loaded by any row, and each new load destroys the previous one.
 */
package app.ads;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import com.bumptech.glide.load.engine.GlideException;

import android.app.Activity;
import android.graphics.Color;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;

import java.util.ArrayList;

import movietrailers.bollywood.hollywood.movies.movieshd.activities.DetailActivityShort;
import movietrailers.bollywood.hollywood.movies.movieshd.model.AdBanner;
import movietrailers.bollywood.hollywood.movies.movieshd.model.VideoItem;

public class NativeAdAdapter extends RecyclerView.Adapter {

    /**
     * Row type returned by getItemViewType for items whose isAd is true; onCreateViewHolder maps
     * it to AdViewHolder.
     */
    public final int viewTypeAd = 0;
    /**
     * Row type for ordinary movies; onCreateViewHolder maps it to MovieViewHolder.
     */
    public final int viewTypeMovie = 1;

    public final Activity activity;
    /**
     * House banners, indexed by the same adapter position as items. The constructor does not set
     * them, and they are read only after isPersNative returns true, because the condition
     * short-circuits. While that flag is off, the list may stay null.
     */
    public ArrayList ads;
    /**
     * Every entry is cast to VideoItem, both to choose the row type and to bind it, so the list
     * must hold only VideoItem objects.
     */
    public final ArrayList items;
    public String language;
    /**
     * Shared by all ad rows rather than kept per holder, so loading a MAX ad in one row destroys
     * the ad that an earlier row stored.
     */
    public com.applovin.mediation.MaxAd maxAd;

    public NativeAdAdapter(Activity activity, ArrayList items, String language) {
        this.activity = activity;
        this.items = items;
        this.language = language;
    }

    /**
     * Static accessors let the anonymous ad listeners below reach adapter state.
     */
    public static Activity getActivity(NativeAdAdapter adapter) {
        return adapter.activity;
    }

    public static MaxAd getMaxAd(NativeAdAdapter adapter) {
        return adapter.maxAd;
    }

    /**
     * Stores the ad and returns the same value it was given.
     */
    public static MaxAd setMaxAd(NativeAdAdapter adapter, MaxAd maxAd) {
        adapter.maxAd = maxAd;
        return maxAd;
    }

    /**
     * Copies title, thumbnail, video id, description and language into extras, with Type fixed to
     * "Movies". The intent is handed to launchWithAd instead of being started directly.
     */
    private void openDetail(VideoItem videoItem, View view) {
        Intent intent = new Intent(this.activity, DetailActivityShort.class);
        intent.putExtra("videoName", videoItem.getTitle());
        intent.putExtra("videoThumb", videoItem.getThumb());
        intent.putExtra("videoUrl", videoItem.getVideoId());
        intent.putExtra("videoDescp", videoItem.getDescp());
        intent.putExtra("language", this.language);
        intent.putExtra("Type", "Movies");
        try {
            new MovieAdManager(this.activity).launchWithAd(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openAdUrl(AdBanner adBanner, View view) {
        // The string is the value of Intent.ACTION_VIEW. Combined with the banner's URL, it lets
        // the system choose a handler such as a browser.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(adBanner.getAdUrl()));
        this.activity.startActivity(intent);
    }

    public int getItemCount() {
        ArrayList arrayList = this.items;
        // A null items list counts as zero rows instead of failing.
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    public int getItemViewType(int i) {
        return ((VideoItem) this.items.get(i)).isAd() ? this.viewTypeAd : this.viewTypeMovie;
    }

    public void bindItem(MediaBaseHolder mediaBaseHolder, int i) {
        // The holder's own view type decides the branch, so the holder cast always matches the
        // layout inflated for it.
        if (mediaBaseHolder.getItemViewType() == this.viewTypeMovie) {
            MovieViewHolder movieViewHolder = (MovieViewHolder) mediaBaseHolder;
            // Reads the item at the holder's current adapter position rather than the index passed
            // in.
            VideoItem videoItem = (VideoItem) this.items.get(mediaBaseHolder.getAdapterPosition());
            MovieViewHolder.getTitleText(movieViewHolder).setText(videoItem.getTitle());
            MovieViewHolder.getTitleText(movieViewHolder).setSelected(true);
            // The poster is requested only while the activity is alive. The placeholder covers
            // both loading and failure, and the listener returns false so Glide still updates the
            // image view.
            if (MovieAdManager.isContextAlive(this.activity)) {
                try {
                    Glide.with(this.activity).load(videoItem.getThumb()).placeholder(R.drawable.poster_placeholder).error(R.drawable.poster_placeholder).listener(new RequestListener<Drawable>() {
                        public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean z) {
                            return false;
                        }

                        public boolean onLoadFailed(GlideException e, Object obj, Target<Drawable> target, boolean z) {
                            return false;
                        }
                    }).into(MovieViewHolder.getPosterImage(movieViewHolder));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The click listener captures this item, so a recycled holder opens the movie bound to
            // it most recently.
            movieViewHolder.itemView.setOnClickListener(view -> openDetail(videoItem, view));
        } else if (mediaBaseHolder.getItemViewType() != this.viewTypeAd) {
        } else {
            AdViewHolder adViewHolder = (AdViewHolder) mediaBaseHolder;
            // House banners are used only when isPersNative is on, banners are stored and the
            // container exists. Otherwise Facebook is tried first, then AppLovin. With neither
            // enabled, the row stays as inflated.
            if (!new MovieAdManager(this.activity).isPersNative() || this.ads.isEmpty() || AdViewHolder.getAdContainer(adViewHolder) == null) {
                if (MovieAdManager.isFbAdEnabled(this.activity)) {
                    // Each bind creates a new NativeAd, chosen by the item's ad number, and stores
                    // it on the holder. A later bind of the same recycled holder therefore
                    // replaces the reference that onAdLoaded compares against.
                    AdViewHolder.setFbAd(adViewHolder, new NativeAd(this.activity, MovieAdManager.getFbNativeId(this.activity, ((VideoItem) this.items.get(adViewHolder.getAdapterPosition())).getAdNo())));
                    NativeAdListener nativeAdListener = new NativeAdListener() {
                        public void onMediaDownloaded(Ad ad) {
                        }

                        public void onAdClicked(Ad ad) {
                        }

                        public void onLoggingImpression(Ad ad) {
                        }

                        public void onError(Ad ad, AdError adError) {
                            // On a Facebook error the label is hidden, and a native banner from
                            // MovieAdManager goes into the same container if the activity is still
                            // alive.
                            AdViewHolder.getAdLabel(adViewHolder).setVisibility(View.GONE);
                            if (MovieAdManager.isContextAlive(NativeAdAdapter.getActivity(NativeAdAdapter.this))) {
                                new MovieAdManager(NativeAdAdapter.getActivity(NativeAdAdapter.this)).showNativeBanner(AdViewHolder.getAdContainer(adViewHolder));
                            }
                        }

                        public void onAdLoaded(Ad ad) {
                            // Renders only when the loaded ad is still the holder's current fbAd
                            // and the container exists, so a late callback for an ad that a rebind
                            // has replaced is ignored.
                            if (AdViewHolder.getFbAd(adViewHolder) != null && AdViewHolder.getFbAd(adViewHolder) == ad && AdViewHolder.getAdContainer(adViewHolder) != null) {
                                AdViewHolder.getAdLabel(adViewHolder).setVisibility(View.GONE);
                                AdViewHolder.getAdContainer(adViewHolder).setVisibility(View.VISIBLE);
                                // Releases any view the ad was registered to before a fresh view
                                // is rendered for it.
                                AdViewHolder.getFbAd(adViewHolder).unregisterView();
                                // Facebook's template renderer styles the ad with the adBackground
                                // color, a white title, light gray description text and a white
                                // button with black text.
                                View render = NativeAdView.render(NativeAdAdapter.getActivity(NativeAdAdapter.this), AdViewHolder.getFbAd(adViewHolder), new NativeAdViewAttributes(NativeAdAdapter.getActivity(NativeAdAdapter.this)).setBackgroundColor(ContextCompat.getColor(NativeAdAdapter.getActivity(NativeAdAdapter.this), R.color.adBackground)).setTitleTextColor(Color.WHITE).setDescriptionTextColor(Color.LTGRAY).setButtonColor(Color.WHITE).setButtonTextColor(Color.BLACK));
                                // Clearing first keeps exactly one rendered ad in the container,
                                // even after repeated binds of the same holder.
                                AdViewHolder.getAdContainer(adViewHolder).removeAllViews();
                                // Width is MATCH_PARENT and height a fixed 800 pixels.
                                AdViewHolder.getAdContainer(adViewHolder).addView(render, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
                            }
                        }
                    };
                    // The load starts asynchronously, and the listener above receives the result.
                    AdViewHolder.getFbAd(adViewHolder).loadAd(AdViewHolder.getFbAd(adViewHolder).buildLoadAdConfig().withAdListener(nativeAdListener).build());
                } else if (MovieAdManager.isApLovAdEnabled(this.activity)) {
                    // The MAX placement is chosen by the ad number of the item at the holder's
                    // current position.
                    final MaxNativeAdLoader maxNativeAdLoader = new MaxNativeAdLoader(MovieAdManager.getMaxNativeId(this.activity, ((VideoItem) this.items.get(mediaBaseHolder.getAdapterPosition())).getAdNo()), this.activity);
                    // The binder maps the views of the native_max_ad layout to title, body,
                    // advertiser, icon, media, options and call-to-action slots, which the SDK
                    // fills when the ad loads.
                    maxNativeAdLoader.loadAd(new MaxNativeAdView(new MaxNativeAdViewBinder.Builder(R.layout.native_max_ad).setTitleTextViewId(R.id.adTitle).setBodyTextViewId(R.id.adBody).setAdvertiserTextViewId(R.id.adAdvertiser).setIconImageViewId(R.id.adIcon).setMediaContentViewGroupId(R.id.adMedia).setOptionsContentViewGroupId(R.id.adOptions).setCallToActionButtonId(R.id.adCallToAction).build(), this.activity));
                    maxNativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                        public void onNativeAdClicked(MaxAd maxAd) {
                        }

                        public void onNativeAdLoadFailed(String str, MaxError maxError) {
                            // On a MAX failure the label is hidden, and a native banner from
                            // MovieAdManager fills the container if the activity is still alive.
                            AdViewHolder.getAdLabel(adViewHolder).setVisibility(View.GONE);
                            if (MovieAdManager.isContextAlive(NativeAdAdapter.getActivity(NativeAdAdapter.this))) {
                                new MovieAdManager(NativeAdAdapter.getActivity(NativeAdAdapter.this)).showNativeBanner(AdViewHolder.getAdContainer(adViewHolder));
                            }
                        }

                        public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
                            AdViewHolder.getAdLabel(adViewHolder).setVisibility(View.GONE);
                            // Destroys whichever MAX ad was stored last, from any row, before the
                            // new one takes its place.
                            if (NativeAdAdapter.getMaxAd(NativeAdAdapter.this) != null) {
                                maxNativeAdLoader.destroy(NativeAdAdapter.getMaxAd(NativeAdAdapter.this));
                            }
                            NativeAdAdapter.setMaxAd(NativeAdAdapter.this, maxAd);
                            // The label is hidden and the ad is stored even when the container is
                            // missing, but the ad view is attached only when the container exists.
                            if (AdViewHolder.getAdContainer(adViewHolder) != null) {
                                AdViewHolder.getAdContainer(adViewHolder).removeAllViews();
                                AdViewHolder.getAdContainer(adViewHolder).addView(maxNativeAdView);
                            }
                        }
                    });
                }
            } else {
                // The banner comes from ads at the same position as the row, so ads must be at
                // least as long as the highest ad row position.
                AdBanner adBanner = (AdBanner) this.ads.get(mediaBaseHolder.getAdapterPosition());
                if (MovieAdManager.isContextAlive(this.activity)) {
                    try {
                        // Each bind builds a new ImageView and replaces the container's contents,
                        // so only the latest banner stays.
                        ImageView imageView = new ImageView(this.activity);
                        // Width is MATCH_PARENT, and height comes from the bannerHeight
                        // dimension in pixels.
                        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this.activity.getResources().getDimensionPixelSize(R.dimen.bannerHeight)));
                        AdViewHolder.getAdContainer(adViewHolder).removeAllViews();
                        AdViewHolder.getAdContainer(adViewHolder).addView(imageView);
                        Glide.with(this.activity).load(adBanner.getAdImg()).listener(new RequestListener<Drawable>() {
                            public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean z) {
                                // The label is hidden only after the image loads, and it stays
                                // visible when the load fails.
                                AdViewHolder.getAdLabel(adViewHolder).setVisibility(View.GONE);
                                return false;
                            }

                            public boolean onLoadFailed(GlideException e, Object obj, Target<Drawable> target, boolean z) {
                                return false;
                            }
                        }).into(imageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The tap target is the whole container. It is set even when the activity was not
                // alive and no image was requested.
                AdViewHolder.getAdContainer(adViewHolder).setOnClickListener(view -> openAdUrl(adBanner, view));
            }
        }
    }

    public MediaBaseHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == this.viewTypeAd) {
            return new AdViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.ad_item, viewGroup, false));
        } else if (viewType == this.viewTypeMovie) {
            return new MovieViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.movie_item, viewGroup, false));
        } else {
            // getItemViewType only returns the two constants, so this branch is reached only for a
            // type this adapter never produces.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((MediaBaseHolder) viewHolder, i);
    }

    /**
     * Common holder type that bindItem accepts for both ad and movie rows.
     */
    public abstract class MediaBaseHolder extends RecyclerView.ViewHolder {
        public MediaBaseHolder(View view) {
            super(view);
        }
    }

    public class AdViewHolder extends MediaBaseHolder {
        /**
         * Replaced on every bind of an ad row, and compared in onAdLoaded to tell current loads
         * from replaced ones.
         */
        public NativeAd fbAd;
        public final TextView adLabel;
        public final FrameLayout adContainer;

        public AdViewHolder(View view) {
            super(view);
            this.adLabel = (TextView) view.findViewById(R.id.adLabel);
            this.adContainer = (FrameLayout) view.findViewById(R.id.adContainer);
        }

        /**
         * Static accessors used by the bind code and the ad listeners.
         */
        public static FrameLayout getAdContainer(AdViewHolder adViewHolder) {
            return adViewHolder.adContainer;
        }

        public static TextView getAdLabel(AdViewHolder adViewHolder) {
            return adViewHolder.adLabel;
        }

        public static NativeAd getFbAd(AdViewHolder adViewHolder) {
            return adViewHolder.fbAd;
        }

        /**
         * Stores the ad and returns the same value it was given.
         */
        public static NativeAd setFbAd(AdViewHolder adViewHolder, NativeAd nativeAd) {
            adViewHolder.fbAd = nativeAd;
            return nativeAd;
        }
    }

    /**
     * Caches the title and poster views that bindItem fills for movie rows.
     */
    public class MovieViewHolder extends MediaBaseHolder {
        public final TextView titleText;
        public final ImageView posterImage;

        public MovieViewHolder(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(R.id.movieTitle);
            this.posterImage = (ImageView) view.findViewById(R.id.moviePoster);
        }

        public static TextView getTitleText(MovieViewHolder movieViewHolder) {
            return movieViewHolder.titleText;
        }

        public static ImageView getPosterImage(MovieViewHolder movieViewHolder) {
            return movieViewHolder.posterImage;
        }
    }
}
