/*
 * A TextView that justifies plain String text itself in onDraw. Each line but the last is spread
 * across the width by drawing its characters one at a time with equal extra gaps, and the last
 * line is drawn as it is. The alignOnlyOneLine attribute also justifies a text of a single line,
 * and setHas or the isHas attribute hands drawing back to the normal TextView. Drawing uses the
 * view's paint, so setTextColor keeps the paint color in step.
 */
package com.zendavan.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import com.zendavan.common.R;

import javax.annotation.Nullable;

public class AlignTextView extends AppCompatTextView {
  private boolean alignOnlyOneLine;
  private boolean hasCustomContent;

  public AlignTextView(Context context) {
    this(context, null);
  }

  public AlignTextView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs);
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AlignTextView);

    // Both flags are false when their attribute is absent.
    alignOnlyOneLine = typedArray.getBoolean(R.styleable.AlignTextView_alignOnlyOneLine, false);
    hasCustomContent = typedArray.getBoolean(R.styleable.AlignTextView_isHas, false);

    typedArray.recycle();

    // Re-applies the current color so the paint used in onDraw matches the color set from
    // attributes.
    setTextColor(getCurrentTextColor());
  }

  @Override
  public void setTextColor(int color) {
    super.setTextColor(color);
    getPaint().setColor(color);
  }

  public void setHas(boolean ishas) {
    hasCustomContent = ishas;
  }

  @Override
  protected void onDraw(Canvas canvas) {

    CharSequence text = this.getText();
    // Spanned or other non-String text, or hasCustomContent set to true, falls back to standard
    // drawing.
    if (text instanceof String && !hasCustomContent) {
      String string = (String) text;

      Layout layout = this.getLayout();
      for (int i = 0; i < layout.getLineCount(); i++) {
        int lineBaseline = layout.getLineBaseline(i) + getPaddingTop();
        int lineStart = layout.getLineStart(i);
        int lineEnd = layout.getLineEnd(i);
        // With alignOnlyOneLine and a single line, that line is justified; otherwise a single line
        // counts as the last line and is drawn without stretching.
        if (alignOnlyOneLine && layout.getLineCount() == 1) {
          drawJustifiedLine(canvas, string.substring(lineStart, lineEnd), lineBaseline,
              StaticLayout.getDesiredWidth(string, lineStart, lineEnd, getPaint()));
        } else {
          if (i == layout.getLineCount() - 1) {
            // substring(lineStart) draws everything from the last line's start to the end of the
            // text.
            canvas.drawText(string.substring(lineStart), getPaddingLeft(), lineBaseline, getPaint());
            break;
          }

          drawJustifiedLine(canvas, string.substring(lineStart, lineEnd), lineBaseline,
              StaticLayout.getDesiredWidth(string, lineStart, lineEnd, getPaint()));
        }
      }
    } else {
      super.onDraw(canvas);
    }
  }

  private void drawJustifiedLine(Canvas canvas, String text, float baseLine, float lineWidth) {
    if (text.length() < 1) return;

    float offset = getPaddingLeft();
    // A line ending in a newline, or holding only one character, is drawn without extra spacing.
    boolean needAlign = text.charAt(text.length() - 1) != '\n';
    int spaceCount = text.length() - 1;

    if (!needAlign || spaceCount == 0) {
      canvas.drawText(text, offset, baseLine, getPaint());
    } else {
      // The free width is split over the gaps between characters. For a 300px view with 10px
      // padding on each side, a 250px line of 6 characters gets (300 - 250 - 20) / 5 = 6px after
      // each character.
      float spaceWidth = (getMeasuredWidth() - lineWidth - getPaddingLeft() - getPaddingRight()) / spaceCount;
     for (int i = 0; i < text.length(); i++) {
        String character = String.valueOf(text.charAt(i));
        float w1 = StaticLayout.getDesiredWidth(character, getPaint());
        canvas.drawText(character, offset, baseLine, getPaint());
        offset += w1 + spaceWidth;
      }
    }
  }
}
