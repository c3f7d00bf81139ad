/*
 * Robolectric tests of the gallery index, photo loading and interstitial timing. The grid test
 * starts Gallery123995, checks the grid shape and the banner, compares each cell's centre pixel
 * with the decoded asset it should show, and then taps a cell. The load test drives ImageLoadTask
 * directly against a view's tag, and the interstitial test runs each AdState through a fake
 * helper.
 */
package com.mivorio.dev649829.app732561;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics decodes real pixels, which the colour checks need. The qualifiers fix the screen
 * at 360dp by 640dp, xxhdpi.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GalleryIndexTest {
    private static final String FOLDER = "Gallery123995/gallery_732561_649829_123995/";

    @Before
    public void loadImagesInline() {
        // Background work runs inline on the calling thread. Results still post to the main
        // looper, which each test idles to deliver them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void gridShowsEachThumbnailAndATapOpensThatPhoto() throws IOException {
        Gallery123995 index = Robolectric.setupActivity(Gallery123995.class);
        // Delivers the posted image loads so that every cell has its drawable.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
        // Three columns are expected on this 360dp-wide screen.
        assertEquals(3, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // One banner is expected in the content ad layout.
        assertEquals(1, ((LinearLayout) index.findViewById(R.id.contentAdLayout)).getChildCount());

        String[] thumbnails = index.getResources().getStringArray(R.array.Gallery123995_photo_index_files);
        // Every thumbnail must be laid out at once, so the loading of each one is exercised.
        assertEquals(thumbnails.length, recycler.getChildCount());
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View cell = recycler.getChildAt(i);
            int position = recycler.getChildAdapterPosition(cell);
            Bitmap shown = ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.thumbnail)).getDrawable()).getBitmap();
            int colour = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
            // The cell must show the asset that its adapter position names, checked by the centre
            // pixel.
            assertEquals(centreColour(FOLDER + thumbnails[position]), colour);
            colours.add(colour);
        }
        // Distinct centre colours make the check above meaningful, because if two assets shared a
        // colour a mix-up could pass.
        assertEquals(thumbnails.length, colours.size());

        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery123995_Content.class.getName(), started.getComponent().getClassName());
        // The tapped position, 1, must reach the content screen under index_position.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void aLoadedPhotoShowsOnlyInAViewStillWaitingForIt() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        String first = FOLDER + "photo_1_thumb.jpg";

        // the view was recycled for another row before the load finished
        view.setTag(FOLDER + "photo_2_thumb.jpg");
        // Run directly rather than through ImageCache, so only the tag decides whether the view
        // gets the photo.
        new ImageLoadTask(view, first).execute();
        shadowOf(Looper.getMainLooper()).idle();
        // The photo was decoded and cached, but the view is waiting for another path and stays
        // empty.
        assertNull(view.getDrawable());

        view.setTag(first);
        new ImageLoadTask(view, first).execute();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(view.getDrawable());
        // The photo is shown now, and the tag is cleared because the view is no longer waiting.
        assertNull(view.getTag());
    }

    @Test
    public void interstitialRunsTheActionOnceAtTheTimeItsStateSays() {
        // per state, with an ad loaded: runs after showOrRun, after a failure, after a dismissal
        int[][] expected = {
                {AdState.RUN_FIRST, 1, 1, 1},
                {AdState.RUN_NOW, 1, 1, 1},
                {AdState.RUN_ON_DISMISS, 0, 0, 1},
                {AdState.RUN_ON_DISMISS_OR_FAILURE, 0, 1, 1},
        };
        // Counts are cumulative, so a 1 that stays 1 through the later steps means the action ran
        // exactly once.
        for (int[] row : expected) {
            final int[] runs = {0};
            Runnable action = () -> runs[0]++;
            TestInterstitial helper = new TestInterstitial(row[0], false);
            // With no ad loaded, every state runs the action once during showOrRun, which returns
            // false.
            assertFalse(helper.showOrRun(action));
            assertEquals("no ad loaded, state " + row[0], 1, runs[0]);

            runs[0] = 0;
            helper = new TestInterstitial(row[0], true);
            // With an ad loaded, showOrRun must report it by returning true.
            assertEquals(true, helper.showOrRun(action));
            assertEquals("shown, state " + row[0], row[1], runs[0]);
            helper.onAdFailed();
            assertEquals("failed, state " + row[0], row[2], runs[0]);
            helper.dismissAd();
            assertEquals("dismissed, state " + row[0], row[3], runs[0]);
        }
    }

    private static int centreColour(String assetPath) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // Integer centre: a 300x200 image is sampled at (150, 100).
            return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
    }

    /**
     * A fixed fake: loaded decides both isAdLoaded and showAd, and loadAd does nothing, so no
     * reload can change the outcome between steps.
     */
    private static final class TestInterstitial extends InterstitialHelperBase {
        private final int state;
        private final boolean loaded;

        TestInterstitial(int state, boolean loaded) {
            this.state = state;
            this.loaded = loaded;
        }

        @Override
        protected int getAdState() {
            return state;
        }

        @Override
        protected boolean showAd(Activity activity) {
            return loaded;
        }

        @Override
        protected boolean isAdAvailable() {
            return true;
        }

        @Override
        protected boolean isAdLoaded() {
            return loaded;
        }

        @Override
        protected void loadAd() {
        }
    }
}
