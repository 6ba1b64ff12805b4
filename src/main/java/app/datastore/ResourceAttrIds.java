/*
 * Groups attribute resource ids into int arrays, the form Android's obtainStyledAttributes takes;
 * in the TypedArray it returns, each value sits at its attribute's position in the array.
 */
package app.datastore;

import com.belsatro.studio.R;

public abstract class ResourceAttrIds {

    public static final int[] attrIdsA = {
            R.attr.resource_attr_a
    };

    /**
     * A single entry, so the log tag attribute is at index 0.
     */
    public static final int[] attrIdsB = {
            R.attr.log_tag
    };

    public static final int[] attrIdsC = {
            R.attr.resource_attr_c1,
            R.attr.resource_attr_c2
    };

    /**
     * Four entries, at indices 0 through 3.
     */
    public static final int[] attrIdsD = {
            R.attr.resource_attr_d1,
            R.attr.resource_attr_d2,
            R.attr.resource_attr_d3,
            R.attr.resource_attr_d4
    };

    /**
     * Progress attributes by index: 0 background color, 1 max, 2 value, 3 primary color.
     */
    public static final int[] attrIdsE = {
            R.attr.progress_background_color,
            R.attr.progress_max,
            R.attr.progress_value,
            R.attr.progress_primary_color
    };

    /**
     * Rating attributes by index: 0 filled color, 1 hollow color, 2 enabled, 3 star padding, 4
     * rating, 5 max rating, 6 step size.
     */
    public static final int[] attrIdsF = {
            R.attr.rating_color_filled,
            R.attr.rating_color_hollow,
            R.attr.rating_enabled,
            R.attr.rating_star_padding,
            R.attr.rating_rating,
            R.attr.rating_max_rating,
            R.attr.rating_step_size
    };

    public static final int[] attrIdsG = {
            R.attr.resource_attr_g
    };

    public static final int[] attrIdsH = {
            R.attr.resource_attr_h1,
            R.attr.resource_attr_h2
    };

    public static final int[] attrIdsI = {
            R.attr.resource_attr_i1,
            R.attr.resource_attr_i2
    };

    /**
     * Eight entries, at indices 0 through 7, in the order listed.
     */
    public static final int[] attrIdsJ = {
            R.attr.resource_attr_j1,
            R.attr.resource_attr_j2,
            R.attr.resource_attr_j3,
            R.attr.resource_attr_j4,
            R.attr.resource_attr_j5,
            R.attr.resource_attr_j6,
            R.attr.resource_attr_j7,
            R.attr.resource_attr_j8
    };

    public static final int[] attrIdsK = {
            R.attr.resource_attr_k1,
            R.attr.resource_attr_k2,
            R.attr.resource_attr_k3,
            R.attr.resource_attr_k4
    };

    /** BelsatroContestView: 0 the contest key. */
    public static final int[] contestViewAttrs = {
            R.attr.contest_key
    };
}
