/*
 * An image view that passes every touch event it receives to an optional OnClickIcon listener
 * before normal handling. Move and up events fire the listener too, not only taps.
 */
package com.dranelio.launcherios.widget.custom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageIcon extends AppCompatImageView {

    private OnClickIcon onClickIcon;

    public ImageIcon(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onClickIcon != null) onClickIcon.onClick(this);
        return super.onTouchEvent(event);
    }

    public void setOnClickIcon(OnClickIcon onClickIcon) {
        this.onClickIcon = onClickIcon;
    }

    public interface OnClickIcon {
        void onClick(View v);
    }

}
