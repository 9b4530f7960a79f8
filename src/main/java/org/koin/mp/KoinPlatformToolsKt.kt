/*
 * JVM actuals: a returns a new random UUID string per call, b formats "KClass@" plus the class
 * hashCode.
 */
@file:JvmName("KoinPlatformToolsKt")

package org.koin.mp

import kotlin.reflect.KClass
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

@OptIn(ExperimentalUuidApi::class)
actual fun KoinPlatformTools.a(): String = Uuid.random().toString()


actual fun KoinPlatformTools.b(kClass: KClass<*>): String = "KClass@${kClass.hashCode()}"
