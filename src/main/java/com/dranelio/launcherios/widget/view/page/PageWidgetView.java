/*
 * Shows a scrollable page of home-screen widgets with a search bar, an Edit button and, in edit
 * mode, Add and Done buttons. Saved or newly picked widget items become views through makeView and
 * are kept in arrWidget, whose order alone decides where sortArr places them. Drag-enter callbacks
 * reorder that list and relayout, and the search bar's drag listener ends the drag and saves the
 * order. onRing and onCancelRing switch edit mode. setWidgetPageResult supplies the handlers that
 * views made afterwards receive, and setPage sizes the top area once the page inset is known.
 */
package com.dranelio.launcherios.widget.view.page;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.custom.TextB;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.database.MyDatabase;
import com.dranelio.launcherios.widget.database.item.ItemDataSave;
import com.dranelio.launcherios.widget.itemapp.BaseItem;
import com.dranelio.launcherios.widget.itemapp.ItemWidget;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetAnalog;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetBattery;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetCalendar;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetClock;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetColorClock;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetContact;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetCountdown;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetDayCounter;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetPhoto;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetWeather;
import com.dranelio.launcherios.widget.utils.ActionUtils;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.view.StatusView;
import com.dranelio.launcherios.widget.view.ViewOrg;
import com.dranelio.launcherios.widget.view.page.app.ItemTouchResult;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetAnalogClock;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetBitmap;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetClock;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetContact;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetSystem;
import com.dranelio.launcherios.widget.view.page.app.ViewWidgetWeather;
import com.dranelio.launcherios.widget.view.page.widget.ItemWidgetDragResult;
import com.dranelio.launcherios.widget.view.page.widget.WidgetPageResult;

