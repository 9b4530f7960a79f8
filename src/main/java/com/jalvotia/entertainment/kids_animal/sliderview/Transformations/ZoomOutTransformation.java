package com.jalvotia.entertainment.kids_animal.sliderview.Transformations;

import android.view.View;

import com.jalvotia.entertainment.kids_animal.sliderview.SliderPager;

/**
 * Pages slide normally, and shrink and fade with distance. At 0.5 the scale is 0.65 and alpha is
 * 0.5.
 */
public class ZoomOutTransformation implements SliderPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        if (position < -1) { // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position <= 1) { // This page is within one page of the current one.
            view.setScaleX(Math.max(0.65f, 1 - Math.abs(position)));
            view.setScaleY(Math.max(0.65f, 1 - Math.abs(position)));
            // Alpha never drops below 0.3 while a page is within one page of the centre.
            view.setAlpha(Math.max(0.3f, 1 - Math.abs(position)));
        } else { // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
