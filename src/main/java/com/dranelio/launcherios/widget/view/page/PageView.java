/*
 * Positions one page of a horizontally paged screen by its translationX: pages before the shown
 * page sit one screen width to the left, pages after it one width to the right, and the shown page
 * sits at 0. setPage places the page at once, onMovePage makes it follow a swipe offset, and
 * action animates it to where it rests once a page is chosen. All three read the shared page,
 * allPage and pageShow fields. The remaining methods scale and fade the whole page for screen on
 * and off, and for showing or hiding it over a background image.
 */
package com.dranelio.launcherios.widget.view.page;

import android.content.Context;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranelio.launcherios.widget.utils.anim.PathInterpolatorCompat;
import com.dranelio.launcherios.widget.view.OnSwipeTouchListener;
import com.dranelio.launcherios.widget.view.StatusView;
import com.dranelio.launcherios.widget.view.page.app.BaseView;

public class PageView extends RelativeLayout {

    public PageView(Context context) {
        super(context);
    }


    int marTop;
    int pageShow;
    int page;
    int allPage;
    StatusView status;

    OnSwipeTouchListener onSwipeTouchListener;

    boolean screenOn;


    /**
     * The pageShow argument only picks the start position and is not stored; the field changes
     * only in action. For example, on a 1080 px screen, page 2 while page 3 is shown starts at
     * -1080.
     */
    public void setPage(int marTop, int pageI, int allPage, int pageShow) {
        this.marTop = marTop;
        this.page = pageI;
        this.allPage = allPage;
        if (pageI < pageShow) {
            setTranslationX(-getResources().getDisplayMetrics().widthPixels);
        } else if (pageI > pageShow) {
            setTranslationX(+getResources().getDisplayMetrics().widthPixels);
        } else {
            setTranslationX(0);
        }

    }

    public int getMarTop() {
        return marTop;
    }


    public void changeTheme() {

    }

    public void addViewDrag(BaseView baseView) {

    }

    public void removeViewDrag(BaseView baseView) {
    }


    public void setAllPage(int page, int allPage) {
        this.page = page;
        this.allPage = allPage;

    }

    public void setAllPage(int allPage) {
        this.allPage = allPage;

    }


    public void setStatus(StatusView v) {
        this.status = v;
    }

    public void setOnSwipeTouchListener(OnSwipeTouchListener onSwipeTouchListener) {
        this.onSwipeTouchListener = onSwipeTouchListener;

    }

    public void onChangeItem(int position) {

    }

    public void pauseAndResume(boolean on) {
        this.screenOn = on;
    }

    public void hideApp(String packageName, String className) {

    }


    public void updateWeatherWidget() {

    }

    public void updateTime() {

    }

    public void removeApp(String packageName) {

    }

    public void screenTurnOn() {

    }

    public void action(int pageShow, int timeAction) {
        this.pageShow = pageShow;
        // Page 1 is held on screen while page 0 is shown, and the second-to-last page is held
        // while the last is shown. It slides back to 0 only if it was moved, and no other move
        // applies.
        if ((page == 1 && pageShow == 0) || (page == (allPage - 2) && pageShow == (allPage - 1))) {
            if (getTranslationX() != 0)
                animate().translationX(0).setDuration(timeAction).setInterpolator(PathInterpolatorCompat.create(0.35, 0.525, 0.45, 0.875)).start();
            return;
        }
        // Durations under 200 ms are raised to 200 ms.
        if (timeAction < 200) timeAction = 200;
        ViewPropertyAnimator anim = animate();
        int w = getResources().getDisplayMetrics().widthPixels;
        // A jump of more than one page sends this page off the side away from the target, unless
        // it is already within one pixel of off-screen; then no translation is set. For example,
        // with 5 pages, page 3 and pageShow 1 give |3 - 1| = 2 and a move to +w.
        if (Math.abs(page - pageShow) > 1) {
            if (Math.abs(getTranslationX()) < w - 1) {
                if (page < pageShow) {
                    anim.translationX(-w);
                } else {
                    anim.translationX(+w);
                }
            }
        } else if (page == pageShow - 1) {
            anim.translationX(-w);
        } else if (page == pageShow) {
            anim.translationX(0);
        } else if (page == pageShow + 1) {
            anim.translationX(+w);
        }
        anim.setDuration(timeAction).setInterpolator(PathInterpolatorCompat.create(0.35, 0.525, 0.45, 0.875)).start();

    }

