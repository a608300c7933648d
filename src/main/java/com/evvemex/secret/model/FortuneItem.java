package com.evvemex.secret.model;

import com.evvemex.secret.common.base.BaseItem;

public class FortuneItem extends BaseItem {

    private String mName;

    private String birthDate;

    private int loveScore;

    private int wealthScore;

    private int careerScore;

    private int healthScore;

    public FortuneItem(String name, String birthDate) {
        super(4099);
        mName = name;
        this.birthDate = birthDate;
        // Both name and birthDate must be non-null.
        final int nameHash = name.hashCode();
        final int birthDateHash = birthDate.hashCode();
        // The same name and birthDate always give the same scores. Swapping them changes the hash,
        // because only name is multiplied.
        int hash = nameHash * 31 + birthDateHash;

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

    public String getBirthDate() {
        return birthDate;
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
