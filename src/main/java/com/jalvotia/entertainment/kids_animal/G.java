/*
 * Sets up process-wide state when the app starts and offers static helpers that the rest of the
 * app calls. onCreate fills the static fields (context, resources, handler, package name, store
 * code, fonts, animations, screen size) that helpers such as playSoundLooping, loadFont and
 * reloadDatabase read, so those helpers depend on onCreate having run first. One static
 * MediaPlayer is shared by the sound methods, and starting any new sound releases the one before
 * it. The store, share and developer-page methods branch on storeVariant, which onCreate sets to
 * 2, to build view or send intents. It also builds the Coil image loader with its memory and disk
 * caches.
 */
package com.jalvotia.entertainment.kids_animal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import coil.ImageLoader;
import coil.ImageLoaderFactory;
import coil.disk.DiskCache;
import coil.memory.MemoryCache;

import com.StandardBanner;
import com.jalvotia.entertainment.kids_animal.chat.UtilsKt;
import com.jalvotia.entertainment.kids_animal.lock_screen.PinViewActivity;
import com.jalvotia.entertainment.kids_animal.story.DatabaseStory;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.IOException;

/**
 * Implements ImageLoaderFactory so that Coil's default loader is the one built by newImageLoader.
 */
public class G extends MultiDexApplication implements ImageLoaderFactory {

    public static boolean isLoaded = false;
    /**
     * Assigned in onCreate, so it stays null until the application object has been created.
     */
    public static G instance;

    public static boolean isBannerShown = false;
    public static boolean isAudioEnabled = false;
    /**
     * When non-null, loadFont uses this name directly and skips the preferences, which also means
     * fontSize is not reloaded on that path.
     */
    public static String selectedFontFile;

    /**
     * selectedFont is set only by loadFont, and only for the three file names it recognizes; the
     * other fonts here are loaded once in onCreate.
     */
    public static Typeface selectedFont, persianFont, englishComicFont, bNazaninFont, iranSansLightFont, iranSansBoldFont, lalehZarFont, shabnamBoldFont, fallbackTypeface;
    /**
     * The initializer is overwritten with 2 in onCreate before selectStoreVariantSize or any store
     * method of this class reads it.
     */
    public static int storeVariant = 1;//1:bazaar - 2:myket - 3:iranapps - 4:google play - 5:charkhune
    public static String packageName;
    public static int screenWidth, screenHeight;
    public Display display;

    public static String languageCode = "fa";
    public static String paintingPath = "Documents/ghooghooli/painting";
    public static String coloringPath = "Documents/ghooghooli/coloring";
    public static String videoPath = "Documents/ghooghooli/video";
    public static String introduceOrigamiPath = "Documents/ghooghooli/introduce_real_origami";
    public static String realOrigamiPath = "Documents/ghooghooli/.real_origami";
    public static String realDrawPath = "Documents/ghooghooli/.real_draw";
    public static String realHandPrintPath = "Documents/ghooghooli/.real_hand_print";
    public static String realStatuePath = "Documents/ghooghooli/.real_statue";
    public static String realCreativityPath = "Documents/ghooghooli/.real_creativity";
    public static String ghesehNazeriPath = "Documents/ghooghooli/.ghesseh_nazeri";

    /**
     * Derived from storeVariant and packageName by selectStoreVariantSize.
     */
    public static int storeCodeValue;
    public static Resources resources;
    public static Handler handler;
    public static DatabaseStory storyDatabase;
    public static boolean isStoreReady = false;

    public static LayoutInflater layoutInflater;
    public static WindowManager windowManager;
    /**
     * Shared by playSoundLooping, playSoundOnce and stopMusic; each of them releases whatever
     * player is held here before replacing or clearing it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Only reset to false here, by playSoundOnce's completion listener; it is never set to true in
     * this class.
     */
    public static boolean isMusicPlaying;
    public static int fontSize;
    public static Context appContext;

