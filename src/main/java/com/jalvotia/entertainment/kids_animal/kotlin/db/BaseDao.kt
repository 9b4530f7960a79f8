/*
 * Declares a generic Room upsert of one entity for subclasses to inherit.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.db

import androidx.room.Upsert

abstract class BaseDao<T> {
    @Upsert
    abstract suspend fun upsert(obj: T ): Long
}
