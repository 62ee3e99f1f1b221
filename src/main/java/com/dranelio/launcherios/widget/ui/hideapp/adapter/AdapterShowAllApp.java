/*
 * Turns a hidden list and a shown list into one vertical list with a title row before each group.
 * A tap on an app row becomes onShow for a hidden entry or onHide for a shown one, through the
 * AppHideChange callback. That callback owns the lists and must notify this adapter of its
 * changes. A flag, cleared by a delayed Runnable, drops taps while a move is in progress. hideApp
 * only picks the first title's text.
 */
package com.dranelio.launcherios.widget.ui.hideapp.adapter;

import android.os.Handler;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.itemapp.ItemApplication;
import com.dranelio.launcherios.widget.ui.custom.LayoutAppHide;
import com.dranelio.launcherios.widget.ui.custom.LayoutTitle;

import java.util.ArrayList;

public class AdapterShowAllApp extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean hideApp;
    private ArrayList<ItemApplication> arrShow, arrHide;
    private AppHideChange appHideChange;

    public AdapterShowAllApp(boolean hideApp, ArrayList<ItemApplication> arrHide, ArrayList<ItemApplication> arrShow, AppHideChange appHideChange) {
        this.hideApp = hideApp;
        this.arrHide = arrHide;
        this.arrShow = arrShow;
        this.appHideChange = appHideChange;
        handler = new Handler();
    }

    // Rows: title, hidden apps, title, shown apps
    @Override
    public int getItemCount() {
        // Example: with 2 hidden and 3 shown apps there are 7 rows: title 0, hidden 1–2, title 3,
        // shown 4–6.
        return arrHide.size() + arrShow.size() + 2;
    }


    @Override
    public int getItemViewType(int position) {
        // Type 0 is a title row (the first row, and the row right after the last hidden app);
        // every other row is type 1, an app.
        if (position == 0 || position == arrHide.size() + 1) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            HolderTitle h = (HolderTitle) holder;
            if (position == 0) {
                if (hideApp) {
                    h.ll.setTitle(R.string.hidden_apps);
                } else {
                    h.ll.setTitle(R.string.lock_app);
                }
            } else {
                h.ll.setTitle(R.string.show_apps);
            }
        } else {
            HolderApp h = (HolderApp) holder;
            // Hidden rows start at 1, so an offset of 1 is subtracted. Shown rows start after both
            // titles, so arrHide.size() + 2 is subtracted: with 2 hidden apps, row 5 gives arrShow
            // index 1.
            if (position < arrHide.size() + 1) {
                h.llApp.setImAction(false);
                h.llApp.setApp(arrHide.get(position - 1));
            } else {
                h.llApp.setImAction(true);
                // Hidden rows get setImAction(false) and shown rows get setImAction(true), so the
                // row's action state tells which group it is in.
                h.llApp.setApp(arrShow.get(position - (arrHide.size() + 2)));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new HolderTitle(new LayoutTitle(parent.getContext()));
        } else {
            return new HolderApp(new LayoutAppHide(parent.getContext()));
        }
    }

    private Handler handler;
    private boolean changing;
    /**
     * Runs 210 ms after a tap and re-enables tap handling.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            changing = false;
        }
    };

    class HolderApp extends RecyclerView.ViewHolder {
        LayoutAppHide llApp;

        public HolderApp(LayoutAppHide llApp) {
            super(llApp);
            this.llApp = llApp;
            llApp.setLayoutClick(() -> {
                // Ignore clicks until the previous move has had time to animate
                if (changing) {
                    return;
                }
                changing = true;
                handler.postDelayed(runnable, 210);
                // The position is read at tap time, so it matches the current layout even after
                // earlier moves.
                int p = getLayoutPosition();
                if (p < arrHide.size() + 1) {
                    appHideChange.onShow(p, arrHide.get(p - 1));
                } else {
                    appHideChange.onHide(p, arrShow.get(p - (arrHide.size() + 2)));
                }
            });
        }
    }


    class HolderTitle extends RecyclerView.ViewHolder {
        LayoutTitle ll;

        public HolderTitle(LayoutTitle ll) {
            super(ll);
            this.ll = ll;
        }
    }


    /**
     * The listener receives the tapped row and the app on it, and is expected to update the lists
     * and notify this adapter.
     */
    public interface AppHideChange {
        void onHide(int p, ItemApplication itemApplication);

        void onShow(int p, ItemApplication itemApplication);
    }

}
