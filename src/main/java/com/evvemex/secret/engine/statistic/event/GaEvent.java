/*
 * Statistics event carrying one promotion link as the JSON field "ga" plus the common fields;
 * toString gives log text, with a fixed message when the link is empty or null.
 */
package com.evvemex.secret.engine.statistic.event;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 广告链接统计
 */
public class GaEvent extends BaseStatisticEvent {

    @SerializedName("ga")
    public String gaLink;

    public GaEvent(String link) {
        fillCommonFields();
        gaLink = link;
    }

    @Override
    public String toString() {
        if (TextUtils.isEmpty(gaLink)) {
            return "GA链接为空";
        }
        return "GA链接：" + gaLink + "，用户类型：" + userType;
    }
}
