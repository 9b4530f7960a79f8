package com.jalvotia.entertainment.kids_animal.animalquize;

/**
 * One cell of the quiz grid: the animal's picture name ("p_N"), its name in the chosen language,
 * the cell state (2 playable, 0 or 1 played, -1 locked), the stars won, and a fifth text the
 * callers always pass empty.
 */
public class Game_Items {
    public String image;
    public String name;
    public int state;
    public int score;
    public String text;

    public Game_Items(String image, String name, int state, int score, String text) {
        this.image = image;
        this.name = name;
        this.state = state;
        this.score = score;
        this.text = text;
    }
}
