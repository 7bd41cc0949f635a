/*
 * Starts interstitial, banner and rewarded ad loads for a placement. Each of d, e and f builds a
 * loader from the request config, the query info held for that placement id and the inherited
 * field d, then passes a Runnable that begins loading to l_2.a. Interstitial and rewarded loaders
 * are stored in the inherited map b under their placement id once their load callback reports
 * success; banner loaders are not stored.
 */
package zalrebex;

import adload.AdLoadCallback;
import adload.AdRequestConfig;

import queryinfo.QueryInfoGenerator;

import adloaders.BannerAdLoader;
import adloaders.InterstitialAdLoader2;
import adloaders.RewardedAdLoader;

import adsignals.AdSignalStore;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.f_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.i_2;
import com.unity3d.scar.adapter.common.k_2;
import com.unity3d.scar.adapter.common.l_2;

import java.util.Map;

public class ScarInterstitialAdapter extends k_2 implements f_2
{   public QueryInfoGenerator queryInfoGenerator;

    public ScarInterstitialAdapter(d_2 unityAd)
    {
        super(unityAd);
        queryInfoGenerator = new QueryInfoGenerator();
        // Shares the one generator with the loaders built below, which fetch query info from it
        // per placement id.
        a = new AdSignalStore(queryInfoGenerator);
    }

    @Override
    public void d(final Context context, final AdRequestConfig adRequestConfig, final h_2 scarInterstitialAdLoadListener)
    {
        // Query info is looked up when the loader is built, before the Runnable runs.
        final InterstitialAdLoader2 loader = new InterstitialAdLoader2(context, (QueryInfo) queryInfoGenerator.getQueryInfo(adRequestConfig.getPlacementId()), adRequestConfig, d, scarInterstitialAdLoadListener);
        l_2.a(new Runnable()
        {
            @Override
            public void run()
            {
                loader.loadAd(new AdLoadCallback()
                {
                    @Override
                    public void onAdLoaded()
                    {
                        // Storing happens only after onAdLoaded; a later successful load for the
                        // same placement id replaces the earlier loader.
                        getInterstitialAds(ScarInterstitialAdapter.this).put(adRequestConfig.getPlacementId(), loader);
                    }
                });
            }
        });
    }

    @Override
    public void e(final Context context, RelativeLayout view, final AdRequestConfig adRequestConfig, int width, int height, g_2 scarBannerAdLoadListener)
    {
        final BannerAdLoader loader;
        loader = new BannerAdLoader(context, (QueryInfo)queryInfoGenerator.getQueryInfo(adRequestConfig.getPlacementId()), view, adRequestConfig, width, height, d, scarBannerAdLoadListener);
        l_2.a((new Runnable() {
            @Override
            public void run() {
                // Passes no callback, so a loaded banner is not recorded in any map.
                loader.loadAd(null);
            }
        }));
    }

    @Override
    public void f(final Context context, final AdRequestConfig adRequestConfig, final i_2 scarRewardedAdLoadListener)
    {
        final RewardedAdLoader loader = new RewardedAdLoader(context, (QueryInfo)queryInfoGenerator.getQueryInfo(adRequestConfig.getPlacementId()), adRequestConfig, d, scarRewardedAdLoadListener);
        l_2.a(new Runnable()
        {
            @Override
            public void run()
            {
                loader.loadAd(new AdLoadCallback()
                {
                    @Override
                    public void onAdLoaded()
                    {
                        // Keyed by placement id like interstitials, via getRewardedAds.
                        getRewardedAds(ScarInterstitialAdapter.this).put(adRequestConfig.getPlacementId(), loader);
                    }
                });
            }
        });
    }

    /**
     * Static accessor that lets the anonymous callbacks reach the inherited map b.
     */
    public static Map getInterstitialAds(ScarInterstitialAdapter adapter) {
        return adapter.b;
    }

    public static Map getRewardedAds(ScarInterstitialAdapter adapter) {
        return adapter.b;
    }
}
