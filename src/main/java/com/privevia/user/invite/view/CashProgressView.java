/*
 * Compound view showing a bar filled to a progress percent of a full-width track, with an
 * indicator view placed at the end of the fill. Every constructor inflates the same layout through
 * initView. A global layout listener then resizes both children from the measured track width
 * after each layout pass.
 */
package com.privevia.user.invite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.privevia.user.R;

public class CashProgressView extends LinearLayout {

    /**
     * Percent of the track to fill, starting at 90.
     */
    public int progress = 90;
    private View progressView;
    private View indicatorView;
    private View progressMaxView;

    public CashProgressView(Context context) {
        super(context);
        initView();
    }

    public CashProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CashProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CashProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * The new value is applied on the next global layout pass, which this asks for.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        requestLayout();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_cash_progress, this);
        indicatorView = findViewById(R.id.tv_indicator);
        progressView = findViewById(R.id.progress);
        progressMaxView = findViewById(R.id.progress_max);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Multiplying before dividing keeps integer precision: a 300px track at 90 gives
                // 27000 / 100 = 270, where 90 / 100 first would give 0.
                int w = progressMaxView.getWidth() * progress / 100;
                // Setting LayoutParams asks for another layout, so an unchanged width stops here
                // instead of laying out again on every pass.
                if (progressView.getLayoutParams().width == w) {
                    return;
                }
                // A new FrameLayout params object fixes the fill at w pixels wide.
                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
                progressView.setLayoutParams(p);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // A left margin equal to w moves the indicator to the end of the fill.
                lp.leftMargin = w;
                indicatorView.setLayoutParams(lp);
            }
        });

    }
}
