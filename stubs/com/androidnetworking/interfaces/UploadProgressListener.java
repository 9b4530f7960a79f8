/* Part of the Fast Android Networking replacement (see com/androidnetworking/AndroidNetworking.java). */
package com.androidnetworking.interfaces;

public interface UploadProgressListener {
    void onProgress(long bytesUploaded, long totalBytes);
}
