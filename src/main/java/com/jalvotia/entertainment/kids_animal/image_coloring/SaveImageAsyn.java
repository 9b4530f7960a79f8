/*
 * Saves a bitmap as a PNG in the background and reports the full path, or null on failure, to the
 * listener on the main thread. execute must get the Bitmap first and a name key second; key 12345
 * gives the file 12345.png in a folder under external storage.
 */
package com.jalvotia.entertainment.kids_animal.image_coloring;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import com.jalvotia.entertainment.kids_animal.G;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImageAsyn extends AsyncTask {

    public String saveDirectory;
    public String fileName;

    public interface OnSaveFinishListener {
        void onFinish(String path);
    }

    public OnSaveFinishListener listener;


    public void setListener(OnSaveFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public Object doInBackground(Object[] params) {
        Bitmap bitmap = (Bitmap) params[0];
        // Computed in the background and read again in onPostExecute to build the reported path.
        saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + G.coloringPath + "/";

        File fileDirectory = new File(saveDirectory);

        // If the folder cannot be created, the open below throws and the task reports failure.
        if (!fileDirectory.exists()) {
            fileDirectory.mkdirs();
        }

        fileName = "" + params[1] + ".png";


        File saveImage = new File(saveDirectory, fileName);
        FileOutputStream bo = null;

        try {
            bo = new FileOutputStream(saveImage);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bo);
            bo.close();
        } catch (Exception e) {
            if (bo != null) {
                try {
                    bo.close();
                } catch (IOException e1) {
                }
            }
            return "FAILED";
        }

        return "SUCCESS";
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);

        // Only the exact string "SUCCESS" yields a path; any other result, including "FAILED",
        // passes null.
        if ("SUCCESS".equals(o)) {
            if (listener != null) {
                listener.onFinish(saveDirectory + fileName);
            }
        } else {
            if (listener != null) {
                listener.onFinish(null);
            }
        }

    }
}
