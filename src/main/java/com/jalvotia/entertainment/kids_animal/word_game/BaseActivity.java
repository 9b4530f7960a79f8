/*
 * Base activity for the word game. It holds the word list and a helper that moves a view by a drag
 * delta. The position of each word in the list is the index used by the progress slots and grid
 * cells of subclasses. On every resume it reapplies edge-to-edge insets and the status bar colour
 * through helper functions.
 */
package com.jalvotia.entertainment.kids_animal.word_game;

import android.graphics.Matrix;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvotia.entertainment.kids_animal.R;
import com.jalvotia.entertainment.kids_animal.kotlin.explore.GetimageKt;

import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity {
    /**
     * mapVectors applies the view's scale and rotation but not its translation, so a delta in the
     * view's own axes becomes a delta in the parent's axes before it is added. For example, with
     * scaleX 2 and no rotation, a delta of (5, 3) moves the view by (10, 3).
     */
    public static void translateView(View v, float dX, float dY) {
        float[] mapPoint = {dX, dY};

        Matrix viewMatrix = v.getMatrix();
        viewMatrix.mapVectors(mapPoint);

        v.setTranslationX(v.getTranslationX() + mapPoint[0]);
        v.setTranslationY(v.getTranslationY() + mapPoint[1]);
    }
    /**
     * Filled only by loadWords. Calling loadWords twice would double the list, and with it the
     * count that subclasses size their progress arrays from.
     */
    public ArrayList<Word_class> words = new ArrayList<>();

    /**
     * In each entry shown, the first string lists the letters of the second, separated by hyphens
     * and in shuffled order; each third argument is 0. There are 72 entries. Saved progress is
     * matched to words by position, so new words belong at the end; reordering or inserting would
     * shift stored states onto other words.
     */
    public void loadWords() {
        words.add(new Word_class("ت-ک-ر-و-ب", "کبوتر", 0));
        words.add(new Word_class("ک-و-خ", "خوک", 0));
        words.add(new Word_class("س-ر-خ", "خرس", 0));
        words.add(new Word_class("ر-ا-م", "مار", 0));
        words.add(new Word_class("ز-غ-ا-ل", "غزال", 0));
        words.add(new Word_class("ر-غ-م", "مرغ", 0));
        words.add(new Word_class("ش-و-م", "موش", 0));
        words.add(new Word_class("ر-گ-خ-و-ر", "گورخر", 0));
        words.add(new Word_class("س-و-گ-د-ف-ن", "گوسفند", 0));
        words.add(new Word_class("ت-ر-ش", "شتر", 0));
        words.add(new Word_class("ل-ی-ف", "فیل", 0));
        words.add(new Word_class("گ-و-ا", "گاو", 0));
        words.add(new Word_class("ه-ر-ف-ا-ز", "زرافه", 0));
        words.add(new Word_class("ی-ر-ق-ا-ن", "قناری", 0));
        words.add(new Word_class("س-ب-ا", "اسب", 0));
        words.add(new Word_class("ش-ا-غ-ل", "شغال", 0));
        words.add(new Word_class("ب-ه-ر", "بره", 0));
        words.add(new Word_class("ب-ر-گ-ه", "گربه", 0));
        words.add(new Word_class("س-ر-ک-ک", "کرکس", 0));
        words.add(new Word_class("ب-ق-ا-ع", "عقاب", 0));
        words.add(new Word_class("ق-ل-م-ب-و-ن-و", "بوقلمون", 0));
        words.add(new Word_class("ر-گ-ک-ن-د", "کرگدن", 0));
        words.add(new Word_class("د-ف-ن-ی-ل", "دلفین", 0));
        words.add(new Word_class("د-ر-ی-ا-ی-ر-غ-م-ی", "مرغدریایی", 0));
        words.add(new Word_class("ه-ر-و-ب-ا", "روباه", 0));
        words.add(new Word_class("ج-ن-س-ا-ب", "سنجاب", 0));
        words.add(new Word_class("ک-ا-ر-د", "اردک", 0));
        words.add(new Word_class("ر-ی-ش", "شیر", 0));
        words.add(new Word_class("ز-ن-گ-و", "گوزن", 0));
        words.add(new Word_class("ب-ا-غ-و-ر-ق-ه", "قورباغه", 0));
        words.add(new Word_class("ن-و-ک-ا-ر", "راکون", 0));
        words.add(new Word_class("ب-ا-ر-ک-و-د", "دارکوب", 0));
        words.add(new Word_class("ش-ک-ج-ن-گ", "گنجشک", 0));
        words.add(new Word_class("ا-م-ر-و-م-ل-ک", "مارمولک", 0));
        words.add(new Word_class("س-و-ط-ا-و", "طاووس", 0));
        words.add(new Word_class("د-ر-ل-ب-چ-ی-ن", "بلدرچین", 0));
        words.add(new Word_class("ن-ی-ش-ه-ا", "شاهین", 0));
        words.add(new Word_class("غ-ر-ش-م-ت-ر", "شترمرغ", 0));
        words.add(new Word_class("م-ی-ن-ل-ا-ف-گ-و", "فلامینگو", 0));
        words.add(new Word_class("ق-و-ل-ق-ا-ر", "قرقاول", 0));
        words.add(new Word_class("گ-و-ر-و-ا-ک-ن", "کانگورو", 0));
        words.add(new Word_class("س-ر-ت-و-پ", "پرستو", 0));
        words.add(new Word_class("ک-ل-ک-ل", "لکلک", 0));
        words.add(new Word_class("ب-ر-و-ع-س-ل-ز-ن", "زنبورعسل", 0));
        words.add(new Word_class("ز-ا-غ", "غاز", 0));
        words.add(new Word_class("م-س-ا-ح-ت", "تمساح", 0));
        words.add(new Word_class("ش-ک-ل-ت-ا-پ", "لاکپشت", 0));
        words.add(new Word_class("ک-ت-ف-ر-ا", "کفتار", 0));
        words.add(new Word_class("و-ا-ر-س", "راسو", 0));
        words.add(new Word_class("ا-ز-ر-گ", "گراز", 0));
        words.add(new Word_class("م-ا-ر-غ-م-ی-ن", "مرغمینا", 0));
        words.add(new Word_class("پ-ل-ک-ا-ن-ی", "پلیکان", 0));
        words.add(new Word_class("س-ا-ک-ک-و", "کاسکو", 0));
        words.add(new Word_class("س-م-ت-ر-ه", "همستر", 0));
        words.add(new Word_class("ر-ق-م-ی", "قمری", 0));
        words.add(new Word_class("ه-ر-س-ه", "سهره", 0));
        words.add(new Word_class("ر-س-و-م", "سمور", 0));
        words.add(new Word_class("ک-ا-ل-ا-و", "کوالا", 0));
        words.add(new Word_class("ی-ا-ح-ص-و-ل", "حواصیل", 0));
        words.add(new Word_class("ن-و-گ-ل-ز-ی-پ", "یوزپلنگ", 0));
        words.add(new Word_class("ا-ی-د-ا-ی-ی-ز-ر-گ-ر", "گرازدریایی", 0));
        words.add(new Word_class("غ-ا-ل-ک", "کلاغ", 0));
        words.add(new Word_class("ر-گ-و-ل-ی", "گوریل", 0));
        words.add(new Word_class("د-ن-ج-ب-ا-ن-م-ک", "دمجنبانک", 0));
        words.add(new Word_class("ه-و-ی-ت", "تیهو", 0));
        words.add(new Word_class("خ-س-ر-و", "خروس", 0));
        words.add(new Word_class("ر-گ-ش-و-خ", "خرگوش", 0));
        words.add(new Word_class("ی-م-ن-م-و", "میمون", 0));
        words.add(new Word_class("ن-ا-د-ر", "درنا", 0));
        words.add(new Word_class("ا-ش-ت-پ-ه", "هشتپا", 0));
        words.add(new Word_class("ز-غ-ا-ل-ب-ه", "بزغاله", 0));
        words.add(new Word_class("پ-ا-د-ا-ن", "پاندا", 0));

    }

    /**
     * Runs after super.onResume so the insets and the orange status bar are reapplied each time
     * the activity returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        GetimageKt.applyEdgeToEdgeInsets(this);
        GetimageKt.setStatusBarAppearance(this, R.color.orange_dark, false);
    }


}
