/*
 * Draws a vertical strip of index labels and reports which label a finger is over. setIndexs
 * copies the labels and requests layout. onMeasure then fits the labels into the measured height,
 * shrinking the spacing when they do not fit and otherwise centring them through offsetY. onDraw
 * and onTouchEvent both use itemHeight, itemSpacing and offsetY to map between a label's position
 * in the list and a y coordinate. DOWN and MOVE inside the strip call FlipListener.onFlip with the
 * clamped index, and other actions call onFlipEnd.
 */
package com.privevia.assemble.views.contact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.privevia.assemble.utils.DisplayUtil;
import com.privevia.assemble.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧滑动条控件
 * 索引在控件高度内居中均匀排列。
 */

public class SlideBarIconFontView extends View {

    private static final String TAG = "SlideBarIconFontView";
    private int viewHeight, viewWidth;
    private Paint paint = null;
    private List<IndexLabel> indexes = new ArrayList<IndexLabel>();
    /**
     * Height of each label's slot. Labels are placed on this grid, whatever their own text size.
     */
    private float itemHeight;
    /**
     * Gap between slots. It is reset to 8dp on each measure and shrunk when the labels do not fit.
     */
    private float itemSpacing;
    /**
     * Y of the first slot's top. It is 0 when spacing was shrunk; otherwise it centres the block.
     */
    private float offsetY;
    private FlipListener flipListener;

    public SlideBarIconFontView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public SlideBarIconFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SlideBarIconFontView(Context context) {
        super(context);
        initPaint();
    }


    private void initPaint() {
        paint = new Paint(Paint.LINEAR_TEXT_FLAG);
        // Centre alignment makes the x passed to drawText the horizontal centre of the text.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#FF66C4"));
        paint.setAntiAlias(true);
        itemHeight = DisplayUtil.dp2px(16);
        itemSpacing = DisplayUtil.dp2px(8);
    }

    /**
     * 设置绑定滑条和列表
     *
     * @param flipListener
     */
    public void setFlipListener(FlipListener flipListener) {
        this.flipListener = flipListener;
    }

    /**
     * Set indexes name will be displayed, may change multiple times
     *
     * @param indexes
     */
    public void setIndexs(List<IndexLabel> indexes) {
        LogUtil.log("setIndexes");
        // IndexLabel keeps Object's equals, so lists count as equal only when they hold the same
        // objects in the same order. Only then are the copy and relayout skipped.
        if (!this.indexes.equals(indexes)) {
            this.indexes.clear();
            // Copies the elements, so later changes to the caller's list have no effect until
            // setIndexs is called again.
            this.indexes.addAll(indexes);
            LogUtil.log("setIndexes:letters size:" + this.indexes.size());
            requestLayout();
        }
    }

    /**
     * Returns indexes
     *
     * @return
     */
    public List<IndexLabel> getIndexs() {
        return indexes;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();

        // Starts from the default spacing on every pass; one label needs no spacing.
        itemSpacing = DisplayUtil.dp2px(8);
        // Example with itemHeight 48 and spacing 24: 10 labels need 480 + 216 = 696. In a 600-high
        // view, spacing becomes (600 - 480) / 9 ≈ 13.3 and offsetY becomes 0.
        if (indexes.size() > 1 && itemHeight * indexes.size() + itemSpacing * (indexes.size() - 1) > viewHeight) {
            itemSpacing = (viewHeight - indexes.size() * itemHeight)
                    / (float) (indexes.size() - 1);
            offsetY = 0;
        } else {
            // The leftover height is split above and below. Five labels of 48 with gaps of 24 need
            // 336, so a 600-high view gets offsetY 132.
            offsetY = (viewHeight - indexes.size() * itemHeight - itemSpacing * (indexes.size() - 1)) / 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < indexes.size(); i++) {
            IndexLabel labelInfo = indexes.get(i);
            // The paint is shared by all labels, so the typeface and size are set on every pass. A
            // label without a typeface falls back to default bold.
            if (labelInfo.getTypeface() != null) {
                paint.setTypeface(labelInfo.getTypeface());
            } else {
                paint.setTypeface(Typeface.DEFAULT_BOLD);
            }
            paint.setTextSize(labelInfo.getTextSize());

            Rect rect = new Rect();
            paint.getTextBounds(indexes.get(i).getText(), 0, indexes.get(i).getText().length(), rect);

            // Works out to paddingLeft plus half the width between the paddings, the content
            // centre. Integer division drops any half pixel.
            float xPos = (this.getRight() - this.getLeft() - this.getPaddingRight() + this.getPaddingLeft()) / 2;
            // Baseline for slot i: the slot's top ((itemHeight + itemSpacing) * i + offsetY) plus
            // half the slot and half the text bounds' height. This places the text's vertical
            // centre near the slot's centre.
            float yPos = (itemHeight + itemSpacing) * i + (int) (itemHeight / 2f + rect.height() / 2) + offsetY;
            LogUtil.log("index : " + i + ",yPos: " + yPos);

            canvas.drawText(indexes.get(i).getText(), xPos,
                    yPos, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtil.log("onTouchEvent happened");
        float touchY = event.getY();
        // Adds a gap after every label, one gap more than onDraw's block, so the accepted range
        // reaches a little below the last label.
        float sbHeight = itemHeight * indexes.size() + itemSpacing * indexes.size();

        if ((touchY < offsetY - itemSpacing || touchY > offsetY + sbHeight)
                && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)) {
            //out control; a finger lifted out here still ends the flip below
            return false;
        }
        //find the selected item
        int selectedIndex = (int) Math.floor((touchY - offsetY) / (itemHeight + itemSpacing));
        // Touches in the margins clamp to the first or last label. With offsetY 132 and a slot
        // pitch of 72, y 300 gives floor(168 / 72) = 2.
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        // With no labels this clamps to -1. The isEmpty check below keeps that index from being
        // used.
        if (selectedIndex > indexes.size() - 1) {
            selectedIndex = indexes.size() - 1;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (flipListener != null && !indexes.isEmpty()) {
                IndexLabel labelInfo = indexes.get(selectedIndex);
                // The last argument adds getHeight() / indexes.size() with integer division, so
                // 600 / 7 adds 85 to the touch y.
                flipListener.onFlip(selectedIndex, labelInfo.getText() , labelInfo.getTypeface(),event.getY() + getHeight() / indexes.size());
            }
        } else {
            // Every action other than DOWN and MOVE, including UP and CANCEL, ends the flip.
            if (flipListener != null) {
                flipListener.onFlipEnd();
            }
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * 滑动监听器接口
     *
     */
    public interface FlipListener {
        /**
         * Listener when fliping
         *
         * @param index 从0开始的索引
         * @param label 当前索引标签
         * @param lastY 触摸位置加一格索引高度后的Y坐标
         */
        void onFlip(int index, String label, Typeface typeface, float lastY);

        void onFlipEnd();
    }

    /**
     * 索引信息
     */
    public static class IndexLabel {
        /**
         * Must be non-null, because onDraw measures and draws it directly.
         */
        private String text;
        private Typeface typeface;
        /**
         * Passed unchanged to Paint.setTextSize, which takes pixels.
         */
        private int textSize;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public Typeface getTypeface() {
            return typeface;
        }

        public int getTextSize() {
            return textSize;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }
    }
}
