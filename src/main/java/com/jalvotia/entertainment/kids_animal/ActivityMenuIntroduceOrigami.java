/*
 * Shows five origami video thumbnails, and tapping one opens the player activity for that video.
 * Each thumbnail's tag holds its video number. openVideo first looks for a saved .mp4 file on
 * external storage, then for any network connection, and shows a message dialog if neither is
 * found. The chosen number reaches ActivityRealOrigamiIntroduce through its static videoNumber
 * field.
 */
package com.jalvotia.entertainment.kids_animal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Objects;

public class ActivityMenuIntroduceOrigami extends BaseActivityM {

    public ImageView video1Image;
    public ImageView video2Image;
    public ImageView video3Image;
    public ImageView video4Image;
    public ImageView video5Image;
    /**
     * Set as a side effect of isVideoSaved to the title of the video most recently checked.
     */
    public String videoTitle;
    public TextView headerText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initAnimationsAndFont();
        applyLocale();
        setContentView(R.layout.activity_menu_introduce_origami); //activity layout
        initViews();

        View.OnClickListener videoListener = v -> onVideoClick(v);
        video1Image.setOnClickListener(videoListener);
        video2Image.setOnClickListener(videoListener);
        video3Image.setOnClickListener(videoListener);
        video4Image.setOnClickListener(videoListener);
        video5Image.setOnClickListener(videoListener);
    }

    private void onVideoClick(View v) {
        v.startAnimation(G.clickAnimFast);
        openVideo(v.getTag().toString());
    }

    /**
     * Builds the expected file path from the storage root, the given folder and a title resource;
     * for number "3" it looks up the string t_english3 and checks for <title>.mp4 in that folder.
     */
    public boolean isVideoSaved(String path, String videoNumber) {
        String folder = Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/" + path + "/";
        videoTitle = G.resources.getString(getResources().getIdentifier("t_english" + videoNumber, "string", G.packageName));
        boolean areFilesExisted = new File(folder + videoTitle + ".mp4").exists();

        return areFilesExisted;
    }

    private void initViews() {
        headerText = findViewById(R.id.txtHeader);
        video1Image = findViewById(R.id.imgVideo1);
        video2Image = findViewById(R.id.imgVideo2);
        video3Image = findViewById(R.id.imgVideo3);
        video4Image = findViewById(R.id.imgVideo4);
        video5Image = findViewById(R.id.imgVideo5);
    }

    public void showMessageDialog(String msg) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        Objects.requireNonNull(window);
        // A transparent window background lets the layout's own shape show as the dialog's edge.
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_message);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        TextView txtExplain = dialog.findViewById(R.id.txtExplain);

        ImageView dialogHeader = dialog.findViewById(R.id.imgHeaderDialog);
        dialogHeader.setImageResource(R.drawable.icon_dialog_header);
        txtExplain.setTypeface(G.iranSansBoldFont);
        txtExplain.setText(msg);
    }

    public void openVideo(String videoNumber) {
        // A saved file and a network connection both lead to the same player launch; the message
        // is shown only when neither exists.
        if (isVideoSaved(G.introduceOrigamiPath, videoNumber)) {
            ActivityRealOrigamiIntroduce.videoNumber = videoNumber;
            startActivity(new Intent(G.appContext, ActivityRealOrigamiIntroduce.class));
        } else if (isNetworkAvailable2()) {
            ActivityRealOrigamiIntroduce.videoNumber = videoNumber;
            startActivity(new Intent(G.appContext, ActivityRealOrigamiIntroduce.class));
        } else {
            showMessageDialog(getResources().getString(R.string.this_video_is_not_saved_offline));
        }
    }

    /**
     * Checks Wi-Fi, then mobile data, then the active network, and returns true as soon as one of
     * them is connected or connecting.
     */
    private boolean isNetworkAvailable2() {
        ConnectivityManager connMgr = (ConnectivityManager)
                G.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo;
        // test for connection
        networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null
                && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null
                && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null
                && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
