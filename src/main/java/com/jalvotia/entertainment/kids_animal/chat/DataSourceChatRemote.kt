/*
 * Sends a chat request through ApiService and turns the reply into a NetworkResponse<String>.
 * Failure cases are rebuilt with the same response, message or exception. A success is decrypted
 * with CryptoUtils, read by Moshi as a JSON string, and rewrapped with the original message.
 */
package com.jalvotia.entertainment.kids_animal.chat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class DataSourceChatRemote(private val apiService: ApiService) {

    /**
     * The request is sent before switching dispatcher. Only the response mapping runs on
     * Dispatchers.IO.
     */
    suspend fun sendMessage(req: ChatBotRequestHistory): NetworkResponse<String> {
        val networkResponse = apiService.sendMessage(req)
        return withContext(Dispatchers.IO) {
            when (networkResponse) {
                is NetworkResponse.Failure.Error -> {
                    NetworkResponse.Failure.Error(networkResponse.getResponse() as Response<String>, networkResponse.getServerMessage())
                }

                is NetworkResponse.Failure.Exception -> {
                    NetworkResponse.Failure.Exception(networkResponse.getException())
                }

                is NetworkResponse.Success -> {
                    try {
                        // A null from decryptResponse leaves the withContext block early with a
                        // failure instead of a success.
                        val dataDecrypted = CryptoUtils.decryptResponse(networkResponse.getRequiredData()) ?: return@withContext NetworkResponse.Failure.Exception(Exception("Failed to decrypt response"))
                        val parsed = try {
                            // The String adapter expects a JSON string literal, so decrypted text
                            // "hello" with its quotes yields hello, while bare text throws and
                            // becomes null here.
                            MoshiHelper.moshi.adapter(String::class.java).fromJson(dataDecrypted)
                        } catch (e: Exception) {
                            null
                        } ?: return@withContext NetworkResponse.Failure.Exception(Exception("Failed to parse JSON to ${String::class.simpleName}"))
                        NetworkResponse.Success(networkResponse.getResponse() as Response<String>, BaseResponse(networkResponse.getBaseResponse().message, parsed))
                    } catch (e: Exception) {
                        NetworkResponse.Failure.Exception(e)
                    }
                }
            }
        }
    }
}
