/*
 * Shows a folder as an overlay card that grows out of the folder icon into the middle of the
 * screen, with a blur view behind it and a ViewTitle above it. The apps themselves are shown and
 * edited by ViewFolder. setFolder must run before any show, hide or status call, because it
 * supplies baseView, vBlur, viewTitle and loc. setFolderResult must be called before callbacks
 * arrive, since they report to folderResult. During a drag, onDragMove feeds DragDropFolder, whose
 * callbacks swipe pages, track entering the folder or close it, and onEndDragDrop finishes the
 * drop.
 */
package com.dranelio.launcherios.widget.view.folder;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.MyViewBlur;
import com.dranelio.launcherios.widget.itemapp.ItemFolder;
import com.dranelio.launcherios.widget.utils.ActionUtils;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.view.StatusView;
import com.dranelio.launcherios.widget.view.page.app.BaseView;
import com.dranelio.launcherios.widget.view.page.app.ViewApp;

public class ViewShowFolder extends RelativeLayout implements ViewFolder.TouchResult {
    /**
     * Window position of the folder icon, shifted by fixed fractions of the screen width in
     * setFolder; onHideFolder animates the card back to it.
     */
    private int[] loc;
    private MyViewBlur vBlur;
    private BaseView baseView;
    private StatusView statusView;
    private final CardView cardView;
    private final ViewFolder viewFolder;
    private ViewTitle viewTitle;
    private FolderResult folderResult;
    private ViewApp vDragIn;
    /**
     * True between the onEnterFolder and onExitFolder callbacks; reset on every setFolder.
     */
    private boolean addToFolder;
    /**
     * Last drag position from onDragMove, reused by onEndDragDrop as the drop point.
     */
    private float xMove, yMove;
    private int hScreen;
    private final DragDropFolder dragDropFolder;

    public ViewShowFolder(Context context) {
        super(context);
        // Card size comes from the screen width; for example, w=1080 gives wF=831 and
        // hF=(int)925.56=925.
        int w = getResources().getDisplayMetrics().widthPixels;
        int wF = (int) (w * 77f / 100);
        int hF = (int) (w * 85.7f / 100);
        cardView = new CardView(context);
        cardView.setId(8889);
        // Must follow the cardView assignment, since changeTheme colors the card.
        changeTheme();
        cardView.setCardElevation(0);
        // Integer arithmetic: 831*29/180 gives a radius of 133 px.
        cardView.setRadius(wF * 29 / 180);
        addView(cardView, new LayoutParams(wF, hF));

        viewFolder = new ViewFolder(context);
        cardView.addView(viewFolder, -1, -1);
        // Pivot at the card centre, so scaling shrinks and grows it around its middle.
        cardView.setPivotX(wF / 2);
        cardView.setPivotY(hF / 2);
        // Closed state: card shrunk down to the size of the folder icon
        cardView.setScaleX(0.19480519f);
        cardView.setScaleY(0.17502917f);
        cardView.setAlpha(0f);
        setHapticFeedbackEnabled(false);

        // A tap on the overlay itself closes the folder.
        setOnClickListener(v -> onHideFolder());

        // Returning true consumes every long press, but it only asks for RING mode when the view
        // is in DEFAULT.
        setOnLongClickListener(v -> {
            if (statusView == StatusView.DEFAULT) {
                viewFolder.changeStatusWithResult(StatusView.RING);
            }
            return true;
        });

        dragDropFolder = new DragDropFolder(new DragDropFolder.DragResult() {
            @Override
            public void onDragSwipeLeft() {
                viewFolder.onDragSwipeLeft();
            }

            @Override
            public void onDragSwipeRight() {
                viewFolder.onDragSwipeRight();
            }

            @Override
            public void onEnterFolder() {
                addToFolder = true;
                viewFolder.onEnterFolder(vDragIn);
                // viewFolder is told even with no dragged view; folderResult only hears of it when
                // there is one.
                if (vDragIn != null)
                    folderResult.onAppInAddToFolder(vDragIn);
            }

            @Override
            public void onExitFolder() {
                addToFolder = false;
            }

            @Override
            public void onCloseFolder() {
                onHideFolder();
            }

            @Override
            public void onChangeIcon(int position) {
                viewFolder.onChangeIcon(position);
            }
        });
    }

