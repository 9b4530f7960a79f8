package com.jalvotia.entertainment.kids_animal.word_game;

/**
 * One word of the word game: its letters as a hyphen-separated string, the answer, and the
 * category that picks the prompt (0 an animal, 1 a fruit).
 */
public class Word_class {
    public String letters;
    public String word;
    public int category;

    public Word_class(String letters, String word, int category) {
        this.letters = letters;
        this.word = word;
        this.category = category;
    }

    public String getLetters() {
        return letters;
    }

    public String getWord() {
        return word;
    }

    public int getCategory() {
        return category;
    }
}
