package com.jalvotia.entertainment.kids_animal.chat

import kotlinx.coroutines.Job

/**
 * How BaseViewModel runs one request: the Job it runs under, and whether it shows progress and
 * messages, needs the network, and its tag.
 */
class ApiConfig private constructor(
    val handleMessage: Boolean,
    val handleProgress: Boolean,
    val forceOnline: Boolean,
    val tag: String,
    val job: Job,
) {
    class Builder {
        private var handleMessage = true
        private var handleProgress = true
        private var forceOnline = true
        private var tag = "DEFAULT"
        private var job: Job = Job()

        fun handleMessage(value: Boolean) = apply { handleMessage = value }
        fun handleProgress(value: Boolean) = apply { handleProgress = value }
        fun forceOnline(value: Boolean) = apply { forceOnline = value }
        fun tag(value: String) = apply { tag = value }
        fun job(value: Job) = apply { job = value }
        fun build() = ApiConfig(handleMessage, handleProgress, forceOnline, tag, job)
    }
}
