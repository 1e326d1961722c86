// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): an on/off switch. A tap flips it and calls the listener; setCheck
// only sets the state.
package com.netease.nim.uikit.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SwitchButton extends View {
    public interface OnChangedListener {
        void OnChanged(View v, boolean checkState);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private OnChangedListener listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setCheck(boolean check) {
        checked = check;
        invalidate();
    }

    public boolean getCheck() {
        return checked;
    }

    public void setOnChangedListener(OnChangedListener onChangedListener) {
        listener = onChangedListener;
    }

    @Override
    public boolean performClick() {
        setCheck(!checked);
        boolean handled = super.performClick();
        if (listener != null) {
            listener.OnChanged(this, checked);
        }
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2;
        paint.setColor(checked ? Color.rgb(0x4c, 0xd9, 0x64) : Color.rgb(0xdd, 0xdd, 0xdd));
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(checked ? w - r : r, r, r - 2, paint);
    }
}
