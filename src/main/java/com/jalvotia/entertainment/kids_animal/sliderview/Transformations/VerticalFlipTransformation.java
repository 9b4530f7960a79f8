package com.jalvotia.entertainment.kids_animal.sliderview.Transformations;

import android.view.View;

import com.jalvotia.entertainment.kids_animal.sliderview.SliderPager;

public class VerticalFlipTransformation implements SliderPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        // Stacks pages in place so that only the Y flip shows.
        view.setTranslationX(-position * view.getWidth());
        view.setCameraDistance(12000);
        if (position < 0.5f && position > -0.5f) {

            view.setVisibility(View.VISIBLE);

        } else {

            view.setVisibility(View.INVISIBLE);
        }
        if (position < -1) { // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position <= 0) { // This page is moving out to the left.
            view.setAlpha(1);
            // At 0 the page turns 360 degrees and faces front. At ±0.5 it is at 270, edge-on, just
            // where visibility switches.
            view.setRotationY(((1 - Math.abs(position) + 1f) * 180));
        } else if (position <= 1) { // This page is moving in from the right.
            view.setAlpha(1);
            view.setRotationY(((1 - Math.abs(position) + 1f) * -180));
        } else { // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
