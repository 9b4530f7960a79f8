/*
 * Blocks a target screen behind a small multiplication puzzle. Callers set the static targetScreen
 * before launching, and it decides where a correct answer leads. The on-screen digit buttons and
 * backspace edit the text field, and each edit runs the TextWatcher. The watcher compares the
 * input only once it has as many characters as the answer. A wrong answer clears the field, and a
 * right one opens Settings or the kindergarten screen, or runs unlockAndExit. For the kindergarten
 * target, the "lockVideo" preference can skip the puzzle entirely.
 */
package com.jalvotia.entertainment.kids_animal.lock_screen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jalvotia.entertainment.kids_animal.ActivityKinderGarten;
import com.jalvotia.entertainment.kids_animal.ActivitySettings;
import com.jalvotia.entertainment.kids_animal.BaseActivityM;
import com.jalvotia.entertainment.kids_animal.G;
import com.jalvotia.entertainment.kids_animal.R;
import com.jalvotia.entertainment.kids_animal.databinding.ActivityPinviewBinding;
import com.jalvotia.entertainment.kids_animal.kotlin.UtilsKt;

import java.util.Random;

public class PinViewActivity extends BaseActivityM {

    /**
     * Static, so the value set before launch is kept across instances and read both in
     * redirectIfLocked and after a correct answer.
     */
    public static String targetScreen = "";
    public ActivityPinviewBinding binding;
    public int factorX = 0 , factorY = 0 , answer = 0 ;
    public SharedPreferences prefs ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAnimationsAndFont();
        applyLocale();
        binding = ActivityPinviewBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        prefs = getSharedPreferences("ANIMALSETTINGS11", Context.MODE_PRIVATE);
        // This must follow the prefs assignment, since it reads "lockVideo" from it.
        redirectIfLocked();

        Glide.with(this).load(R.drawable.back_gif_home).into(binding.imageBackGround);

        // nextInt(9) gives 0 to 8, so the answer ranges from 0 to 64.
        factorX = new Random().nextInt(9);
        factorY = new Random().nextInt(9);
        answer = factorX * factorY;
        binding.tvPasswordNumber.setText("حاصل ضرب  " + factorX + "x" + factorY + " را وارد کنید" );

        // For store variants 4 and 6, the prompt is replaced with English text showing the same
        // factors.
        if(G.storeVariant == 4 || G.storeVariant == 6) {
            binding.tvPasswordNumber.setText("\n" + "Enter the number:" + "\n" + factorX + "x" + factorY );
        }

        binding.edNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();

                // The check waits for the full length. For 7x6=42, "4" is ignored, "42" passes and
                // "43" fails. When the answer is 0, a single digit is compared at once.
                if (!input.isEmpty() && input.length() == String.valueOf(answer).length()) {
                    if (!input.equals(String.valueOf(answer))) {
                        // Clearing the field fires afterTextChanged again with empty text, which
                        // the isEmpty check ignores.
                        binding.edNumber.setText("");
                        Toast.makeText(PinViewActivity.this, getString(R.string.the_password_is_wrong), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The "shop" target and any unmatched value just fall out of the switch to
                    // finish().
                    switch (targetScreen){
                        case "shop" :

                            break;
                        case "settings":
                            // The intents use G.appContext, which is not an Activity, so
                            // FLAG_ACTIVITY_NEW_TASK is required to start them.
                            Intent pictures= new Intent(G.appContext , ActivitySettings.class);
                            pictures.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(pictures);
                            finish();
                            return;
                        case "kindergarten":

                            Intent activityKindergarten = new Intent(G.appContext , ActivityKinderGarten.class);
                            activityKindergarten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activityKindergarten.putExtra("lock", true);
                            startActivity(activityKindergarten);
                            finish();
                            // With "lockVideo" now false, redirectIfLocked sends later
                            // kindergarten launches straight through without the puzzle.
                            prefs.edit().putBoolean("lockVideo", false).apply();

                            return;
                        case "contact":
                            unlockAndExit();
                            finish();
                            return;
                    }
                    finish();
                }
            }
        });

        binding.btnNumber1.setOnClickListener(this::onNumber1Pressed);
        binding.btnNumber2.setOnClickListener(this::onNumber2Pressed);
        binding.btnNumber3.setOnClickListener(this::onNumber3Pressed);
        binding.btnNumber4.setOnClickListener(this::onNumber4Pressed);
        binding.btnNumber5.setOnClickListener(this::onNumber5Pressed);
        binding.btnNumber6.setOnClickListener(this::onNumber6Pressed);
        binding.btnNumber7.setOnClickListener(this::onNumber7Pressed);
        binding.btnNumber8.setOnClickListener(this::onNumber8Pressed);
        binding.btnNumber9.setOnClickListener(this::onNumber9Pressed);
        binding.btnNumber0.setOnClickListener(this::onNumber0Pressed);
        binding.btnClear.setOnClickListener(this::onBackspaceClicked);
    }

    private void onNumber1Pressed(View view) {
        // The digit comes from the button's label, so the appended text matches what the user
        // sees. The setText inside appendDigit then triggers the answer check.
        appendDigit(binding.btnNumber1.getText().toString());
    }

    private void onNumber2Pressed(View view) {
        appendDigit(binding.btnNumber2.getText().toString());
    }

    private void onNumber3Pressed(View view) {
        appendDigit(binding.btnNumber3.getText().toString());
    }

    private void onNumber4Pressed(View view) {
        appendDigit(binding.btnNumber4.getText().toString());
    }

    private void onNumber5Pressed(View view) {
        appendDigit(binding.btnNumber5.getText().toString());
    }

    private void onNumber6Pressed(View view) {
        appendDigit(binding.btnNumber6.getText().toString());
    }

    public final void onNumber7Pressed(View view) {
        appendDigit(binding.btnNumber7.getText().toString());
    }

    public final void onNumber8Pressed(View view) {
        appendDigit(binding.btnNumber8.getText().toString());
    }

    public final void onNumber9Pressed(View view) {
        appendDigit(binding.btnNumber9.getText().toString());
    }

    public final void onNumber0Pressed(View view) {
        appendDigit(binding.btnNumber0.getText().toString());
    }

    /**
     * When the target is kindergarten and "lockVideo" is false or unset, it opens
     * ActivityKinderGarten with "lock" true and closes this screen without asking for the answer.
     */
    public final void redirectIfLocked() {
        boolean lockVideoActive = prefs.getBoolean("lockVideo", false);

        if (targetScreen.equals("kindergarten") && !lockVideoActive) {
            Intent intent = new Intent(G.appContext, ActivityKinderGarten.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("lock", true);
            startActivity(intent);
            finish();
        }
    }

    public final void onBackspaceClicked(View view) {
        String currentInput = binding.edNumber.getText().toString();
        // Removes one trailing character; on an empty field nothing changes.
        if (!currentInput.isEmpty()) {
            binding.edNumber.setText(currentInput.substring(0, currentInput.length() - 1));
        }
    }

    public void unlockAndExit() {

        // If UtilsKt.openWhatsapp throws any Exception, it falls back to G.instance.openTelegram.
        try {
            UtilsKt.openWhatsapp(getApplicationContext());
        }catch (Exception e){
            G.instance.openTelegram();
        }
    }

    public final void appendDigit(String digit) {
        String currentInput = binding.edNumber.getText().toString();
        binding.edNumber.setText(currentInput + digit);
    }
}
