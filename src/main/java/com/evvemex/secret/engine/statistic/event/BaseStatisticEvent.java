/*
 * Holds the common fields sent with every statistics event, under the Gson names given by
 * @SerializedName. fillCommonFields takes a snapshot at call time of product, version, A/B user
 * type, upgrade state, installed days, device and purchase channel. Subclasses call it from their
 * constructors, so a queued event keeps the values and clientTimes of its creation, not of its
 * upload.
 */
package com.evvemex.secret.engine.statistic.event;

import com.evvemex.secret.app.App;
import com.evvemex.secret.common.util.DeviceUtils;
import com.evvemex.secret.engine.abtest.AbTestManager;
import com.evvemex.secret.engine.install.InstallManager;
import com.google.gson.annotations.SerializedName;

public class BaseStatisticEvent {

    @SerializedName("productId")
    public String productId;

    @SerializedName("version")
    public int version;

    @SerializedName("abType")
    public String abType;

    @SerializedName("isUpdate")
    public String isUpdate;

    @SerializedName("installedDays")
    public int installedDays;

    @SerializedName("country")
    public String country;

    @SerializedName("androidId")
    public String androidId;

    @SerializedName("userType")
    public String userType;

    @SerializedName("machineType")
    public String machineType;

    @SerializedName("os")
    public String os;

    @SerializedName("clientTimes")
    public long clientTimes;

    protected void fillCommonFields() {
        productId = "226";
        version = 3;
        abType = AbTestManager.getInstance().getUserType();
        // Sent as the string "1" or "0" rather than as a boolean.
        isUpdate = InstallManager.getInstance().isUpgradeFromOld() ? "1" : "0";
        installedDays = InstallManager.getInstance().getInstalledDays();
        // Filled from DeviceUtils.getInstallationId, although the JSON name is androidId.
        androidId = DeviceUtils.getInstallationId(App.getAppContext());
        country = DeviceUtils.getCountry();
        userType = InstallManager.getBuyChannel();
        machineType = android.os.Build.MODEL;
        os = android.os.Build.VERSION.RELEASE;
        clientTimes = System.currentTimeMillis();
    }

}
