/*
 * Callbacks a setting card uses to ask its host for pickers, animation downloads, ending editing
 * and weather refreshes.
 */
package com.dranelio.launcherios.widget.widget.editwidget.edit;

public interface OnWidgetSetting {
    void onPickCity(ClockSetting clockSetting);

    void onPickContact(ContactSetting contactSetting);

    void onDownloadAnim(WeatherSetting weatherSetting);

    void onPickPhoto(PhotoSetting photoSetting, int type);

    void onEndEdit();

    void updateAllWidgetWeather();
}
