/*
 * Gives the ads SDK an initialization listener whose callback has an empty body, so the end of ad
 * startup changes nothing in the game.
 */
package candy.game.ui;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.pelsania.countrycandypop.MainActivity;

/**
 * Hears that the ads SDK is ready; the game needs nothing done then.
 */
public class AdInitCallback implements OnInitializationCompleteListener {

    public AdInitCallback(MainActivity activity) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
    }
}
