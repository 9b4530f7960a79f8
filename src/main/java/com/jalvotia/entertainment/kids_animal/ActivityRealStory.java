/*
 * Plays one numbered story video full screen and shows its title in the header. onCreate sets up
 * the window, inflates the layout, binds views, applies fonts and fills the title list, then turns
 * the static episodeNumber into a list index and a video URL before starting an ExoPlayer on that
 * URL. onStop finishes the activity, so leaving the screen leads to onDestroy, which pauses and
 * releases the player.
 */
package com.jalvotia.entertainment.kids_animal;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import java.util.ArrayList;

public class ActivityRealStory extends BaseActivityM {
    public ImageView headerImage;
    public TextView headerText;
    public ImageView backImage;
    public TextView directMessageText;
    public TextView messageText;
    public LinearLayout directMessageLayout;
    public ImageView directMessageImage;
    public TextView downloadText;


    /**
     * Raw list of titles filled by loadAnimalNames; position i holds the title of episode i + 1,
     * and entries are read back with a String cast.
     */
    public ArrayList storyTitles = new ArrayList();


    public PlayerView playerView;
    public ImageView deleteImage;
    public ExoPlayer player;
    public static String videoUrl = "";
    /**
     * Static and read as a decimal string in onCreate, so it must be set before this activity is
     * created; a null or non-numeric value makes Integer.parseInt throw.
     */
    public static String episodeNumber;
    public ActivityRealStory activity;



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because the framework rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        applyLocale();

        setContentView(R.layout.activity_real_story);

        // Must follow setContentView, since findViewById only finds views of the inflated layout;
        // applyFonts, the header text and startPlayback all use the fields set here.
        bindViews();
        captureActivity();


        applyFonts();

        loadAnimalNames();

        // episode numbers start at 1
        int episodeNumberIndex = Integer.parseInt(episodeNumber)-1;
        // The episode number is 1-based and the list 0-based: episodeNumber "3" gives index 2, the
        // third title; a number below 1 or above the 75 titles throws IndexOutOfBoundsException.
        headerText.setText((String)storyTitles.get(episodeNumberIndex));
        // The episode number goes into the file name unchanged, so "3" gives a URL ending in
        // gh_e_3.mp4.
        videoUrl = "https://videos.example/files/stories/ghesseh_nazeri/gh_e_"+ episodeNumber +".mp4";

