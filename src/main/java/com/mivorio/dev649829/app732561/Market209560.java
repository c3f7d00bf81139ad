/*
 * Opens the store page for the link in R.string.Market209560_sublink, choosing the store by
 * device. On Amazon devices it opens the app store's URI with a web fallback, or shows a toast
 * when no Amazon package name is found. Other stores use the URI DeviceCheck builds, and the
 * default path pairs a market URI with a Google Play web address.
 */
package com.mivorio.dev649829.app732561;

import android.content.Context;
import android.widget.Toast;

public class Market209560 {
    
    public void runIntent(Context context) {
        String androidPackageName = context.getApplicationContext().getResources().getString(R.string.Market209560_sublink);
        
        // target android market link
        String marketScheme = "market://";

        if (DeviceCheck.isAmazonDevice()) {
            // working with amazon's marketplace
            String amazonPackageName = DeviceCheck.getAmazonPackageName(androidPackageName);

            if (amazonPackageName.length() > 0) {
                String appUriString = "amzn://apps/" + amazonPackageName;
                String webUriString = "http://www.amazon.com/gp/mas/dl/" + amazonPackageName; 

                DeviceCheck.openUri(context, appUriString, webUriString);
            } else {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        } else if (DeviceCheck.isOtherStore()) {
            // other store - look up its link for the package
            String otherStoreUri = DeviceCheck.getOtherStoreUri(context, androidPackageName);

            // A null or empty URI from the other store opens nothing and shows no message.
            if (otherStoreUri != null && !otherStoreUri.equals("")) {
                DeviceCheck.openUri(context, otherStoreUri, otherStoreUri);
            }
        }
        else {
            // google play
            final String marketUri = marketScheme + androidPackageName;
            final String alternateMarketUri;
            // The web prefix depends on the link's form: "details?" and "developer?" links go
            // under the store's apps path over http, "dev?" links go under it over https, and
            // anything else goes directly under the store path.
            if (androidPackageName.startsWith("details?") || androidPackageName.startsWith("developer?")) {
            	alternateMarketUri = "http://play.google.com/store/apps/" + androidPackageName;
            } else if (androidPackageName.startsWith("dev?")) {
            	alternateMarketUri = "https://play.google.com/store/apps/" + androidPackageName;
            } else {
            	alternateMarketUri = "http://play.google.com/store/" + androidPackageName;
            }
            DeviceCheck.openUri(context, marketUri, alternateMarketUri);
        }
    }
}
