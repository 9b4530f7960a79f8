/*
 * Shows a toy phone keypad with two modes that share the gameState field: in phone mode (0) each
 * of the twelve keys adds its symbol to an eight-character number screen and plays a tone, and in
 * animal mode (1) each key shows an animated GIF and plays a matching music clip. The mode button
 * flips between the two modes. Entering animal mode draws a fresh list of twelve distinct music
 * ids through pickMusicSequence. The key handlers index that list by key position, so sequence
 * must be filled before any key is used in mode 1.
 */
package com.jalvotia.entertainment.kids_animal.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalvotia.entertainment.kids_animal.G;
import com.jalvotia.entertainment.kids_animal.GifView;
import com.jalvotia.entertainment.kids_animal.R;

import java.util.ArrayList;
import java.util.Random;

public class FragmentMainPhoneKids extends Fragment {

    /**
     * Loop counter for wiring the keys in onCreateView; the click handlers identify their key by
     * view tag, not by this value.
     */
    public int viewIndex;
    /**
     * 0 means phone mode and 1 animal mode; both the mode button and every key handler branch on
     * it.
     */
    public int gameState;

    public TextView numberScreen;
    public GifView gifView;

    public ImageView modeButton, screenView;

    public ImageView keyButton1, keyButton2, keyButton3,
            keyButton4, keyButton5, keyButton6,
            keyButton7, keyButton8, keyButton9,
            keyButton10, keyButton11, keyButton12;

    /**
     * Layout ids in keypad order, with position 0 unused so that key n sits at index n; positions
     * 10, 11 and 12 are the star, zero and hash keys.
     */
    public int[] keyIds = {0, R.id.imgPhoneKidsNum1, R.id.imgPhoneKidsNum2,
                                             R.id.imgPhoneKidsNum3, R.id.imgPhoneKidsNum4,
                                             R.id.imgPhoneKidsNum5, R.id.imgPhoneKidsNum6,
                                             R.id.imgPhoneKidsNum7, R.id.imgPhoneKidsNum8,
                                             R.id.imgPhoneKidsNum9, R.id.imgPhoneKidsNumStar,
                                             R.id.imgPhoneKidsNum0, R.id.imgPhoneKidsNumHash};

    /**
     * Twelve music ids for animal mode, one per key, replaced each time animal mode is entered.
     */
    public ArrayList sequence = new ArrayList();

    /**
     * Returns count distinct numbers in min..max, each one having a raw resource named music plus
     * that number, and draws again whenever a name has no resource. With min 1 and max 75,
     * nextInt(75) yields 0..74, which is shifted to 1..75. The range must hold at least count such
     * numbers, or the drawing cannot finish.
     */
    public ArrayList pickMusicSequence(int min, int max, int count){
        ArrayList localSequence = new ArrayList();
        int irand;
        localSequence.clear();
        Random random = new Random();

            // pick the first random element
            irand = (random.nextInt((max - min) + 1)) + min;
            int id = G.resources.getIdentifier("music" + irand, "raw", G.packageName);
            while (id == 0){
                irand = (random.nextInt((max - min) + 1)) + min;
                id = G.resources.getIdentifier("music" + irand, "raw", G.packageName);
            }
            localSequence.add(0,irand);

            for(int i = 1; i < count; i++){
                irand = (random.nextInt((max - min) + 1)) + min;
                id = G.resources.getIdentifier("music" + irand, "raw", G.packageName);
                while (id == 0){
                    irand = (random.nextInt((max - min) + 1)) + min;
                    id = G.resources.getIdentifier("music" + irand, "raw", G.packageName);
                }
                localSequence.add(i, irand);
                // A new pick equal to an earlier entry is removed and i is stepped back, so the
                // same slot is drawn again.
                for (int j = 0; j < i; j++)
                    if (localSequence.get(i) == localSequence.get(j)){
                        localSequence.remove(i);
                        i--;
                        j = 0;
                    }
            }

        return localSequence;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_kids_main, container, false);

        // Indexed like keyIds; the slots are filled from the layout in the loop below.
        ImageView[] keyImgs = {null, keyButton1, keyButton2, keyButton3, keyButton4, keyButton5, keyButton6,
                               keyButton7, keyButton8, keyButton9, keyButton10, keyButton11, keyButton12};