    public static int soundCount;
    /**
     * Each animation is loaded once in onCreate and the same object is handed to every caller.
     */
    public static Animation fadeInLongerAnim, fadeOutAnim, expandBigMoreAnim, expandLessAnim, enterItemAnim, expandBigAnim, shakeSimpleAnim, zoomInAnim, zoomOutAnim,
            expandInfiniteAnim, enterJumpAnim, enterJumpSlowAnim, shakeInfiniteAnim, shakeInfiniteRingingAnim, vibrateAnim, vibrateAnim2, vibrateSlowInfiniteAnim, vibrateByTimerAnim, dropAnim,
            expand1Anim, expand2Anim, expand3Anim, expand4Anim, scaleAnim, expandReverseAnimalFoodAnim, leftGalleryAnim, rightGalleryAnim, slideInLeftAnim, slideOutLeftAnim, scaleBigFadeAnim,
            slideInRightAnim, slideOutRightAnim, scaleFadeAnim, clickAnim, alphaRepeatAnim, dropBounceAnim, playMusicFadeOutAnim, playMusicFadeOutAnim2, expandFadeTxtMusicAnim,
            fallDownAnim, shakeAnim, clickAnimFast, fadeInTimerAnim;

    @Override
    public ImageLoader newImageLoader() {
        // Coil's maxSizePercent takes a fraction, so 0.25 gives the memory cache a quarter of the
        // memory Coil considers available to the app.
        double MEMORY_PERCENT = 0.25;
        // 1024 * 1024 * 1024 = 1,073,741,824 bytes (1 GiB), which still fits in an int whose
        // maximum is 2,147,483,647.
        int DISK_CACHE_SIZE = 1024 * 1024 * 1024;
        int THREADS = 4;
        // The value 150 is passed to crossfade below, where Coil reads it as the fade duration in
        // milliseconds.
        int MAX_BITMAP_DIMENSION = 150;
        MemoryCache memoryCache;
        DiskCache diskCache;
        // With both reference modes enabled, bitmaps evicted from the strong cache can still be
        // reused while something else keeps them alive.
        memoryCache = new MemoryCache.Builder(this)
                .maxSizePercent(MEMORY_PERCENT)
                .strongReferencesEnabled(true)
                .weakReferencesEnabled(true)
                .build();

        // Disk entries live in a subfolder of the app's cache directory, which the system may
        // clear when storage runs low.
        diskCache = new DiskCache.Builder().directory(new File(getCacheDir(), "coil_image_cache")).maxSizeBytes(DISK_CACHE_SIZE).build();
        // The lambdas return the caches built above, so every request made through this loader
        // shares the same two cache instances.
        return new ImageLoader.Builder(this)
                .memoryCache(() -> memoryCache)
                .diskCache(() -> diskCache)
                .respectCacheHeaders(false)
                .bitmapFactoryMaxParallelism(THREADS)
                .crossfade(MAX_BITMAP_DIMENSION)
                .build();
    }

    /**
     * Creates a DatabaseStory, calls prepareDatabase on it, then creates a fresh instance so that
     * storyDatabase ends up holding one opened after preparation. Each step catches its own
     * IOException and returns normally. If the first constructor throws, storyDatabase keeps its
     * earlier value, and prepareDatabase runs on that earlier instance or is skipped when the
     * value is null. appContext must already be set by onCreate.
     */
    public static void reloadDatabase() {
        try {
            storyDatabase = new DatabaseStory(appContext);
        } catch (IOException ioe) {
            ioe.fillInStackTrace();
        }
        try {
            if (storyDatabase != null) {
                storyDatabase.prepareDatabase();
            }
        } catch (IOException ioe) {
            ioe.fillInStackTrace();
        }
        try {
            storyDatabase = new DatabaseStory(appContext);
        } catch (IOException ioe) {
            ioe.fillInStackTrace();
        }
    }

    /**
     * Returns without doing anything when the activity's layout has no bannerHost view, so screens
     * without a banner slot can call this safely.
     */
    public static void showBanner(Activity activity) {
        if (activity.findViewById(R.id.bannerHost) == null) {
            return;
        }
        new StandardBanner(activity,
                (FrameLayout) activity.findViewById(R.id.bannerHost)
        ).show();
    }

