/*
 * Declares an empty class that has no members or behavior.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.db

class DataSourceLocal