import java.util.ArrayList;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class PageWidgetView extends PageBeltView {

    private final RelativeLayout rlWidget;
    private final View vTop;
    private final TextB tvEdit;
    private final TextB tvDone;
    private final ImageView imAddWidget;
    private final LinearLayout llSearch;
    /**
     * Host that handles the Add button; set by setWidgetPageResult.
     */
    private ViewOrg viewOrg;

    /**
     * Search bar height, set in setPage and reused by changeTheme as the background size; 0 until
     * setPage runs.
     */
    private int sizeSearch
            ;
    /**
     * Ordered widget views; sortArr rewrites this order so each pair of small widgets is adjacent,
     * and save persists it.
     */
    private final ArrayList<ViewWidget> arrWidget = new ArrayList<>();
    private StatusView mStatus = StatusView.DEFAULT;
    private ItemTouchResult itemTouchResult;
    private WidgetPageResult widgetPageResult;
    /**
     * Last height applied to rlWidget, so sortArr only sets new layout params when the height
     * changes.
     */
    private int heightRl;

    /**
     * Widget being dragged, set by startDrag and cleared when the drag ends; null when no drag is
     * active.
     */
    private ViewWidget vDrag;


    public PageWidgetView(Context context) {
        super(context);

        final int width = getResources().getDisplayMetrics().widthPixels;
        // Sizes scale with screen width: for a 1000 px width, sizePadding is 80 and sizePadding2
        // is 40.
        int sizePadding = width * 8 / 100;
        final int sizePadding2 = sizePadding / 2;

        final ScrollView scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        addView(scrollView, -1, -1);

        final LinearLayout llContent = new LinearLayout(context);
        llContent.setOrientation(LinearLayout.VERTICAL);
        llContent.setGravity(Gravity.CENTER_HORIZONTAL);
        scrollView.addView(llContent, -1, -2);

        vTop = new View(context);
        // Spacer starts 2 px tall; setPage resizes it so the widget area begins below the search
        // bar.
        llContent.addView(vTop, -1, 2);

        rlWidget = new RelativeLayout(getContext());
        // Returning true accepts drag events, so a drag keeps receiving callbacks while over the
        // widget area.
        rlWidget.setOnDragListener((v, event) -> true);
        llContent.addView(rlWidget, new LinearLayout.LayoutParams(-1, -2));

        tvEdit = new TextB(context);
        tvEdit.setOnClickListener(v -> onRing());
        tvEdit.setText(R.string.edit);
        tvEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 3.8f / 100);
        tvEdit.setPadding(sizePadding2, sizePadding / 10, sizePadding2, sizePadding / 10);
        tvEdit.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_layout), width / 5));

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams1.setMargins(0, sizePadding, 0, sizePadding * 4 / 3);

        llContent.addView(tvEdit, layoutParams1);

        llSearch = new LinearLayout(context);
        llSearch.setOnClickListener(v -> {
            // Leaves edit mode before opening search; widgetPageResult must already be set.
            onCancelRing();

            widgetPageResult.showSearch();
        });
        llSearch.setOrientation(LinearLayout.HORIZONTAL);
        llSearch.setGravity(Gravity.CENTER);

        ImageView imSearch = new ImageView(context);
        imSearch.setImageResource(R.drawable.ic_search);

        int size = (int) (width * 4.9f / 100);
        llSearch.addView(imSearch, size, size);

        final TextM tvSearch = new TextM(context);
        tvSearch.setTextColor(Color.WHITE);
        tvSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.3f / 100);
        tvSearch.setText(R.string.search);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.setMargins(sizePadding / 3, 0, 0, 0);

        llSearch.addView(tvSearch, layoutParams);

        // Added after the scroll view, so the search bar is drawn over the scrolling content.
        addView(llSearch);

        imAddWidget = new ImageView(context);
        imAddWidget.setOnClickListener(v -> onPickAddWidget());

        imAddWidget.setBackgroundResource(R.drawable.sel_tv_done);
        imAddWidget.setImageResource(R.drawable.ic_add);
        imAddWidget.setVisibility(GONE);

        // These pivots are half of the 15% by 6.4% button size set in setPage, so the buttons
        // scale around their centre.
        float x = width * 7.5f / 100;
        float y = width * 3.2f / 100;

        imAddWidget.setPivotX(x);
        imAddWidget.setPivotY(y);

        // Add and Done start hidden at zero scale and appear only in edit mode.
        imAddWidget.setScaleX(0);
        imAddWidget.setScaleY(0);

        tvDone = new TextB(context);
        tvDone.setOnClickListener(v -> onCancelRing());

        tvDone.setPivotX(x);
        tvDone.setPivotY(y);
        tvDone.setScaleX(0);
        tvDone.setScaleY(0);
        tvDone.setVisibility(GONE);

        tvDone.setText(R.string.done);
        tvDone.setGravity(Gravity.CENTER);
        tvDone.setTextColor(Color.parseColor("#90000000"));
        tvDone.setBackgroundResource(R.drawable.sel_tv_done);
        tvDone.setTextSize(TypedValue.COMPLEX_UNIT_PX, y);

        // The search bar accepts every drag event, which lets it receive ACTION_DRAG_ENDED, where
        // the drag is finished: the dragged view is shown again, the touch handler is told, vDrag
        // is cleared on the view's queue, and the order is saved 300 ms later.
        llSearch.setOnDragListener((v, event) -> {
            if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
                if (vDrag != null) {
                    vDrag.post(() -> {
                        vDrag.setVisibility(VISIBLE);

                        itemTouchResult.onDragEnd();
                        vDrag = null;
                    });
                }
                new Handler().postDelayed(this::save, 300);
            }
            return true;
        });
    }

    /**
     * Maps the item type to a view class; the six bitmap-drawn types share ViewWidgetBitmap. Any
     * other type gives null, which callers skip.
     */
    private ViewWidget makeView(ItemWidget itemWidget){
        ViewWidget viewWidget = null;
        if (itemWidget instanceof ItemWidgetCalendar
                || itemWidget instanceof ItemWidgetBattery
                || itemWidget instanceof ItemWidgetPhoto
                || itemWidget instanceof ItemWidgetColorClock
                || itemWidget instanceof ItemWidgetCountdown
                || itemWidget instanceof ItemWidgetDayCounter) {

            viewWidget = new ViewWidgetBitmap(getContext());
        } else if (itemWidget instanceof ItemWidgetClock) {
            viewWidget = new ViewWidgetClock(getContext());
        } else if (itemWidget instanceof ItemWidgetWeather) {
            viewWidget = new ViewWidgetWeather(getContext());
        } else if (itemWidget instanceof ItemWidgetContact) {
            viewWidget = new ViewWidgetContact(getContext());
        } else if (itemWidget instanceof ItemWidgetAnalog) {
            viewWidget = new ViewWidgetAnalogClock(getContext());
        }

        if (viewWidget != null) {
            viewWidget.hideLabel();

            viewWidget.setItemTouchResult(itemTouchResult);
            viewWidget.setItemWidgetDragResult(itemWidgetDragResult);
            viewWidget.setApps(itemWidget);
            viewWidget.screenOnOff(true);
        }

        return viewWidget;
    }

    /**
     * Called when the dragged widget enters another widget's view; it moves list entries and
     * relayouts with animation. A small widget counts as being in the right column when its x is
     * past a third of the screen width, since sortArr puts right-hand smalls at 50% and left-hand
     * ones at 4%.
     */
    private final ItemWidgetDragResult itemWidgetDragResult = new ItemWidgetDragResult() {
        @Override
        public void onDragEnter(ViewWidget view) {
            // Ignores a drag over the dragged widget itself, matched by item id.
            if (vDrag != null && ((ItemWidget) vDrag.getApps()).getId() != ((ItemWidget) view.getApps()).getId()) {

                int indexRep = arrWidget.indexOf(view);
                if (vDrag.getApps().getSizeView() == BaseItem.SIZE_SMALL) {
                    if (view.getApps().getSizeView() != BaseItem.SIZE_SMALL) {
                        int index = arrWidget.indexOf(vDrag);

                        int withScreen = getResources().getDisplayMetrics().widthPixels;
                        int withView = withScreen / 3;

                        // Dragged small in the right column: the target is reinserted at index-1,
                        // measured before its removal, which moves it to the other side of the
                        // row. For example [S1,S2,M] with S2 dragged onto M becomes [M,S1,S2], and
                        // [M,S1,S2] with S2 dragged onto M becomes [S1,M,S2].
                        if (vDrag.getTranX() > withView) {
                            arrWidget.remove(view);
                            arrWidget.add(index - 1, view);

                            sortArr(true);
                            return;
                        } else {
                            // Dragged small in the left column: its right-hand partner, if it is
                            // the next entry and small, moves with it as a pair.
                            ViewWidget viewAdd = null;
                            if (index < arrWidget.size() - 1) {
                                ViewWidget viewAdd1 = arrWidget.get(index + 1);
                                if (viewAdd1.getApps().getSizeView() == BaseItem.SIZE_SMALL) {
                                    viewAdd = viewAdd1;
                                }
                            }

                            if (viewAdd != null) {
                                arrWidget.remove(vDrag);
                                arrWidget.remove(viewAdd);

                                // Both entries were removed, so the indices shift. [S1,S2,M] with
                                // S1 onto M gives [M,S1,S2], and [M,S1,S2] with S1 onto M gives
                                // [S1,S2,M], keeping the pair in order.
                                if (index < indexRep) {
                                    arrWidget.add(indexRep - 1, vDrag);
                                    arrWidget.add(indexRep, viewAdd);
                                } else {
                                    arrWidget.add(indexRep, viewAdd);
                                    arrWidget.add(indexRep, vDrag);
                                }
                                sortArr(true);
                                return;
                            }
                        }

                    }
                } else {
                    int withScreen = getResources().getDisplayMetrics().widthPixels;
                    int withView = withScreen / 3;

                    // Larger widget dragged onto a right-column small that comes before it: insert
                    // before that row's left small. For example [S1,S2,M] with M onto S2 gives
                    // [M,S1,S2].
                    if (view.getTranX() > withView) {
                        int index = arrWidget.indexOf(vDrag);
                        if (index > indexRep) {
                            arrWidget.remove(vDrag);
                            arrWidget.add(indexRep - 1, vDrag);

                            sortArr(true);
                            return;
                        }
                    }
                }

                // Every other case, including a small without a small partner, falls through to a
                // plain move.
                replace(indexRep);
            }
        }
    };

    /**
     * Drops the view from the list at once, so relayouts and saves no longer include it. It is
     * detached only after the 300 ms shrink-and-fade ends, then the rest relayout and the order is
     * saved.
     */
    private void onAnimEndView(ViewWidget viewx) {
        arrWidget.remove(viewx);
        // Centre pivot makes the view shrink towards its middle.
        viewx.setPivotX(viewx.getWidth() / 2);
        viewx.setPivotY(viewx.getHeight() / 2);

        viewx.animate()
                .scaleX(0).scaleY(0)
                .alpha(0)
                .setDuration(300)
                .setInterpolator(new LinearInterpolator())
                .withEndAction(() -> {
                    rlWidget.removeView(viewx);

                    sortArr(true);
                    save();
                }).start();
    }

    private void onPickAddWidget() {
        viewOrg.onPickAddWidget();
    }

    /**
     * The index is taken before removal, so moving forward lands after the target and moving back
     * lands before it: [A,B,C] with A onto C gives [B,C,A], and C onto A gives [C,A,B].
     */
    private void replace(int index) {
        arrWidget.remove(vDrag);
        arrWidget.add(index, vDrag);

        sortArr(true);
    }

    // Lays the widgets out top to bottom; small widgets are paired two per row.
    private void sortArr(boolean animation) {
        // For a 1000 px width, spacing is 40, one column span is 230 and one row span is 244;
        // views not yet attached get span-sized layout params.
        int withScreen = getResources().getDisplayMetrics().widthPixels;

        float spacing = withScreen * 4f / 100;
        float spanX = withScreen * 23f / 100;
        float spanY = withScreen * 24.4f / 100;

        // oldY is the next free row top. indexY is the 1-based list position of a small still
        // waiting for a right-hand partner, or -1 when there is none.
        int oldY = 0;
        int indexY = -1;
        final ArrayList<ViewWidget> arr = new ArrayList<>();

        for (ViewWidget view : arrWidget) {

            int sizeView = view.getApps().getSizeView();
            if (rlWidget.indexOfChild(view) == -1) {
                rlWidget.addView(view, new RelativeLayout.LayoutParams(
                        (int) (spanX * view.getApps().getSpanX()),
                        (int) (spanY * view.getApps().getSpanY())));
            }

            // Medium and big widgets take a full row. With a 1000 px width and getSpanY 2, a
            // widget at y 0 moves oldY to 488 - 15 = 473; a big one loses 32 more.
            if (sizeView == BaseItem.SIZE_MEDIUM || sizeView == BaseItem.SIZE_BIG) {
                view.setLocation(spacing, oldY, animation);

                oldY += spanY * view.getApps().getSpanY();
                if (sizeView == BaseItem.SIZE_BIG) {
                    oldY -= withScreen * 3.2f / 100;
                }
                oldY -= withScreen * 1.5f / 100;
                arr.add(view);

            } else {
                // The first small of a pair opens a row on the left and advances oldY.
                if (indexY == -1) {

                    view.setLocation(spacing, oldY, animation);
                    oldY += spanY * view.getApps().getSpanY();
                    oldY -= withScreen * 1.5f / 100;
                    arr.add(view);

                    indexY = arr.size();
                } else {
                    // The second small goes to the right of its partner at x = spacing + 2 spanX
                    // (500 for 1000 px). It is inserted right after the partner, even if full-row
                    // widgets were appended in between, so the list is rewritten into visual
                    // order.
                    ViewWidget viewIndex = arr.get(indexY - 1);
                    view.setLocation(spacing + spanX * 2, viewIndex.getTranY(), animation);
                    arr.add(indexY, view);
                    indexY = -1;
                }
            }
        }

        // Adds bottom padding, width / 50 (20 px at 1000 px), to the total height.
        oldY += withScreen / 50;
        arrWidget.clear();
        arrWidget.addAll(arr);

        if (heightRl != oldY) {
            heightRl = oldY;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, heightRl);

            if (!animation) {
                rlWidget.setLayoutParams(layoutParams);
            } else {
                // When animating, the new height waits 350 ms so moving views are not clipped
                // early.
                new Handler().postDelayed(() -> rlWidget.setLayoutParams(layoutParams), 350);
            }
        }
    }

    /**
     * A new widget goes at the end, is placed without animation, starts in wobble and drag mode,
     * and is saved at once.
     */
    public void addWidget(ItemWidget itemWidget) {
        ViewWidget viewWidget = makeView(itemWidget);

        if (viewWidget != null) {
            arrWidget.add(viewWidget);

            sortArr(false);
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

            viewWidget.onRing();
            viewWidget.onSetDrag();
            save();
        }
    }

    @Override
    public void changeTheme() {
        boolean theme = MyShare.getTheme(getContext());

        // Chooses between the light and dark search background from the stored theme flag, then
        // passes the flag on to contact widgets.
        if (theme) {
            llSearch.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_layout), sizeSearch));
        } else {
            llSearch.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_layout_dark), sizeSearch));
        }

        for (ViewWidget viewAd : arrWidget) {
            if (viewAd instanceof ViewWidgetContact) {
                ((ViewWidgetContact) viewAd).changeTheme(theme);
            }
        }
    }

    /**
     * Calls setScrollEna(true) only on ViewWidgetSystem entries; other widgets are untouched.
     */
    public void disTouchWidgetSystem() {
        for (ViewWidget appWidget : arrWidget) {
            if (appWidget instanceof ViewWidgetSystem) {
                ((ViewWidgetSystem) appWidget).getAppWidgetHostView().setScrollEna(true);
            }
        }
    }

    /**
     * Returns the live list, so callers' changes affect layout and what save writes.
     */
    public ArrayList<ViewWidget> getArrWidget() {
        return arrWidget;
    }

    public StatusView getStatus() {
        return mStatus;
    }

    public void onCancelRing() {
        mStatus = StatusView.DEFAULT;

        // Restores Edit and hides Add and Done, the reverse of onRing.
        tvEdit.setVisibility(VISIBLE);
        tvEdit.animate()
                .scaleX(1).scaleY(1)
                .setDuration(200)
                .start();

        ActionUtils.playAnim(imAddWidget, false);
        ActionUtils.playAnim(tvDone, false);

        for (ViewWidget view : arrWidget) {
            view.onCancelAnim();
        }
    }

    public void onRing() {
        mStatus = StatusView.RING;

        tvEdit.animate()
                .scaleX(0).scaleY(0)
                .setDuration(200)
                .withEndAction(() -> tvEdit.setVisibility(INVISIBLE))
                .start();

        ActionUtils.playAnim(imAddWidget, true);
        ActionUtils.playAnim(tvDone, true);

        for (ViewWidget view : arrWidget) {
            view.onRing();
        }
    }

    @Override
    public void pauseAndResume(boolean resume) {
        super.pauseAndResume(resume);

        // Passes the resume flag to each widget as its screen on/off state.
        for (ViewWidget widget : arrWidget) {
            widget.screenOnOff(resume);
        }
    }

    /**
     * Rebuilds views from stored entries, using the first non-null widget field in the fixed order
     * below. Entries with none, or with a type makeView does not map, are skipped. Loaded widgets
     * are drag-enabled but not wobbling, laid out without animation, and not saved again.
     */
    public void readDatabase() {
        ArrayList<ItemDataSave> arr = MyDatabase.getArrWidget(getContext());
        if (arr == null || arr.size() == 0) return;

        for (ItemDataSave itemDataSave : arr) {
            ItemWidget itemWidget = null;
            if (itemDataSave.itemWidgetWeather != null) {
                itemWidget = itemDataSave.itemWidgetWeather;
            } else if (itemDataSave.itemWidgetClock != null) {
                itemWidget = itemDataSave.itemWidgetClock;
            } else if (itemDataSave.itemWidgetBattery != null) {
                itemWidget = itemDataSave.itemWidgetBattery;
            } else if (itemDataSave.itemWidgetColorClock != null) {
                itemWidget = itemDataSave.itemWidgetColorClock;
            } else if (itemDataSave.itemWidgetCalendar != null) {
                itemWidget = itemDataSave.itemWidgetCalendar;
            } else if (itemDataSave.itemWidgetPhoto != null) {
                itemWidget = itemDataSave.itemWidgetPhoto;
            } else if (itemDataSave.itemWidgetContact != null) {
                itemWidget = itemDataSave.itemWidgetContact;
            } else if (itemDataSave.itemWidgetCountdown != null) {
                itemWidget = itemDataSave.itemWidgetCountdown;
            } else if (itemDataSave.itemWidgetDayCounter != null) {
                itemWidget = itemDataSave.itemWidgetDayCounter;
            } else if (itemDataSave.itemWidgetAnalog != null) {
                itemWidget = itemDataSave.itemWidgetAnalog;
            }

            if(itemWidget != null){
                ViewWidget viewWidget = makeView(itemWidget);
                if (viewWidget != null) {
                    arrWidget.add(viewWidget);
                    viewWidget.onSetDrag();
                }
            }
        }

        if(arrWidget.size() > 0){
            sortArr(false);
        }
    }

    /**
     * Removes only the first attached widget whose item id matches. Returning at once matters
     * because onAnimEndView removes from arrWidget during the loop, and further iteration would
     * throw a ConcurrentModificationException.
     */
    public void removeWidget(ItemWidget itemWidget) {
        for (ViewWidget viewx : arrWidget) {
            if (((ItemWidget) viewx.getApps()).getId() == itemWidget.getId() && rlWidget.indexOfChild(viewx) != -1) {
                onAnimEndView(viewx);
                return;
            }
        }
    }

    /**
     * Stores the widgets in their current list order.
     */
    public void save() {
        MyDatabase.putPageWidget(getContext(), arrWidget);
    }

    @Override
    public void screenTurnOn() {
        // Forwards the screen-on event to every widget.
        super.screenTurnOn();

        for (ViewWidget view : arrWidget) {
            view.screenTurnOn();
        }
    }

    @Override
    public void setPage(int pageTop, int page, int allPage, int pageShow) {
        super.setPage(pageTop, page, allPage, pageShow);

        int withScreen = getResources().getDisplayMetrics().widthPixels;
        // For a 1000 px width, sizeP is 74 and sizeSearch is 128; the search bar sits sizeP below
        // pageTop.
        int sizeP = (int) (withScreen * 7.4f / 100);

        sizeSearch = (int) (withScreen * 12.8f / 100);
        RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(-1, sizeSearch);

        relativeLayout.setMargins(sizeP, pageTop + sizeP, sizeP, 0);
        llSearch.setLayoutParams(relativeLayout);

        // Runs after sizeSearch is set because the background uses it.
        changeTheme();

        // The blur view is inserted at the search bar's index, so it draws beneath the bar but
        // over the scrolling widgets, covering pageTop + 185 + 128 px at 1000 px.
        vBlurTop = (RealtimeBlurView) LayoutInflater.from(getContext()).inflate(R.layout.layout_blur, null);
        vBlurTop.setGradient(true);
        vBlurTop.setOverlayColor(Color.TRANSPARENT);
        addView(vBlurTop, indexOfChild(llSearch), new RelativeLayout.LayoutParams(-1, pageTop + sizeP * 5 / 2 + sizeSearch));

        // The spacer covers pageTop + 172 + sizeSearch at 1000 px, pushing the first widget below
        // the search bar.
        int ma2x = pageTop + sizeP * 7 / 3;
        vTop.setLayoutParams(new LinearLayout.LayoutParams(-1, ma2x + sizeSearch));

        // Buttons are 15% by 6.4% of the width, matching the centre pivots set in the constructor;
        // Add sits at the left and Done at the right.
        int sizeW = withScreen * 3 / 20;
        int sizeH = (int) (withScreen * 6.4f / 100);

        RelativeLayout.LayoutParams imParam = new RelativeLayout.LayoutParams(sizeW, sizeH);
        int margin = withScreen / 25;
        imParam.setMargins(margin, pageTop, 0, 0);

        addView(imAddWidget, imParam);

        RelativeLayout.LayoutParams tvParam = new RelativeLayout.LayoutParams(sizeW, sizeH);
        tvParam.addRule(RelativeLayout.ALIGN_PARENT_END);
        tvParam.setMargins(0, pageTop, margin, 0);
        addView(tvDone, tvParam);

    }

    /**
     * Views made before this call get a null touch handler, and the search and Add clicks need
     * these values.
     */
    public void setWidgetPageResult(ViewOrg viewOrg, ItemTouchResult itemTouchResult, WidgetPageResult widgetPageResult) {
        this.viewOrg = viewOrg;
        this.widgetPageResult = widgetPageResult;
        this.itemTouchResult = itemTouchResult;
    }

    /**
     * Records the view that onDragEnter compares against and the drag-end listener clears.
     */
    public void startDrag(ViewWidget viewAd) {
        viewAd.startDrag();
        vDrag = viewAd;
    }

    @Override
    public void updateTime() {
        super.updateTime();
        // Widget clocks are not updated while the screen is off.
        if (!screenOn) return;

        for (ViewWidget viewAd : arrWidget) {
            viewAd.updateTime();
        }
    }

    @Override
    public void updateWeatherWidget() {
        super.updateWeatherWidget();

        // Refreshes weather widgets by sending them a screen-on event.
        for (ViewWidget viewAd : arrWidget) {
            if (viewAd instanceof ViewWidgetWeather) {
                ((ViewWidgetWeather) viewAd).screenTurnOn();
            }
        }
    }

}
