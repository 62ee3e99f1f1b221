/*
 * ViewPremium reports upgrade taps, with the chosen id, and close taps here.
 */
package com.dranelio.launcherios.widget.ui.premium;

public interface PremiumResult {
    void onBuy(String id);
    void onClose();
}
