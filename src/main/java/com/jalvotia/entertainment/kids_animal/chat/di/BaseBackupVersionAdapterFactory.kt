/*
 * Moshi factory for types annotated with BackupJsonAdapter, which builds the named adapter class
 * through its no-argument constructor; for unannotated types it returns null, so Moshi tries its
 * other factories.
 */
package com.jalvotia.entertainment.kids_animal.chat.di

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

internal class BaseBackupVersionAdapterFactory: JsonAdapter.Factory {
    override fun create(
        type: Type,
        annotations: MutableSet<out Annotation>,
        moshi: Moshi
    ): JsonAdapter<*>? {
        val clazz = Types.getRawType(type)
        val adapter = clazz.getAnnotation(BackupJsonAdapter::class.java) ?: return null
        val adapterClazz = adapter.adapter.java

        // Only public no-argument constructors count, and the annotations and Moshi parameters go
        // unused.
        adapterClazz.constructors.find { it.parameterTypes.isEmpty() }?.let {
            return it.newInstance() as JsonAdapter<*>
        }

        throw IllegalStateException("Adapter ${adapterClazz.simpleName} not found constructor(Moshi)")
    }
}