    /**
     * Unlike onChangeStatusView, this updates the title and the folder without reporting to
     * folderResult.
     */
    public void changeStatus(StatusView statusView) {
        this.statusView = statusView;
        viewTitle.setStatus(statusView == StatusView.RING);
        viewFolder.changeStatus(statusView);
    }

    public void changeTheme() {
        if (MyShare.getTheme(getContext())) {
            cardView.setCardBackgroundColor(getResources().getColor(R.color.bg_layout));
        } else {
            cardView.setCardBackgroundColor(getResources().getColor(R.color.bg_layout_dark));
        }
    }

    /**
     * Select-all is set before focus is requested, so the whole old name is selected when editing
     * starts.
     */
    public void editTitle() {
        viewTitle.getEdtTitle().setSelectAllOnFocus(true);
        viewTitle.getEdtTitle().requestFocus();
        viewTitle.setSelected(true);
        ActionUtils.showKeyboard(getContext(), viewTitle.getEdtTitle());
    }

    public ViewApp getAppDragInFolder() {
        return viewFolder.getViewAppTouch();
    }

    /**
     * A folder left with fewer than two apps is closed right after the removal.
     */
    public void hideApp(String pkg, String label) {
        viewFolder.hideApp(pkg, label);

        if (viewFolder.getArrApp().size() < 2) {
            onHideFolder();
        }
    }

    public boolean isAddToFolder() {
        return addToFolder;
    }

    @Override
    public void onChangeStatusView(StatusView status) {
        statusView = status;
        viewTitle.setStatus(statusView == StatusView.RING);
        folderResult.onChangeStatus(status);
    }

    /**
     * hScreen comes from the last setFolder; the width is read fresh on each move.
     */
    public void onDragMove(float x, float y) {
        xMove = x;
        yMove = y;
        dragDropFolder.onDragMove(xMove, y, hScreen, getResources().getDisplayMetrics().widthPixels);
    }

    /**
     * baseView must be a ViewApp here. The drop point is turned from window coordinates into
     * card-local ones by subtracting the card's window location.
     */
    public void onEndDragDrop() {
        ((ViewApp) baseView).changeAllApp(viewFolder.getArrApp());
        dragDropFolder.onEnd();
        int[] loc = new int[2];
        cardView.getLocationInWindow(loc);
        viewFolder.onDropEnd(xMove - loc[0], yMove - loc[1]);
    }

    /**
     * Reverses the setFolder animations over the same 250 ms; the card shrinks back to loc.
     */
    public void onHideFolder() {
        ActionUtils.hideKeyboard(getContext(), viewTitle.getEdtTitle());
        vBlur.animate().setDuration(250).alpha(0f).start();
        cardView.animate()
                .alpha(0f)
                .scaleX(0.19480519f)
                .scaleY(0.17502917f)
                .translationX(loc[0])
                .translationY(loc[1])
                .setDuration(250)
                .start();

        // Icons with a hidden label only fade back in; others also restore scale and their own
        // translation from getTranX/getTranY.
        if (baseView.isHideLabel()) {
            baseView.animate()
                    .alpha(1f)
                    .setDuration(250)
                    .start();
        } else {
            baseView.animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .translationX(baseView.getTranX())
                    .translationY(baseView.getTranY())
                    .setDuration(250)
                    .start();
        }

        viewTitle.animate()
                .alpha(0f)
                .setDuration(250)
                .withEndAction(() -> {
                    vBlur.setVisibility(GONE);
                    folderResult.onTitleChange(viewTitle.getTitle());
                    folderResult.onHideFolderComplete();
                })
                .start();
    }

