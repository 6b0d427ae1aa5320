package app.common;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.branevan.entertainment365.R;

/**
 * Of the three overrides, only onAdLoaded() does more than delegate: it reveals the banner.
 */
public class AdBanner extends AdListener {

    private AdView adView;
    private ViewGroup container;
    private Activity activity;

    /**
     * Without an R.id.adView in the layout, adView stays null and the instance does nothing.
     */
    public AdBanner(View view) {
        adView = view.findViewById(R.id.adView);
        if (adView == null) return;
        // Stays hidden until onAdLoaded() runs, and GONE takes no layout space meanwhile.
        adView.setVisibility(View.GONE);
        loadAd();
    }

    /**
     * activity must be set before loadAdWithSize, which reads the display through it.
     */
    public AdBanner(Activity activity, ViewGroup container, String adUnit) {
        this.container = container;
        this.activity = activity;
        adView = new AdView(activity);
        adView.setAdUnitId(adUnit);
        this.container.addView(adView);
        loadAdWithSize();
    }

    private AdSize getAdSize() {
        // The screen width in dp is used as the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates: 1080 px at density 2.75 gives 392.7, so the ad is 392 dp wide.
        int adWidth = (int) (widthPixels / density);

        // Adaptive ad size for that width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(activity, adWidth);
    }


    private void loadAd() {
        if (adView == null) return;
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(this);
    }

    private void loadAdWithSize() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();

        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        if (adView != null) adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }
}
