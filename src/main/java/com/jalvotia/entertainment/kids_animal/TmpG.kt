package com.jalvotia.entertainment.kids_animal

// TEMPORARY, issue 4 only: the one G member DatabaseStory reads, so it builds before G.java does
// (issue 7). Delete this file when G.java comes into the build.
object G {
    @JvmField
    var isStoreReady: Boolean = false
}
