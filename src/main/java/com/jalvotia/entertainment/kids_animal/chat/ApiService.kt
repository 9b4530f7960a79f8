/*
 * A Retrofit endpoint that posts a chat history and returns a NetworkResponse wrapping a String.
 */
package com.jalvotia.entertainment.kids_animal.chat

import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {
    @POST("apiNew/Ai/chatWithAnimalNew.php")
    suspend fun sendMessage(@Body request:ChatBotRequestHistory):NetworkResponse<String>
}
