package com.jalvotia.entertainment.kids_animal.lyricPlayer

/** A view that shows lyric rows in time with a song. */
interface ILrcView {
    fun setLrc(rows: List<LrcRow>?)
    fun updateTime(time: Long)
    fun setListener(listener: LrcViewListener?)

    /** Told when the user drags the lyrics to another row. */
    interface LrcViewListener {
        fun onSeek(newPosition: Int, row: LrcRow)
    }
}
