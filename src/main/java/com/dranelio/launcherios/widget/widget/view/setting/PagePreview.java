/*
 * Places one preview card and keeps it moving: the card is offset by tranX times its distance from
 * the shown page, slides there in actionAnim, follows drags in onTran, and rocks in rotationX and
 * rotationY without end while its AnimatorSet runs.
 */
package com.dranelio.launcherios.widget.widget.view.setting;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.cardview.widget.CardView;

public class PagePreview {
    private final AnimatorSet set;
    private final CardView cardView;
    private int pageShow;
    private final float screenWidth;
    private final float tranX;
        private final int page;

    public PagePreview(CardView cardView, int page, int pageShow, int cw) {
        this.cardView = cardView;
        this.pageShow = pageShow;
        this.page = page;
        screenWidth = cardView.getResources().getDisplayMetrics().widthPixels;
        // The offset leaves a neighbour card's near edge w/25 inside the screen edge; w = 1080 and
        // cw = 842 give 540 + 421 - 43.2 = 917.8 px.
        tranX = screenWidth / 2 + cw / 2 - screenWidth / 25;
        cardView.setTranslationX(tranX * (page - pageShow));
        ObjectAnimator rotate1 = ObjectAnimator.ofFloat(cardView, "rotationX", -3.6f, 3.6f);
        rotate1.setDuration(7000);
        rotate1.setRepeatCount(ObjectAnimator.INFINITE);
        rotate1.setRepeatMode(ObjectAnimator.REVERSE);
        rotate1.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator rotate2 = ObjectAnimator.ofFloat(cardView, "rotationY", -2, 2);
        rotate2.setDuration(7000);
        rotate2.setRepeatCount(ObjectAnimator.INFINITE);
        rotate2.setRepeatMode(ObjectAnimator.REVERSE);
        rotate2.setInterpolator(new AccelerateDecelerateInterpolator());
        set = new AnimatorSet();
        set.playTogether(rotate1, rotate2);
        startAnimCv();
    }

    public void actionAnim(int pageShow) {
        this.pageShow = pageShow;
        cardView.animate().translationX(tranX * (page - pageShow)).setDuration(300).setInterpolator(new DecelerateInterpolator(1.3f)).start();
    }

    public CardView getCardView() {
        return cardView;
    }

    public void onTran(float tran) {
          // A drag of one full screen width moves the card by one tranX from its last snapped
          // page; pageShow here changes only in actionAnim.
          cardView.setTranslationX((page - pageShow) * tranX +
                ((tran / screenWidth) * tranX));
    }

    public void startAnimCv() {
        // The guard keeps repeat calls from restarting a wobble that is already running.
        if (!set.isStarted()) set.start();
    }

    public void stopAnimCv() {
        set.cancel();
    }
}
