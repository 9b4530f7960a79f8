/*
 * Copies fields one to one, in both directions, between the image and story models and their Room
 * entities. Every field is matched by name, so a property added to one side needs adding to the
 * other side and to both mappers. @file:JvmName fixes the name of the Java class that holds these
 * functions.
 */
@file:JvmName("ImageModelKt")

package com.jalvotia.entertainment.kids_animal.kotlin.explore

fun ImageModel.toImageModelEntity(): ImageModelEntity {
    return ImageModelEntity(
        id = id,
        image = image,
        createDate = createDate,
        title = title
    )
}

fun ImageModelStory.toImageModelStoryEntity(): ImageModelStoryEntity {
    return ImageModelStoryEntity(
        id = id,
        image = image,
        createDate = createDate,
        title = title,
        isShow = isShow,
        expiresDate = expiresDate
    )
}

fun ImageModelEntity.toImageModel(): ImageModel {
    return ImageModel(
        id = id,
        image = image,
        createDate = createDate,
        title = title
    )
}

fun ImageModelStoryEntity.toImageModelStory(): ImageModelStory {
    return ImageModelStory(
        id = id,
        image = image,
        createDate = createDate,
        title = title,
        isShow = isShow,
        expiresDate = expiresDate
    )
}
