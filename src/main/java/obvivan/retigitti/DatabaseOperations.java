/*
 * Keeps cart lines in a local SQLite table, CartItems, where CartOrderValue 0 marks a line still
 * in the open cart and 1 marks a line taken out of it. Reads filter on that flag for the open
 * lines, their total and their count, while updateQuery and updelQuery set it to 1 instead of
 * deleting rows. Most methods open the database through the DatabaseOperations passed to them, but
 * sumQuery and countQuery use this instance.
 */
package obvivan.retigitti;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseOperations extends SQLiteOpenHelper {
    public static final int database_version = 1;
    /**
     * IF NOT EXISTS lets the statement run without error when the table is already present.
     */
    public String CREATE_USER_INFO_QUERY = " CREATE TABLE IF NOT EXISTS CartItems ( CartId INTEGER auto increment, CartUserId INTEGER , CartProductId INTEGER,CartProductName TEXT,CartProductQty INTEGER,CartProductRate DOUBLE,CartProductAmount DOUBLE,CartProductPath TEXT,CartOrderValue INTEGER); ";
    public DatabaseOperations(Context context) {
        // SQLiteOpenHelper opens the file only at the first getReadableDatabase or
        // getWritableDatabase call, and runs onCreate then if the file is new.
        super(context, "Cart_Details", null, database_version);
        Log.d("database operations", "database created successfully");
    }

    @Override
    public void onCreate(SQLiteDatabase sdb) {
        sdb.execSQL(CREATE_USER_INFO_QUERY);
        Log.d("database operations","Customer & Order table created successfully");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sdb, int arg1, int arg2) {
    }

    public Cursor getCartData(DatabaseOperations dop)
    {
        SQLiteDatabase SQ = dop.getReadableDatabase();
        String[] columns={"CartId","CartUserId","CartProductId","CartProductName","CartProductQty","CartProductRate","CartProductAmount","CartProductPath","CartOrderValue"};
        // Returns only open-cart rows with every column. The caller owns the cursor and must close
        // it.
        Cursor CR = SQ.query("CartItems", columns, "CartOrderValue=0", null, null, null, null);
        return CR;
    }
    public Cursor rawQuery(DatabaseOperations dop)
    {
        SQLiteDatabase SQ = dop.getReadableDatabase();
        String[] columns={"CartId","CartUserId","CartProductId","CartProductName","CartProductQty","CartProductRate","CartProductAmount","CartProductPath","CartOrderValue"};
        // Unlike getCartData, this cursor includes rows already flagged 1.
        Cursor CR = SQ.query("CartItems", columns, null, null, null, null, null);
        SQ.query("CartItems", columns, "CartOrderValue=0", null, null, null, null).close();
        return CR;
    }
    public void updateQuery(DatabaseOperations dop)
    {
        SQLiteDatabase SQ = dop.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("CartOrderValue",1);
        // Flags every open row in one update. This empties the current cart, but the rows stay in
        // the table.
        SQ.update("CartItems",cv,"CartOrderValue=0",null);
        Log.d("Updations","Customer & Order table updated");
    }

    public Double sumQuery(DatabaseOperations dop)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        // An aggregate without GROUP BY always yields exactly one row, so moveToFirst always finds
        // a row to read.
        Cursor c = db.rawQuery("SELECT SUM(CartProductAmount) FROM CartItems where CartOrderValue=0", null);
        c.moveToFirst();
        Double i = c.getDouble(0);
        c.close();
        return i;
    }

    public int countQuery(DatabaseOperations dop)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        // For example, three rows flagged 0 and two flagged 1 give 3.
        Cursor c = db.rawQuery("SELECT Count(*) FROM CartItems where CartOrderValue=0", null);
        c.moveToFirst();
        int i = c.getInt(0);
        c.close();
        return i;
    }

    public void updelQuery(DatabaseOperations dop,Integer ProductId)
    {
        SQLiteDatabase SQ = dop.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("CartOrderValue",1);
        // The id is concatenated into the where clause, and every row with that product id is
        // flagged, whether or not it is already 1.
        SQ.update("CartItems",cv,"CartProductId="+ProductId,null);
        Log.d("Deletions", "Cart Deleted");
    }
    /**
     * Each argument is written to the column of the same name; a null Integer, Double or String is
     * stored as NULL.
     */
    public void putCartData(DatabaseOperations dop, Integer CartId, Integer UserId,Integer ProductId, String ProductName, Integer ProductQty, Double ProductRate, Double ProductAmount,String ProductPath,Integer OrderValue) {
        SQLiteDatabase SQ = dop.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("CartId",CartId);
        cv.put("CartUserId",UserId);
        cv.put("CartProductId",ProductId);
        cv.put("CartProductName",ProductName);
        cv.put("CartProductQty",ProductQty);
        cv.put("CartProductRate",ProductRate);
        cv.put("CartProductAmount",ProductAmount);
        cv.put("CartProductPath",ProductPath);
        cv.put("CartOrderValue",OrderValue);
        SQ.insert("CartItems", null, cv);
    }
}
