// Stand-in for Lighter: dims the activity with a coloured layer that leaves the highlighted views clear, each tip view below its highlight.
package me.samlss.lighter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.samlss.lighter.interfaces.OnLighterListener;
import me.samlss.lighter.parameter.LighterParameter;

public class Lighter {
    private final Activity activity;
    private final List<LighterParameter> parameters = new ArrayList<>();
    private int backgroundColor = 0xB2000000;
    private OnLighterListener listener;
    private HighlightLayer layer;

    private Lighter(Activity activity) {
        this.activity = activity;
    }

    public static Lighter with(Activity activity) {
        return new Lighter(activity);
    }

    public Lighter setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public Lighter setOnLighterListener(OnLighterListener listener) {
        this.listener = listener;
        return this;
    }

    public Lighter addHighlight(LighterParameter... highlights) {
        parameters.addAll(Arrays.asList(highlights));
        return this;
    }

    public void show() {
        if (layer != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The layer has no tap handling, so only dismiss() removes it; Lighter by default moves to
        // the next step or closes when tapped.
        layer = new HighlightLayer(activity);
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            // Always 0 here because every highlight shows at once, while Lighter shows each
            // addHighlight call as its own step and reports that step's index.
            listener.onShow(0);
        }
    }

    public void dismiss() {
        if (layer == null) {
            return;
        }
        layer.removeAllViews();
        ((ViewGroup) layer.getParent()).removeView(layer);
        layer = null;
        if (listener != null) {
            listener.onDismiss();
        }
    }

    private class HighlightLayer extends FrameLayout {
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        HighlightLayer(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            for (LighterParameter p : parameters) {
                if (p.tipView != null && p.tipView.getParent() == null) {
                    addView(p.tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                }
            }
            clear.setColor(Color.TRANSPARENT);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        private RectF bounds(View view) {
            int[] self = new int[2];
            int[] at = new int[2];
            getLocationOnScreen(self);
            view.getLocationOnScreen(at);
            float left = at[0] - self[0];
            float top = at[1] - self[1];
            return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            for (LighterParameter p : parameters) {
                if (p.tipView != null && p.highlightedView != null && p.tipView.getParent() == this) {
                    RectF rect = bounds(p.highlightedView);
                    // The tip always goes under the highlight's left edge here; Lighter places it
                    // by the parameter's relative direction and margin offset.
                    p.tipView.setX(rect.left);
                    p.tipView.setY(rect.bottom);
                }
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(backgroundColor);
            for (LighterParameter p : parameters) {
                if (p.highlightedView != null && p.shape != null) {
                    p.shape.draw(canvas, bounds(p.highlightedView), clear);
                }
            }
        }
    }
}
