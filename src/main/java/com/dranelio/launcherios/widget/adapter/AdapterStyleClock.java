/*
 * Shows a fixed number of style previews for one widget item and reports the tapped index through
 * StyleResult. The count depends on the widget's type. Each position is rendered into a bitmap by
 * that widget type's utility, with the position used as the style number. size decides between
 * two-column cells with a tall aspect ratio and three-column square cells.
 */
package com.dranelio.launcherios.widget.adapter;

import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.itemapp.ItemWidget;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetAnalog;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetColorClock;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetCountdown;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetDayCounter;
import com.dranelio.launcherios.widget.widget.W_analog_clock.utils.AnalogClockUtils;
import com.dranelio.launcherios.widget.widget.W_color_clock.utils.UtilsColorClock;
import com.dranelio.launcherios.widget.widget.W_countdown.utils.UtilsCountdown;
import com.dranelio.launcherios.widget.widget.W_daycounter.utils.UtilsDaysCounter;

public class AdapterStyleClock extends RecyclerView.Adapter<AdapterStyleClock.Holder> {
    private final ItemWidget itemWidget;
    private final int size;
    private final StyleResult styleResult;
    private final int allItem;

    class Holder extends RecyclerView.ViewHolder {
        ImageView im;

        public Holder(@NonNull View itemView) {
            super(itemView);
            im = itemView.findViewById(R.id.im_clock_style);
            int px = (int) itemView.getResources().getDimension(R.dimen._5sdp);
            // With size 2, the height is w * 512 / 1107. For example, width 1080 and px 10 give w
            // = (1080 - 40) / 2 = 520, so the height is 240. Any other size gives three columns, w
            // = (1080 - 60) / 3 = 340, and a square 340 height.
            PointF pointF = size == 2 ? new PointF(512, 1107) : new PointF(1,1);
            int w = size == 2 ? (itemView.getResources().getDisplayMetrics().widthPixels - px*4)/2 :
                    (itemView.getResources().getDisplayMetrics().widthPixels - px*6)/3;
            // The width is MATCH_PARENT, so the computed w only sets the height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                    , w * (int) pointF.x / (int) pointF.y);
            // The bottom margin is 0, so only the top and sides are inset.
            params.setMargins(px, px, px, 0);
            im.setLayoutParams(params);
            im.setOnClickListener(v -> styleResult.onStyleClick(getLayoutPosition()));
        }
    }

    /**
     * size 2 selects the two-column layout, and it is also passed to the color clock, countdown
     * and day counter renderers.
     */
    public AdapterStyleClock(ItemWidget itemWidget, int size, StyleResult styleResult) {
        this.itemWidget = itemWidget;
        this.size = size;
        this.styleResult = styleResult;
        // Color clock has 8 styles and analog has 15. Countdown, day counter and anything else get
        // 12.
        if (itemWidget instanceof ItemWidgetColorClock)  allItem = 8;
        else if (itemWidget instanceof ItemWidgetAnalog)  allItem = 15;
        else   allItem = 12;
    }

    @Override
    public int getItemCount() {
        return allItem;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The final branch casts to ItemWidgetAnalog, so only these four widget types can be
        // bound. The analog renderer is the only one that does not receive size.
        if (itemWidget instanceof ItemWidgetColorClock)
            holder.im.setImageBitmap(UtilsColorClock.getBmClock(holder.im.getContext(), size, position, (ItemWidgetColorClock) itemWidget));
        else if (itemWidget instanceof ItemWidgetCountdown)
            holder.im.setImageBitmap(UtilsCountdown.getBmCountdown(holder.im.getContext(), size, position, (ItemWidgetCountdown) itemWidget));
        else if (itemWidget instanceof ItemWidgetDayCounter)
            holder.im.setImageBitmap(UtilsDaysCounter.getBmDayCounter(holder.im.getContext(), size, position, (ItemWidgetDayCounter) itemWidget));
        else
            holder.im.setImageBitmap(AnalogClockUtils.getBmClock(holder.im.getContext(), position, (ItemWidgetAnalog) itemWidget));
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_clock_style,parent,false));
    }

    public interface StyleResult {
        /**
         * style is the adapter position of the tapped preview, from 0 to allItem - 1.
         */
        void onStyleClick(int style);
    }
}
