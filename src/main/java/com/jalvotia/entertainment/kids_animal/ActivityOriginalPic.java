/*
 * Shows one animal picture, chosen by the static currentPicId, with its Persian and English names,
 * and offers a grid of eight actions that each open another screen for that picture. onCreate
 * reads currentPicId to pick the image, the name strings and a background colour, so callers must
 * set it before starting this activity. Target screens get the id either through their own static
 * field, set just before startActivity, or through an Intent extra named PICID. An interstitial ad
 * is requested on creation and may be shown on back press, and video screens open only when a
 * saved file exists or a network is up.
 */
package com.jalvotia.entertainment.kids_animal;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.jalvotia.entertainment.kids_animal.album_slider.ImageSlider;
import com.jalvotia.entertainment.kids_animal.image_coloring.ColoringActivity;
import com.jalvotia.entertainment.kids_animal.image_painting.ActivityPainting;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.util.ArrayList;

public class ActivityOriginalPic extends AppCompatActivity {

    ImageView wikiImage;
    RoundRectCornerImageView originalImage;

    TextView englishNameView;
    TextView persianNameView;

    /**
     * Replaced on every back press by a fresh list from RandomList, then checked against the
     * current id to decide whether to show the ad.
     */
    ArrayList<Integer> picIdsList = new ArrayList<>();

    /**
     * Decimal id string such as "12", written by the screen that opens this one. onCreate and
     * onBackPressed pass it to Integer.parseInt, so a null or non-numeric value throws
     * NumberFormatException there.
     */
    public static String currentPicId;

    /**
     * Holds the loaded ad. It stays null until onAdLoaded runs and is reset to null when loading
     * fails, and showInterstitialAd checks for null before use.
     */
    private InterstitialAd interstitialAd;
    AdRequest adRequest;

    /**
     * Set as a side effect of hasVideoFile to the English name of the picture last checked.
     */
    String videoName;

    LinearLayout backgroundLayout;


    /**
     * The argument is not read; the dialog's buttons use the static currentPicId when they build
     * their Intents.
     */
    private void openPaintOptions(String currentPicId) {
        showOptionsDialog();
    }

