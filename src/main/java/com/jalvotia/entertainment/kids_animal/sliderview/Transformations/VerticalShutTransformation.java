package com.jalvotia.entertainment.kids_animal.sliderview.Transformations;

import android.view.View;

import com.jalvotia.entertainment.kids_animal.sliderview.SliderPager;

public class VerticalShutTransformation implements SliderPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        view.setTranslationX(-position * view.getWidth());
        // A very large camera distance all but removes perspective, so the X rotation reads as a
        // flat vertical squash.
        view.setCameraDistance(1000000000);
        if (position < 0.5f && position > -0.5f) {

            view.setVisibility(View.VISIBLE);

        } else {

            view.setVisibility(View.INVISIBLE);
        }
        if (position < -1) { // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position <= 0) { // This page is moving out to the left.
            view.setAlpha(1);
            // At 0 this is 360 degrees, face on. At ±0.5 it reaches 270, edge-on, where visibility
            // flips.
            view.setRotationX(((1 - Math.abs(position) + 1f) * 180));
        } else if (position <= 1) { // This page is moving in from the right.
            view.setAlpha(1);
            view.setRotationX(((1 - Math.abs(position) + 1f) * -180));
        } else { // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
