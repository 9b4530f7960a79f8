/*
 * Empty generic ViewHolder base; T names the item type for subclasses.
 */
package com.jalvotia.entertainment.kids_animal.kotlin

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView){
}
