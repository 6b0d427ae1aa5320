/*
 * Checks that an AdBanner hides the ad view it finds in a layout while nothing has loaded, and
 * shows it once the main looper has run the pending work. A home screen is built first, with the
 * API pointed at a local port, to check that its banner ends up visible.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.branevan.entertainment365.R;
import com.branevan.entertainment365.activities.HomeActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

    @Test
    public void bannerStaysHiddenUntilAdLoaded() {
        // Points the API at port 1 on this machine, where no test server is started, so the home
        // screen makes no outside calls.
        System.setProperty("api.base.url", "http://127.0.0.1:1/api/");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        FrameLayout root = new FrameLayout(activity);
        AdView adView = new AdView(activity);
        adView.setId(R.id.adView);
        root.addView(adView);
        new AdBanner(root);
        // Right after construction the view is hidden; running the queued main-looper tasks is
        // what makes it visible again.
        assertEquals(View.GONE, adView.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, adView.getVisibility());
    }
}
