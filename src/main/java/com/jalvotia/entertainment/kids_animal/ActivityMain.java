/*
 * Before building the grid, onCreate copies the display settings from the ANIMALSETTINGS11
 * preferences into RecyclerViewAdapter's static fields, so the adapter sees them from the first
 * bind. The settings button and, when lockVideo is set, the kindergarten button go through G's PIN
 * view. Back is taken over by a callback that shows DialogClose. A store package extra wins over a
 * link extra, and both are handled on first creation and on every new intent.
 */
package com.jalvotia.entertainment.kids_animal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvotia.entertainment.kids_animal.kotlin.DialogClose;
import com.jalvotia.entertainment.kids_animal.kotlin.MyFirebaseMessagingService;

/**
 * The main screen: the grid of the 75 animals, the entries to the tools hub, kindergarten and
 * settings, and the exit dialog on back. Store links from the splash or a notification arrive as
 * the extras packageName/package_name/link.
 */
public class ActivityMain extends BaseActivityM {
    public static String origamiUrl = "";
    public static String puzzleUrl = "";
    public static boolean showInterstitial = false;
    public static int adListSize = 0;
    /** This app's number on the ad server: the exit dialog shows the house ads listed for it. */
    private static final int BANNER_APP_NUMBER = 1;

    /**
     * Shows a fresh dialog on each back press, so the activity finishes only through the dialog's
     * exit listener.
     */
    public OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            DialogClose dialog = new DialogClose();
            dialog.setBannerAppNumber(BANNER_APP_NUMBER);
            dialog.setOnAboutListener(() -> {
                startActivity(new Intent(ActivityMain.this, ActivityAboutUs.class));
                // The listener lambdas must return a value, so each one ends with return null.
                return null;
            });
            dialog.setOnExitListener(() -> {
                finish();
                return null;
            });
            dialog.show(getSupportFragmentManager(), "DialogClose");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAnimationsAndFont();
        setContentView(R.layout.activity_main);

        // The defaults apply when nothing is saved: no sound choice (0), original picture and
        // dialog off, Persian and English names on.
        SharedPreferences prefs = getSharedPreferences("ANIMALSETTINGS11", 0);
        RecyclerViewAdapter.soundForPlay = prefs.getInt("SOUNDFORPLAY1", 0);
        RecyclerViewAdapter.showOriginalPicture = prefs.getBoolean("DOSHOWORIGINALPICTURE1", false);
        RecyclerViewAdapter.showDialog = prefs.getBoolean("DOSHOWDIALOG1", false);
        RecyclerViewAdapter.showPersianName = prefs.getBoolean("SHOWPERSIANNAME1", true);
        RecyclerViewAdapter.showEnglishName = prefs.getBoolean("SHOWENGLISHNAME1", true);

        RecyclerView recyclerView = findViewById(R.id.recy_index);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new RecyclerViewAdapter(this));

        findViewById(R.id.img_menu).setOnClickListener(v ->
                startActivity(new Intent(this, ActivityAnimalTools.class)));
        findViewById(R.id.imgKindergarten).setOnClickListener(this::openKindergarten);
        findViewById(R.id.imgBookSettings).setOnClickListener(v -> G.instance.openPinView(this, "settings"));
        getOnBackPressedDispatcher().addCallback(this, backCallback);
        setupUtils();
        // A recreated activity still holds its old intent, so the check keeps the same store link
        // from opening again.
        if (savedInstanceState == null) openLinkExtras(getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Settings may have changed what each cell shows.
        RecyclerView recyclerView = findViewById(R.id.recy_index);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the new extras.
        setIntent(intent);
        openLinkExtras(intent);
    }

    private void openKindergarten(View v) {
        // Set before either path, so the kindergarten screen sees it whether it is opened directly
        // or after the PIN.
        ActivityKinderGarten.useMainActivity = true;
        if (getSharedPreferences("ANIMALSETTINGS11", 0).getBoolean("lockVideo", false)) {
            G.instance.openPinView(this, "kindergarten");
        } else {
            startActivity(new Intent(this, ActivityKinderGarten.class));
        }
    }

    /**
     * packageName is tried before package_name, values are trimmed, and blank ones are ignored.
     * For example, package_name " com.x " together with a link opens the listing for "com.x" and
     * ignores the link.
     */
    private void openLinkExtras(Intent intent) {
        String packageName = intent.getStringExtra("packageName");
        if (packageName == null) packageName = intent.getStringExtra("package_name");
        String link = intent.getStringExtra("link");
        if (packageName != null && !packageName.trim().isEmpty()) {
            G.instance.openStoreListing(packageName.trim());
        } else if (link != null && !link.trim().isEmpty()) {
            MyFirebaseMessagingService.openLink(this, Uri.parse(link.trim()));
        }
    }
}
