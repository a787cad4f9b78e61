// Stand-in for MPAndroidChart's Legend: holds the placement settings this app sets.
package com.github.mikephil.charting.components;

public class Legend {
    /**
     * Each enum has one value here; MPAndroidChart's also have TOP, BOTTOM, LEFT and HORIZONTAL.
     */
    public enum LegendVerticalAlignment { CENTER }
    public enum LegendHorizontalAlignment { RIGHT }
    public enum LegendOrientation { VERTICAL }

    private LegendVerticalAlignment verticalAlignment;
    private LegendHorizontalAlignment horizontalAlignment;
    private LegendOrientation orientation;
    private float textSize = 10f;

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        verticalAlignment = alignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        horizontalAlignment = alignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public void setTextSize(float size) {
        textSize = size;
    }
}
