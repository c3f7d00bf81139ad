/*
 * Stand-in for the app's ad network, which is not rebuilt here. Its banner is a plain
 * placeholder view, and its interstitial never has an ad loaded, so every action that waits on
 * it runs at once.
 */
package ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class AdNetwork {

    private AdNetwork() {
    }

    /**
     * A placeholder banner for the given placement.
     */
    public static View newBanner(Context context, String placement) {
        TextView banner = new TextView(context);
        banner.setText("Ad: " + placement);
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.LTGRAY);
        banner.setTextColor(Color.BLACK);
        banner.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return banner;
    }

    public static final class Interstitial {

        public boolean isLoaded() {
            return false;
        }

        public void load() {
            // no ad is ever loaded
        }

        /**
         * Shows the loaded ad; with none loaded, shows nothing and returns false.
         */
        public boolean show(Context context) {
            return isLoaded();
        }
    }
}
