package com.jalvotia.entertainment.kids_animal.lyricPlayer

/**
 * Reads the rows of an .lrc text: lines such as "[01:02.50]text", one or more time tags each;
 * lines without a time tag (title, artist …) are skipped. Rows come sorted by time.
 */
class DefaultLrcBuilder {
    private val tag = Regex("""\[(\d+):(\d+(?:\.\d+)?)]""")

    fun buildRows(lrc: String?): List<LrcRow> {
        val rows = ArrayList<LrcRow>()
        lrc?.lineSequence()?.forEach { line ->
            val tags = tag.findAll(line).toList()
            val text = line.replace(tag, "").trim()
            for (match in tags) {
                val time = match.groupValues[1].toLong() * 60_000 + (match.groupValues[2].toDouble() * 1000).toLong()
                rows.add(LrcRow(time, text))
            }
        }
        rows.sortBy { it.time }
        return rows
    }
}
