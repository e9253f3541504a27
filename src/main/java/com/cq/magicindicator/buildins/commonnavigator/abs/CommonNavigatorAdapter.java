// Stand-in for the missing part of the bundled MagicIndicator fork (com.cq.magicindicator), written from its callers.
package com.cq.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * 提供标题数量、每个标题视图和指示器
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
