/*
 * Draws the background colour and icon revealed under a RecyclerView row while ItemTouchHelper
 * slides it. Everything except the four colour and icon fields is fixed by the constructor. draw()
 * clips the canvas to the uncovered strip, so nothing it paints spills onto the row or its
 * neighbours. It keeps no state between frames.
 */
package app.tasks.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Paints what a swiped row uncovers: a left swipe shows the left colour and icon at the row's right
 * end, a right swipe the right colour and icon at its left end. The swipe callbacks build one per
 * frame, set the colours and icons, and call draw() before the row itself is drawn.
 */
public final class SwipeDecorator {
    public final Context context;
    public final Canvas canvas;
    public final RecyclerView.ViewHolder viewHolder;
    /**
     * Horizontal offset of the row: negative for a left swipe, positive for a right one.
     */
    public final float dX;
    public final int actionState;
    /** Background of a left swipe; null paints none. */
    public Integer swipeLeftBackgroundColor;
    /** Drawable id of the left swipe's icon; 0 draws none. */
    public int swipeLeftIcon;
    /** Background of a right swipe; null paints none. */
    public Integer swipeRightBackgroundColor;
    /** Drawable id of the right swipe's icon; 0 draws none. */
    public int swipeRightIcon;

    public SwipeDecorator(Context context, Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, int actionState) {
        this.context = context;
        this.canvas = canvas;
        this.viewHolder = viewHolder;
        this.dX = dX;
        this.actionState = actionState;
    }

    public void draw() {
        // Only swipes are decorated, and a row at rest uncovers nothing.
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE || dX == 0f) {
            return;
        }
        View item = viewHolder.itemView;
        boolean toRight = dX > 0f;
        // A row spanning 0 to 1080 swiped left by dX -300 uncovers 780 to 1080; swiped right by
        // 300 it uncovers 0 to 300.
        int left = toRight ? item.getLeft() : item.getRight() + (int) dX;
        int right = toRight ? item.getLeft() + (int) dX : item.getRight();
        int top = item.getTop();
        int bottom = item.getBottom();
        Integer color = toRight ? swipeRightBackgroundColor : swipeLeftBackgroundColor;
        int iconId = toRight ? swipeRightIcon : swipeLeftIcon;

        // save and restore bracket the clip, so later drawing on this canvas is not limited to the
        // strip.
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        if (color != null) {
            ColorDrawable background = new ColorDrawable(color);
            background.setBounds(left, top, right, bottom);
            background.draw(canvas);
        }
        if (iconId != 0) {
            Drawable icon = ContextCompat.getDrawable(context, iconId);
            // getDrawable can return null for an unusable id, and then the icon is skipped while
            // the colour stays.
            if (icon != null) {
                float density = context.getResources().getDisplayMetrics().density;
                // 24 dp icon with a 16 dp inset; at density 2.0 that is 48 px square placed 32 px
                // in from the edge and centred vertically.
                int size = (int) (24 * density);
                int margin = (int) (16 * density);
                int iconTop = top + (bottom - top - size) / 2;
                // Placed against the row's edge rather than the strip, so the clip reveals the
                // icon gradually as the row slides.
                int iconLeft = toRight ? item.getLeft() + margin : item.getRight() - margin - size;
                icon.setBounds(iconLeft, iconTop, iconLeft + size, iconTop + size);
                icon.draw(canvas);
            }
        }
        canvas.restore();
    }
}
