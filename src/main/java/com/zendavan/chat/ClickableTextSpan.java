/*
 * Clickable span that only carries a flag or a string for callers to read back; a click on it has
 * no effect.
 */
package com.zendavan.chat;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import io.reactivex.annotations.NonNull;

public class ClickableTextSpan extends ClickableSpan {

    private boolean enabled;
    private String text;

    /**
     * Each constructor sets one field; the other keeps its default, false or null.
     */
    public ClickableTextSpan(String s) {
        this.text = s;
    }

    public ClickableTextSpan(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getText() {
        return text;
    }

    @Override
    public void onClick(@NonNull View widget) {
    }

    /**
     * The empty override keeps ClickableSpan's default underline and link colour off, so the text
     * keeps the paint it already has.
     */
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
    }

}
