/*
 * Shows a contact avatar in one of three ways: a circular image loaded by Glide from a URI, the
 * name's initials on a background drawable, or a default no-contact icon. The image and text views
 * are stacked over the whole layout, and setImage picks the case by toggling which one is visible.
 * Each touch event reports the stored idPhone to an optional listener before normal touch
 * handling.
 */
package com.dranelio.launcherios.widget.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.utils.ContactUtils;

public class AvatarMessage extends RelativeLayout {

    private ImageView im;
    private TextView tv;
    private String idPhone;
    private PhoneClickResult phoneClickResult;

    public AvatarMessage(Context context) {
        super(context);
        init();
    }

    public AvatarMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AvatarMessage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        im = new ImageView(getContext());

        tv = new TextView(getContext());
        tv.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/SpotMono_1.otf"));
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        // The default text size is 7% of the screen width in pixels: 1080 px gives 75.6 px.
        // setTextSize can replace it.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels * 7 * 1.0f / 100);

        // Both children fill the layout (-1 is MATCH_PARENT), so visibility alone decides which
        // one shows.
        addView(im, new LayoutParams(-1, -1));
        addView(tv, new LayoutParams(-1, -1));
    }

    private void setImageContact() {
        im.setVisibility(VISIBLE);
        tv.setVisibility(GONE);
        im.setImageResource(R.drawable.icon_no_contact);
    }

    public String getIdPhone() {
        return idPhone;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This fires for every motion event, so down, move and up each call onTouchDown. The id
        // may be null if setIdPhone was never called.
        if (phoneClickResult != null) phoneClickResult.onTouchDown(idPhone);
        return super.onTouchEvent(event);
    }

    public void setIdPhone(String idPhone) {
        this.idPhone = idPhone;
    }

    public void setImage(String url, String name) {
        // With no URL, a non-empty name shows initials. If the name is also missing, the default
        // icon shows.
        if (url == null || url.isEmpty()) {

            if (name == null || name.isEmpty()) {

                //default
                setImageContact();

            } else {

                //get first name
                im.setVisibility(GONE);
                tv.setVisibility(VISIBLE);
                tv.setBackgroundResource(R.drawable.bg_no_contacts);
                tv.setText(ContactUtils.getInitials(name));

            }

        } else {
            im.setVisibility(VISIBLE);
            tv.setVisibility(GONE);
            try {
                // The image is fitted inside 200x200 and then cropped to a circle.
                RequestOptions requestOptions = new RequestOptions().transforms(new CenterInside(), new CircleCrop());
                RequestBuilder<Drawable> requestBuilder = Glide.with(getContext()).
                        load(Uri.parse(url)).override(200, 200);
                requestBuilder.apply(requestOptions).into(im);
            } catch (IllegalArgumentException e) {
                setImageContact();
            }
        }
    }

    public void setPhoneClickResult(PhoneClickResult phoneClickResult) {
        this.phoneClickResult = phoneClickResult;
    }

    public void setTextSize(float size) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public interface PhoneClickResult {
        void onTouchDown(String id);
    }

}
