package com.jalvotia.entertainment.kids_animal.kotlin.explore

import androidx.annotation.RawRes
import com.jalvotia.entertainment.kids_animal.R

private val storyAnimations = intArrayOf(
    R.raw.story_1, R.raw.story_2, R.raw.story_3, R.raw.story_4, R.raw.story_5,
    R.raw.story_6, R.raw.story_7, R.raw.story_8, R.raw.story_9
)

/** One of the story Lottie animations, picked at random. */
@RawRes
fun randomStoryResId(): Int = storyAnimations.random()
