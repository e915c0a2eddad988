/*
 * Switches the banner between VISIBLE when a load succeeds and GONE when it fails. GONE, unlike
 * INVISIBLE, takes the view out of layout.
 */
package candy.game.ui;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.pelsania.countrycandypop.MainActivity;
import com.pelsania.countrycandypop.R;

/**
 * Shows the banner once it has loaded and hides it when it fails, so the board keeps its room.
 */
public class AdStatusListener extends AdListener {

    public MainActivity activity;

    public AdStatusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        // The view is looked up on each callback rather than held. If the activity's layout has no
        // adView, findViewById gives null and this throws.
        activity.findViewById(R.id.adView).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        activity.findViewById(R.id.adView).setVisibility(View.GONE);
    }
}
