/*
 * Holds three public strings for an animal's name, sound and image, with no logic.
 */
package com.jalvotia.entertainment.kids_animal;

public class StructAnimalProfileTools {
    public String animalName;
    public String animalSound;
    public String animalImage;
}
