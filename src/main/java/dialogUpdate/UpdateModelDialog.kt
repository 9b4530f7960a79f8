/*
 * Parsed update details, Serializable so UpdateDialog can keep them in its argument Bundle.
 */
package dialogUpdate

data class UpdateModelDialog(
    val id: Int,
    val appName: String,
    val title: String,
    val optionList: String,
    val version: String,
    val link: String,
    val isForce: Boolean
) : java.io.Serializable
