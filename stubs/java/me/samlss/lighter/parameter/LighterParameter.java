// Stand-in for Lighter: one highlighted view, its shape and its tip view.
package me.samlss.lighter.parameter;

import android.view.View;

import me.samlss.lighter.shape.RectShape;

public class LighterParameter {
    public View tipView;
    public View highlightedView;
    public RectShape shape;

    public static class Builder {
        private final LighterParameter parameter = new LighterParameter();

        public Builder setTipView(View tipView) {
            parameter.tipView = tipView;
            return this;
        }

        public Builder setHighlightedView(View view) {
            parameter.highlightedView = view;
            return this;
        }

        public Builder setLighterShape(RectShape shape) {
            parameter.shape = shape;
            return this;
        }

        public LighterParameter build() {
            return parameter;
        }
    }
}
