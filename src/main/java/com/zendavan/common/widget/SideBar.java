/*
 * A vertical index strip drawn on a canvas. Each entry of letters gets a row of equal height, the
 * rows are centered vertically in the view, and the touched row is drawn in black.
 * dispatchTouchEvent converts the touch y into a row index using the offsetY computed in onDraw.
 * It reports each newly entered row to the listener and shows it in an optional TextView, then
 * clears the selection and hides that TextView when the finger lifts or the gesture is cancelled.
 */
package com.zendavan.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zendavan.common.R;

/**
 *
 * 触摸联系人列表右侧快速定位字符右侧进行字符选中功能控件
 */
public class SideBar  extends View {

    //存放索引字符的数组
    public static String[] letters = new String[]{"\uD83D\uDD0D","A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z","#"};


    //触摸时被选中的字符下标
    private int selectedIndex = -1;
    //字符之间的间隔
    private int gap = 0;
    /**
     * An optional label that mirrors the touched entry: it is made visible with the entry's text
     * while a row is selected and made invisible on release.
     */
    private TextView textView;
    // 画笔
    private Paint paint;

    /**
     * Pixel values: textSize comes from 11 sp, textHeight is one row's height, and offsetY is the
     * top of the first row.
     */
    private int textSize;
    private int textHeight;
    private int offsetY;


    // 显示的文字变更接口，监听触摸的哪个字符变化
    private OnLetterChangedListener listener;
        // 接口
        public interface OnLetterChangedListener {
            void onLetterChanged(String s);
        }
    /**
     * This constructor sets the same 11 sp textSize as the other constructors.
     */
    public SideBar(Context context) {
        super(context);
        // The 0.55 is added before the cast truncates; for example, scaledDensity 3.0 gives 33 +
        // 0.55 = 33.55, which becomes 33.
        textSize = (int) (context.getResources().getDisplayMetrics().scaledDensity * 11 + 0.55f);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = (int) (context.getResources().getDisplayMetrics().scaledDensity * 11 + 0.55f);
        init();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textSize = (int) (context.getResources().getDisplayMetrics().scaledDensity * 11 + 0.55f);
        init();
    }

    public void setTextView(TextView mTextDialog) {
        this.textView = mTextDialog;
    }

    private void init() {
        paint = new Paint();
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);//设置画笔字体大小

        // The text height must be known before computeStartY, which uses it. At construction the
        // view has not been measured, so getMeasuredHeight returns 0 and offsetY comes out
        // negative until onDraw recomputes it from the real height.
        getTxtheight();
        computeStartY();
    }

    private void getTxtheight() {
        //计算文字高度
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The row height is the font's ascent-to-descent span rounded up, plus 2 pixels; for
        // example, a span of 38.4 gives 39 + 2 = 41.
        textHeight = (int)(Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 2);
    }


    /**
     * 计算文字起始Y坐标点
     */
    private void computeStartY() {
        int length = letters.length;
        offsetY = (getMeasuredHeight() - length * (textHeight+gap)) / 2;
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // offsetY is recomputed from getHeight on every draw, and touch handling reads this value,
        // so rows are hit-tested against the real height only after the first draw.
        super.onDraw(canvas);
        //计算文字区域Y起始坐标点
        offsetY = (getHeight() - letters.length * (textHeight+ gap)) / 2;
        //获取view宽度
        int width = this.getWidth();

        // The icon is scaled into a fixed box 30 pixels wide and 32 pixels tall, whose bottom edge
        // sits 38 pixels above the first row.
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
                R.mipmap.search_icon);
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new Rect(0, offsetY-70, 30, offsetY-38), paint);

        // reset clears the typeface, size and antialiasing set in init, which is why the loop sets
        // them again for each entry.
        paint.reset();
        // 开始画索引字符
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.parseColor("#999999"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            // The selected row differs from the others only in its black color and fake bold;
            // every other row is drawn in gray.
            if (i == selectedIndex) {
                // 选中的状态
                paint.setColor(Color.parseColor("#000000"));
                paint.setFakeBoldText(true);
            }

            //计算文字起始X坐标
            float xPosition = width / 2 - paint.measureText(letters[i]) / 2;
            // This is the text baseline, at the bottom of row i. For example, offsetY 100,
            // textHeight 40, gap 0 and i = 2 give 220.
            float yPosition = offsetY + (textHeight + gap )* (i + 1);

            canvas.drawText(letters[i], xPosition, yPosition, paint);

            paint.reset();// 重置画笔
        }

    }

    /**
     * 设置字母表的显示,按顺序排序显示.
     *
     * @param letters
     */
    public void setLetters(String letters[]) {
        // A null array is ignored, and the current entries stay.
        if(letters == null){
            return;
        }
        // letters is static, so this assignment changes the entries for every SideBar instance,
        // while invalidate redraws only this one.
        this.letters = letters;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        int action = event.getAction();
        float y = event.getY();// 点击y坐标
        int oldSelecteIndex = selectedIndex;
        OnLetterChangedListener listener = this.listener;
        // Finds the row under the finger. For example, y 150 with offsetY 100 and a row height of
        // 40 gives 1.25, which the cast turns into row 1.
        int index = (int) ((y - offsetY) / (textHeight+ gap)); // 根据点击y坐标求出选中的字母下标

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL end the selection without calling the listener.
                selectedIndex = -1;
                invalidate();

                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
                break;

            default:

                // 点击移动在画布中
                if (oldSelecteIndex != index) {
                    // An index outside letters is ignored and the previous highlight stays.
                    // Because the index is first compared with the old one, the listener fires
                    // once per row entered rather than on every move event.
                    if ( index >=0 && index < letters.length) {
                        if (listener != null) {
                            listener.onLetterChanged(letters[index]);
                        }
                        if (textView != null) {
                            textView.setText(letters[index]);
                            textView.setVisibility(View.VISIBLE);
                        }

                        selectedIndex = index;
                        invalidate();
                    }
                }
                break;
        }
        // Always returns true, so this view consumes the whole gesture, including touches that
        // fall outside the rows.
        return true;
    }

    /**
     * 向外公开的方法
     * 
     * @param onTouchingLetterChangedListener
     */
    public void setOnTouchingLetterChangedListener(
            OnLetterChangedListener onTouchingLetterChangedListener) {
        // Replaces any earlier listener; passing null stops notifications.
        this.listener = onTouchingLetterChangedListener;
    }

}
