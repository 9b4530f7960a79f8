/*
 * Sealed set of events from a streamed AI reply: loading, first chunk, text chunks, completion, or
 * a ZabanFlyAiError failure.
 */
package com.jalvotia.entertainment.kids_animal.chat.ai

sealed class ZabanFlyStreamState {

    data object Loading : ZabanFlyStreamState()

    data object FirstChunk : ZabanFlyStreamState()

    data class Chunk(
        val text: String
    ) : ZabanFlyStreamState()

    data object Done : ZabanFlyStreamState()

    data class Error(
        val error: ZabanFlyAiError
    ) : ZabanFlyStreamState()
}
