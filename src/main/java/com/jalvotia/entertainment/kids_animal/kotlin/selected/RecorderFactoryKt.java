/*
 * Package holding a static factory that builds a MediaRecorder bound to a given Context.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.selected;

import android.content.Context;
import android.media.MediaRecorder;

public abstract class RecorderFactoryKt
{
    public static MediaRecorder createRecorder(Context context) {
        return new MediaRecorder(context);
    }
}
