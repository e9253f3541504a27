/*
 * Lists the reference positions a badge can be aligned to; a BadgeRule pairs one of them with an
 * integer offset.
 */
package com.cq.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * 锚点枚举值，一个badgeview的位置，由 {锚点+偏移量} 共同决定
 */
public enum BadgeAnchor {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,
    // 相对于内容区域
    CONTENT_LEFT,
    CONTENT_TOP,
    CONTENT_RIGHT,
    CONTENT_BOTTOM,
    CENTER_X,
    CENTER_Y,
    LEFT_EDGE_CENTER_X,
    TOP_EDGE_CENTER_Y,
    RIGHT_EDGE_CENTER_X,
    BOTTOM_EDGE_CENTER_Y
}