    /**
     * Plays a raw resource looked up by name. A name that is not found makes getIdentifier return
     * 0, MediaPlayer.create then returns null, and the resulting NullPointerException is caught
     * here. Looping is done by the completion listener calling this method again, so each pass
     * releases the old player and creates a new one.
     */
    public static void playSoundLooping(String soundName, boolean looping) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // For example, "bark" resolves to R.raw.bark in this package; a name with an extension
            // or in upper case will not match a raw resource.
            mediaPlayer = MediaPlayer.create(appContext, resources.getIdentifier(soundName, "raw", packageName));
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if (looping) {
                mediaPlayer.setOnCompletionListener(player -> playSoundLooping(soundName, true));
            } else {
                mediaPlayer.setOnCompletionListener(player -> {
                    if (player != null) {
                        player.release();
                    }
                    // The field is cleared only if it still points at this player, so a sound
                    // started after this one is not dropped from the field.
                    if (mediaPlayer == player) {
                        mediaPlayer = null;
                    }
                });
            }
            mediaPlayer.start();

        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Unlike playSoundLooping, nothing is caught here, so an unknown sound name makes this method
     * throw a NullPointerException to the caller.
     */
    public static void playSoundOnce(String soundName) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = MediaPlayer.create(appContext, resources.getIdentifier(soundName, "raw", packageName));
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.start();
        // On completion it releases whatever player the static field then holds and clears
        // isMusicPlaying.
        mediaPlayer.setOnCompletionListener(player -> {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            isMusicPlaying = false;
        });
    }

    /**
     * Picks the typeface from selectedFontFile or from the saved preferences, which default to
     * "iranSansBold.ttf" and size "22". On the preference path, a font size that is not numeric
     * makes parseInt throw NumberFormatException. An unrecognized name falls to the default branch
     * and leaves selectedFont as it was; for example, the preference "laleh_zar.otf" loads
     * fonts/laleh_zar.otf.
     */
    public static void loadFont() {
        String fontType;
        if (selectedFontFile != null) {
            fontType = selectedFontFile;
        } else {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
            fontType = sp.getString("key_font_type", "iranSansBold.ttf");
            fontSize = Integer.parseInt(sp.getString("key_font_size", "22"));
        }
        switch (fontType) {
            case "iranSansBold.ttf":
                selectedFont = Typeface.createFromAsset(appContext.getAssets(), "fonts/iranSansBold.ttf");
                break;
            case "laleh_zar.otf":
                selectedFont = Typeface.createFromAsset(appContext.getAssets(), "fonts/laleh_zar.otf");
                break;
            case "BNazanin.ttf":
                selectedFont = Typeface.createFromAsset(appContext.getAssets(), "fonts/BNazanin.ttf");
                break;
            default:
                break;
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files while the base context is being attached, before
        // onCreate runs.
        MultiDex.install(this);
    }

    /**
     * Releases the shared player and clears the field; a later play call will then create a new
     * player.
     */
    public static void stopMusic() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Maps storeVariant to storeCodeValue, but only for this app's own package name; any other
     * package name always gives 450. For example, storeVariant 2, as set in onCreate, gives 102,
     * while variant 3 falls through to the default of 300. packageName must already be set,
     * otherwise equals is called on null.
     */
    public void selectStoreVariantSize() {
        if (packageName.equals("com.jalvotia.entertainment.kids_animal")) {
            switch (storeVariant) {
                case 1:
                    storeCodeValue = 2;
                    break;
                case 2:
                    storeCodeValue = 102;
                    break;
                case 4:
                    storeCodeValue = 1002;
                    break;
                case 5:
                    storeCodeValue = 100;
                    break;
                default:
                    storeCodeValue = 300;
                    break;
            }
        } else {
            storeCodeValue = 450;
        }
    }

    /**
     * Does nothing but show a toast when isNetworkAvailable is false. Variants 1, 2 and 5 first
     * check that the matching store app is installed, while 3 and 4 start the intent without that
     * check. Only some branches catch exceptions: variants 2 and 3 let ActivityNotFoundException
     * reach the caller, and variant 5 catches only that type. Any variant other than 1 to 5 does
     * nothing.
     */
    public void openStoreListing(String targetPackageName) {
        PackageManager pkManager = getPackageManager();
        boolean pkgBazaar = false, pkgMyket = false;
        if (isNetworkAvailable()) {
            if (storeVariant == 1) {
                String targetPackageBazaar = "com.farsitel.bazaar";

                pkgBazaar = isPackageInstalled(targetPackageBazaar, pkManager);
                if (pkgBazaar) {
                    try {
                        Uri requestUrl = Uri.parse("https://cafebazaar.ir/app/" + targetPackageName + "/?l=fa");
                        Intent intent = new Intent(Intent.ACTION_VIEW, requestUrl);
                        // FLAG_ACTIVITY_NEW_TASK is required because these activities are started
                        // from the application context rather than from an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.first_install_the_bazaar), Toast.LENGTH_SHORT).show();
                }
            } else if (storeVariant == 2) {
                String targetPackageMyket = "ir.mservices.market";

                pkgMyket = isPackageInstalled(targetPackageMyket, pkManager);

                if (pkgMyket) {
                    Uri requestUrl = Uri.parse("https://myket.ir/app/" + targetPackageName);
                    Intent intent = new Intent(Intent.ACTION_VIEW, requestUrl);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.first_install_the_myket), Toast.LENGTH_SHORT).show();
                }
            } else if (storeVariant == 3) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // setPackage limits resolution to that one app, so when it is absent startActivity
                // throws ActivityNotFoundException, which this branch does not catch.
                intent.setPackage("ir.tgbs.android.iranapp");
                intent.setData(Uri.parse("iranapps://app/" + targetPackageName));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (storeVariant == 4) {
                try {
                    Uri requestUrl = Uri.parse("market://details?id=" + targetPackageName);
                    Intent intent = new Intent(Intent.ACTION_VIEW, requestUrl);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (storeVariant == 5) {
                String targetPackageCharkhune = "net.jhoobin.jhub.charkhune";

                boolean pkgCharkhune = isPackageInstalled(targetPackageCharkhune, pkManager);
                if (pkgCharkhune) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("jhoobin://search?q=" + targetPackageName));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.first_install_the_charkhone), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.internet_disconnect), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Reports true on the first Wi-Fi, mobile or active network that is connected or still
     * connecting, so a link that is only being set up already counts as available.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi != null) {
            if (wifi.isConnectedOrConnecting()) {
                return true;
            }
        }
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobile != null) {
            if (mobile.isConnectedOrConnecting()) {
                return true;
            }
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * getPackageInfo throws NameNotFoundException for packages that are not installed or not
     * visible to this app, and that exception is turned into false here.
     */
    public final boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the profile link through a view intent when the matching app package is installed, and
     * otherwise shows a toast asking the user to install it.
     */
    public void openInstagram() {
        PackageManager packageManager = getPackageManager();
        String targetPackageInsta = "com.instagram.android";
        boolean pkgInsta = isPackageInstalled(targetPackageInsta, packageManager);
        if (pkgInsta) {
            Uri requestUrl = Uri.parse("https://instagram.com/sample_developer");
            Intent intent = new Intent(Intent.ACTION_VIEW, requestUrl);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Toast.makeText(this, getResources().getString(R.string.first_install_the_insta), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Follows the same install-check-then-view pattern as openInstagram for a different app
     * package and link.
     */
    public void openTelegram() {
        PackageManager packageManager = getPackageManager();
        String targetPackageTelegram = "org.telegram.messenger";
        boolean pkgTelegram = isPackageInstalled(targetPackageTelegram, packageManager);
        if (pkgTelegram) {
            Uri uri = Uri.parse("https://telegram.me/sample_developer");
            Intent in = new Intent(Intent.ACTION_VIEW, uri);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(in);
        } else {
            Toast.makeText(this, getResources().getString(R.string.first_install_the_telegram), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both store apps are checked before the switch whatever the variant, but only variants 1 and
     * 2 act. Each of those intents is pinned to its store app with setPackage, and a toast is
     * shown when that app is missing. Variant 3 and any other value do nothing.
     */
    public void openDeveloperPage() {
        PackageManager packageManager = getPackageManager();
        String targetPackageBazaar = "com.farsitel.bazaar";
        String targetPackageMyket = "ir.mservices.market";
        boolean pkgBazaar = isPackageInstalled(targetPackageBazaar, packageManager);
        boolean pkgMyket = isPackageInstalled(targetPackageMyket, packageManager);
        switch (storeVariant) {
            case 1: {
                if (pkgBazaar) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("bazaar://collection?slug=by_author&aid=sample_developer-1000"));
                    intent.setPackage("com.farsitel.bazaar");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.first_install_the_bazaar), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 2: {
                if (pkgMyket) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://myket.ir/DeveloperApps.aspx?Packagename=com.jalvotia.entertainment.kids_animal"));
                    intent.setPackage("ir.mservices.market");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.first_install_the_myket), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 3:
                break;
            default:
                break;
        }
    }

    /**
     * The order matters: appContext, resources and packageName must be set before
     * selectStoreVariantSize and loadFont read them, and windowManager must exist before the
     * display size is read.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        resources = getResources();
        instance = this;
        handler = new Handler();
        // Fixes the variant at 2 before selectStoreVariantSize, so storeCodeValue and every store
        // branch follow this value.
        G.storeVariant = 2;

        packageName = getPackageName();

        selectStoreVariantSize();

        // This font is read from the root of the assets folder, while the other fonts come from
        // assets/fonts.
        persianFont = Typeface.createFromAsset(appContext.getAssets(), "BYekan.ttf");

        // On first launch selectedFontFile is null, so this reads the font and fontSize from the
        // default preferences.
        loadFont();

        UtilsKt.initKoin(this);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        fadeInLongerAnim = AnimationUtils.loadAnimation(appContext, R.anim.fade_in_longer);
        fadeOutAnim = AnimationUtils.loadAnimation(appContext, R.anim.fade_out);
        expandBigMoreAnim = AnimationUtils.loadAnimation(appContext, R.anim.expand_big_more);
        expandLessAnim = AnimationUtils.loadAnimation(appContext, R.anim.expand_less);
        enterItemAnim = AnimationUtils.loadAnimation(appContext, R.anim.enter_item);
        expandBigAnim = AnimationUtils.loadAnimation(appContext, R.anim.expand_big_animation);
        expandInfiniteAnim = AnimationUtils.loadAnimation(appContext, R.anim.expand_infinite);
        shakeSimpleAnim = AnimationUtils.loadAnimation(appContext, R.anim.shake);
        enterJumpAnim = AnimationUtils.loadAnimation(appContext, R.anim.enter_jump);
        enterJumpSlowAnim = AnimationUtils.loadAnimation(appContext, R.anim.enter_jump_slow);
        shakeInfiniteAnim = AnimationUtils.loadAnimation(appContext, R.anim.shake_infinite);
        shakeInfiniteRingingAnim = AnimationUtils.loadAnimation(appContext, R.anim.shake_infinite_ringing);
        vibrateAnim = AnimationUtils.loadAnimation(appContext, R.anim.vibrate_anim);
        vibrateAnim2 = AnimationUtils.loadAnimation(appContext, R.anim.vibrate_anim2);
        dropAnim = AnimationUtils.loadAnimation(appContext, R.anim.drop_anim);
        expand1Anim = AnimationUtils.loadAnimation(appContext, R.anim.expand_1);
        expand2Anim = AnimationUtils.loadAnimation(appContext, R.anim.expand_2);
        expand3Anim = AnimationUtils.loadAnimation(appContext, R.anim.expand_3);
        expand4Anim = AnimationUtils.loadAnimation(appContext, R.anim.expand_4);
        scaleAnim = AnimationUtils.loadAnimation(appContext, R.anim.scale_anim);
        expandReverseAnimalFoodAnim = AnimationUtils.loadAnimation(appContext, R.anim.expand_reverse_animal_food);
        leftGalleryAnim = AnimationUtils.loadAnimation(appContext, R.anim.left_gallery_anim);
        rightGalleryAnim = AnimationUtils.loadAnimation(appContext, R.anim.right_gallery_anim);
        slideInLeftAnim = AnimationUtils.loadAnimation(appContext, R.anim.slide_in_left);
        slideOutLeftAnim = AnimationUtils.loadAnimation(appContext, R.anim.slide_out_left);
        slideInRightAnim = AnimationUtils.loadAnimation(appContext, R.anim.slide_in_right);
        slideOutRightAnim = AnimationUtils.loadAnimation(appContext, R.anim.slide_out_right);
        scaleFadeAnim = AnimationUtils.loadAnimation(appContext, R.anim.scale_fade_anim);
        clickAnim = AnimationUtils.loadAnimation(appContext, R.anim.click_anim);
        scaleBigFadeAnim = AnimationUtils.loadAnimation(appContext, R.anim.scale_big_fade_anim);
        alphaRepeatAnim = AnimationUtils.loadAnimation(appContext, R.anim.alpha_repeat);
        dropBounceAnim = AnimationUtils.loadAnimation(appContext, R.anim.drop_bounce_anim);
        vibrateSlowInfiniteAnim = AnimationUtils.loadAnimation(appContext, R.anim.vibrate_slow_infinite);
        vibrateByTimerAnim = AnimationUtils.loadAnimation(appContext, R.anim.vibrate_anim_by_timer);
        playMusicFadeOutAnim = AnimationUtils.loadAnimation(appContext, R.anim.play_music_fade_out_scale_anim);
        playMusicFadeOutAnim2 = AnimationUtils.loadAnimation(appContext, R.anim.play_music_fade_out_scale_anim2);
        expandFadeTxtMusicAnim = AnimationUtils.loadAnimation(appContext, R.anim.expand_fade_txt_music_anim);
        fallDownAnim = AnimationUtils.loadAnimation(appContext, R.anim.fall_down);
        shakeAnim = AnimationUtils.loadAnimation(appContext, R.anim.shake_anim);
        clickAnimFast = AnimationUtils.loadAnimation(appContext, R.anim.click_anim_fast);
        zoomInAnim = AnimationUtils.loadAnimation(appContext, R.anim.zoom_in_anim);
        zoomOutAnim = AnimationUtils.loadAnimation(appContext, R.anim.zoom_out_anim);
        fadeInTimerAnim = AnimationUtils.loadAnimation(appContext, R.anim.fade_in_timer_anim);
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        layoutInflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        englishComicFont = Typeface.createFromAsset(getAssets(), "fonts/comic_english.ttf");
        bNazaninFont = Typeface.createFromAsset(getAssets(), "fonts/BNazanin.ttf");
        iranSansLightFont = Typeface.createFromAsset(getAssets(), "fonts/iranSansLight.ttf");
        iranSansBoldFont = Typeface.createFromAsset(getAssets(), "fonts/iranSansBold.ttf");
        lalehZarFont = Typeface.createFromAsset(getAssets(), "fonts/laleh_zar.otf");
        shabnamBoldFont = Typeface.createFromAsset(getAssets(), "fonts/shabnam_bold.ttf");

        // Width and height are read once at startup in pixels and are not updated anywhere in this
        // class when the screen rotates.
        display = windowManager.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // Settings from the google_app_id/project_id resources; with no API key the token request
        // below fails quietly.
        FirebaseApp.initializeApp(this);
        // The success callback is empty, so the token is requested but not stored or sent anywhere
        // here.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String instanceIdResult) {
            }
        });

    }

    /**
     * PinViewActivity.targetScreen is static and set before the launch, so if two calls happen
     * close together the last caller's value is the one read.
     */
    public void openPinView(Activity activity, String source) {
        Intent intent = new Intent(activity, PinViewActivity.class);
        PinViewActivity.targetScreen = source;
        // The activity is started from the application context, so the new-task flag is needed
        // even though an Activity is passed in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * INVISIBLE hides the layout but keeps its space in the parent, unlike GONE.
     */
    public void hideLayout(LinearLayout lyn) {
        lyn.setVisibility(View.INVISIBLE);
    }

    public void prepareActivity(Activity activity) {

    }

    /**
     * Builds the share text from the link string that matches storeVariant. Variant 0 and any
     * value outside 1 to 6 leave the text empty, and an empty message is still shared. The chooser
     * is started from the given activity.
     */
    public void shareApp(Activity activity) {
        Intent intentShare;
        String text = "";
        switch (G.storeVariant) {
            case 0:
                break;
            //bazaar
            case 1:
                text = getString(R.string.share_text) +
                        "\n" + getString(R.string.share_link_bazaar);
                break;
            //myket
            case 2:
                text = getString(R.string.share_text) +
                        "\n" + getString(R.string.share_link_myket);
                break;
            //irannapps
            case 3:
                text = getString(R.string.share_text) +
                        "\n" + getString(R.string.share_link_IA);
                break;

            case 4:
                text = getString(R.string.share_text) +
                        "\n" + getString(R.string.share_link_GP);
                break;
            case 5:
                text = getString(R.string.share_text) +
                        "\n" + getString(R.string.share_link_char);
                break;
            case 6:
                text = getString(R.string.share_text) +
                        "\n" + getString(R.string.share_link_gx);
                break;
            default:
                break;
        }

        intentShare = new Intent(Intent.ACTION_SEND);
        intentShare.setType("text/plain");
        // Every hyphen becomes a line break, including any inside the links; for example "a-b" is
        // sent as "a", a newline, then "b".
        String shareBody = text.replace('-', '\n');
        intentShare.putExtra(Intent.EXTRA_TEXT, shareBody);
        intentShare.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(Intent.createChooser(intentShare, getString(R.string.share)));
    }

}
