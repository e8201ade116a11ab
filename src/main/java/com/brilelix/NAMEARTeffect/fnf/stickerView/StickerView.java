package com.brilelix.NAMEARTeffect.fnf.stickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws the added stickers, each at its own top-left point; a touch drags the top-most sticker
 * under the finger.
 */
public class StickerView extends View {

    /**
     * stickers and points are parallel lists: index i in both is the same sticker, so always add
     * or remove from both together.
     */
    ArrayList<Bitmap> stickers = new ArrayList<>();
    ArrayList<PointF> points = new ArrayList<>();
    // index of the sticker being dragged, -1 for none
    int selected = -1;
    float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The sticker starts centred in this view.
     */
    public void addSticker(Bitmap bitmap) {
        stickers.add(bitmap);
        // Uses the view's current size. Example: a 1000×800 view and a 200×100 bitmap give (400,
        // 350). Before layout the size is 0, so the point goes negative.
        points.add(new PointF((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < stickers.size(); i++) {
            // Drawn at the bitmap's own pixel size, with no scaling.
            canvas.drawBitmap(stickers.get(i), points.get(i).x, points.get(i).y, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Later stickers are drawn on top, so the search runs from the last one.
                selected = -1;
                for (int i = stickers.size() - 1; i >= 0; i--) {
                    PointF p = points.get(i);
                    // A bounding-box test with the edges included, so transparent pixels of a
                    // sticker still catch the touch.
                    if (x >= p.x && x <= p.x + stickers.get(i).getWidth() && y >= p.y && y <= p.y + stickers.get(i).getHeight()) {
                        selected = i;
                        break;
                    }
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (selected != -1) {
                    // Moves by the finger's change since the last event, so the sticker keeps its
                    // offset from the finger. Example: from (100, 50) to (130, 40) shifts it by
                    // (30, -10).
                    points.get(selected).offset(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                break;
        }
        // Consuming every event keeps MOVE events arriving. Only the first pointer's x and y are
        // used.
        return true;
    }
}
