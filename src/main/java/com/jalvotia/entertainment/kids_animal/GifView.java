/*
 * Plays a GIF decoded into an android.graphics.Movie, choosing each frame from the uptime clock.
 * setMovieResource decodes the resource and resets the start time. onMeasure sizes the view to the
 * movie's own pixels where the parent allows. onDraw picks the frame from the elapsed time, scales
 * the movie to fit, and asks for the next frame while not paused.
 */
package com.jalvotia.entertainment.kids_animal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF resource (the gif attribute or setMovieResource) in a loop, scaled to fit the view,
 * unless the paused attribute is set.
 */
public class GifView extends View {

    private Movie movie;
    private long movieStart;
    /**
     * Read once from XML; a paused view shows the first frame and never schedules another draw.
     */
    private final boolean paused;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GifView);
        // 0 when the gif attribute is absent, in which case nothing is loaded.
        int movieResourceId = array.getResourceId(R.styleable.GifView_gif, 0);
        paused = array.getBoolean(R.styleable.GifView_paused, false);
        array.recycle();
        if (movieResourceId != 0) {
            setMovieResource(movieResourceId);
        }
    }

    public void setMovieResource(int movieResourceId) {
        InputStream stream = getResources().openRawResource(movieResourceId);
        try {
            movie = Movie.decodeStream(stream);
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
                // the movie has already been decoded
            }
        }
        // A zero start makes the next onDraw start the loop from the first frame.
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // resolveSize keeps the movie's size unless the spec limits it: EXACTLY uses the spec
        // size, and AT_MOST uses the smaller of the two.
        setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() == 0 || movie.height() == 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // A value of 0 marks a loop that has not started yet.
        if (movieStart == 0) {
            movieStart = now;
        }
        // A zero duration (a single-frame GIF) is replaced by 1000, which avoids a modulo by zero.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        // With a duration of 800 and 2100 ms elapsed, the movie time is 500.
        movie.setTime(paused ? 0 : (int) ((now - movieStart) % duration));
        // The smaller ratio fits the whole movie: a 200x100 movie in a 400x400 view gets scale 2
        // and is drawn 400x200 at the top left.
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (!paused) {
            postInvalidateOnAnimation();
        }
    }
}
