package com.jalvotia.entertainment.kids_animal.sliderview.Transformations;

import android.view.View;

import com.jalvotia.entertainment.kids_animal.sliderview.SliderPager;

public class SpinnerTransformation implements SliderPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        // Cancels the pager's own slide, so pages turn in place instead of moving sideways.
        view.setTranslationX(-position * view.getWidth());
        view.setCameraDistance(12000);

        // At ±0.5 the rotation is 1350 degrees, which is edge-on, so the switch of visible page is
        // hidden.
        if (position < 0.5f && position > -0.5f) {

            view.setVisibility(View.VISIBLE);

        } else {

            view.setVisibility(View.INVISIBLE);
        }

        if (position < -1) { // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position <= 0) { // This page is moving out to the left.
            view.setAlpha(1);
            // At 0 this gives 1800, five full turns, so the settled page faces front.
            view.setRotationY(((1 - Math.abs(position) + 1f) * 900));
        } else if (position <= 1) { // This page is moving in from the right.
            view.setAlpha(1);
            view.setRotationY(((1 - Math.abs(position) + 1f) * -900));
        } else { // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
