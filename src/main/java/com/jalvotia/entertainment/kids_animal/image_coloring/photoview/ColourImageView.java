/*
 * Lets a tap fill the touched colour region of the picture, with undo and redo. onTouchEvent turns
 * a finger lift into a bitmap pixel through the inverse image matrix and passes it to fillAt.
 * fillAt floods the region from that pixel and records each changed index with its previous colour
 * as a Fill, then pushes the Fill onto the undo stack. undo and redo replay those records onto a
 * fresh pixel array and write it back. Every change to either stack ends in notifyRedoUndo, so the
 * listener always gets both stack sizes. The records hold pixel indices into the current mutable
 * copy, so setImageBT clears both stacks whenever a new picture arrives.
 */
package com.jalvotia.entertainment.kids_animal.image_coloring.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.BitSet;

/**
 * The colouring picture: a tap fills the touched region (the connected pixels of the touched
 * colour) with the current colour. Each fill can be undone and redone.
 */
public class ColourImageView extends AppCompatImageView {

    public interface OnRedoUndoListener {
        void onRedoUndo(int undoSize, int redoSize);
    }

    /** One fill: the pixels it changed, their colours before, and the colour it gave them. */
    private static class Fill {
        final int[] indices;
        final int[] oldColors;
        final int newColor;

        Fill(int[] indices, int[] oldColors, int newColor) {
            this.indices = indices;
            this.oldColors = oldColors;
            this.newColor = newColor;
        }
    }

    /** Per channel: anti-aliased edges of a region still count as the region. */
    private static final int TOLERANCE = 40;

    private Bitmap mBitmap;
    private int color = Color.RED;
    /**
     * Both deques are used as stacks through push and poll, so the newest Fill sits at the head of
     * each.
     */
    private final ArrayDeque<Fill> undoStack = new ArrayDeque<>();
    private final ArrayDeque<Fill> redoStack = new ArrayDeque<>();
    private OnRedoUndoListener onRedoUndoListener;

    public ColourImageView(Context context) {
        super(context);
    }

