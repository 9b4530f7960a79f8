/*
 * Holds three strings, title, englishTitle and number, given to the constructor; the fields are
 * public, so callers may read or overwrite them without the getters.
 */
package com.jalvotia.entertainment.kids_animal;

public class AbstractModelKinderGarten {
    public String title, englishTitle, number;

    public AbstractModelKinderGarten(String title, String englishTitle, String number) {
        this.title = title;
        this.englishTitle = englishTitle;
        this.number = number;
    }

    public String getNumber() {
        return this.number;
    }

    public String getTitle() {
        return this.title;
    }

    public String getEnglishTitle() {
        return this.englishTitle;
    }
}
