/*
 * Body of the A/B config request, serialized by Gson under the annotated names.
 */
package com.evvemex.secret.engine.abconfig.model;

import com.evvemex.secret.common.util.DeviceUtils;
import com.evvemex.secret.engine.install.InstallManager;
import com.google.gson.annotations.SerializedName;

public class AbRequest {

    @SerializedName("country")
    public String country;
    @SerializedName("version")
    public int version;
    @SerializedName("afType")
    public String afType;
    @SerializedName("gpType")
    public String gpType;
    @SerializedName("isUpdateUsers")
    public boolean updateUsers;
    @SerializedName("installedDays")
    public int installedDays;

    /**
     * Takes the country from DeviceUtils and the channel, upgrade flag and days installed from
     * InstallManager, with version fixed at 3 and afType at "Other".
     */
    public static AbRequest create() {
        AbRequest request = new AbRequest();
        request.country = DeviceUtils.getCountry();
        request.version = 3;
        request.afType = "Other";
        request.gpType = InstallManager.getBuyChannel();
        request.updateUsers = InstallManager.getInstance().isUpgradeFromOld();
        request.installedDays = InstallManager.getInstance().getInstalledDays();
        return request;
    }
}
