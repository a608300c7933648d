/*
 * Keeps VIP level and state as LiveData and a map from product id to display price, all in one
 * lazily created instance reached through static helpers.
 */
package com.evvemex.secret.app;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

public class VipManager {
    private MutableLiveData<Integer> vipLevel = new MutableLiveData<>();

    private MutableLiveData<Boolean> vipState = new MutableLiveData<>();

    private Map<String, String> prices;

    private String defaultPrice;

    private VipManager() {
        initPrices();
    }

    /**
     * Seeds two products and the fallback price, which putPrice and setDefaultPrice can later
     * overwrite.
     */
    private void initPrices() {
        prices = new HashMap<>();
        prices.put("year_95.99_2", "USD 95.99/year");
        prices.put("mon_15.99_1", "USD 15.99/month");
        defaultPrice = "USD 7.99/month";
    }

    public void setLevelOne() {
        // LiveData.setValue must be called on the main thread; the level setters inherit that
        // rule.
        vipLevel.setValue(1);
    }

    public void setLevelThree() {
        vipLevel.setValue(3);
    }

    public void setLevelFour() {
        vipLevel.setValue(4);
    }

    /**
     * @return vip判断
     */
    public static boolean isVip() {
        // Only levels above 1 count, so level 1 and an unset (null) level mean non-VIP, while 3
        // and 4 mean VIP.
        Integer level = getInstance().vipLevel.getValue();
        return level != null && level > 1;
    }

    public void putPrice(String id, String price) {
        // A null price is ignored, so any existing entry for id stays.
        if (price != null) {
            prices.put(id, price);
        }
    }

    public void setDefaultPrice(String price) {
        // A null or empty price keeps the previous default.
        if (!TextUtils.isEmpty(price)) {
            defaultPrice = price;
        }
    }

    /**
     * 获取价格
     *
     * @param id 产品id
     * @return 价格
     */
    public static String getPrice(String id) {
        // Unknown ids give null; defaultPrice is not used as a fallback here.
        return getInstance().prices.get(id);
    }

    public static MutableLiveData<Integer> getLevelLiveData() {
        return getInstance().vipLevel;
    }

    public static MutableLiveData<Boolean> getVipStateLiveData() {
        return getInstance().vipState;
    }

    public static VipManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE once, when getInstance first touches this holder class.
     */
    private static class SingletonHolder {
        private static final VipManager INSTANCE = new VipManager();
    }
}
