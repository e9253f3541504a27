// Stand-in for the missing part of the bundled picker fork (com.up360.pickview / com.bigkoo.pickerview.up360), written from its callers.
package com.up360.pickview.dataset;

import java.util.List;

/**
 * 级联选项的一项：自身的值和下一级选项
 */
public interface OptionDataSet {

    String getValue();

    List<? extends OptionDataSet> getSubs();
}
