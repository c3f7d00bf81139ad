/*
 * Shows the home screen's list and opens the entry that is tapped. onCreate fills a ListView from
 * the titles array, and onItemClick uses the tapped row's position as an index into the classes
 * array, so both arrays must hold matching entries in the same order. The abstract overrides tell
 * MivorioActivity to skip the detail style and the Up arrow but to install the layout's toolbar as
 * the action bar.
 */
package com.mivorio.dev649829.app732561;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The home screen. It lists the entries of R.array.activity_000_classes under their titles and
 * starts the one that is tapped.
 */
public class Activity000 extends MivorioActivity implements AdapterView.OnItemClickListener {

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Home";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Empty, so the Up check in MivorioActivity never matches this screen.
        return new String[0];
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        // The base then calls setSupportActionBar with R.id.toolbar, so activity_000 must contain
        // that view.
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has already inflated the layout and installed the
        // toolbar.
        setToolbarTitle(R.string.app_name);

        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.activity_000_titles)));
        list.setOnItemClickListener(this);
    }

    /**
     * Starts the entry by class name: an Activity through the interstitial, like the index starts
     * the pager, and any other class by creating it and calling its runIntent(Context).
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A classes array shorter than the titles array throws ArrayIndexOutOfBoundsException
        // here, and the catch below does not cover that.
        String className = getResources().getStringArray(R.array.activity_000_classes)[position];
        try {
            Class<?> c = Class.forName(className);
            if (Activity.class.isAssignableFrom(c)) {
                ContentLauncher.launch(this, new Intent(this, c));
            } else {
                // The class needs a public no-argument constructor and a public
                // runIntent(Context), and every tap makes a fresh instance.
                c.getMethod("runIntent", Context.class).invoke(c.newInstance(), this);
            }
        } catch (ReflectiveOperationException e) {
            // If the class or its runIntent isn't found, there isn't much that can be done
        }
    }
}
