/*
 * Device id and token pair, visible only within this file.
 */
package subscription.api

private data class StoredDeviceCredentials(
    val deviceId: String,
    val deviceToken: String
)
