/*
 * Splits two total scores into four random parts each and pairs the left and right parts into four
 * ScorePart values. The totals are kept for the text getters and the winner check.
 */
package com.evvemex.secret.model;

import java.util.Random;

public class ScoreSplit {

    /**
     * 将拆分的分数组合成4个{@link ScorePart}
     */
    public ScorePart first;
    public ScorePart second;
    public ScorePart third;
    public ScorePart fourth;

    private float leftScore;
    private float rightScore;


    public ScoreSplit(float left, float right) {
        leftScore = left;
        rightScore = right;
        int[] ls = splitScore(left);
        int[] rs = splitScore(right);
        first = new ScorePart(ls[0], rs[0]);
        second = new ScorePart(ls[1], rs[1]);
        third = new ScorePart(ls[2], rs[2]);
        fourth = new ScorePart(ls[3], rs[3]);
    }

    private int[] splitScore(float score) {
        int[] result = new int[4];
        Random random = new Random();
        // The four parts should add up to score*4, so score acts as their average; e.g. score 80
        // leaves 320 to share.
        float remains = score * 4;
        for (int i = 0; i < 3; i++) {
            // Each of the first three parts is drawn around the mean of what remains, from avg-15
            // up to avg+14, clamped to 0..100; e.g. 320/4 = 80 gives 65..94.
            int avg = Math.round(remains / (4 - i));
            int min = Math.max(0, avg - 15);
            int max = Math.min(100, avg + 15);
            int value = min + random.nextInt(max - min);
            result[i] = value;
            remains = remains - value;
        }
        // The last part takes the remainder, truncated and capped at 100.
        result[3] = Math.min(100, (int) remains);
        return result;
    }

    /**
     * 左侧总分
     */
    public String leftText() {
        return String.valueOf(Math.round(leftScore));
    }

    /**
     * 右侧总分
     */
    public String rightText() {
        return String.valueOf(Math.round(rightScore));
    }

    /**
     * 是否左侧赢
     */
    public boolean leftWins() {
        // A tie counts as a left win.
        return leftScore >= rightScore;
    }

    /**
     * 基本一个拆分结果
     */
    public static class ScorePart {

        public int left;
        public int right;

        ScorePart(int l, int r) {
            left = l;
            right = r;
        }
    }
}
