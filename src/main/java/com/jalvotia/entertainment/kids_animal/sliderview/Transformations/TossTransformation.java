package com.jalvotia.entertainment.kids_animal.sliderview.Transformations;

import android.view.View;

import com.jalvotia.entertainment.kids_animal.sliderview.SliderPager;

public class TossTransformation implements SliderPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        // Keeps pages stacked in place, so movement comes only from scale, X rotation and lift.
        view.setTranslationX(-position * view.getWidth());
        view.setCameraDistance(20000);

        if (position < 0.5f && position > -0.5f) {

            view.setVisibility(View.VISIBLE);

        } else {

            view.setVisibility(View.INVISIBLE);
        }

        if (position < -1) { // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position <= 0) { // This page is moving out to the left.
            view.setAlpha(1);
            // Scale shrinks with distance but stops at 0.4. At 0.7 it stays 0.4.
            view.setScaleX(Math.max(0.4f, 1 - Math.abs(position)));
            view.setScaleY(Math.max(0.4f, 1 - Math.abs(position)));
            // At 0 this is 2160, six full turns, so the settled page lies flat.
            view.setRotationX(((1 - Math.abs(position) + 1f) * 1080));
            // Lifts the page 1000 px per page of offset, which is 300 px at 0.3.
            view.setTranslationY(-1000 * Math.abs(position));
        } else if (position <= 1) { // This page is moving in from the right.
            view.setAlpha(1);
            view.setScaleX(Math.max(0.4f, 1 - Math.abs(position)));
            view.setScaleY(Math.max(0.4f, 1 - Math.abs(position)));
            view.setRotationX(((1 - Math.abs(position) + 1f) * -1080));
            view.setTranslationY(-1000 * Math.abs(position));
        } else { // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
