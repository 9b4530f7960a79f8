/*
 * Declares the callback that receives a parsed update model, or null on failure.
 */
package dialogUpdate

class ApiServiceDialogUpdate {


    companion object {
    }

    interface UpdateResultCallback {
        fun onUpdateResult(updateModelDialog: UpdateModelDialog?)
    }
}
