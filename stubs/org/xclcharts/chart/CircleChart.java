// Stand-in for XCL-Charts (not served): a percent ring. In the chart range it draws a background
// disc, over it a sector in the first data item's color for its percentage (clockwise from 12
// o'clock), an inner fill disc that leaves a ring, the item's label in the middle and the
// attribute info text below it.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

public class CircleChart {
    /** Radius of the inner fill disc, as a share of the outer radius. */
    private static final float INNER_RADIUS = 0.85f;
    private final Paint bgCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dataInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBox = new RectF();
    private float width;
    private float height;
    private List<PieData> dataSource;
    private String attributeInfo = "";

    public CircleChart() {
        bgCirclePaint.setColor(Color.rgb(117, 197, 141));
        fillCirclePaint.setColor(Color.rgb(77, 180, 123));
        dataInfoPaint.setColor(Color.WHITE);
        dataInfoPaint.setTextSize(22f);
        dataInfoPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(28f);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The size of the area drawn in, from the top left corner. */
    public void setChartRange(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public Paint getBgCirclePaint() {
        return bgCirclePaint;
    }

    public Paint getFillCirclePaint() {
        return fillCirclePaint;
    }

    public Paint getDataInfoPaint() {
        return dataInfoPaint;
    }

    public Paint getLabelPaint() {
        return labelPaint;
    }

    /** The list is read on each render, so later changes to it show on the next draw. */
    public void setDataSource(List<PieData> pieData) {
        dataSource = pieData;
    }

    /** Text drawn under the label. */
    public void setAttributeInfo(String info) {
        attributeInfo = info == null ? "" : info;
    }

    public void render(Canvas canvas) {
        if (width <= 0 || height <= 0) {
            return;
        }
        float cx = width / 2f;
        float cy = height / 2f;
        float radius = Math.min(width, height) / 2f;
        arcBox.set(cx - radius, cy - radius, cx + radius, cy + radius);

        bgCirclePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, radius, bgCirclePaint);
        PieData data = dataSource == null || dataSource.isEmpty() ? null : dataSource.get(0);
        if (data != null) {
            float percentage = (float) Math.max(0d, Math.min(100d, data.getPercentage()));
            arcPaint.setColor(data.getSliceColor());
            canvas.drawArc(arcBox, -90f, 360f * percentage / 100f, true, arcPaint);
        }
        fillCirclePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, radius * INNER_RADIUS, fillCirclePaint);
        if (data == null) {
            return;
        }

        labelPaint.setTextAlign(Paint.Align.CENTER);
        dataInfoPaint.setTextAlign(Paint.Align.CENTER);
        String label = data.getLabel() == null ? "" : data.getLabel();
        float labelY = cy - (labelPaint.ascent() + labelPaint.descent()) / 2f;
        if (attributeInfo.length() > 0) {
            labelY -= dataInfoPaint.getTextSize() / 2f;
            canvas.drawText(attributeInfo, cx, labelY + labelPaint.descent() + dataInfoPaint.getTextSize(), dataInfoPaint);
        }
        canvas.drawText(label, cx, labelY, labelPaint);
    }
}
