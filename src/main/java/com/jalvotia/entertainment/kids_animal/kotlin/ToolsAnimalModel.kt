/*
 * Describes one tool card: its id, title, image resource, tint and background colors.
 */
package com.jalvotia.entertainment.kids_animal.kotlin

data class ToolsAnimalModel(
    val id: ListToolsAnimal,
    val title: String,
    val image: Int,
    val colorItem: Int,
    val strokeCardColor: Int
)
