/*
 * Statistics event with an operation code and up to three values, taken by position from the
 * constructor's arguments, plus the common fields.
 */
package com.evvemex.secret.engine.statistic.event;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 产品行为统计
 *
 * 包含一个操作代码，和3个操作值
 */
public class OperateEvent extends BaseStatisticEvent {

    @SerializedName("operateField")
    public String operateField;

    @SerializedName("operateValue1")
    public String operateValue1;

    @SerializedName("operateValue2")
    public String operateValue2;

    @SerializedName("operateValue3")
    public String operateValue3;

    /**
     * Positions beyond the arguments given become "", so OperateEvent("open", "home") leaves
     * operateValue2 and operateValue3 empty; arguments after the fourth are dropped.
     */
    public OperateEvent(String... values) {
        operateField = pickArg(0, values);
        operateValue1 = pickArg(1, values);
        operateValue2 = pickArg(2, values);
        operateValue3 = pickArg(3, values);

        fillCommonFields();
    }

    /**
     * Returns "" for a null array or an out-of-range index; a null element at a valid index is
     * returned as null.
     */
    private String pickArg(int index, String... args) {
        if (args != null && index >= 0 && index < args.length) {
            return args[index];
        }
        return "";
    }

    @Override
    public String toString() {
        // Empty values, null ones included, are left out of the text; the operation code is always
        // included, even when empty.
        StringBuilder builder = new StringBuilder("操作码：" + operateField);
        if (!TextUtils.isEmpty(operateValue1)) {
            builder.append("，操作值1：");
            builder.append(operateValue1);
        }

        if (!TextUtils.isEmpty(operateValue2)) {
            builder.append("，操作值2：");
            builder.append(operateValue2);
        }

        if (!TextUtils.isEmpty(operateValue3)) {
            builder.append("，操作值3：");
            builder.append(operateValue3);
        }

        return builder.toString();
    }
}
