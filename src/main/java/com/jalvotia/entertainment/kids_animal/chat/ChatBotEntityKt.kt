/*
 * Converts between the JSON model and the Room entity field by field, keeping id so a stored row
 * keeps its identity.
 */
package com.jalvotia.entertainment.kids_animal.chat

fun ChatBotModel.toEntity(): ChatBotEntity {
    // The arguments after id are positional, in ChatBotEntity's constructor order. Most of them
    // are String, so a reordered field still compiles but silently swaps values.
    return ChatBotEntity(id = this.id,this.categoryId,this.message,this.image,this.categoryTitle,this.role,this.animalName,this.lang,this.withVoice)
}

fun ChatBotEntity.toModel(): ChatBotModel {
    // The positional order here is ChatBotModel's, which differs from the entity's: categoryTitle,
    // animalName, lang, withVoice, then categoryId, message, image and role.
    return ChatBotModel(id = this.id,this.categoryTitle,this.animalName,this.lang,this.withVoice,this.categoryId, this.message, this.image,this.role)
}
