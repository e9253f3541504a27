// Stand-in for XCL-Charts (not served): one value of a pie/circle chart: its label, its share in
// percent and its color.
package org.xclcharts.chart;

public class PieData {
    private final String label;
    private final double percentage;
    private final int sliceColor;

    public PieData(String label, double percentage, int color) {
        this.label = label;
        this.percentage = percentage;
        this.sliceColor = color;
    }

    public String getLabel() {
        return label;
    }

    public double getPercentage() {
        return percentage;
    }

    public int getSliceColor() {
        return sliceColor;
    }
}
