/*
 * Shrinks the page as it moves from centre and hides it beyond half a page of offset, while
 * shifting it back by its offset times its width.
 */
package com.jalvotia.entertainment.kids_animal.sliderview.Transformations;

import android.view.View;

import com.jalvotia.entertainment.kids_animal.sliderview.SliderPager;

public class PopTransformation implements SliderPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {

        view.setTranslationX(-position * view.getWidth());
        if (Math.abs(position) < 0.5) {
            view.setVisibility(View.VISIBLE);
            // Scale falls linearly: position 0.25 gives 0.75. At exactly ±0.5 neither branch runs,
            // so the view keeps its last visibility and scale.
            view.setScaleX(1 - Math.abs(position));
            view.setScaleY(1 - Math.abs(position));
        } else if (Math.abs(position) > 0.5) {
            view.setVisibility(View.GONE);
        }

    }
}