    @Override
    public void onHideView() {
        onHideFolder();
    }

    public void removeApp() {
        viewFolder.removeApp();
    }

    public void resetViewTouch() {
        viewFolder.resetViewAppTouch();
    }

    public void setFolder(BaseView baseView, StatusView statusView, MyViewBlur vBlur, int height) {
        addToFolder = false;
        // Resets DragDropFolder at the start of each opening, before any drag moves arrive.
        dragDropFolder.fistOpen();
        hScreen = height;
        this.statusView = statusView;
        this.baseView = baseView;
        // The blur field is set only on the first call.
        if (this.vBlur == null)
            this.vBlur = vBlur;

        // The title is created on the first call only; indexOfChild returns -1 while viewTitle is
        // still null.
        if (indexOfChild(viewTitle) == -1) {
            viewTitle = new ViewTitle(getContext());
            viewTitle.setAlpha(0f);
            int w = getResources().getDisplayMetrics().widthPixels;
            LayoutParams layoutParams = new LayoutParams((int) (w * 75f / 100), w * 3 / 20);
            layoutParams.addRule(CENTER_HORIZONTAL);
            // Top margin is a quarter of the space left above and below the card: with height=2160
            // and w=1080, (2160-925)/4=308.
            layoutParams.setMargins(0, (height - (int) (w * 85.7f / 100)) / 4, 0, 0);
            addView(viewTitle, layoutParams);
        }

        // Restores the overlay if it was left faded out.
        if (getAlpha() < 0.2f)
            setAlpha(1f);
        vBlur.setAlpha(0f);
        viewTitle.setTextTitle(baseView.getApps().getLabel());
        viewTitle.setStatus(statusView == StatusView.RING);
        int w = getResources().getDisplayMetrics().widthPixels;
        loc = new int[2];
        baseView.getLocationInWindow(loc);
        // With w=1080, the card starts 265 px left and 302 px above the icon's window position.
        loc[0] -= (int) (w * 24.6f / 100);
        loc[1] -= w * 7 / 25;
        cardView.setTranslationX(loc[0]);
        cardView.setTranslationY(loc[1]);
        viewFolder.setApps(statusView, ((ItemFolder) baseView.getApps()).getContents());

        if (vBlur.getVisibility() == GONE) {
            vBlur.setVisibility(VISIBLE);
        }
        vBlur.animate().setDuration(250).alpha(1f).start();
        // Opening target centres the card: 11.5% is (100-77)/2 of the width, and y is half the
        // leftover height, such as (2160-925.56)/2≈617 px.
        cardView.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .translationX((w * 11.5f) / 100)
                .translationY((height - (w * 85.7f) / 100) / 2)
                .setDuration(250)
                .start();
        viewTitle.animate().alpha(1f).setDuration(250).start();


        if (baseView.isHideLabel()) {
            baseView.animate()
                    .alpha(0f)
                    .setDuration(250)
                    .start();
        } else {
            // The icon grows, moves and fades while the card opens from it.
            baseView.animate()
                    .alpha(0f)
                    .scaleX(5.133333f)
                    .scaleY(5.133333f)
                    .translationX((w * 38.7f) / 100)
                    .translationY(height - (w * 110.6f) / 100)
                    .setDuration(250)
                    .start();
        }
    }

    public void setFolderResult(FolderResult result) {
        folderResult = result;
        // Also registers this view as ViewFolder's TouchResult, so onChangeStatusView and
        // onHideView come back here.
        viewFolder.setFolderResult(result, this);
    }

    public void setViewDrag(ViewApp viewDrag) {
        vDragIn = viewDrag;

        // A null drag view only clears vDragIn; no check runs.
        if (viewDrag != null) {
            viewFolder.checkViewDragIsEmpty(viewDrag);
        }
    }
}
