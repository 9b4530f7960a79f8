/*
 * Holds two lists of raw audio resource ids, one from the exam_true files and one from the
 * exam_false files, and picks a random exam_true sound.
 */
package com.jalvotia.entertainment.kids_animal.kotlin

import com.jalvotia.entertainment.kids_animal.R

val trueSoundIds = arrayListOf(
    R.raw.exam_true_1,
    R.raw.exam_true_2,
    R.raw.exam_true_3,
    R.raw.exam_true_4,
)

val falseSoundIds = arrayListOf(
    R.raw.exam_false_1,
    R.raw.exam_false_2,
    R.raw.exam_false_3,
    R.raw.exam_false_4,
    R.raw.exam_false_5,

    R.raw.exam_false_7,
    R.raw.exam_false_8,
    R.raw.exam_false_9,
    R.raw.exam_false_10,
)


fun randomTrueSoundId(): Int {
    // Picks a uniform random index; random() would throw if the list were empty.
    return trueSoundIds[trueSoundIds.indices.random()]
}
