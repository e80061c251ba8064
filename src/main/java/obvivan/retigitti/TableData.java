/*
 * Names the local cart store: its database, its table and the column names for each cart item's
 * product, quantity, amount, rate, path and user.
 */
package obvivan.retigitti;

import android.provider.BaseColumns;

public class TableData {
    public TableData(){

    }

    /**
     * Implementing BaseColumns adds the standard _ID and _COUNT column names. Being abstract, this
     * class serves only to hold its static constants.
     */
    public static abstract class TableInfo implements BaseColumns {
        public static final String Cart_ProductId = "CartProductId";
        public static final String Cart_Id = "CartId";
        public static final String Cart_ProductName  = "CartProductName";
        public static final String Cart_ProductQty  = "CartProductQty";
        public static final String Cart_ProductAmount  = "CartProductAmount";
        public static final String Cart_OrderValue  = "CartOrderValue";
        public static final String Cart_ProductRate  = "CartProductRate";
        public static final String Cart_ProductPath  = "CartProductPath";
        public static final String Cart_UserId  = "CartUserId";
        public static final String DATABASE_NAME = "Cart_Details";
        public static final String Cart_Info_TABLE_NAME = "CartItems";
    }
}
