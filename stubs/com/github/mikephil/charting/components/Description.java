// Stand-in for MPAndroidChart (not served): the chart's description text, which no chart here
// sets; only whether it is on is kept.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
