package app.datastore;

/**
 * Each array lists ids in ascending order. The arrays are final but their elements are not, so
 * writing into one changes it for every user.
 */
public abstract class ResourceAttrIds {

    public static final int[] attrIdsA = {
            2130968746
    };

    public static final int[] attrIdsB = {
            2130969339
    };

    public static final int[] attrIdsC = {
            2130968636,
            2130969195
    };

    public static final int[] attrIdsD = {
            2130968640,
            2130969514,
            2130969664,
            2130969827
    };

    public static final int[] attrIdsE = {
            2130968929,
            2130968930,
            2130968931,
            2130968932
    };

    public static final int[] attrIdsF = {
            2130968935,
            2130968936,
            2130968937,
            2130968938,
            2130968980,
            2130969426,
            2130969666
    };

    public static final int[] attrIdsG = {
            2130968979
    };

    public static final int[] attrIdsH = {
            2130968994,
            2130968995
    };

    public static final int[] attrIdsI = {
            2130968829,
            2130969723
    };

    public static final int[] attrIdsJ = {
            2130968784,
            2130968786,
            2130968788,
            2130968789,
            2130968790,
            2130968791,
            2130968792,
            2130968793
    };

    public static final int[] attrIdsK = {
            2130969567,
            2130969568,
            2130969569,
            2130969570
    };
}
