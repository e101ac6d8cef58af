// Stand-in for Lighter: a rectangular hole around a highlighted view.
package me.samlss.lighter.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RectShape {
    public void draw(Canvas canvas, RectF bounds, Paint paint) {
        // Lighter's RectShape can also round corners and blur.
        canvas.drawRect(bounds, paint);
    }
}
