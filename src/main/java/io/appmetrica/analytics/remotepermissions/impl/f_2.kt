/*
 * Converts a service-side remote-permissions config wrapper to protobuf nano bytes and back for
 * the Converter interface. fromModel and toModel only delegate to the two a overloads, and both
 * directions route the config through the same injected a.
 */
package io.appmetrica.analytics.remotepermissions.impl

import io.appmetrica.analytics.coreapi.internal.data.Converter
import io.appmetrica.analytics.protobuf.nano.MessageNano
import io.appmetrica.analytics.remotepermissions.internal.ServiceSideRemotePermissionsConfigWrapper

internal class f_2 @JvmOverloads constructor(
    private val a: c = c()
) : Converter<ServiceSideRemotePermissionsConfigWrapper, ByteArray> {

    /**
     * Passes the unwrapped config to a.a and serializes the returned message with
     * MessageNano.toByteArray.
     */
    fun a(config: ServiceSideRemotePermissionsConfigWrapper): ByteArray {
        return MessageNano.toByteArray(a.a(config.config))
    }

    override fun fromModel(config: ServiceSideRemotePermissionsConfigWrapper): ByteArray {
        return a(config = config)
    }

    override fun toModel(bytes: ByteArray): ServiceSideRemotePermissionsConfigWrapper {
        return a(bytes = bytes)
    }

    /**
     * MessageNano.mergeFrom fills a fresh d() from the bytes and throws on malformed input; a.a
     * turns the message back into a config, which is rewrapped.
     */
    fun a(bytes: ByteArray): ServiceSideRemotePermissionsConfigWrapper {
        return ServiceSideRemotePermissionsConfigWrapper(
            config = a.a(
                MessageNano.mergeFrom(d(), bytes)
            )
        )
    }
}
