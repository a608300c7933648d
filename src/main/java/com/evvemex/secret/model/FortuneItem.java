package com.evvemex.secret.model;

import com.evvemex.secret.common.base.BaseItem;

public class FortuneItem extends BaseItem {

    private String mName;

    private String partner;

    private int loveScore;

    private int wealthScore;

    private int careerScore;

    private int healthScore;

    public FortuneItem(String name, String partner) {
        super(4099);
        mName = name;
        this.partner = partner;
        // Both name and partner must be non-null.
        final int for1 = name.hashCode();
        final int for2 = partner.hashCode();
        // The same name and partner always give the same scores. Swapping them changes the hash,
        // because only name is multiplied.
        int hash = for1 * 31 + for2;

        // 从哈希的四个字节各得到一项75~98之间的分数
        loveScore = (hash & 0xFF) % 24 + 75;
        // For example, a byte of 200 gives 200 % 24 = 8, so the score is 83.
        wealthScore = ((hash >> 8) & 0xFF) % 24 + 75;
        careerScore = ((hash >> 16) & 0xFF) % 24 + 75;
        healthScore = ((hash >> 24) & 0xFF) % 24 + 75;
    }

    public String getName() {
        return mName;
    }

    public String getPartner() {
        return partner;
    }

    public int getLoveScore() {
        return loveScore;
    }

    public int getWealthScore() {
        return wealthScore;
    }

    public int getCareerScore() {
        return careerScore;
    }

    public int getHealthScore() {
        return healthScore;
    }
}
