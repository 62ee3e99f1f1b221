/*
 * Builds a white card anchored to the bottom of the given RelativeLayout, holding three text rows
 * and a button row. It acts as the button row's listener and drives a walkthrough of pages 0 to 5.
 * Each page change updates the three rows and fades the supplied image out, loads that page's
 * asset through Glide, then fades it back in. Tapping the policy row opens a link only after page
 * 0, and finishing on the last page passes onDone to GuildResult.
 */
package com.dranelio.launcherios.widget.ui.guild.custom;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.ui.guild.GuildResult;
import com.dranelio.launcherios.widget.utils.OtherUtils;

public class ViewMainGuild implements PageChangeResult, View.OnClickListener {
    private final ImageView imPhone;
    private final GuildResult guildResult;
    private final LayoutText textTop, textTitle, textPolicy;

    public ViewMainGuild(RelativeLayout layout, ImageView imageView, GuildResult guildResult) {
        this.imPhone = imageView;
        this.guildResult = guildResult;
        int screenWidth = layout.getResources().getDisplayMetrics().widthPixels;

        CardView cardView = new CardView(layout.getContext());
        cardView.setCardBackgroundColor(Color.WHITE);
        cardView.setCardElevation(screenWidth * 1.3f / 100.0f);
        cardView.setRadius(screenWidth * 10f / 100.0f);

        // p is 6% of screen width, e.g. (int) 64.8 = 64 px on a 1080 px screen, used for the card
        // margins.
        int p = (int) (screenWidth * 6f / 100.0f);
        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(-1, -2);
        frameParams.setMargins(p, p, p, p);
        frameParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(cardView, frameParams);

        LinearLayout contentLayout = new LinearLayout(layout.getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        cardView.addView(contentLayout, -1, -2);

        textTop = new LayoutText(layout.getContext());
        textTop.makeTv(false, 5.5f * screenWidth / 100.0f, R.string.welcome_to, true);
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(-1, -2);
        // Side margin is p * 6 / 5, e.g. 64 * 6 / 5 = 76 px.
        int sideMargin = p * 6 / 5;
        topParams.setMargins(sideMargin, p, sideMargin, 0);
        contentLayout.addView(textTop, topParams);

        textTitle = new LayoutText(layout.getContext());
        textTitle.makeTv(true, 6.8f * screenWidth / 100.0f, R.string.app_name, true);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
        // The negative top margin, e.g. -64 / 3 = -21 px, pulls the title up against the top row.
        titleParams.setMargins(sideMargin, -p / 3, sideMargin, p);
        contentLayout.addView(textTitle, titleParams);

        textPolicy = new LayoutText(layout.getContext());
        textPolicy.setOnClickListener(this);
        // Non-gradient, so on page changes this row shows its own fixed content or policy text.
        textPolicy.makeTv(false, screenWidth * 3.4f / 100.0f, R.string.guild_content, false);
        LinearLayout.LayoutParams policyParams = new LinearLayout.LayoutParams(-1, -2);
        policyParams.setMargins(sideMargin, 0, sideMargin, p * 3 / 2);
        contentLayout.addView(textPolicy, policyParams);

        LayoutButton layoutButton = new LayoutButton(layout.getContext());
        layoutButton.setPageChangeResult(this);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, screenWidth * 12 / 100);
        buttonParams.setMargins(sideMargin, 0, sideMargin, sideMargin);
        contentLayout.addView(layoutButton, buttonParams);
    }

    /**
     * Mirrors LayoutButton's counter; used to choose the image and to decide whether a click opens
     * the link.
     */
    private int page = 0;

    private void changeImage() {
        String url;
        switch (page) {
            case 1:
                url = "file:///android_asset/guild/im1.jpg";
                break;
            case 2:
                url = "file:///android_asset/guild/im2.jpg";
                break;
            case 3:
                url = "file:///android_asset/guild/im3.jpg";
                break;
            case 4:
                url = "file:///android_asset/guild/im4.jpg";
                break;
            case 5:
                url = "file:///android_asset/guild/im_guild_default.jpg";
                break;
            default:
                // Page 0 and any value outside 1..5 get the first image.
                url = "file:///android_asset/guild/im0.jpg";
        }
        Glide.with(imPhone).load(url).into(imPhone);
        // Restores the alpha and offset that hideImage changed, after an 80 ms delay.
        imPhone.animate().alpha(1).translationY(0).setDuration(300).setStartDelay(80).withEndAction(null).start();
    }

    private void hideImage() {
        // Runs changeImage only after the fade-out ends, so the image swaps while invisible. The
        // image slides down a twentieth of its height, e.g. 40 px for 800 px.
        imPhone.animate().alpha(0).translationY(imPhone.getHeight() / 20.0f).setDuration(300).withEndAction(this::changeImage).start();
    }

    @Override
    public void onClick(View v) {
        // Only after page 0, because that is when the row shows the underlined policy text.
        if (page > 0)
            OtherUtils.openLink(v.getContext(), "https://policy.example/privacy-policy.html");
    }

    @Override
    public void onDone() {
        guildResult.onDone();
    }

    @Override
    public void onPageChange(int page) {
        // Stored before hideImage, since changeImage reads it once the fade-out has finished.
        this.page = page;
        // res is ignored here because the policy row is non-gradient.
        textPolicy.setPage(page, 1);
        // The top row is non-bold, so its text swaps at once.
        textTop.setPage(page, page > 0 ? R.string.app_name : R.string.welcome_to);
        int res;
        switch (page) {
            case 1:
                res = R.string.guild_1;
                break;
            case 2:
                res = R.string.guild_2;
                break;
            case 3:
                res = R.string.guild_3;
                break;
            case 4:
                res = R.string.guild_4;
                break;
            case 5:
                res = R.string.set_as_default;
                break;
            default:
                res = R.string.app_name;
        }
        // The title row is bold, so its text changes through the animated changeText.
        textTitle.setPage(page, res);
        hideImage();
    }
}
