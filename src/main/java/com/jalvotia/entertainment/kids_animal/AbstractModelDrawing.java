/*
 * Holds three strings, title, message and number, set in the constructor; the fields are public,
 * so callers can also change them directly.
 */
package com.jalvotia.entertainment.kids_animal;

public class AbstractModelDrawing {
    public String title, message, number;

    public AbstractModelDrawing(String title, String message, String number) {
        this.title = title;
        this.message = message;
        this.number = number;
    }

    public String getNumber() {
        return this.number;
    }

    public String getTitle() {
        return this.title;
    }

    public String getMessage() {
        return this.message;
    }
}