        if (((G.storeVariant == 4) || (G.storeVariant == 6)) && G.languageCode.equals("en"))
            gameState = 0;

        numberScreen = view.findViewById(R.id.txtPhoneKidsNumScreen);
        gifView = view.findViewById(R.id.gifPhoneKids);

        modeButton = view.findViewById(R.id.imgPhoneKidsMode);
        screenView = view.findViewById(R.id.imgPhoneKidsScreen);

        if (((G.storeVariant == 4) || (G.storeVariant == 6)))
            modeButton.setImageResource(R.drawable.phone_kids_mode_animals_en);
        else
            modeButton.setImageResource(R.drawable.phone_kids_mode_animals);

        numberScreen.setTypeface(G.fallbackTypeface);

        modeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering animal mode: show the GIF view, blank the screen and draw twelve new
                // ids, one per key.
                if (gameState == 0){
                    G.playSoundOnce("memory_game_success");
                    gameState = 1;
                    gifView.setVisibility(View.VISIBLE);
                    numberScreen.setText("");
                    sequence.clear();
                    sequence = pickMusicSequence(1, 75, 12);
                }
                else{
                    // Leaving animal mode stops the shared player before the success sound plays,
                    // then hides the GIF.
                    G.mediaPlayer.stop();
                    G.playSoundOnce("memory_game_success");
                    gameState = 0;
                    gifView.setVisibility(View.GONE);
                }
            }
        });

        for (viewIndex = 1; viewIndex < 13; viewIndex++){
            keyImgs[viewIndex] = view.findViewById(keyIds[viewIndex]);
            // Digits 1 to 9 are tagged with their Integer index and the bottom row with the
            // strings *, 0 and #; the handlers read both kinds through toString.
            if (viewIndex == 10)
                keyImgs[viewIndex].setTag("*");
            else if (viewIndex == 11)
                keyImgs[viewIndex].setTag("0");
            else if (viewIndex == 12)
                keyImgs[viewIndex].setTag("#");
            else
                keyImgs[viewIndex].setTag(viewIndex);

            keyImgs[viewIndex].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(G.clickAnim);

                    // while in phone mode
                    if (gameState == 0){
                        // Each key press in phone mode sets the screen's handler again, so tapping
                        // the screen clears the number.
                        screenView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                numberScreen.setText("");
                            }
                        });
                        // Only this append is limited to eight characters; the tone below plays
                        // even when the screen is full.
                        if (numberScreen.getText().length() < 8)
                            numberScreen.setText(numberScreen.getText().toString().trim() + view.getTag().toString());

                            // Builds the tone name from the tag: 5 gives phone_kids_tone5 and *
                            // gives phone_kids_tone_star.
                            String keyId = view.getTag().toString();
                            if (keyId.equals("*"))
                                keyId = "_star";
                            if (keyId.equals("#"))
                                keyId = "_hash";

                            G.playSoundOnce("phone_kids_tone" + keyId);
                    }

                    // while in animal mode
                    else if (gameState == 1){
                        int finalGifId;
                        // Maps the key to a sequence slot: digit n uses slot n-1, star slot 9,
                        // zero slot 10 and hash slot 11. If key 5 holds 37, the GIF is drawable
                        // g37 and the sound is music37.
                        if (view.getTag().toString().equals("*"))
                            finalGifId = (int)sequence.get(9);
                        else if (view.getTag().toString().equals("0"))
                            finalGifId = (int)sequence.get(10);
                        else if (view.getTag().toString().equals("#"))
                            finalGifId = (int)sequence.get(11);
                        else {
                            int tag = Integer.valueOf(view.getTag().toString());
                            finalGifId = (int)sequence.get(tag -1);
                        }

                        int gifResId = G.resources.getIdentifier("g" + finalGifId, "drawable", G.packageName);
                        gifView.setMovieResource(gifResId);
                        G.playSoundOnce("music" + finalGifId);
                        G.isMusicPlaying = true;
                    }


                }
            });
        }

        return view;
    }
}
