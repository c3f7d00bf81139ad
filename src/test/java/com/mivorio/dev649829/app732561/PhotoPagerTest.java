/*
 * Drives the photo pager, Gallery123995_Content, through its pager and pagerAdapter fields. openAt
 * opens it at a page and idles the main looper. pageView reaches a page through the fragment that
 * instantiateItem gives for that position. The checks cover each page's title, caption,
 * caption-panel visibility and loaded image, and the captions menu item, whose state must reach
 * every existing page and survive recreation.
 */
package com.mivorio.dev649829.app732561;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {

    @Before
    public void loadImagesInline() {
        // AsyncTasks now run their background work on the calling thread. Image loading therefore
        // finishes inside setup and idle, which the drawable check in assertPage relies on.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void pagesShowTheirOwnPhotoTitleAndCaption() {
        Gallery123995_Content pager = openAt(1).get();
        // The index_position extra set in openAt picks the starting page.
        assertEquals(1, pager.pager.getCurrentItem());
        assertPage(pager, 1, "Green", "A green placeholder photo", View.VISIBLE);

        // The change is smooth-scrolled, so the looper is idled before the new current item is
        // checked.
        pager.pager.setCurrentItem(2, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.pager.getCurrentItem());
        assertPage(pager, 2, "Blue", "A blue placeholder photo", View.VISIBLE);
    }

    @Test
    public void captionsToggleReachesNeighboursAndOutlivesRecreation() {
        ActivityController<Gallery123995_Content> controller = openAt(1);
        Gallery123995_Content pager = controller.get();

        shadowOf(pager).clickMenuItem(R.id.captions);
        // The pager keeps the current page plus one neighbour on each side, so at position 1 all
        // three pages (0, 1, 2) exist and must all follow the toggle.
        for (int page = 0; page < 3; page++) {
            assertEquals(View.INVISIBLE, captionPanel(pager, page).getVisibility());
        }
        shadowOf(pager).clickMenuItem(R.id.captions);
        for (int page = 0; page < 3; page++) {
            assertEquals(View.VISIBLE, captionPanel(pager, page).getVisibility());
        }

        // A third click, an odd count, leaves captions hidden, so recreation is checked against
        // the hidden state.
        shadowOf(pager).clickMenuItem(R.id.captions);
        pager = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertPage(pager, 1, "Green", "A green placeholder photo", View.INVISIBLE);
        // Covers every page view the recreated pager holds, not just the current one.
        for (int i = 0; i < pager.pager.getChildCount(); i++) {
            assertEquals(View.INVISIBLE, pager.pager.getChildAt(i).findViewById(R.id.caption_panel).getVisibility());
        }
    }

    private static ActivityController<Gallery123995_Content> openAt(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery123995_Content.class)
                .putExtra("index_position", position);
        ActivityController<Gallery123995_Content> controller =
                Robolectric.buildActivity(Gallery123995_Content.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static View pageView(Gallery123995_Content pager, int position) {
        // Fails with the page number when the fragment returned for that position has no view yet.
        View view = ((PhotoViewerFragment) pager.pagerAdapter.instantiateItem(pager.pager, position)).getView();
        assertNotNull("page " + position + " has no view", view);
        return view;
    }

    private static View captionPanel(Gallery123995_Content pager, int position) {
        return pageView(pager, position).findViewById(R.id.caption_panel);
    }

    private static void assertPage(Gallery123995_Content pager, int position, String title, String caption,
                                   int captionVisibility) {
        View page = pageView(pager, position);
        assertEquals(title, ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals(caption, ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        assertEquals(captionVisibility, page.findViewById(R.id.caption_panel).getVisibility());
        // A null drawable means the photo never loaded.
        assertNotNull(((android.widget.ImageView) page.findViewById(R.id.photo)).getDrawable());
    }
}
