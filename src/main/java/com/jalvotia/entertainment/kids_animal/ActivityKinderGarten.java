/*
 * Kindergarten menu with six activity tiles plus a settings entry. It plays a voice clip on create
 * and stops it on destroy, and back presses simply finish it. Each tile either opens
 * ActivityMainKinderGarten with a category and a counter, when the static useMainActivity is true,
 * or opens a dedicated video activity for the current animalId. A video activity opens only if the
 * video file already exists on external storage or the device has an internet-capable network.
 * Otherwise a message dialog explains that the video is not saved offline.
 */
package com.jalvotia.entertainment.kids_animal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.jalvotia.entertainment.kids_animal.kotlin.GogooliVoicePlayer;

import java.io.File;

public class ActivityKinderGarten extends BaseActivityM {
    /**
     * Decides for every tile whether to open the shared category screen or the dedicated video
     * activity.
     */
    public static boolean useMainActivity = false;
    /**
     * Handed to ActivityMainKinderGarten.counter each time a tile opens that screen.
     */
    public int counterStart = 3;

    public TextView productText1, productText2, productText3, productText4, productText5, productText6, settingsText, directMessageText;
    public ImageView productImage1, productImage2, productImage3, productImage4, productImage5, productImage6, settingsImage, directMessageImage;
    public LinearLayout adLayout, directMessageLayout, product6Layout, buyLayout;
    /**
     * Shared by all six openReal methods as both the episode/video number and the key for the
     * local file name; it defaults to "1".
     */
    public static String animalId = "1";
    /**
     * Overwritten on each isVideoDownloaded call with the resolved English name of animalId.
     */
    public String englishName;

