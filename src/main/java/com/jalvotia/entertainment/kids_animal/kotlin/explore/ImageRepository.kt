/*
 * Process-wide singleton holding the current image and story lists, both starting empty.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

object ImageRepository {
    var images: List<ImageModel> = listOf()
    var stories: List<ImageModelStory> = listOf()
}
