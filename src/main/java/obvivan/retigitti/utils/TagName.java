/*
 * Holds shared string constants for JSON keys: products, data and status tags, and image path,
 * name and id keys.
 */
package obvivan.retigitti.utils;

public class TagName {
    // All names
    public static final String TAG_PRODUCTS = "products";
    public static final String TAG_DATA = "data";
    public static final String TAG_STATUS = "status";

    public static final String KEY_IMAGE_URL = "imagepath";
    public static final String KEY_NAME = "imagename";
    public static final String KEY_ID = "imageid";

}
