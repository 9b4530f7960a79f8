/*
 * Models the outcome of a Retrofit call as one of three sealed cases: Success holds a response
 * whose body parsed into a BaseResponse, Failure.Error holds an HTTP response that did not count
 * as a success, and Failure.Exception holds a thrown error. Success and Error work out their
 * StatusCode, headers, raw response and message from the constructor arguments when they are
 * built, while payload data and error text are read lazily. Equality and hashing use only the
 * constructor arguments, because every other field is derived from them.
 */
package com.jalvotia.entertainment.kids_animal.chat

import androidx.annotation.Keep
import java.net.SocketTimeoutException
import okhttp3.Headers
import okhttp3.ResponseBody
import retrofit2.Response

@Keep
sealed class NetworkResponse<out T : Any> {

    companion object {
        /**
         * Returns the first StatusCode, in declaration order, whose getCode equals the HTTP code;
         * a code that matches no entry yields StatusCode.Unknown.
         */
        fun fromResponse(response: Response<*>): StatusCode {
            return StatusCode.values().firstOrNull { it.getCode() == response.code() }
                ?: StatusCode.Unknown
        }
    }

    class Success<out T : Any>(
        private val response: Response<*>,
        private val baseResponse: BaseResponse<*>,
    ) : NetworkResponse<T>() {

        private val statusCode: StatusCode = fromResponse(response)
        private val headers: Headers = response.headers()
        private val rawResponse: okhttp3.Response = response.raw()
        private val message: String? = baseResponse.message

        @Suppress("UNCHECKED_CAST")
        private fun requireData(): T {
            return try {
                baseResponse.data as T?
                    ?: throw NoContentException(statusCode.getCode())
            } catch (cause: Exception) {
                throw cause
            }
        }

        /**
         * Kotlin's lazy does not cache a thrown exception, so when there is no data each
         * getRequiredData call runs requireData again and throws again; when data is present the
         * cast runs once.
         */
        private val requiredData: Lazy<T> = lazy {
            requireData()
        }

        @Suppress("UNCHECKED_CAST")
        private fun readData(): T? {
            return baseResponse.data as T?
        }

        private val optionalData: Lazy<T?> = lazy {
            readData()
        }

        /**
         * Computed once so that toString can choose between data and message without calling
         * getRequiredData, which would throw on a null payload.
         */
        private val hasData: Boolean = baseResponse.data != null

        fun getResponse(): Response<*> {
            return this.response
        }

        fun getBaseResponse(): BaseResponse<*> {
            return this.baseResponse
        }

        fun getMessage(): String? {
            return this.message
        }

        fun getRequiredData(): T {
            return this.requiredData.value
        }

        fun getStatusCode(): StatusCode {
            return this.statusCode
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success<*>) return false
            if (response != other.response) return false
            if (baseResponse != other.baseResponse) return false
            return true
        }

        override fun hashCode(): Int {
            var result = response.hashCode()
            result = 31 * result + baseResponse.hashCode()
            return result
        }

        override fun toString(): String {
            return "[NetworkResponse.Success](${if (hasData) getRequiredData() else message})"
        }

    }

    sealed class Failure<out T : Any> : NetworkResponse<T>() {

        class Error<out T : Any>(
            private val response: Response<*>,
            private val messageServer: String?,
        ) : Failure<T>() {

            private val statusCode: StatusCode = fromResponse(response)
            private val headers: Headers = response.headers()
            private val rawResponse: okhttp3.Response = response.raw()
            /**
             * Calling toString on a nullable String turns a missing server message into the
             * literal text "null", so getMessage returns a non-null value even when
             * getServerMessage returns null.
             */
            private val message: String = messageServer.toString()
            /**
             * For unsuccessful responses Retrofit keeps the unparsed body here, and only the lazy
             * text reads it.
             */
            private val body: ResponseBody? = response.errorBody()

            fun getResponse(): Response<*> {
                return this.response
            }

            fun getServerMessage(): String? {
                return this.messageServer
            }

            fun getMessage(): String {
                return this.message
            }

            fun getStatusCode(): StatusCode {
                return this.statusCode
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Error<*>) return false
                if (response != other.response) return false
                if (messageServer != other.messageServer) return false
                return true
            }

            override fun hashCode(): Int {
                var result = response.hashCode()
                result = 31 * result + (messageServer?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return this.text
            }

            /**
             * Reading an OkHttp body consumes it, so the lazy delegate reads it once and later
             * toString calls return the cached string; an absent or empty body falls back to a
             * label with the status code, and a read failure gives a label with the cause.
             */
            private val text: String by lazy {
                try {
                    body?.string()
                        ?.takeIf { it.isNotEmpty() }
                        ?: "[NetworkResponse.Failure.Error-$statusCode]"
                } catch (cause: Throwable) {
                    "[NetworkResponse.Failure.Error-${cause}]"
                }
            }

        }

        class Exception<out T : Any>(
            private val exception: Throwable,
        ) : Failure<T>() {

            /**
             * Offline and timeout errors get fixed names, a CustomException keeps its message or
             * an empty string, and any other throwable with a null message becomes the text
             * "null".
             */
            private val description: String = when (exception) {
                is OfflineException -> "OfflineException"
                is SocketTimeoutException -> "SocketTimeoutException"
                is CustomException -> exception.message.orEmpty()
                else -> exception.message.toString()
            }

            fun getException(): Throwable {
                return this.exception
            }

            fun getDescription(): String {
                return this.description
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Exception<*>) return false
                if (exception != other.exception) return false
                return true
            }

            override fun hashCode(): Int {
                return exception.hashCode()
            }

            override fun toString(): String {
                return "[NetworkResponse.Failure.Exception](exception= $exception)"
            }

        }

    }

}
