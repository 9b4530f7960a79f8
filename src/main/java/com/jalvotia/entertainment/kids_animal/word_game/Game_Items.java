/*
 * Holds one grid cell's progress state string, read by Game_Adapter.
 */
package com.jalvotia.entertainment.kids_animal.word_game;

public class Game_Items {
    public String state;
    public Game_Items(String state) {
        this.state=state;
    }
    public String getState() {
        return state;
    }
}
