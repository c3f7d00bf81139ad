/*
 * Walks the app's navigation: the home list has exactly two entries, and its first opens the
 * gallery index. Up on the index starts the home and finishes the index, because the index is one
 * of the home's entries. Up on the photo pager only finishes it, without starting anything, so the
 * back stack returns to the index.
 */
package com.mivorio.dev649829.app732561;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void homeOpensTheIndexAndUpLeadsBack() {
        Activity000 home = Robolectric.setupActivity(Activity000.class);
        ListView list = (ListView) home.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Photo Gallery", list.getAdapter().getItem(0));
        assertEquals("Rate this app", list.getAdapter().getItem(1));

        // Position 0 is "Photo Gallery", which starts Gallery123995.
        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Gallery123995.class.getName(), started.getComponent().getClassName());

        // Built from the intent the home actually sent, so the index sees the same extras as in
        // the app.
        Gallery123995 index = Robolectric.buildActivity(Gallery123995.class, started).setup().get();
        ActionBar actionBar = index.getSupportActionBar();
        assertEquals(index.getString(R.string.Gallery123995_activity_title), actionBar.getTitle());
        // Up must be enabled in the action bar's display flags for the home menu item to reach the
        // activity.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // Up on the index, one of the home's entries, goes home
        shadowOf(index).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(index).getNextStartedActivity();
        assertEquals(Activity000.class.getName(), up.getComponent().getClassName());
        assertTrue(index.isFinishing());

        // Up on the pager, which the home doesn't list, goes back to the index
        Gallery123995_Content pager = Robolectric.setupActivity(Gallery123995_Content.class);
        assertNotEquals(0, pager.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        shadowOf(pager).clickMenuItem(android.R.id.home);
        // Nothing started means Up here relies on finishing alone.
        assertNull(shadowOf(pager).getNextStartedActivity());
        assertTrue(pager.isFinishing());
    }
}
