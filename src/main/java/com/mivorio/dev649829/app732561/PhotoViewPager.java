/*
 * A ViewPager for the photo screen with a pageState slot and a showPage call that forwards to
 * setCurrentItem.
 */
package com.mivorio.dev649829.app732561;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the photo screen.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * State of the page shown; nothing sets it yet, and the activity clears it when a page is
     * selected.
     */
    Object pageState;

    /**
     * Layout inflation calls this two-argument constructor.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showPage(int page, boolean animate) {
        setCurrentItem(page, animate);
    }
}
