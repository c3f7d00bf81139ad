/*
 * Builds one photo page from its arguments Bundle and the shared ImageCache. newInstance stores
 * the path, the texts and the caption state in the arguments, which survive recreation, but passes
 * the cache as a plain field, which does not. onCreateView then shows the photo from the cache or
 * starts its load. setCaptionsVisible keeps the arguments and the panel in step.
 */
package com.mivorio.dev649829.app732561;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo screen: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private ImageCache imageCache;
    /**
     * Null whenever the fragment has no view, and setCaptionsVisible checks for that before using
     * it.
     */
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ImageCache imageCache) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);

        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // A field, not an argument, so it is lost when the system recreates the fragment.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // No animation here; the panel just starts in the saved state.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);

        // A fragment restored after recreation was not handed the cache; it is the app's one cache
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getContext());
        }
        String assetPath = args.getString(ARG_ASSET_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // Set before the lookup, so a load started on a miss can find its path on the view when it
        // finishes.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageCache.getDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // On a hit no load is pending, so the tag is cleared here just as ImageLoadTask clears
            // it after a load.
            photo.setTag(null);
        }
        // A long press opens the activity's context menu
        registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the dead view, so a later setCaptionsVisible only updates the arguments.
        captionPanel = null;
    }

    /**
     * Shows or hides the title and caption, with a short fade when animate is true. The state is
     * kept in the arguments, so a page that is created again shows it too.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Needs the arguments that newInstance sets. On a fragment made without them, getArguments
        // is null and this line throws.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (captionPanel != null) {
            // INVISIBLE keeps the panel's space in the layout, so hiding the captions doesn't move
            // the photo.
            captionPanel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            if (animate) {
                // Android still draws a view while an animation runs on it, so a fade-out shows
                // even though the panel is already INVISIBLE.
                captionPanel.startAnimation(AnimationUtils.loadAnimation(getContext(),
                        visible ? android.R.anim.fade_in : android.R.anim.fade_out));
            }
        }
    }
}
