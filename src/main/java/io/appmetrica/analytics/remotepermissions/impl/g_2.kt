/*
 * Builds a service-side remote-permissions config wrapper from JSON for the JsonParser interface.
 * The JSONObject goes first through b, then through a, and toWrapper wraps that result; parse only
 * delegates to this path.
 */
package io.appmetrica.analytics.remotepermissions.impl

import io.appmetrica.analytics.coreapi.internal.data.JsonParser
import io.appmetrica.analytics.remotepermissions.internal.ServiceSideRemotePermissionsConfigWrapper
import org.json.JSONObject

internal class g_2 @JvmOverloads constructor(
    private val a: c = c(),
    private val b: b_2 = b_2()
) : JsonParser<ServiceSideRemotePermissionsConfigWrapper> {
    fun a(json: JSONObject): ServiceSideRemotePermissionsConfigWrapper {
        return ServiceSideRemotePermissionsConfigWrapper.toWrapper(
            config = a.a(
                b.a(
                    json
                )
            )
        )
    }

    override fun parse(json: JSONObject): ServiceSideRemotePermissionsConfigWrapper {
        return a(json = json)
    }

    /**
     * Defers to the JsonParser default, so how a failed parse turns into null is decided there.
     */
    override fun parseOrNull(json: JSONObject): ServiceSideRemotePermissionsConfigWrapper? {
        return super.parseOrNull(json)
    }
}
