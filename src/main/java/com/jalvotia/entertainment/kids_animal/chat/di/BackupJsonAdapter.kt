/*
 * Runtime class annotation that names the Moshi adapter class a type should use.
 */
package com.jalvotia.entertainment.kids_animal.chat.di

import kotlin.reflect.KClass

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
internal annotation class BackupJsonAdapter(val adapter: KClass<*>)
