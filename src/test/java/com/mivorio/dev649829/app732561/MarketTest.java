/*
 * Checks how Market209560.runIntent and DeviceCheck choose a store link. By default the market
 * scheme opens; when no app resolves it, the web listing opens. Some manufacturers get their own
 * store scheme, and when nothing resolves a toast appears instead. Every launch is read back from
 * Robolectric's queue of started intents through assertViewed, which consumes one intent per call,
 * so checks must follow launch order.
 */
package com.mivorio.dev649829.app732561;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    private static final String PACKAGE = "com.mivorio.dev649829.app732561";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void homeStoreEntryOpensThePlayListing() {
        Activity000 home = Robolectric.setupActivity(Activity000.class);
        ((ListView) home.findViewById(R.id.list)).performItemClick(null, 1, 1);
        assertViewed("market://details?id=" + PACKAGE);
    }

    @Test
    public void withoutAStoreAppTheWebListingOpens() {
        // With checkActivities on, startActivity throws ActivityNotFoundException for any intent
        // that no registered activity resolves. The market link therefore fails here, forcing the
        // fallback.
        shadowOf(app).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        ComponentName browser = new ComponentName("web.browser", "web.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);

        new Market209560().runIntent(app);
        assertViewed("http://play.google.com/store/apps/details?id=" + PACKAGE);

        // with no app for either link, a toast says so
        ShadowBuild.setManufacturer("samsung");
        new Market209560().runIntent(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Runs any work the failed launch posted to the main looper before the toast text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeDevicesOpenTheirOwnStore() {
        // The manufacturer string alone picks the store scheme; each call still ends in one
        // recorded launch.
        ShadowBuild.setManufacturer("Amazon");
        new Market209560().runIntent(app);
        assertViewed("amzn://apps/android?p=" + PACKAGE);

        ShadowBuild.setManufacturer("samsung");
        new Market209560().runIntent(app);
        assertViewed("samsungapps://ProductDetail/" + PACKAGE);
    }

    @Test
    public void sublinksWithoutAPackageHaveNoOtherStoreListing() {
        // A details sublink maps to the other store's android?p= form. Any other sublink maps to
        // an empty result, and getOtherStoreUri then gives null.
        assertEquals("android?p=" + PACKAGE, DeviceCheck.getAmazonPackageName("details?id=" + PACKAGE));
        assertEquals("", DeviceCheck.getAmazonPackageName("developer?id=Mivorio"));
        assertNull(DeviceCheck.getOtherStoreUri(app, "developer?id=Mivorio"));
    }

    private void assertViewed(String uri) {
        // Returns null, and fails with a NullPointerException, when nothing was started.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(uri, started.getDataString());
    }
}
