/*
 * Groups two public constant arrays of integer ids, three for aspect ratios and thirteen for the
 * toolbar; the class is abstract and its fields are static.
 */
package app.crop;

public abstract class CropResourceIds {

    public static final int[] aspectRatioIds = {
            2130969932,
            2130969933,
            2130969934,
    };

    public static final int[] toolbarIds = {
            2130969935,
            2130969936,
            2130969937,
            2130969938,
            2130969939,
            2130969940,
            2130969941,
            2130969942,
            2130969943,
            2130969944,
            2130969945,
            2130969946,
            2130969947,
    };
}
