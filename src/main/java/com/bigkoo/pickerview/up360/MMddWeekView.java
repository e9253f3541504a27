// Stand-in for the missing part of the bundled picker fork (com.up360.pickview / com.bigkoo.pickerview.up360), written from its callers.
package com.bigkoo.pickerview.up360;

/**
 * 月日周时间选择的类型（MyWheelTime 构造参数）
 */
public class MMddWeekView {

    public enum Type {
        /** 年、月日周、时、分 */
        WTF
    }
}
