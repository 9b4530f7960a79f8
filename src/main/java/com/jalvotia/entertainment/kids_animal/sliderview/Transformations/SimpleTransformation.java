/*
 * Page transformer whose transformPage leaves the page view unchanged.
 */
package com.jalvotia.entertainment.kids_animal.sliderview.Transformations;

import android.view.View;

import com.jalvotia.entertainment.kids_animal.sliderview.SliderPager;

public class SimpleTransformation implements SliderPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {

    }
}
