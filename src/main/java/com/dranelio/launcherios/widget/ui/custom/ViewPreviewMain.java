/*
 * Runs an endless slideshow of preview images in two overlapping cards, with a dot pager below
 * that marks the current image. start() posts a runnable on the handler that reposts itself every
 * 6.5 s. Each run advances count and calls change(), which loads the image into the hidden card
 * and slides it in from the right while the other card slides out to the left. change() also moves
 * the tilt animation to the incoming card. flagOne records which card is in front, and count is
 * shared by the runnable, change() and the pager. stop() removes the runnable and cancels both
 * tilt animations, and start() calls it first, so only one loop is queued at a time.
 */
package com.dranelio.launcherios.widget.ui.custom;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.ViewDotPager;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.anim.PathInterpolatorCompat;

public class ViewPreviewMain extends RelativeLayout {

    private final ViewDotPager viewDotPager;
    private final ImageView im1;
    private final ImageView im2;
    private final CardView cv1;
    private final CardView cv2;
    /**
     * Image cycle order, indexed by count; its 8 entries match the 8 pages given to the dot pager
     * below.
     */
    private final int[] images = new int[]{
            R.drawable.im_hearder_other,
            R.drawable.im_hearder_weather,
            R.drawable.im_hearder_calendar,
            R.drawable.im_hearder_clock_calendar,
            R.drawable.im_hearder_photo,
            R.drawable.im_hearder_clock,
            R.drawable.im_hearder_bottom_bar,
            R.drawable.im_header_library,
    };
    private final Handler handler;
    private final AnimatorSet anim1;
    private final AnimatorSet anim2;
    /**
     * True when cv1 is the card in front; it starts false, so the first change() brings in cv2.
     */
    private boolean flagOne;
    /**
     * Index of the image being shown; neither stop() nor start() resets it, so a restart resumes
     * from the current image.
     */
    private int count = 0;
    // Shows the next preview image every 6.5 seconds
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Advancing before showing means the first run after start() shows images[1];
            // images[0] appears only after wrapping from 7 back to 0.
            count++;
            if (count >= images.length) {
                count = 0;
            }
            // Reposting before change() keeps the loop going until stop() removes the callback.
            handler.postDelayed(this, 6500);

            change();
            viewDotPager.setPageShowFolder(count);

        }
    };

    public ViewPreviewMain(Context context) {
        super(context);

        cv1 = makeCv();
        cv2 = makeCv();

        // The id lets the dot pager be placed BELOW the cards; cv2 gets the same layout params and
        // position, so one id is enough.
        cv1.setId(123);

        im1 = makeIm(cv1);
        im2 = makeIm(cv2);

        anim1 = makeAnim(cv1);
        anim2= makeAnim(cv2);

        // Created with no looper argument, so it posts to the thread that built the view.
        handler = new Handler();
        viewDotPager = new ViewDotPager(context);
        if (MyShare.getTheme(context)){
            viewDotPager.setColor(R.drawable.dot_choose_widget,R.drawable.dot_default_widget);
        }else {
            viewDotPager.setColor(R.drawable.dot_choose,R.drawable.dot_default);
        }
        viewDotPager.setPageFolder(0,8);

        // The dot pager's height is a 13th of the screen width, e.g. 1080 / 13 = 83 px.
        LayoutParams paramsDot = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getResources().getDisplayMetrics().widthPixels/13);
        paramsDot.addRule(RelativeLayout.BELOW,cv1.getId());
        addView(viewDotPager,paramsDot);

        // Nothing runs until start() is called; tapping the view calls it too and restarts the
        // loop.
        setOnClickListener(view -> start());
    }

    // Slides the other card in with the current image and swaps the tilt animations
    private void change(){
        if (flagOne){
            flagOne=false;

            im1.setImageResource(images[count]);

            // Resets the incoming card to transparent and one screen width to the right before
            // animating it to x = 0, since its last slide-out left it at -width.
            cv1.setAlpha(0f);
            cv1.setTranslationX(getResources().getDisplayMetrics().widthPixels);
            cv1.animate().alpha(1f).translationX(0).setInterpolator(PathInterpolatorCompat.create(0.015,0.445,0.3,1)).setDuration(600).start();
            cv2.animate().alpha(0f).translationX(-getResources().getDisplayMetrics().widthPixels).setInterpolator(PathInterpolatorCompat.create(0.015,0.445,0.3,1)).setDuration(600).start();

            // A paused tilt resumes where it stopped; after stop() cancels the set, isStarted() is
            // false, so it starts afresh.
            if (anim1.isStarted()&&anim1.isPaused()){
                anim1.resume();
            }else anim1.start();

            // Only the front card wobbles; pausing keeps the hidden card's tilt so it can be
            // resumed later.
            if (anim2.isStarted()&&anim2.isRunning()){
                anim2.pause();
            }
        }else {
            flagOne=true;

            im2.setImageResource(images[count]);


            cv2.setAlpha(0f);
            cv2.setTranslationX(getResources().getDisplayMetrics().widthPixels);
            cv2.animate().alpha(1f).translationX(0).setInterpolator(PathInterpolatorCompat.create(0.015,0.445,0.3,1)).setDuration(600).start();
            cv1.animate().alpha(0f).translationX(-getResources().getDisplayMetrics().widthPixels).setInterpolator(PathInterpolatorCompat.create(0.015,0.445,0.3,1)).setDuration(600).start();

            if (anim2.isStarted()&&anim2.isPaused()){
                anim2.resume();
            }else anim2.start();

            if (anim1.isStarted()&&anim1.isRunning()){
                anim1.pause();
            }

        }

    }

    /**
     * Builds an endless wobble: rotationX swings between -3.6 and 3.6 degrees and rotationY
     * between -2 and 2, each over 5 s, reversing at each end.
     */
    private AnimatorSet makeAnim(View v){
       ObjectAnimator oneX =  ObjectAnimator.ofFloat(v,"rotationX",-3.6f,3.6f)
                .setDuration(5000);
        oneX.setRepeatCount(ValueAnimator.INFINITE);
        oneX.setRepeatMode(ValueAnimator.REVERSE);
        oneX.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator oneY =  ObjectAnimator.ofFloat(v,"rotationY",-2,2)
                .setDuration(5000);
        oneY.setRepeatCount(ValueAnimator.INFINITE);
        oneY.setRepeatMode(ValueAnimator.REVERSE);
        oneY.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet set = new AnimatorSet();
        set.playTogether(oneX,oneY);

        return set;


    }


    private CardView makeCv(){
        int width = getResources().getDisplayMetrics().widthPixels;
        // The side margin is 8.5% of the width; for 1080 px that is 91 px, and the top margin is
        // 91 / 4 = 22 px.
        int padding = (int)(width *8.5f/100);
        CardView cv = new CardView(getContext());
        cv.setCardBackgroundColor(Color.WHITE);
        cv.setCardElevation(0);
        cv.setRadius(width*6f/100);

        // The height keeps a 277:600 ratio to the card's inner width: (1080 - 182) * 277 / 600 =
        // 414 px with integer division. Both cards get the same params, so they overlap exactly,
        // with cv2 drawn above cv1.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(width-padding*2)*277/600);
        params.setMargins(padding,padding/4,padding,0);

        addView(cv,params);

        return cv;


    }

    private ImageView makeIm(CardView cv){
        ImageView im = new ImageView(getContext());
        im.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cv.addView(im, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return im;
    }

    public void start(){
        stop();
        handler.post(runnable);

    }

    public void stop(){
        handler.removeCallbacks(runnable);
        anim1.cancel();
        anim2.cancel();
    }

}
