/*
 * Carries a registration outcome; tokenRotated defaults to false when it is not given.
 */
package subscription.api

data class DeviceRegistration(
    val userPublicId: String,
    val newRegistration: Boolean,
    val requestId: String?,
    val tokenRotated: Boolean = false
)
