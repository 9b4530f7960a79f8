package com.jalvotia.entertainment.kids_animal.lyricPlayer

/** One lyric line and the song position (ms) it starts at. */
data class LrcRow(val time: Long, val text: String) {
    override fun toString() = text
}
