/*
 * Draws widgets whose content is a single image in imIcon. Photos load through Glide, while
 * calendar, battery, colour clock, countdown and day counter items get a bitmap rendered by their
 * utility class. setApps places imIcon in the overlay layer and calls updateData, which picks the
 * renderer by the runtime type of apps and then sets elevation through updateBg. Screen-on events,
 * screen-turn-on events and time ticks each re-enter updateData for a different subset of types,
 * so only content that can change is redrawn.
 */
package com.dranelio.launcherios.widget.view.page.app;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.itemapp.BaseItem;
import com.dranelio.launcherios.widget.itemapp.ItemWidget;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetBattery;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetCalendar;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetColorClock;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetCountdown;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetDayCounter;
import com.dranelio.launcherios.widget.itemapp.widget.ItemWidgetPhoto;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.widget.W_calendar.utils.UtilsCalendar;
import com.dranelio.launcherios.widget.widget.W_color_clock.utils.UtilsColorClock;
import com.dranelio.launcherios.widget.widget.W_countdown.utils.UtilsCountdown;
import com.dranelio.launcherios.widget.widget.W_daycounter.utils.UtilsDaysCounter;
import com.dranelio.launcherios.widget.widget.W_pin.utils.UtilsPin;

public class ViewWidgetBitmap extends ViewWidgetAds {

