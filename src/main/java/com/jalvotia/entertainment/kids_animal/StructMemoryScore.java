/*
 * Plain record of a player name with a move count and a score, with no logic.
 */
package com.jalvotia.entertainment.kids_animal;

public class StructMemoryScore {
    public String playerName;
    public int moves;
    public int score;
}