    public ColourImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setOnRedoUndoListener(OnRedoUndoListener listener) {
        this.onRedoUndoListener = listener;
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    /** Shows a copy of the picture to colour; the history starts empty. */
    public void setImageBT(Bitmap bitmap) {
        // Works on a mutable ARGB_8888 copy, because setPixels needs a mutable bitmap. The
        // caller's bitmap is never written to.
        mBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // One bitmap pixel per drawable unit, so the image matrix maps view points to pixels.
        mBitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
        undoStack.clear();
        redoStack.clear();
        super.setImageBitmap(mBitmap);
        notifyRedoUndo();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null goes straight to the base view; mBitmap and both stacks are left as they were.
        if (bm == null) {
            super.setImageBitmap(null);
        } else {
            setImageBT(bm);
        }
    }

    public void undo() {
        // poll returns null on an empty stack, so undo with no history does nothing.
        Fill fill = undoStack.poll();
        if (fill == null) return;
        int[] pixels = pixels();
        for (int i = 0; i < fill.indices.length; i++) {
            pixels[fill.indices[i]] = fill.oldColors[i];
        }
        showPixels(pixels);
        redoStack.push(fill);
        notifyRedoUndo();
    }

    public void redo() {
        Fill fill = redoStack.poll();
        if (fill == null) return;
        int[] pixels = pixels();
        // Redo writes the stored colour onto the stored indices instead of flooding again. The
        // result therefore matches the original fill even if neighbouring pixels have changed
        // since.
        for (int index : fill.indices) {
            pixels[index] = fill.newColor;
        }
        showPixels(pixels);
        undoStack.push(fill);
        notifyRedoUndo();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) return super.onTouchEvent(event);
        // Only the lift fills. The method returns true for every action so that the view still
        // gets the lift of the gesture. When a touch listener consumes an event, as the zoom
        // attacher does once a second finger lands, this method is not reached.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
            // The image matrix applies inside the padding, so padding is removed before inverting.
            // For example, with a 2x matrix and no translation, a tap at (100, 60) in the content
            // area maps to pixel (50, 30).
            float[] point = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
            Matrix inverse = new Matrix();
            // A matrix that can't be inverted, such as one with zero scale, makes the tap do
            // nothing.
            if (getImageMatrix().invert(inverse)) {
                inverse.mapPoints(point);
                fillAt((int) point[0], (int) point[1]);
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Fills the region around bitmap pixel (x, y); a point outside the picture does nothing. */
    public void fillAt(int x, int y) {
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        if (x < 0 || y < 0 || x >= width || y >= height) return;
        int[] pixels = pixels();
        int seed = pixels[y * width + x];
        // A region already in the current colour is skipped, so no empty Fill enters the history.
        // Pixels that are merely similar to the current colour are still filled.
        if (seed == color) return;

        // The flood uses an explicit stack that doubles from 64 entries, so a large region can't
        // overflow the thread's call stack. Pixels are marked in seen when pushed, so each one is
        // pushed and recorded at most once.
        BitSet seen = new BitSet(pixels.length);
        int[] stack = new int[64];
        int top = 0;
        int[] changed = new int[64];
        int count = 0;
        stack[top++] = y * width + x;
        seen.set(y * width + x);
        while (top > 0) {
            int index = stack[--top];
            if (count == changed.length) changed = Arrays.copyOf(changed, count * 2);
            changed[count++] = index;
            // Indices are row-major. With a width of 100, index 250 is pixel (50, 2).
            int px = index % width;
            int py = index / width;
            // Four neighbours, with -1 where a neighbour would fall off the edge. Regions that
            // touch only diagonally stay separate.
            int[] neighbours = {px > 0 ? index - 1 : -1, px < width - 1 ? index + 1 : -1,
                    py > 0 ? index - width : -1, py < height - 1 ? index + width : -1};
            for (int next : neighbours) {
                // Neighbours are compared with the seed colour, not with each other, so the region
                // can't drift through a gradual gradient. For example, with a seed red of 200, a
                // red of 235 joins the region and a red of 245 does not.
                if (next >= 0 && !seen.get(next) && similar(pixels[next], seed)) {
                    seen.set(next);
                    if (top == stack.length) stack = Arrays.copyOf(stack, top * 2);
                    stack[top++] = next;
                }
            }
        }

        // The old colours are captured before they are overwritten, so undo can restore each pixel
        // exactly.
        int[] indices = Arrays.copyOf(changed, count);
        int[] oldColors = new int[count];
        for (int i = 0; i < count; i++) {
            oldColors[i] = pixels[indices[i]];
            pixels[indices[i]] = color;
        }
        showPixels(pixels);
        undoStack.push(new Fill(indices, oldColors, color));
        // A new fill makes the undone fills stale, so redo is emptied.
        redoStack.clear();
        notifyRedoUndo();
    }

    /**
     * Every channel, alpha included, must be within TOLERANCE (inclusive) of the other colour.
     */
    private static boolean similar(int a, int b) {
        return Math.abs(Color.alpha(a) - Color.alpha(b)) <= TOLERANCE
                && Math.abs(Color.red(a) - Color.red(b)) <= TOLERANCE
                && Math.abs(Color.green(a) - Color.green(b)) <= TOLERANCE
                && Math.abs(Color.blue(a) - Color.blue(b)) <= TOLERANCE;
    }

    /**
     * A fresh row-major snapshot on each call, with a stride equal to the bitmap width.
     */
    private int[] pixels() {
        int[] pixels = new int[mBitmap.getWidth() * mBitmap.getHeight()];
        mBitmap.getPixels(pixels, 0, mBitmap.getWidth(), 0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        return pixels;
    }

    private void showPixels(int[] pixels) {
        mBitmap.setPixels(pixels, 0, mBitmap.getWidth(), 0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        // Writing pixels into the bitmap doesn't redraw the view by itself, so invalidate is
        // needed.
        invalidate();
    }

    private void notifyRedoUndo() {
        if (onRedoUndoListener != null) {
            onRedoUndoListener.onRedoUndo(undoStack.size(), redoStack.size());
        }
    }
}
