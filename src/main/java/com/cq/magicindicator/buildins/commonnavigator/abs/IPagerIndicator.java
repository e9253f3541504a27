// Stand-in for the missing part of the bundled MagicIndicator fork (com.cq.magicindicator), written from its callers.
package com.cq.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * 选项卡下方的指示器
 */
public interface IPagerIndicator {

    /**
     * 各标题在导航条内的位置，布局完成后提供
     */
    void onPositionDataProvide(List<Rect> titlePositions);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