    /**
     * Created enabled, so it takes over the back press and finishes only this activity.
     */
    public OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            finish();    // your exit logic
        }
    };

    //bind Views-------------------------------------------------------------------------------------
    private void bindViews() {
        adLayout = findViewById(R.id.lnrAdmob);
        productText1 = findViewById(R.id.txtProduct1);
        productText2 = findViewById(R.id.txtProduct2);
        productText3 = findViewById(R.id.txtProduct3);
        productText4 = findViewById(R.id.txtProduct4);
        productText5 = findViewById(R.id.txtProduct5);
        productText6 = findViewById(R.id.txtProduct6);
        settingsText = findViewById(R.id.txtSettings);
        settingsImage = findViewById(R.id.imgSettings);
        buyLayout = findViewById(R.id.lnrBuy);


        productImage1 = findViewById(R.id.imgProduct1);
        productImage2 = findViewById(R.id.imgProduct2);
        productImage3 = findViewById(R.id.imgProduct3);
        productImage4 = findViewById(R.id.imgProduct4);
        productImage5 = findViewById(R.id.imgProduct5);
        productImage6 = findViewById(R.id.imgProduct6);
        product6Layout = findViewById(R.id.lnrProduct6);

        directMessageLayout = findViewById(R.id.lnrDirectMessage);
        directMessageText = findViewById(R.id.txtDirectMessage);
        directMessageImage = findViewById(R.id.imgDirectMessage);

        if (G.storeVariant == 4 || G.storeVariant == 6) {
            G.languageCode.equals("en");
        }
    }

    //handle click----------------------------------------------------------------------------------------
    private void onProductClick(View v) {
        // Tiles map to categories as 1 origami, 2 creativity, 3 draw, 4 hand_print, 5 statue and 6
        // story; image and text ids of the same tile behave the same.
        int id = v.getId();
        switch (id) {
            case R.id.imgProduct6:
            case R.id.txtProduct6:
                v.startAnimation(G.clickAnimFast);
                // The static category and counter are assigned before startActivity so they are
                // already set when the target activity is created.
                if (useMainActivity) {
                    Intent intentStory = new Intent(this, ActivityMainKinderGarten.class);
                    ActivityMainKinderGarten.category = "story";
                    ActivityMainKinderGarten.counter = counterStart;
                    startActivity(intentStory);
                } else {
                    openRealStory();
                }
                break;
            case R.id.imgProduct5:
            case R.id.txtProduct5:
                v.startAnimation(G.clickAnimFast);
                if (useMainActivity) {
                    Intent intentStatue = new Intent(this, ActivityMainKinderGarten.class);
                    ActivityMainKinderGarten.category = "statue";
                    ActivityMainKinderGarten.counter = counterStart;
                    startActivity(intentStatue);
                } else {
                    openRealStatue();
                }
                break;
            case R.id.imgProduct4:
            case R.id.txtProduct4:
                v.startAnimation(G.clickAnimFast);
                if (useMainActivity) {
                    Intent intentHandPrint = new Intent(this, ActivityMainKinderGarten.class);
                    ActivityMainKinderGarten.category = "hand_print";
                    ActivityMainKinderGarten.counter = counterStart;
                    startActivity(intentHandPrint);
                } else {
                    openRealHandPrint();
                }
                break;
            case R.id.imgProduct3:
            case R.id.txtProduct3:
                v.startAnimation(G.clickAnimFast);
                if (useMainActivity) {
                    Intent intentStory = new Intent(this, ActivityMainKinderGarten.class);
                    ActivityMainKinderGarten.category = "draw";
                    ActivityMainKinderGarten.counter = counterStart;
                    startActivity(intentStory);
                } else
                    openRealDraw();
                break;
            case R.id.imgProduct2:
            case R.id.txtProduct2:
                v.startAnimation(G.clickAnimFast);
                if (useMainActivity) {
                    Intent intentStory = new Intent(this, ActivityMainKinderGarten.class);
                    ActivityMainKinderGarten.category = "creativity";
                    ActivityMainKinderGarten.counter = counterStart;
                    startActivity(intentStory);
                } else
                    openRealCreativity();
                break;
            case R.id.imgProduct1:
            case R.id.txtProduct1:
                v.startAnimation(G.clickAnimFast);
                if (useMainActivity) {
                    Intent intentStory = new Intent(this, ActivityMainKinderGarten.class);
                    ActivityMainKinderGarten.category = "origami";
                    ActivityMainKinderGarten.counter = counterStart;
                    startActivity(intentStory);
                } else
                    openRealOrigami();
                break;
            // Settings goes through the shared pin view with the "settings" tag rather than
            // opening directly.
            case R.id.imgSettings:
            case R.id.txtSettings:
                v.startAnimation(G.clickAnimFast);
                G.instance.openPinView(this, "settings");
                break;
        }
    }

    /**
     * Checks the local copy first, then the network; both branches pass the same episode number to
     * ActivityRealStory, so the result differs only when neither holds.
     */
    public void openRealStory() {
        boolean downloaded = isVideoDownloaded(G.ghesehNazeriPath, animalId);
        if (downloaded) {
            ActivityRealStory.episodeNumber = animalId;
            Intent intent = new Intent(G.appContext, ActivityRealStory.class);
            startActivity(intent);
            return;
        }
        boolean isOnline = isOnline();
        if (isOnline) {
            ActivityRealStory.episodeNumber = animalId;
            Intent intent = new Intent(G.appContext, ActivityRealStory.class);
            startActivity(intent);
            return;
        }

        // Reached only when the file is missing and isOnline returned false.
        showMessageDialog(getResources().getString(R.string.this_video_is_not_saved_offline));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locale and animations are set before setContentView so the inflated layout uses them.
        initAnimationsAndFont();
        applyLocale();

        setContentView(R.layout.activity_kindergarten);
        // The voice clip started here is stopped in onDestroy.
        GogooliVoicePlayer.play(this, GogooliVoicePlayer.GogooliVoice.KINDERGARTEN);

        // Registered with this activity as lifecycle owner, so the callback is removed
        // automatically when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        G.stopMusic();
        bindViews();

        maybeTriggerRandomPrompt();

        // Listeners are attached only after bindViews, because the view fields are null until
        // then.
        View.OnClickListener listener = this::onProductClick;
        productText1.setOnClickListener(listener);
        productText2.setOnClickListener(listener);
        productText3.setOnClickListener(listener);
        productText4.setOnClickListener(listener);
        productText5.setOnClickListener(listener);
        productText6.setOnClickListener(listener);

        productImage1.setOnClickListener(listener);
        productImage2.setOnClickListener(listener);
        productImage3.setOnClickListener(listener);
        productImage4.setOnClickListener(listener);
        productImage5.setOnClickListener(listener);
        productImage6.setOnClickListener(listener);

        directMessageLayout.setOnClickListener(listener);
        directMessageText.setOnClickListener(listener);
        directMessageImage.setOnClickListener(listener);

        settingsText.setOnClickListener(listener);
        settingsImage.setOnClickListener(listener);
        buyLayout.setOnClickListener(listener);


        initBanner();
    }

    /**
     * Stops the voice clip from onCreate so it does not outlive this screen.
     */
    @Override
    public void onDestroy() {
        GogooliVoicePlayer.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Builds the path from the external storage root, videoPath and the English name, e.g. path
     * "X" and animalId "3" give root/X/ followed by the value of t_english3 and ".mp4".
     */
    public boolean isVideoDownloaded(String videoPath, String animalId) {

        final String videosPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + videoPath + "/";
        // getIdentifier returns 0 when no "t_english" + animalId string exists, and getString(0)
        // then throws Resources.NotFoundException.
        englishName = G.resources.getString(getResources().getIdentifier("t_english" + animalId, "string", G.packageName));

        File outputFile = new File(videosPath + englishName + ".mp4");

        return outputFile.exists();
    }

    /**
     * Dialog with a transparent window so the layout's own shape shows; back or an outside tap
     * dismisses it.
     */
    public void showMessageDialog(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.dialog_message);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();

        // The views are looked up after setContentView, since before that the dialog has no views
        // to find.
        TextView txtExplain = dialog.findViewById(R.id.txtExplain);
        ImageView imageView = dialog.findViewById(R.id.imgHeaderDialog);

        imageView.setImageResource(R.drawable.icon_dialog_header);

        txtExplain.setTypeface(G.iranSansBoldFont);

        txtExplain.setText(message);
    }

    /**
     * Returns false when there is no connectivity service, no active network or no capability
     * info.
     */
    public final boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            Network network = cm.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
                // NET_CAPABILITY_INTERNET means the network claims internet access, not that a
                // server was actually reached.
                return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
        }
        return false;
    }

    /**
     * Same local-then-online check as openRealStory, using the creativity folder and
     * ActivityRealCreativity.videoNumber.
     */
    public void openRealCreativity() {
        boolean downloaded = isVideoDownloaded(G.realCreativityPath, animalId);
        if (downloaded) {
            ActivityRealCreativity.videoNumber = animalId;
            Intent intent = new Intent(G.appContext, ActivityRealCreativity.class);
            startActivity(intent);
            return;
        }
        boolean isOnline = isOnline();
        if (isOnline) {
            ActivityRealCreativity.videoNumber = animalId;
            Intent intent = new Intent(G.appContext, ActivityRealCreativity.class);
            startActivity(intent);
            return;
        }

        showMessageDialog(getResources().getString(R.string.this_video_is_not_saved_offline));
    }

    /**
     * Same check with the drawing folder; the number goes to ActivityRealDraw.videoNumber before
     * launch.
     */
    public void openRealDraw() {
        boolean downloaded = isVideoDownloaded(G.realDrawPath, animalId);
        if (downloaded) {
            ActivityRealDraw.videoNumber = animalId;
            Intent intent = new Intent(G.appContext, ActivityRealDraw.class);
            startActivity(intent);
            return;
        }
        boolean isOnline = isOnline();
        if (isOnline) {
            ActivityRealDraw.videoNumber = animalId;
            Intent intent = new Intent(G.appContext, ActivityRealDraw.class);
            startActivity(intent);
            return;
        }

        showMessageDialog(getResources().getString(R.string.this_video_is_not_saved_offline));
    }

    /**
     * Same check with the hand-print folder, passing animalId through
     * ActivityRealHandPrint.videoNumber.
     */
    public void openRealHandPrint() {
        boolean downloaded = isVideoDownloaded(G.realHandPrintPath, animalId);
        if (downloaded) {
            ActivityRealHandPrint.videoNumber = animalId;
            Intent intent = new Intent(G.appContext, ActivityRealHandPrint.class);
            startActivity(intent);
            return;
        }
        boolean isOnline = isOnline();
        if (isOnline) {
            ActivityRealHandPrint.videoNumber = animalId;
            Intent intent = new Intent(G.appContext, ActivityRealHandPrint.class);
            startActivity(intent);
            return;
        }

        showMessageDialog(getResources().getString(R.string.this_video_is_not_saved_offline));
    }

    /**
     * Same check with the origami folder, passing animalId through
     * ActivityRealOrigami.videoNumber.
     */
    public void openRealOrigami() {
        boolean downloaded = isVideoDownloaded(G.realOrigamiPath, animalId);
        if (downloaded) {
            ActivityRealOrigami.videoNumber = animalId;
            Intent intent = new Intent(G.appContext, ActivityRealOrigami.class);
            startActivity(intent);
            return;
        }
        boolean isOnline = isOnline();
        if (isOnline) {
            ActivityRealOrigami.videoNumber = animalId;
            Intent intent = new Intent(G.appContext, ActivityRealOrigami.class);
            startActivity(intent);
            return;
        }

        showMessageDialog(getResources().getString(R.string.this_video_is_not_saved_offline));
    }

    /**
     * Same check with the statue folder, passing animalId through ActivityRealStatue.videoNumber;
     * with neither a file nor a network, the dialog is shown instead.
     */
    public void openRealStatue() {
        boolean downloaded = isVideoDownloaded(G.realStatuePath, animalId);
        if (downloaded) {
            ActivityRealStatue.videoNumber = animalId;
            Intent intent = new Intent(G.appContext, ActivityRealStatue.class);
            startActivity(intent);
            return;
        }
        boolean isOnline = isOnline();
        if (isOnline) {
            ActivityRealStatue.videoNumber = animalId;
            Intent intent = new Intent(G.appContext, ActivityRealStatue.class);
            startActivity(intent);
            return;
        }

        showMessageDialog(getResources().getString(R.string.this_video_is_not_saved_offline));
    }
}
