package com.telnovo.app.helpers.AndroidCharts;

/**
 * One slice of a PieView: its value (any unit; the view shows each value's share of the total),
 * its colour and an optional title.
 */
public class PieSlice {

    private final float value;
    private final int color;
    private String title;

    public PieSlice(float value, int color) {
        this(value, color, null);
    }

    public PieSlice(float value, int color, String title) {
        this.value = value;
        this.color = color;
        this.title = title;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
