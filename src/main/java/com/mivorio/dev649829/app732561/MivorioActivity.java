/*
 * Runs the setup that every screen shares, driven by the subclass's answers to the abstract
 * questions. onCreate applies the detail style, calls super, then the subclass's setContentView,
 * and then installs the toolbar and the Up arrow, in that order. onOptionsItemSelected decides
 * from getParentClassNamesArray where Up leads.
 */
package com.mivorio.dev649829.app732561;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * Base of the app's screens. It applies the detail style, inflates the subclass's layout, sets up
 * its Toolbar as the action bar and handles Up.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // This must come before super.onCreate and the layout so that the inflated views
            // already use the overriding attributes. The true argument forces them over the
            // theme's own values.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        if (isToolbarEnabled()) {
            // When the toolbar is enabled, the subclass's layout must contain R.id.toolbar.
            setSupportActionBar(findViewById(R.id.toolbar));
        }
        ActionBar actionBar = getSupportActionBar();
        // With no toolbar and no action bar from the theme this is null, and Up is simply not
        // shown.
        if (actionBar != null && isParentReachable()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Up goes to the home screen from one of the screens that it lists, and back to the previous
     * screen from any other.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Matches fully qualified names, since getClass().getName() gives those. CLEAR_TOP
            // returns to an existing home screen by closing the screens above it.
            if (Arrays.asList(getParentClassNamesArray()).contains(getClass().getName())) {
                Intent intent = new Intent(this, Activity000.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            // Runs in both cases, so the current screen always closes on Up.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    /**
     * The app's detail style: unpinned, without a background image.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /**
     * Inflates the screen's layout.
     */
    protected abstract void setContentView();

    public static class ActivityHelper {

        /**
         * Tells whether the app's navigation style is the given one.
         */
        public boolean isStyleActive(Context context, String name) {
            // An exact, case-sensitive comparison with R.string.navigation_style.
            return context.getString(R.string.navigation_style).equals(name);
        }
    }
}