        // Runs last, because it needs playerView from bindViews and videoUrl from the line above.
        startPlayback();

    }

    @Override
    public void loadAnimalNames() {

        // Exactly 75 titles in episode order; adding or reordering entries shifts which title each
        // episode number shows.
        storyTitles.add("خرگوش باهوش");
        storyTitles.add("خرس کوچولو و زنبور عسل");
        storyTitles.add("گربه و روباه");
        storyTitles.add("اتحاد کبوتران");
        storyTitles.add("گاو شکمو");
        storyTitles.add("نهنگ غرغرو");
        storyTitles.add("تنبیه کلاغ خبرچین");
        storyTitles.add("لک لک مهربون");
        storyTitles.add("آقا غوله و بزهای ناقلا");
        storyTitles.add("آقا خروسه و شهربازی");
        storyTitles.add("جوجه عقاب");
        storyTitles.add("فیل کوچولو");
        storyTitles.add("قورباغه و گاو نر");
        storyTitles.add("بزغاله خجالتی");
        storyTitles.add("غاز تخم طلایی");
        storyTitles.add("مرغ حنایی");
        storyTitles.add("کوالای قهرمان");
        storyTitles.add("شیر دانا");
        storyTitles.add("میمون تنها");
        storyTitles.add("پشه مغرور");
        storyTitles.add("موش موشی");
        storyTitles.add("جغد دانا");
        storyTitles.add("تلاش پاندا");
        storyTitles.add("سه بچه خوک");
        storyTitles.add("خرس شکمو");
        storyTitles.add("مرغابی خاکستری");
        storyTitles.add("ببعی");
        storyTitles.add("مار زنگی");
        storyTitles.add("ببر و مسافر");
        storyTitles.add("بهترین دوستها");
        storyTitles.add("جیرجیرک و همسایه ها");
        storyTitles.add("گرگ و بزغاله کوچولو");
        storyTitles.add("گورخر کوچولو");
        storyTitles.add("کرگدن و خرمگس");
        storyTitles.add("شتر لنگ");
        storyTitles.add("جیکو کوچولو");
        storyTitles.add("آرزوی زرافه کوچولو");
        storyTitles.add("پرنده کوچولو در جنگل");
        storyTitles.add("روباه و سنجاب");
        storyTitles.add("اسب سواری");
        storyTitles.add("سنجاب مهربون");
        storyTitles.add("اردک مغرور");
        storyTitles.add("پلنگ ها");
        storyTitles.add("هزارتا بچه گوزن");
        storyTitles.add("جوجه سیمرغ");
        storyTitles.add("آرزوی بره کوچولو");
        storyTitles.add("الاغ حکیم");
        storyTitles.add("شب شکلاتی");
        storyTitles.add("اسباب بازی ها");
        storyTitles.add("گنجشک فراموش کار");
        storyTitles.add("هدهد و ننه گلابی");
        storyTitles.add("جوجه کوچولوی زرد");
        storyTitles.add("کیه کیه درمیزنه");
        storyTitles.add("مارمولک پرنده");
        storyTitles.add("پنگوئن های سرزمین برفی");
        storyTitles.add("دم طاووس");
        storyTitles.add("آدرین و طوطی");
        storyTitles.add("بلدرچین و برزگر");
        storyTitles.add("پرواز شاهین");
        storyTitles.add("بلبل مغرور");
        storyTitles.add("قوقولی خان");
        storyTitles.add("سگ مهربان در مزرعه");
        storyTitles.add("پنبه تنبله کجاست");
        storyTitles.add("مسافرت");
        storyTitles.add("قرقاول خوش شانس");
        storyTitles.add("شغال کوچولو کجایی");
        storyTitles.add("آهوی اسراف کار");
        storyTitles.add("بچه کانگورو");
        storyTitles.add("پرستوی بداخلاق");
        storyTitles.add("تمساح دهان گشاد");
        storyTitles.add("لاکپشت بدون لاک");
        storyTitles.add("کفتار کوچولو و آقا تمساحه");
        storyTitles.add("راسوی مهربان");
        storyTitles.add("لوری کوچولو");
        storyTitles.add("خفاش دیوانه");
    }


    @Override
    public void onDestroy() {
        if (playerView != null) {
            // Playback is paused before release; release then frees the player's resources and the
            // fields are cleared so the destroyed activity holds no player.
            player.pause();
        }
        player.release();
        player = null;
        playerView = null;
        super.onDestroy();
    }

    @Override
    public void onStop() {

        super.onStop();
        // Finishing on every stop means this screen never stays in the back stack while hidden;
        // going to the background ends playback through onDestroy.
        finish();
    }


    private void startPlayback() {
        // A new player is built on each call and owned by this activity until onDestroy releases
        // it.
        player = new ExoPlayer.Builder(this).build();

        // Attaching the view connects the player's video output and controls to the layout.
        playerView.setPlayer(player);

        MediaItem mediaItem = MediaItem.fromUri(videoUrl);
        // The media item must be set before prepare, which starts loading it; play then starts
        // output as soon as enough data is buffered.
        player.setMediaItem(mediaItem);
        player.prepare();
        player.play();

    }

    public void bindViews() {
        playerView = findViewById(R.id.andExoPlayerView);
        headerImage = findViewById(R.id.imgHeader);
        headerText = findViewById(R.id.txtHeader);
        deleteImage = findViewById(R.id.imgDelete);
        downloadText = findViewById(R.id.txtDl);
        messageText = findViewById(R.id.txtMessage);
        directMessageLayout = findViewById(R.id.lnrDirectMessage);
        directMessageText = findViewById(R.id.txtDirectMessage);
        directMessageImage = findViewById(R.id.imgDirectMessage);
        backImage = findViewById(R.id.img_back);
    }


    public void captureActivity() {
        // Keeps a reference to this instance in the activity field.
        activity = this;
    }

    public void applyFonts() {
        // Relies on bindViews having set these text views; run earlier, the fields are still null.
        headerText.setTypeface(G.iranSansBoldFont);
        directMessageText.setTypeface(G.iranSansBoldFont);
        messageText.setTypeface(G.iranSansBoldFont);
        downloadText.setTypeface(G.iranSansBoldFont);

    }

}
