/*
 * Holds Gson-loaded text lists for four fortune areas and builds four titled sections for a
 * FortuneItem, picking each text by the item's matching score.
 */
package com.evvemex.secret.model;

import com.evvemex.secret.common.util.ListUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FortuneReading {

    @SerializedName("love")
    private List<String> loveTexts;

    @SerializedName("wealth")
    private List<String> wealthTexts;

    @SerializedName("career")
    private List<String> careerTexts;

    @SerializedName("health")
    private List<String> healthTexts;

    public List<FortuneSection> buildSections(FortuneItem item) {
        final List<FortuneSection> result = new ArrayList<>();
        result.add(new FortuneSection("Love", pickText(loveTexts, item.getLoveScore())));
        result.add(new FortuneSection("Wealth", pickText(wealthTexts, item.getWealthScore())));
        result.add(new FortuneSection("Career", pickText(careerTexts, item.getCareerScore())));
        result.add(new FortuneSection("Health", pickText(healthTexts, item.getHealthScore())));
        return result;
    }

    /**
     * The score is taken modulo the list size, so the same item always gets the same text; e.g.
     * score 83 with 5 texts picks index 3. A missing or empty list gives an empty string.
     */
    private String pickText(List<String> items, int score) {
        if (ListUtils.isEmpty(items)) {
            return "";
        }
        return items.get(score % items.size());
    }
}
