/*
 * Handles the update-check response: parses the "Data" object into an UpdateModelDialog, compares
 * its version with the installed version code, and shows UpdateDialog when the server version is
 * higher and the activity is still alive. The callback gets the model whenever parsing succeeds,
 * whether or not the dialog appeared, and null on a parse failure or network error.
 */
package dialogUpdate

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.pm.PackageInfoCompat

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.jalvotia.entertainment.kids_animal.kotlin.showDialog

import org.json.JSONObject

class UpdateListResponseListener(
    private val activity: AppCompatActivity,
    private val callback: ApiServiceDialogUpdate.UpdateResultCallback
) : JSONObjectRequestListener {

    override fun onResponse(response: JSONObject?) {
        // Any missing key or wrong type makes getInt or getString throw, and the catch turns that
        // into a null result; isForce uses optString, so a missing value becomes an empty string
        // and counts as false, and only "true" in any letter case counts as true.
        val updateModelDialog = try {
            val data = response?.optJSONObject("Data")
                ?: throw IllegalStateException("Data object is missing")

            UpdateModelDialog(
                id = data.getInt("id"),
                appName = data.getString("appName"),
                title = data.getString("title"),
                optionList = data.getString("optionList"),
                version = data.getInt("version").toString(),
                link = data.getString("link"),
                isForce = data.optString("isForce")
                    .equals("true", ignoreCase = true)
            )
        } catch (e: Throwable) {
            callback.onUpdateResult(null)
            return
        }

        // Version code of the installed app
        val currentVersion = PackageInfoCompat.getLongVersionCode(
            activity.packageManager.getPackageInfo(activity.packageName, 0)
        )

        //  Dialog Show
        val serverVersion = updateModelDialog.version.toIntOrNull()
        // version came from getInt, so toIntOrNull always succeeds here; with an installed code of
        // 12, a server version of 15 shows the dialog and 12 does not, and a finishing or
        // destroyed activity shows nothing.
        if (currentVersion < (serverVersion ?: 0) && !activity.isFinishing && !activity.isDestroyed) {
            val dialogUpdate = UpdateDialog(updateModelDialog)
            dialogUpdate.showDialog(activity.supportFragmentManager)
        }



        callback.onUpdateResult(updateModelDialog)
    }

    override fun onError(anError: ANError) {
        callback.onUpdateResult(null)
    }
}