    public void onMovePage(float offset, int indexPage) {
        // Mirrors the hold in action: page 1 ignores drags when index 0 is given, or when it is
        // the index and offset is positive. The second-to-last page, if not page 1, ignores the
        // matching cases at the other end.
        if ((page == 1 && (indexPage == 0 || (indexPage == page && offset > 0))) || (page != 1 &&
                page == (allPage - 2) && (indexPage == (allPage - 1) || (indexPage == page && offset < 0)))) {
            return;
        }

        // The left neighbour enters only for positive offsets, at offset - width. With width 1080
        // and offset 300 it sits at -780; otherwise it stays fully off-screen.
        if (page == indexPage - 1) {
            if (offset > 0) {
                setTranslationX(offset - getResources().getDisplayMetrics().widthPixels);
            } else {
                setTranslationX(-getResources().getDisplayMetrics().widthPixels);
            }
        } else if (page == indexPage) {
            // At the first page a positive offset, and at the last page a negative one, moves the
            // page only a third of the drag: 300 becomes 100.
            if (page == 0) {
                if (offset > 0) {
                    setTranslationX((offset) / 3);
                } else {
                    setTranslationX(offset);
                }
            } else if (page == this.allPage - 1) {
                if (offset < 0) {
                    setTranslationX((offset) / 3);
                } else {
                    setTranslationX(offset);
                }
            } else {
                setTranslationX(offset);
            }
        } else if (page == indexPage + 1) {
            // The right neighbour mirrors the left one: width + offset for negative offsets, e.g.
            // 1080 - 300 = 780.
            if (offset < 0) {
                setTranslationX(getResources().getDisplayMetrics().widthPixels + offset);
            } else {
                setTranslationX(getResources().getDisplayMetrics().widthPixels);
            }
        }


    }


    public void gotoDefault() {
        if (getScaleX() != 1) {
            setScaleX(1);
            setScaleY(1);
            setAlpha(1);
            setTranslationY(0);
        }
    }

    public void animationScreenOn() {
        animate().setInterpolator(PathInterpolatorCompat.create(0d, 0.025d, 0.14d, 0.985d)).scaleX(1).scaleY(1).alpha(1).translationY(0).setDuration(550).start();
    }

    public void animationScreenOff() {
        // Start state for animationScreenOn: double size, transparent and raised by a fifth of the
        // screen width (-216 px at 1080). animationScreenOn eases all four back over 550 ms.
        setScaleX(2);
        setScaleY(2);
        setAlpha(0);
        setTranslationY(-getResources().getDisplayMetrics().widthPixels / 5f);
    }

    public void animationShow(ImageView imBg
    ) {
        animate().setInterpolator(PathInterpolatorCompat.create(0d, 0.025d, 0.14d, 0.985d)).scaleX(1).scaleY(1).setDuration(550).start();
        if (imBg.getVisibility() == VISIBLE) {
            imBg.animate().setInterpolator(PathInterpolatorCompat.create(0d, 0.025d, 0.14d, 0.985d)).scaleX(1).scaleY(1).setDuration(650).start();
        }
    }

    public void animationHide(ImageView imBg) {
        // Shrinks the page to 86% while the imBg image grows to 130%. animationShow brings
        // both back to 1.
        animate().scaleX(0.86f).scaleY(0.86f).setDuration(350).withEndAction(() -> {

        }).start();


        if (imBg.getVisibility() == VISIBLE) {
            imBg.animate().scaleX(1.3f).scaleY(1.3f).setDuration(350).start();
        }
    }

}
