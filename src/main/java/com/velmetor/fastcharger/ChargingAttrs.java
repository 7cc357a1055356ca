/*
 * Holds the int attribute arrays that the charging views read their styled attributes through,
 * grouped in a nested Styleable class. Each view reads by index into these arrays, so each array's
 * order fixes the indices its readers use. Inserting or moving an attr shifts every index after
 * it, and the readers must change with it.
 */
package com.velmetor.fastcharger;

/**
 * Attribute arrays that the charging views pass to obtainStyledAttributes; each view reads a value
 * by its position in the array. obtainStyledAttributes needs each array in ascending id order,
 * which res/values/attrs.xml gives by declaring the attrs in this order.
 */
public final class ChargingAttrs {

    public static final class Styleable {

        /**
         * ChargingProgress: 0 segment count, 1 style, 2 animation duration, 3 stroke width,
         * 4 stroke colour, 5 corner radius, 6 segment width, 7 segment height, 8 fill colour,
         * 9 empty colour, 10 back colour.
         */
        public static final int[] charging_progress = { R.attr.segmentCount, R.attr.progressStyle,
                R.attr.duration, R.attr.strokeWidth, R.attr.strokeColor, R.attr.cornerRadius,
                R.attr.segmentWidth, R.attr.segmentHeight, R.attr.fillColor, R.attr.emptyColor,
                R.attr.backColor };

        /**
         * ChargingPhaseImage: 0 corner radius, 1 ring stroke width.
         */
        public static final int[] RoundedImageView = { R.attr.cornerRadius, R.attr.borderWidth };

        /**
         * StyleTextView: 0 typeface name, 1 baseline shift.
         */
        public static final int[] StyleTextView = { R.attr.typeface, R.attr.baselineShift };
    }
}