    /**
     * Returns true as soon as one of the three lookups reports a network that is connected or
     * connecting, and false only when all three fail. getNetworkInfo can return null for a network
     * type the device lacks, which is why each result is null-checked.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) AppGlobals.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Wi-Fi first, then mobile data, then whatever network is active
        NetworkInfo networkInfo;
        networkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnectedOrConnecting())
            return true;
        networkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null && networkInfo.isConnectedOrConnecting())
            return true;
        networkInfo = connectivity.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting())
            return true;
        return false;
    }

    private void openGifPlay() {

        Intent gifPlayIntent = new Intent(this, ActivityGifPlay.class);
        startActivity(gifPlayIntent);
        Animatoo.a(this);
    }

    // Checks whether the video of this picture is already saved in the given external folder
    public boolean hasVideoFile(String aparatFolder, String currentPicId) {
        // The folder sits directly under the external storage root, so folder "x" gives
        // "<root>/x/".
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + aparatFolder + "/";
        // The file name is the picture's English name: id "7" reads the string resource
        // t_english7. If no such resource exists, getIdentifier returns 0 and getString throws
        // Resources.NotFoundException.
        videoName = AppGlobals.resources.getString(AppGlobals.resources.getIdentifier("t_english" + currentPicId, "string", AppGlobals.packageName));
        // Only an .mp4 with exactly that name counts; the result is just whether the file exists.
        File file = new File(path + videoName + ".mp4");
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public void openFullScreen(String currentPicId) {
        Intent fullScreenIntent = new Intent(this, ActivityPicFullScreen.class);
        // Ids are shifted down by one for the full-screen index, so id "1" becomes 0 and id "12"
        // becomes 11. The index is handed over through the static field before the activity
        // starts.
        ActivityPicFullScreen.picIndex = Integer.valueOf(currentPicId) - 1;
        startActivity(fullScreenIntent);

    }

    public void showMessageDialog(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.getWindow();

        // requestWindowFeature has to come before setContentView, or Android throws when the
        // feature is requested.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_message);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // The views come from the dialog's own layout, so they can only be found after
        // setContentView.
        TextView explain = dialog.findViewById(R.id.txtExplain);
        ImageView header = dialog.findViewById(R.id.imgHeaderDialog);
        header.setImageResource(R.drawable.icon_dialog_header);
        explain.setTypeface(AppGlobals.fontRegular);
        explain.setText(message);
    }

    public void showOptionsDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.getWindow();

        // The transparent background lets the rounded layout show without the default dialog
        // frame, and both window calls still precede setContentView.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message_confirm_cancel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        TextView explain = dialog.findViewById(R.id.txtExplain);
        Button ok = dialog.findViewById(R.id.btnOk);
        Button cancel = dialog.findViewById(R.id.btnCancel);
        ImageView headerDialog = dialog.findViewById(R.id.imgHeaderDialog);
        headerDialog.setImageResource(R.drawable.icon_dialog_header);

        explain.setTypeface(AppGlobals.fontRegular);
        ok.setTypeface(AppGlobals.fontRegular);
        cancel.setTypeface(AppGlobals.fontRegular);

        explain.setText("نقاشی میخوای یا رنگ آمیزی؟");
        ok.setText("نقاشی");
        cancel.setText("رنگ آمیزی");

        // The confirm button opens ActivityPainting and the cancel button opens ColoringActivity.
        // Each passes the static currentPicId as the PICID extra and then dismisses the dialog, so
        // the choice leaves nothing open behind.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityOriginalPic.this,
                        ActivityPainting.class);
                intent.putExtra("PICID", currentPicId);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent colorIntent = new Intent(ActivityOriginalPic.this,
                        ColoringActivity.class);
                colorIntent.putExtra("PICID", currentPicId);
                startActivity(colorIntent);
                dialog.dismiss();
            }
        });
    }

    public void loadInterstitialAd() {

        adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous and the callback fires later, so calling showInterstitialAd
        // before it arrives does nothing.
        InterstitialAd.load(this, AppGlobals.interstitialAdUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The reference stays null until an ad is loaded.
                        ActivityOriginalPic.this.interstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        loadAdError.getMessage();
                        // Clearing the field on failure keeps showInterstitialAd a no-op instead
                        // of showing an ad loaded earlier.
                        interstitialAd = null;
                    }
                });
    }

    public void openAparat(String currentPicId) {
        Intent aparatPlayIntent = new Intent(this, ActivityAparat.class);
        // The id is handed over through ActivityAparat's static field rather than an Intent extra,
        // so it must be assigned before startActivity.
        ActivityAparat.picId = currentPicId;
        startActivity(aparatPlayIntent);
    }

    public void openIntroduce(String currentPicId) {
        // Same static hand-off as openAparat; the Intent is built from the application-wide
        // context held in AppGlobals.
        ActivityIntroduce.picId = currentPicId;
        Intent introduceIntent = new Intent(AppGlobals.context,
                ActivityIntroduce.class);
        startActivity(introduceIntent);
    }

    public void showInterstitialAd() {
        // Silently skipped when no ad has loaded yet or loading failed.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppGlobals.playClickSound();
        // A new list is drawn on each back press, and the ad is shown only when the current id's
        // number is in it. For example, with currentPicId "12" the ad appears only if the list
        // contains 12, so showing it depends on ActivityMain.adListSize.
        picIdsList = RandomList.instance.creatRandomList(1, 75, ActivityMain.adListSize);
        String listText = "" + picIdsList;
        if (picIdsList.contains(Integer.parseInt(currentPicId)))
            showInterstitialAd();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //For Full Screen Mode
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_original_pic);

        wikiImage = findViewById(R.id.imgWiki);
        originalImage = findViewById(R.id.imgOriginalPic);
        englishNameView = findViewById(R.id.txtEnglishName);
        persianNameView = findViewById(R.id.txtPersianName);

        // Requested early so the ad has time to load before the user presses back.
        loadInterstitialAd();

        RelativeLayout rltOpt = findViewById(R.id.rltOpt);
        backgroundLayout = findViewById(R.id.lnrOriginalPic);
        // Ids cycle through four shadow colours: id "1" gives 0 (red), "6" gives 1 (blue), "7"
        // gives 2 (green), "8" gives 3 (orange) and "9" gives 0 (red) again.
        int lineModel = (Integer.parseInt(currentPicId)-1) % 4;
        switch (lineModel) {
            case 0:
                backgroundLayout.setBackgroundResource(R.drawable.shape_shadow_red);
                break;
            case 1:
                backgroundLayout.setBackgroundResource(R.drawable.shape_shadow_blue);
                break;
            case 2:
                backgroundLayout.setBackgroundResource(R.drawable.shape_shadow_green_more);
                break;
            case 3:
                backgroundLayout.setBackgroundResource(R.drawable.shape_shadow_orange);
                break;
        }
        persianNameView.setTypeface(AppGlobals.fontBold);
        englishNameView.setTypeface(AppGlobals.fontRegular);


        wikiImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AppGlobals.clickAnimation);
                AppGlobals.playClickSound();
                // The saved-file check runs first, so a video stored earlier opens offline and the
                // network check is skipped. Only when there is neither a file nor a connection
                // does the error dialog appear.
                if (hasVideoFile(AppGlobals.gifFolder, currentPicId) || isNetworkAvailable()) {
                    openIntroduce(currentPicId);
                } else
                    showMessageDialog("خطا در اتصال به شبکه\n" +
                            " این ویدیو بصورت آفلاین ذخیره نشده است. فقط بار اول نیاز به اینترنت دارد.");

            }
        });
        // The picture is the drawable named p_ plus the id, for example p_12. A missing name gives
        // id 0.
        int imgId = AppGlobals.resources.getIdentifier("p_" + currentPicId, "drawable", AppGlobals.context.getPackageName());
        originalImage.setImageResource(imgId);
        originalImage.setRadius(15);
        // Both names come from string resources keyed by the id, t_persian12 and t_english12 for
        // id "12"; a missing key throws Resources.NotFoundException.
        persianNameView.setText(AppGlobals.resources.getString(AppGlobals.resources.
                getIdentifier("t_persian" + currentPicId, "string", AppGlobals.packageName)));
        englishNameView.setText(AppGlobals.resources.getString(AppGlobals.resources.
                getIdentifier("t_english" + currentPicId, "string", AppGlobals.packageName)));


        englishNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AppGlobals.clickAnimation);
                // Events are named by a prefix plus the id: "en" for the English name, "fa" for
                // the Persian name and "s" for the picture, so id "12" logs "en12".
                AppGlobals.instance.logEvent("en" + currentPicId, false);

            }
        });
        persianNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AppGlobals.clickAnimation);
                AppGlobals.instance.logEvent("fa" + currentPicId, false);
            }
        });
        originalImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppGlobals.playClickSound();
                AppGlobals.instance.logEvent("s" + currentPicId, false);
                // The id is handed to ActivityGifPlay through its static field before openGifPlay
                // starts it.
                ActivityGifPlay.picId = currentPicId;
                openGifPlay();
                AppGlobals.playClickSound();
            }
        });

        // All eight items are identical, so only the adapter position tells the grid cells apart
        // in the click switch below.
        ArrayList<ListItem> rvList = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            ListItem item = new ListItem();
            item.imagePrefix = "p_animal_tools_";
            item.titlePrefix = "t_animal_tools";
            rvList.add(item);
        }
        RecyclerView animalsRecyclerView = findViewById(R.id.rvAnimals);
        AnimalAdapter adapter = new AnimalAdapter(this, rvList);
        jp.wasabeef.recyclerview.a.a innerAnimationAdapter = new jp.wasabeef.recyclerview.a.a(adapter);
        jp.wasabeef.recyclerview.a.b outerAnimationAdapter = new jp.wasabeef.recyclerview.a.c_2(innerAnimationAdapter);
        outerAnimationAdapter.A(false);
        outerAnimationAdapter.z(1000);
        adapter.setClickListener(new AnimalAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TextView animalNameTextView = view.findViewById(R.id.tvAnimalName);
                animalNameTextView.startAnimation(AppGlobals.clickAnimation);
                // Each position opens a different screen for the current picture: 0 kindergarten,
                // 1 video (same file-or-network gate as the wiki image), 2 full screen, 4 painting
                // or colouring choice, 5 puzzle, 6 information and 7 image slider.
                switch (position) {
                    case 0:
                        AppGlobals.playClickSound();
                        ActivityKinderGarten.picId = currentPicId;
                        // isFromMenu is cleared so ActivityKinderGarten knows it was reached from
                        // a picture rather than from a menu.
                        ActivityKinderGarten.isFromMenu = false;
                        startActivity(new Intent(AppGlobals.context, ActivityKinderGarten.class));
                        break;
                    case 1:
                        AppGlobals.playClickSound();
                        if (hasVideoFile(AppGlobals.aparatFolder, currentPicId) || isNetworkAvailable())
                            openAparat(currentPicId);
                        else

                            showMessageDialog("خطا در اتصال به شبکه\n" +
                                    " این ویدیو بصورت آفلاین ذخیره نشده است. فقط بار اول نیاز به اینترنت دارد.");
                        break;
                    case 2:
                        openFullScreen(currentPicId);
                        break;
                    // Position 3 opens no screen; it only plays the click sound and logs the same
                    // "s" event as tapping the picture.
                    case 3:
                        AppGlobals.playClickSound();
                        AppGlobals.instance.logEvent("s" + currentPicId, false);
                        break;
                    case 4:
                        AppGlobals.playClickSound();
                        openPaintOptions(currentPicId);
                        break;
                    case 5:
                        // The puzzle gets the id as the PICID extra, like painting and colouring,
                        // while the other targets use static fields.
                        Intent puzzleIntent = new Intent(AppGlobals.context, ActivityPuzzle.class);
                        puzzleIntent.putExtra("PICID", currentPicId);
                        startActivity(puzzleIntent);
                        break;
                    case 6:
                        ActivityInformation.picId = currentPicId;
                        startActivity(new Intent(AppGlobals.context, ActivityInformation.class));
                        break;
                    case 7:
                        // ImageSlider takes the id as an Integer, so it is parsed here; a
                        // non-numeric id would throw NumberFormatException.
                        ImageSlider.picId = Integer.valueOf(currentPicId);

                        Intent slideImageIntent = new Intent(ActivityOriginalPic.this, ImageSlider.class);
                        startActivity(slideImageIntent);
                        break;
                }
            }
        });

        // Four columns lay the eight items out as two rows of four.
        animalsRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        if (animalsRecyclerView.getItemDecorationCount() > 0) {
            animalsRecyclerView.b1(0);
        }
        animalsRecyclerView.setAdapter(outerAnimationAdapter);
        adapter.l();
    }
}
