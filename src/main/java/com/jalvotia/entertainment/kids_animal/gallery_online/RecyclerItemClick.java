package com.jalvotia.entertainment.kids_animal.gallery_online;

import android.content.Context;

import com.jalvotia.entertainment.kids_animal.word_game.RecyclerItemClickListener;

/**
 * The gallery's name for RecyclerItemClickListener: tells the listener which row a single tap landed on.
 */
public class RecyclerItemClick extends RecyclerItemClickListener {

    public RecyclerItemClick(Context context, OnItemClickListener listener) {
        super(context, listener);
    }
}
