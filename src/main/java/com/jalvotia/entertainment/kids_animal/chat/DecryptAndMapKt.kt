/*
 * Generic form of the decrypt-and-parse step. It turns a NetworkResponse carrying an encrypted
 * string into one carrying a parsed T, running on Dispatchers.IO. Failure cases are copied across
 * with their response, message or exception.
 */
@file:JvmName("DecryptAndMapKt")

package com.jalvotia.entertainment.kids_animal.chat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Being inline with a reified T lets T::class.java reach the Moshi adapter at run time. Only the
 * raw class is passed, without type arguments.
 */
suspend inline fun <reified T : Any> decryptAndMap(networkResponse: NetworkResponse<String>): NetworkResponse<T> {
    return withContext(Dispatchers.IO) {
        when (networkResponse) {
            is NetworkResponse.Failure.Error -> {
                NetworkResponse.Failure.Error(networkResponse.getResponse() as Response<T>, networkResponse.getServerMessage())
            }

            is NetworkResponse.Failure.Exception -> {
                NetworkResponse.Failure.Exception(networkResponse.getException())
            }

            is NetworkResponse.Success -> {
                try {
                    val dataDecrypted: String = CryptoUtils.decryptResponse(networkResponse.getRequiredData()) ?: return@withContext NetworkResponse.Failure.Exception(Exception("Failed to decrypt response"))
                    val parsed = try {
                        MoshiHelper.moshi.adapter(T::class.java).fromJson(dataDecrypted)
                    } catch (e: Exception) {
                        null
                    } ?: return@withContext NetworkResponse.Failure.Exception(Exception("Failed to parse JSON to ${T::class.simpleName}"))
                    NetworkResponse.Success(networkResponse.getResponse() as Response<T>, BaseResponse(networkResponse.getBaseResponse().message, parsed))
                } catch (e: Exception) {
                    NetworkResponse.Failure.Exception(e)
                }
            }
        }
    }
}
