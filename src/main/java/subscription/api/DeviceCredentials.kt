/*
 * Pairs a device id and token with an optional user public id.
 */
package subscription.api

data class DeviceCredentials(
    val deviceId: String,
    val deviceToken: String,
    val userPublicId: String?
)
