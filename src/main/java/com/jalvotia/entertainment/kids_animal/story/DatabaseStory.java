/*
 * Gives read access to a prebuilt SQLite file shipped in the app's assets. The constructor works
 * out a path, then either opens the existing file or copies the asset into place. getItems then
 * turns one table's rows into ItemModel objects. The helper's create and upgrade hooks are empty,
 * so the schema and data come only from the asset. When G.isStoreReady is set, prepareDatabase
 * copies the asset before its own existence check and clears the flag.
 */
package com.jalvotia.entertainment.kids_animal.story;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.jalvotia.entertainment.kids_animal.G;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DatabaseStory extends SQLiteOpenHelper {

    /**
     * Static, so every instance shares it and each constructor rewrites it. The file that is
     * checked, copied and opened is this path with dbName appended again, with no separator; a
     * path ending in /dbKid10 therefore yields /dbKid10dbKid10.
     */
    public static String dbPath;
    public static String dbName = "dbKid10";
    public SQLiteDatabase database;
    public Context context;



    /**
     * Only the existing-file branch calls openDatabase. After prepareDatabase the database field
     * is still null, so getItems needs a later openDatabase call.
     */
    public DatabaseStory(Context context) throws IOException {
        super(context, dbName, null, 1);
        this.context = context;
        dbPath = context.getDatabasePath(dbName).getAbsolutePath();
        if (databaseExists()) {
            openDatabase();

        } else {
            prepareDatabase();
        }
    }

    /**
     * Closes the handle from openDatabase and then the helper's own handle, which
     * getReadableDatabase in prepareDatabase may have opened.
     */
    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
        }
        super.close();
    }

    /**
     * Left empty because the tables arrive inside the copied asset file, and version 1 is never
     * raised here.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {

    }

    /**
     * Only tests that a file exists at dbPath + dbName; it does not check that the file is a valid
     * database.
     */
    public final boolean databaseExists() {
        boolean str = false;
        try {
            str = new File(dbPath + dbName).exists();
        } catch (SQLiteException e) {
            System.out.println("DatabaseStory doesn't exist");
        }
        return str;

    }

    /**
     * Overwrites the target with the asset of the same name, 1024 bytes at a time. The int goes
     * into the default preferences only after the streams close, so an IOException from open, read
     * or write skips it.
     */
    public final void copyDatabaseFromAssets() throws IOException {
        InputStream myInput = context.getAssets().open(dbName);
        // Path of the database file
        String outFileName = dbPath + dbName;

        // Open the db file as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        // transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("key_prefBuildVR", 196).apply();
    }
    /**
     * Clearing G.isStoreReady after the copy limits the forced copy to once per setting of the
     * flag. The existence check that follows then finds the file and skips a second copy.
     */
    public void prepareDatabase() throws IOException {

        Log.i("devtag",""+G.isStoreReady);
        if (G.isStoreReady) {
            copyDatabaseFromAssets();
            G.isStoreReady=false;
        }

        //Check whether the database is exist in private data folder or not
        if (!databaseExists()) {
            //This creates an empty database
            this.getReadableDatabase();
            // A failed copy is rethrown as an Error, which callers catching the declared
            // IOException will not catch.
            try {
                //Copy the database from assets
                copyDatabaseFromAssets();

            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Rows are sorted ascending by strColumn, ignoring case, and read by column position 0 to 6.
     * Column 4 is passed as the last ItemModel argument. An empty table gives a count of 0, so the
     * loop is skipped and an empty list is returned.
     */
    public ArrayList getItems(String strColumn, String strTable) {
        Cursor cursor = database.rawQuery("SELECT * FROM " + strTable + " ORDER BY " + strColumn + " COLLATE NOCASE ASC", null);
        ArrayList listItems = new ArrayList();
        cursor.moveToFirst();
        for (int i = 0; i < (cursor.getCount()); i++) {

            int id = cursor.getInt(0);
            String name = cursor.getString(1);
            String description = cursor.getString(2);
            String data = cursor.getString(3);
            int data_asset_saved_id = cursor.getInt(4);
            String ImageName = cursor.getString(5);
            String Category = cursor.getString(6);
            listItems.add(new ItemModel(id, name, description, data, ImageName, Category, data_asset_saved_id));
            cursor.moveToNext();
        }
        cursor.close();
        return listItems;
    }


    public void openDatabase() {
        //Open the database at dbPath + dbName
        String myPath = dbPath + dbName;
        database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

}
