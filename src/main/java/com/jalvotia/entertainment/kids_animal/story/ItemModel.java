package com.jalvotia.entertainment.kids_animal.story;

/**
 * One row of tblStory or tblKidsPoem as DatabaseStory reads it: the name is the title, the
 * description the text, data the sound URL, the image name a drawable name or URL, and the
 * category a separate picture URL ("0" when there is none).
 */
public class ItemModel {

    private final String title;
    private final String text;
    private final String soundUrl;
    private final String picIndex;
    private final String picUrl;

    public ItemModel(int id, String name, String description, String data, String imageName, String category, int savedId) {
        this.title = name;
        this.text = description;
        this.soundUrl = data;
        this.picIndex = imageName;
        this.picUrl = category;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getPicIndex() {
        return picIndex;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getSoundUrl() {
        return soundUrl;
    }
}