    public ViewWidgetBitmap(Context context) {
        super(context);
        // Center-crop scales rendered bitmaps and photos uniformly to fill the view, cropping any
        // overflow.
        imIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Reads three colours from whichever of the five typed items apps is; any other item, such as
     * a photo, keeps all three at white. The type tests read apps while the casts use itemWidget,
     * so callers must pass apps itself, as updateData does. Elevation is zero if
     * OtherUtils.checkTran accepts any colour, and 3% of screen width otherwise.
     */
    private void updateBg(ItemWidget itemWidget) {
        int color1 = Color.WHITE;
        int color2 = Color.WHITE;
        int color3 = Color.WHITE;
        if (apps instanceof ItemWidgetCalendar) {
            color1 = ((ItemWidgetCalendar) itemWidget).getColor1();
            color2 = ((ItemWidgetCalendar) itemWidget).getColor2();
            color3 = ((ItemWidgetCalendar) itemWidget).getColor3();
        } else if (apps instanceof ItemWidgetBattery) {
            color1 = ((ItemWidgetBattery) itemWidget).getColor1();
            color2 = ((ItemWidgetBattery) itemWidget).getColor2();
            color3 = ((ItemWidgetBattery) itemWidget).getColor3();
        } else if (apps instanceof ItemWidgetColorClock) {
            color1 = ((ItemWidgetColorClock) itemWidget).getColor1();
            color2 = ((ItemWidgetColorClock) itemWidget).getColor2();
            color3 = ((ItemWidgetColorClock) itemWidget).getColor3();
        } else if (apps instanceof ItemWidgetCountdown) {
            color1 = ((ItemWidgetCountdown) itemWidget).getColor1();
            color2 = ((ItemWidgetCountdown) itemWidget).getColor2();
            color3 = ((ItemWidgetCountdown) itemWidget).getColor3();
        } else if (apps instanceof ItemWidgetDayCounter) {
            color1 = ((ItemWidgetDayCounter) itemWidget).getColor1();
            color2 = ((ItemWidgetDayCounter) itemWidget).getColor2();
            color3 = ((ItemWidgetDayCounter) itemWidget).getColor3();
        }

        if (OtherUtils.checkTran(color1) || OtherUtils.checkTran(color2) || OtherUtils.checkTran(color3)) {
            cv.setCardElevation((float) 0);
        } else {
            float padding = getResources().getDisplayMetrics().widthPixels * 3.0F / 100.0F;
            cv.setCardElevation(padding);
        }
    }

    @Override
    public void screenOnOff(boolean on) {
        super.screenOnOff(on);
        // Turning the screen on redraws five item types. Calendar items are left to screenTurnOn.
        if (on) {
            if (apps instanceof ItemWidgetPhoto) {
                updateData();
            } else if (apps instanceof ItemWidgetBattery) {
                updateData();
            } else if (apps instanceof ItemWidgetColorClock) {
                updateData();
            } else if (apps instanceof ItemWidgetCountdown) {
                updateData();
            } else if (apps instanceof ItemWidgetDayCounter) {
                updateData();
            }
        }
    }

    @Override
    public void screenTurnOn() {
        super.screenTurnOn();
        // Only calendar items redraw here, and only countdown and day counter items refresh the
        // banner; other types never call checkAds from this class.
        if (apps instanceof ItemWidgetCalendar) {
            updateData();
        }

        if (apps instanceof ItemWidgetCountdown) {
            checkAds();
        }

        if (apps instanceof ItemWidgetDayCounter) {
            checkAds();
        }
    }

    @Override
    public void setApps(BaseItem item) {
        super.setApps(item);
        // imIcon goes into the layer after super.setApps has attached it, and the first render
        // follows at once.
        rlView.addView(imIcon, -1, -1);
        updateData();

    }

    public void updateData() {
        if (apps instanceof ItemWidgetPhoto) {
            ItemWidgetPhoto itemWidgetPhoto = (ItemWidgetPhoto) apps;
            float witdh = (float) getResources().getDisplayMetrics().widthPixels;
            // The corner radius follows the widget width divided by 18. Width is 39.3% of screen
            // width for small and 85.2% for medium or big, so a 1080 px screen gives 424/18 = 23
            // px or 920/18 = 51 px.
            int padding = (int) (witdh * 39.30f / 100);
            if (itemWidgetPhoto.getSizeView() == BaseItem.SIZE_MEDIUM || itemWidgetPhoto.getSizeView() == BaseItem.SIZE_BIG) {
                padding = (int) (witdh * 85.20f / 100);
            }
            String photo = itemWidgetPhoto.getPhoto();
            // A null or empty path shows the bundled preview image instead of loading anything.
            if (photo == null || photo.isEmpty()) {
                imIcon.setImageResource(R.drawable.im_preview_photo);
            } else {
                // An IllegalArgumentException from this load is swallowed, leaving imIcon with
                // whatever it showed before.
                try {
                    RequestOptions options = new RequestOptions()
                            .transform(new CenterCrop(), new RoundedCorners(padding / 18));
                    Glide.with(getContext().getApplicationContext()).load(photo).apply(options).into(imIcon);
                } catch (IllegalArgumentException ignored) {
                }
            }
        } else if (apps instanceof ItemWidgetCalendar) {
            // Sizes other than the three constants leave the image unchanged.
            switch (apps.getSizeView()) {
                case BaseItem.SIZE_SMALL:
                    imIcon.setImageBitmap(UtilsCalendar.getBmCalendar1(getContext(), null, (ItemWidgetCalendar) apps));
                    break;
                case BaseItem.SIZE_MEDIUM:
                    imIcon.setImageBitmap(UtilsCalendar.getBmCalendar2(getContext(), null, (ItemWidgetCalendar) apps));
                    break;
                case BaseItem.SIZE_BIG:
                    imIcon.setImageBitmap(UtilsCalendar.getBmCalendar3(getContext(), null, (ItemWidgetCalendar) apps));
                    break;
            }
        } else if (apps instanceof ItemWidgetBattery) {
            imIcon.setImageBitmap(
                    UtilsPin.getBmPin(getContext(), (ItemWidgetBattery) apps));
        } else if (apps instanceof ItemWidgetColorClock) {
            // Colour clock, countdown and day counter items render as small for any size other
            // than medium.
            if (apps.getSizeView() == BaseItem.SIZE_MEDIUM) {
                imIcon.setImageBitmap(
                        UtilsColorClock.getBmClock(getContext(), BaseItem.SIZE_MEDIUM, (ItemWidgetColorClock) apps));
            } else {
                imIcon.setImageBitmap(
                        UtilsColorClock.getBmClock(getContext(), BaseItem.SIZE_SMALL, (ItemWidgetColorClock) apps));
            }
        } else if (apps instanceof ItemWidgetCountdown) {
            if (apps.getSizeView() == BaseItem.SIZE_MEDIUM) {
                imIcon.setImageBitmap(
                        UtilsCountdown.getBmCountdown(getContext(), BaseItem.SIZE_MEDIUM, (ItemWidgetCountdown) apps));
            } else {
                imIcon.setImageBitmap(
                        UtilsCountdown.getBmCountdown(getContext(), BaseItem.SIZE_SMALL, (ItemWidgetCountdown) apps));
            }
        } else if (apps instanceof ItemWidgetDayCounter) {
            if (apps.getSizeView() == BaseItem.SIZE_MEDIUM) {
                imIcon.setImageBitmap(
                        UtilsDaysCounter.getBmDayCounter(getContext(), BaseItem.SIZE_MEDIUM, (ItemWidgetDayCounter) apps));
            } else {
                imIcon.setImageBitmap(
                        UtilsDaysCounter.getBmDayCounter(getContext(), BaseItem.SIZE_SMALL, (ItemWidgetDayCounter) apps));
            }
        }
        // The cast requires apps to be an ItemWidget. Photo items reach updateBg too and get the
        // white defaults.
        updateBg((ItemWidget) apps);
    }

    @Override
    public void updateTime() {
        super.updateTime();
        // Only types whose content changes with time are redrawn on each tick, and only while the
        // screen is on.
        if (apps instanceof ItemWidgetColorClock || apps instanceof ItemWidgetCountdown || apps instanceof ItemWidgetDayCounter) {
            if (screenOn) {
                updateData();
            }
        }
    }
}
