/*
 * Declares the singleton object PeriodicTaskKeys, which has no members.
 */
package com.jalvotia.entertainment.kids_animal.kotlin

object PeriodicTaskKeys
