/*
 * Owns the local SQLite database that holds favourites and three playback history tables (movie,
 * short and web). Each insert method maps its arguments onto one table's columns and reports
 * success by checking that insert did not return -1. The lookup methods match on one column: is*
 * methods return a boolean and close their cursor and the database, while get* methods and
 * runRawQuery return an open Cursor that the caller must close. Triggers keep each history table
 * at its five newest rows, and any version change drops and recreates every table.
 */
package app.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    //Database Version
    private static final int DATABASE_VERSION = 6;
    //DataBase name
    private static final String DATABASE_NAME = "movies.db";
    //Table Names
    public static final String FAVOURITE_TABLE = "favourite_table";
    /**
     * The movie, short and web history tables each have an AUTOINCREMENT key, and their triggers
     * order rows by that key.
     */
    public static final String MOVIE_HISTORY_TABLE = "history_table_movie";
    public static final String SHORT_HISTORY_TABLE = "history_table_short";

    /**
     * In this table, rows are looked up and deleted by WEBTHUMB, not by URLH.
     */
    public static final String WEB_HISTORY_TABLE = "history_table_web";

    /**
     * Changing DATABASE_VERSION makes SQLiteOpenHelper call onUpgrade on the next open.
     */
    public DatabaseHelper(Context context) {
        super(context,DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The favourite table has no primary key or unique constraint, so inserting the same URL
        // twice stores two rows.
        database.execSQL("create table " + FAVOURITE_TABLE + " (URL TEXT,TITLE TEXT,LANG TEXT,WEBTITLEF TEXT,WEBTHUMBF TEXT,TYPE TEXT,MTHUMB TEXT,DESCP TEXT)");
        database.execSQL("create table " + WEB_HISTORY_TABLE + " (KEY_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,URLH TEXT,WEBTITLE TEXT,WEBTHUMB TEXT,WEBLANG TEXT,TIME INTEGER,TOTALTIME INTEGER)");
        database.execSQL("create table " + MOVIE_HISTORY_TABLE + " (KEY_IDM INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,URLM TEXT,THUMBM TEXT,TITLEM TEXT,DESCPM TEXT,TIMEM INTEGER,TOTALTIMEM INTEGER, LANGUAGE_M TEXT)");
        database.execSQL("create table " + SHORT_HISTORY_TABLE + " (KEY_IDS INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,URLS TEXT,TITLES TEXT,LANGUAGE TEXT,TIMES INTEGER,TOTALTIMES INTEGER)");
        // LIMIT 5, 1 skips five rows and takes one, which gives the sixth-newest key; all rows at
        // or below it are deleted. For example, with keys 1 to 6 after an insert, the subquery
        // returns 1 and only key 1 is removed. With five rows or fewer the subquery is NULL, the
        // comparison is never true, and nothing is deleted.
        database.execSQL("CREATE TRIGGER delete_record_web AFTER INSERT ON " + WEB_HISTORY_TABLE + " BEGIN DELETE FROM " + WEB_HISTORY_TABLE + " WHERE KEY_ID <= (SELECT KEY_ID FROM " + WEB_HISTORY_TABLE + " ORDER BY KEY_ID DESC LIMIT 5, 1);END;");
        database.execSQL("CREATE TRIGGER delete_record_movie AFTER INSERT ON " + MOVIE_HISTORY_TABLE + " BEGIN DELETE FROM " + MOVIE_HISTORY_TABLE + " WHERE KEY_IDM <= (SELECT KEY_IDM FROM " + MOVIE_HISTORY_TABLE + " ORDER BY KEY_IDM DESC LIMIT 5, 1);END;");
        database.execSQL("CREATE TRIGGER delete_record_short AFTER INSERT ON " + SHORT_HISTORY_TABLE + " BEGIN DELETE FROM " + SHORT_HISTORY_TABLE + " WHERE KEY_IDS <= (SELECT KEY_IDS FROM " + SHORT_HISTORY_TABLE + " ORDER BY KEY_IDS DESC LIMIT 5, 1);END;");

    }

    /**
     * Every upgrade discards all stored favourites and history, whatever the old and new versions
     * are, and then rebuilds the empty schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + FAVOURITE_TABLE);
        database.execSQL("DROP TABLE IF EXISTS " + WEB_HISTORY_TABLE);
        database.execSQL("DROP TABLE IF EXISTS " + MOVIE_HISTORY_TABLE);
        database.execSQL("DROP TABLE IF EXISTS " + SHORT_HISTORY_TABLE);
        // The triggers are dropped explicitly before onCreate recreates them by the same names.
        database.execSQL("DROP TRIGGER IF EXISTS delete_record_web");
        database.execSQL("DROP TRIGGER IF EXISTS delete_record_movie");
        database.execSQL("DROP TRIGGER IF EXISTS delete_record_short");
        onCreate(database);
    }

    /**
     * Returns false only when SQLiteDatabase.insert reports -1. Duplicates are not checked here;
     * callers can use isFavourite first.
     */
    public boolean insertFavourite(String url, String title, String lang,String tabTitle,String tabThumb, String type, String mThumb, String descp) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("URL", url);
        contentValues.put("TITLE", title);
        contentValues.put("LANG", lang);
        contentValues.put("WEBTITLEF", tabTitle);
        contentValues.put("WEBTHUMBF", tabThumb);
        contentValues.put("TYPE", type);
        contentValues.put("MTHUMB", mThumb);
        contentValues.put("DESCP", descp);
        long result = database.insert(FAVOURITE_TABLE, null, contentValues);
        return result != -1;
    }

    /**
     * A new row is appended on every call, even for a URL already stored, and the trigger then
     * trims the table to its five newest rows.
     */
    public boolean insertMovieHistory(String url, String srcThumb, String title, String descp, int timeM, int totalTimeM, String language) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("URLM", url);
        contentValues.put("THUMBM", srcThumb);
        contentValues.put("TITLEM", title);
        contentValues.put("DESCPM", descp);
        contentValues.put("TIMEM", timeM);
        contentValues.put("TOTALTIMEM", totalTimeM);
        contentValues.put("LANGUAGE_M", language);
        long result = database.insert(MOVIE_HISTORY_TABLE, null, contentValues);
        return result != -1;
    }

    public boolean insertShortHistory(String url, String title, String language, int time, int totalTime) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("URLS", url);
        contentValues.put("TITLES", title);
        contentValues.put("LANGUAGE", language);
        contentValues.put("TIMES", time);
        contentValues.put("TOTALTIMES", totalTime);
        long result = database.insert(SHORT_HISTORY_TABLE, null, contentValues);
        return result != -1;
    }

    public boolean insertWebHistory(String url, String title, String thumbUrl, String language, int time, int totalTime) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("URLH", url);
        contentValues.put("WEBTITLE", title);
        contentValues.put("WEBTHUMB", thumbUrl);
        contentValues.put("WEBLANG", language);
        contentValues.put("TIME", time);
        contentValues.put("TOTALTIME", totalTime);
        long result = database.insert(WEB_HISTORY_TABLE, null, contentValues);
        return result != -1;
    }

    /**
     * The caller owns the returned cursor and must close it. If the same URL was inserted more
     * than once, it can hold several rows.
     */
    public Cursor getMovieHistory(String movieUrl) {
        String GET_HISTORY_QUERY = "SELECT * FROM " + DatabaseHelper.MOVIE_HISTORY_TABLE + " WHERE URLM = ?";
        SQLiteDatabase database = this.getReadableDatabase();
        return database.rawQuery(GET_HISTORY_QUERY, new String[]{String.valueOf(movieUrl)});
    }

    /**
     * The result depends only on whether moveToFirst succeeds, meaning at least one row matched;
     * the loop after it does not change the outcome.
     */
    public boolean isMovieInHistory(String movieUrl) {
        boolean history;
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM " + DatabaseHelper.MOVIE_HISTORY_TABLE + " WHERE URLM =?", new String[]{movieUrl});
        if (cursor.moveToFirst()) {
            while (cursor.moveToNext()) {
                //do nothing
            }
            history = true;
        } else {
            history = false;
        }
        cursor.close();
        // Closes the helper's database. The next getWritableDatabase or getReadableDatabase call
        // opens it again.
        database.close();
        return history;
    }

    /**
     * Same contract as getMovieHistory, for the short history table keyed by URLS.
     */
    public Cursor getShortHistory(String movieUrl) {
        String GET_HISTORY_QUERY = "SELECT * FROM " + DatabaseHelper.SHORT_HISTORY_TABLE + " WHERE URLS = ?";
        SQLiteDatabase database = this.getReadableDatabase();
        return database.rawQuery(GET_HISTORY_QUERY, new String[]{String.valueOf(movieUrl)});
    }

    public boolean isShortInHistory(String shortUrl) {
        boolean history;
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM " + DatabaseHelper.SHORT_HISTORY_TABLE + " WHERE URLS =?", new String[]{shortUrl});
        if (cursor.moveToFirst()) {
            while (cursor.moveToNext()) {
                //do nothing
            }
            history = true;
        } else {
            history = false;
        }
        cursor.close();
        database.close();
        return history;
    }

    /**
     * The argument is matched against WEBTHUMB, the column that insertWebHistory fills from
     * thumbUrl.
     */
    public Cursor getWebHistory(String encodedUrl) {
        String GET_HISTORY_QUERY = "SELECT * FROM " + DatabaseHelper.WEB_HISTORY_TABLE + " WHERE WEBTHUMB = ?";
        SQLiteDatabase database = this.getReadableDatabase();
        return database.rawQuery(GET_HISTORY_QUERY, new String[]{String.valueOf(encodedUrl)});
    }

    /**
     * Also matches on WEBTHUMB, so pass the same value that was given as thumbUrl when the row was
     * inserted.
     */
    public boolean isWebInHistory(String encodedUrl) {
        boolean history;
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM " + DatabaseHelper.WEB_HISTORY_TABLE + " WHERE WEBTHUMB =?", new String[]{encodedUrl});
        if (cursor.moveToFirst()) {
            while (cursor.moveToNext()) {
                //do nothing
            }
            history = true;
        } else {
            history = false;
        }
        cursor.close();
        database.close();
        return history;
    }

    /**
     * Returns how many rows were removed, boxed as Integer; 0 means no row had that URL.
     */
    public Integer deleteMovieHistory(String url) {
        SQLiteDatabase database = this.getWritableDatabase();
        return database.delete(MOVIE_HISTORY_TABLE, "URLM = ?", new String[]{url});
    }

    public Integer deleteShortHistory(String url) {
        SQLiteDatabase database = this.getWritableDatabase();
        return database.delete(SHORT_HISTORY_TABLE, "URLS = ?", new String[]{url});
    }

    /**
     * Deletes by WEBTHUMB, consistent with getWebHistory and isWebInHistory.
     */
    public Integer deleteWebHistory(String url) {
        SQLiteDatabase database = this.getWritableDatabase();
        return database.delete(WEB_HISTORY_TABLE, "WEBTHUMB = ?", new String[]{url});
    }

    /**
     * Removes every favourite row with this URL, including any duplicates.
     */
    public Integer deleteFavourite(String url) {
        SQLiteDatabase database = this.getWritableDatabase();
        return database.delete(FAVOURITE_TABLE, "URL = ?", new String[]{url});
    }

    public boolean isFavourite(String url) {
        boolean favourite;
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM " + DatabaseHelper.FAVOURITE_TABLE + " WHERE URL =?", new String[]{url});
        if (cursor.moveToFirst()) {
            while (cursor.moveToNext()) {
                //do nothing
            }
            favourite = true;
        } else {
            favourite = false;
        }
        cursor.close();
        database.close();
        return favourite;
    }

    /**
     * The query string runs as given, with no bind arguments; the returned cursor must be closed
     * by the caller.
     */
    public Cursor runRawQuery(String query){
        SQLiteDatabase database = this.getWritableDatabase();
        return database.rawQuery(query, null);
    }
}
