/*
 * Pairs a display title with its position number as text for one item in the tools grid.
 */
package com.jalvotia.entertainment.kids_animal;

public class AbstractModelTools {
    public String title, number;

    public AbstractModelTools(String title, String number) {
        this.title = title;
        this.number = number;
    }

    public String getNumber() {
        return this.number;
    }

    public String getTitle() {
        return this.title;
    }
}
