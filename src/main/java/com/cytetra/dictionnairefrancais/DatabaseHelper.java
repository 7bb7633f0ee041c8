/*
 * Manages a prebuilt SQLite dictionary that ships as an app asset: on first use the asset is
 * copied over an empty database file, and one read-write handle then serves every query. Callers
 * must run createDataBase and then openDataBase before any other method, because all query and
 * update methods go through myDataBase, which stays null until openDataBase sets it. The words
 * table holds translations in per-language columns plus review state (feed level, date_exercice,
 * favory). The fav and his tables record bookmarked and viewed word ids, and infos is a key/value
 * table read and written by fixed keyy names. Most methods return raw Cursors that the caller must
 * close, or a boolean that is true only when at least one row changed.
 */
package com.cytetra.dictionnairefrancais;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Serves both as the asset name read by copyDataBase and as the file name in the app's
     * database folder.
     */
    private static String DB_NAME = "d1.db";


    /**
     * Base language column: getOneWord and the navigation queries select it beside the requested
     * language column, and where_word_and_tr_not_null requires it to be filled.
     */
    private final String lng_base = "es";
    private final Context myContext;
    String DB_PATH = null;
    private static String db_words = "words";
    /**
     * Handle used by every query method; it is null until openDataBase runs, so any query before
     * then throws NullPointerException.
     */
    private SQLiteDatabase myDataBase;


    public DatabaseHelper(Context context) {
        // Version 10 is the value onUpgrade compares against: opening a file stored with a lower
        // version through the helper triggers a fresh copy of the asset.
        super(context, DB_NAME, null, 10);
        myContext = context;

        // checkDataBase, copyDataBase and openDataBase all use the helper's own folder, where
        // getWritableDatabase creates the file that the copy then replaces.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        Log.e("Path 1", DB_PATH);
    }

    /**
     * When the file cannot be opened, getWritableDatabase first creates an empty database file at
     * DB_PATH, and copyDataBase then overwrites it with the asset. A copy failure becomes an
     * Error, which is not an Exception, so callers catching only IOException or Exception do not
     * stop it. An existing file is left untouched, which keeps fav, his and review data.
     */
    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            this.getWritableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Probes for an existing database by opening it read-write. Any SQLiteException, such as a
     * missing or unreadable file, leaves checkDB null and yields false.
     */
    private boolean checkDataBase() {

        SQLiteDatabase checkDB = null;


        try {
            String myPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

        } catch (SQLiteException e) {
        }

        if (checkDB != null) {
            checkDB.close();
        }

        return checkDB != null ? true : false;
    }

    /**
     * Overwrites the file at DB_PATH + DB_NAME byte for byte with the bundled asset, reading up to
     * 1024 bytes at a time. The loop stops when read returns -1 at the end of the asset.
     */
    private void copyDataBase() throws IOException {
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        OutputStream myOutput = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }


        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    /**
     * Opens the copied file directly rather than through the helper's getWritableDatabase; it must
     * follow createDataBase so that the file exists.
     */
    public void openDataBase() throws SQLException {

        String myPath = DB_PATH + DB_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

    }

    @Override
    public synchronized void close() {

        if (myDataBase != null)
            myDataBase.close();

        super.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Runs when the helper opens a file stored with a version below 10. The asset copy then
     * replaces the whole file, so favourites, history and review progress are reset. A failed copy
     * is only printed, and the old file stays.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.i("newVersion: ", newVersion + " , " + oldVersion);

        if (newVersion > oldVersion) {

            try {
                copyDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * Returns one row with one column holding the number of favourites; count(word_id) skips null
     * ids.
     */
    public Cursor get_count_fav() {
        return myDataBase.rawQuery("select count(word_id) from fav", null);
    }

    public Cursor get_count_hist() {
        return myDataBase.rawQuery("select count(word_id) from his", null);
    }

    /**
     * Returns false when the table was already empty, since nothing was deleted.
     */
    public boolean delete_all_fav() {

        return myDataBase.delete("fav", null, null) > 0;
    }

    public boolean delete_all_his() {

        return myDataBase.delete("his", null, null) > 0;
    }

    /**
     * Prefix search on any of the three name columns: "ab" becomes the pattern "ab%". The values
     * are bound as arguments, but % or _ in the input still act as LIKE wildcards, and SQLite LIKE
     * ignores case only for ASCII letters.
     */
    public Cursor getDataAll(String word) {

        String pattern = word + "%";
        return myDataBase.rawQuery("SELECT id, name1, name2, name3 FROM words where name1 like ? or name2 like ? or name3 like ?", new String[]{pattern, pattern, pattern});

    }

    public Cursor getDataHist(String order) {


        // The order text is inserted verbatim after ORDER BY, so it must be a valid ordering term
        // such as his.date desc. A word with several his rows appears once per row.
        return myDataBase.rawQuery("SELECT id, name1, name2, name3 FROM words inner join his on his.word_id = words.id where his.word_id not null order by " + order + " ", null);

    }

    public Cursor getDataFav(String order) {


        return myDataBase.rawQuery("SELECT id, name1, name2, name3 FROM words inner join fav on fav.word_id = words.id where fav.word_id not null order by " + order + " ", null);

    }

    public Cursor get_detals_by_id(int id) {

        // favs and hist hold the word id when it has a row in fav or his, and null otherwise. An
        // id with no matching word gives an empty cursor.
        return myDataBase.rawQuery("select w.*, fav.word_id as favs, his.word_id as hist from words w LEFT JOIN fav on fav.word_id=w.id LEFT JOIN his on his.word_id = w.id where w.id=" + id, null);

    }

    public Cursor get_detals_by_rand() {

        return myDataBase.rawQuery("select w.*, fav.word_id as favs, his.word_id as hist from words w LEFT JOIN fav on fav.word_id=w.id LEFT JOIN his on his.word_id = w.id ORDER BY RANDOM() LIMIT 1", null);

    }

    public Cursor get_one_rand() {

        // Returns a single random id and name1, or an empty cursor when words has no rows.
        return myDataBase.rawQuery("select id, name1 from words ORDER BY RANDOM() LIMIT 1", null);

    }


    /**
     * prev returns the nearest lower id and next the nearest higher one. Either gives an empty
     * cursor at the end of the table.
     */
    public Cursor get_detals_prev(int id) {

        return myDataBase.rawQuery("select w.*, fav.word_id as favs, his.word_id as hist from words w LEFT JOIN fav on fav.word_id=w.id LEFT JOIN his on his.word_id = w.id where w.id<" + id + " ORDER BY w.id desc LIMIT 1", null);

    }

    public Cursor get_detals_next(int id) {

        return myDataBase.rawQuery("select w.*, fav.word_id as favs, his.word_id as hist from words w LEFT JOIN fav on fav.word_id=w.id LEFT JOIN his on his.word_id = w.id where w.id>" + id + " ORDER BY w.id asc LIMIT 1", null);

    }

    /**
     * Appends a history row stamped with the current local time and returns the new row id, or -1
     * when the insert fails. Repeated calls for the same word add more rows.
     */
    public long add_his(int id) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("word_id", id);
        initialValues.put("date", getDateTime());
        return myDataBase.insert("his", null, initialValues);
    }

    /**
     * id is put straight into the where clause, so it must be numeric text; every his row of that
     * word is removed.
     */
    public boolean delete_his(String id) {
        return myDataBase.delete("his", "word_id=" + id, null) > 0;

    }

    public long add_fav(int id) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("word_id", id);
        initialValues.put("date", getDateTime());
        return myDataBase.insert("fav", null, initialValues);
    }

    public boolean delete_fav(String id) {
        return myDataBase.delete("fav", "word_id=" + id, null) > 0;

    }

    public Cursor getAllData() {

        // Lists id and name1 of every viewed word, one row per his entry, in no set order.
        return myDataBase.rawQuery("SELECT id,name1 FROM words inner join his on his.word_id = words.id where his.word_id not null", null);

    }

    public Cursor getAllData_filtre(String search) {

        String pattern = search + "%";
        // Same prefix match as getDataAll, but returns only id and name1 and stops at 50 rows.
        return myDataBase.rawQuery("SELECT id,name1 FROM words where name1 like ? or name2 like ? or name3 like ? LIMIT 50", new String[]{pattern, pattern, pattern});

    }

    public Cursor get_data_histories_filter(String filtre) {

        String pattern = filtre + "%";
        return myDataBase.rawQuery("SELECT id,name1 FROM words inner join his on his.word_id = words.id where his.word_id not null and name1 like ? or name2 like ? or name3 like ? LIMIT 50", new String[]{pattern, pattern, pattern});

    }

    // Only the table and columns are used; the other arguments are ignored.
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {

        return myDataBase.query(table, columns, null, null, null, null, null);

    }

    public Cursor row_query(String sql) {

        // Runs the given statement as is, with no bound arguments.
        return myDataBase.rawQuery(sql, null);


    }

    /**
     * Marks only the row with id 1 as feed level 1 and stamps its exercise time.
     */
    public boolean updateFeed() {
        ContentValues initialValues = new ContentValues();
        initialValues.put("feed", 1);
        initialValues.put("date_exercice", getDateTime());
        return myDataBase.update(db_words, initialValues, "id=1", null) > 0;
    }

    /**
     * Produces local time as yyyy-MM-dd HH:mm:ss on a 24-hour clock, a text form that SQLite
     * julianday can parse.
     */
    public static String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }


    // Three random translations of other words with both word and translation set
    public Cursor getTreeWords(int id, String lng) {


        // Selects only the lng column, so each row holds one translation text. Fewer than three
        // rows come back when not enough other words pass the filter.
        return myDataBase.rawQuery("SELECT " + lng + " FROM " + db_words + " where id <> " + id + " and " + where_word_and_tr_not_null(lng) + " and " + where_word_and_tr_not_null(lng) + " order by RANDOM() limit 3", null);
    }

    public Cursor getOneWord(int id, String lng) {


        // The computed column is in minutes, not days: the julianday difference is in days and is
        // multiplied by 24*60, so half a day since date_exercice gives 720. It is null when
        // date_exercice is null or empty. Columns come back as id, base text, lng text, feed,
        // date_exercice, minutes, favory.
        return myDataBase.rawQuery("SELECT id, " + lng_base + ", " + lng + ", feed, date_exercice, (julianday('" + getDateTime() + "') - julianday(date_exercice))*24*60 days, favory  from " + db_words + " where id = " + id, null);
    }

    public Cursor getNextWord(int id, String lng) {


        // Uses id >= the given id, so the first row is the word itself when it exists, and later
        // rows follow in ascending order.
        return myDataBase.rawQuery("SELECT id, " + lng_base + ", " + lng + ", favory from " + db_words + " where id >= " + id + " order by id asc", null);
    }

    public Cursor getPrevWord(int id, String lng) {


        // Mirror of getNextWord: rows with an id at or below the given one, highest first.
        return myDataBase.rawQuery("SELECT id, " + lng_base + ", " + lng + ", favory from " + db_words + " where id <= " + id + " order by id desc", null);
    }


    public Cursor getOneWordRand(String lng) {


        return myDataBase.rawQuery("SELECT id, " + lng_base + ", " + lng + ", favory  from " + db_words + " ORDER BY RANDOM() LIMIT 1", null);
    }


    public Cursor getNextWordFav(int id, String lng) {


        // Like getNextWord, but only over rows with favory=1.
        return myDataBase.rawQuery("SELECT id, " + lng_base + ", " + lng + ", favory from " + db_words + " where id >= " + id + " and favory=1 order by id asc", null);
    }

    public Cursor getPrevWordFav(int id, String lng) {


        return myDataBase.rawQuery("SELECT id, " + lng_base + ", " + lng + ", favory from " + db_words + " where id <= " + id + " and favory=1 order by id desc", null);
    }


    public Cursor getOneWordRandFav(String lng) {


        return myDataBase.rawQuery("SELECT id, " + lng_base + ", " + lng + ", favory  from " + db_words + " where favory=1 ORDER BY RANDOM() LIMIT 1", null);
    }


    /**
     * Records the word's new review level and stamps the time of this exercise, which the feed
     * queries later measure against.
     */
    public boolean updateFeed(long rowId, int feed) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("feed", feed);
        initialValues.put("date_exercice", getDateTime());
        return myDataBase.update(db_words, initialValues, "id=" + rowId, null) > 0;
    }

    /**
     * Sets the favory flag that the Fav queries test for the value 1.
     */
    public boolean updateFavory(long rowId, int favory) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("favory", favory);
        return myDataBase.update(db_words, initialValues, "id=" + rowId, null) > 0;
    }

    /**
     * Builds a filter that keeps words whose base column and lng column are both non-null,
     * non-empty and not the text '0'. For lng "fr" it yields " es not null and es <> '' and fr not
     * null and fr <> '' and es <> '0' and fr <> '0' ", padded with spaces so it can be joined to
     * other conditions.
     */
    public String where_word_and_tr_not_null(String lng) {

        return " " + lng_base + " not null and es <> '' and " + lng + " not null and " + lng + " <> '' and " + lng_base + " <> '0' and " + lng + " <> '0' ";
    }

    public Cursor getListeIdsNull(String lng) {

        // Picks up to 5 random words that have never been reviewed, since their feed is null.
        return myDataBase.rawQuery("SELECT id from " + db_words + " where  feed is null and " + where_word_and_tr_not_null(lng) + " order by RANDOM() limit 5", null);
    }

    public Cursor getListeIdsFeed0(String lng) {

        // Up to 6 words at level 0, the longest-unreviewed first by date_exercice text order.
        return myDataBase.rawQuery("SELECT id from " + db_words + " where  feed = 0 and " + where_word_and_tr_not_null(lng) + " order by date_exercice asc limit 6", null);
    }

    public Cursor getListeIdsFeed1(String lng) {


        // Level 1 words that are due again: the days since date_exercice must reach feed*2, here
        // 2. The alias days can be used in WHERE because SQLite resolves result aliases there. At
        // most 4 rows, oldest first.
        return myDataBase.rawQuery("SELECT id,(julianday('now') - julianday(date_exercice)) as days from " + db_words + " where  feed = 1 and days >= (feed*2) and " + where_word_and_tr_not_null(lng) + " order by date_exercice asc limit 4", null);
    }

    public Cursor getListeIdsFeed2(String lng) {


        // Level 2 needs at least 4 days since the last review; at most 3 rows.
        return myDataBase.rawQuery("SELECT id,(julianday('now') - julianday(date_exercice)) as days from " + db_words + " where  feed = 2 and days >= (feed*2) and " + where_word_and_tr_not_null(lng) + " order by date_exercice asc limit 3", null);
    }

    public Cursor getListeIdsFeed3Plus(String lng) {


        // The wait grows with the level: feed 3 needs 6 days and feed 5 needs 10. At most 2 rows,
        // so the five getListeIds queries together return up to 20 ids.
        return myDataBase.rawQuery("SELECT id,(julianday('now') - julianday(date_exercice)) as days from " + db_words + " where  feed >=3 and days >= (feed*2) and " + where_word_and_tr_not_null(lng) + " order by date_exercice asc limit 2", null);
    }

    public Cursor getListeIdsCompimentair1(int limit, int ids[], String lng) {
        String where_not_in = arr_to_string(ids);
        // Tops up a selection with already-seen words (feed not null) that are not in ids, oldest
        // review first; limit is the number of places still needed.
        return myDataBase.rawQuery("SELECT id from " + db_words + " where  feed is not null and " + where_word_and_tr_not_null(lng) + " and id not in (" + where_not_in + ") order by date_exercice asc limit " + limit, null);
    }

    public Cursor getListeIdsCompimentair2(int limit, int ids[], String lng) {
        String where_not_in = arr_to_string(ids);
        // Fills any remaining places with random qualifying words outside ids, whether reviewed or
        // not.
        return myDataBase.rawQuery("SELECT id from " + db_words + " where  id not in (" + where_not_in + ") and " + where_word_and_tr_not_null(lng) + " order by RANDOM() limit " + limit, null);
    }

    public Cursor getListOrderRandom(int[] ids) {
        String where_in = arr_to_string(ids);

        // Returns full word rows for the chosen ids in a fresh random order.
        return myDataBase.rawQuery("SELECT * from " + db_words + " where id in(" + where_in + ") order by RANDOM()", null);
    }

    public String arr_to_string(int[] ids) {
        // Arrays.toString gives "[3, 7, 9]", and stripping the brackets leaves "3, 7, 9" for an IN
        // list. An empty array gives an empty string.
        String where_in = Arrays.toString(ids);

        where_in = where_in.replace("[", "");
        where_in = where_in.replace("]", "");
        return where_in;
    }

    public Cursor getCountWordsFeedNull(String lng) {


        return myDataBase.rawQuery("select count(id) from " + db_words + " where feed is null and " + where_word_and_tr_not_null(lng), null);
    }

    public Cursor getCountWordsFeed0(String lng) {


        return myDataBase.rawQuery("select count(id) from " + db_words + " where feed = 0 and " + where_word_and_tr_not_null(lng), null);
    }

    public Cursor getCountWordsFeed_1_2(String lng) {


        // Counts words at level 1 or 2 that pass the language filter; the other counters cover
        // null, 0, and 3 or more.
        return myDataBase.rawQuery("select count(id) from " + db_words + " where (feed = 1 or feed = 2) and (" + where_word_and_tr_not_null(lng) + ")", null);
    }

    public Cursor getCountWordsFeed3p(String lng) {


        return myDataBase.rawQuery("select count(id) from " + db_words + " where feed >= 3 and " + where_word_and_tr_not_null(lng), null);
    }

    public Cursor getAllDataStondard() {


        // Fixed column order: id, en, fr, ar, hi, de, pt, ko, es, ja, zh, favory. Callers read
        // these columns by index.
        return myDataBase.rawQuery("select id, en, fr, ar, hi, de, pt, ko, es, ja, zh, favory from " + db_words, null);
    }

    public Cursor getAllDataAz() {
        // Sorted by the base column. Index 1 holds es here, where getAllDataStondard has en.
        return myDataBase.rawQuery("select id, es, fr, ar, hi, de, pt, ko, es, ja, zh, favory from " + db_words + " order by es asc", null);
    }

    public Cursor getAllDataFav() {


        return myDataBase.rawQuery("select id, es, fr, ar, hi, de, pt, ko, es, ja, zh, favory from " + db_words + " where favory=1", null);
    }

    public Cursor getAllDataAzFav() {


        return myDataBase.rawQuery("select id, es, fr, ar, hi, de, pt, ko, es, ja, zh, favory from " + db_words + "  where favory=1 order by es asc", null);
    }


    /**
     * Rewrites all ten language columns of one word; a null argument stores SQL NULL.
     */
    public boolean updateData(long rowId, String en, String fr, String ar, String hi, String de, String pt, String ko, String es, String ja, String zh) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("en", en);
        initialValues.put("fr", fr);
        initialValues.put("ar", ar);
        initialValues.put("hi", hi);
        initialValues.put("de", de);
        initialValues.put("pt", pt);
        initialValues.put("ko", ko);
        initialValues.put("es", es);
        initialValues.put("ja", ja);
        initialValues.put("zh", zh);
        return myDataBase.update(db_words, initialValues, "id=" + rowId, null) > 0;
    }


    /**
     * Each infos update only changes an existing row with the given keyy and inserts nothing, so
     * it returns false when that key is absent.
     */
    public boolean info_update_last_exercice() {
        ContentValues initialValues = new ContentValues();
        initialValues.put("val", getDateTime());
        return myDataBase.update("infos", initialValues, "keyy='last_exercice'", null) > 0;
    }

    public boolean info_update_nbr_exercice(int val) {
        ContentValues initialValues = new ContentValues();
        // Stores the passed count plus one, so a caller passing the current count 4 stores 5.
        initialValues.put("val", val + 1);
        return myDataBase.update("infos", initialValues, "keyy='nb_exercice'", null) > 0;
    }

    public boolean info_update_rev_val(String val) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("val", val);
        return myDataBase.update("infos", initialValues, "keyy='rev_val'", null) > 0;
    }

    public boolean info_update_rev_date() {
        ContentValues initialValues = new ContentValues();
        initialValues.put("val", getDateTime());
        return myDataBase.update("infos", initialValues, "keyy='rev_date'", null) > 0;
    }

    public boolean info_update_last_week(int cur_week) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("val", cur_week);
        return myDataBase.update("infos", initialValues, "keyy='last_num_week'", null) > 0;
    }

    public boolean info_update_top_score(int val) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("val", val);
        return myDataBase.update("infos", initialValues, "keyy='top_score'", null) > 0;
    }

    public boolean info_update_my_lng(String val) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("val", val);
        return myDataBase.update("infos", initialValues, "keyy='my_lng'", null) > 0;
    }


    public Cursor getLastRevVal() {

        return myDataBase.rawQuery("SELECT val from infos where keyy = 'rev_val'", null);
    }

    public Cursor getLastRevDate() {

        // Returns the fractional number of days since rev_date. The days is not null test drops
        // the row when val is null or cannot be parsed, giving an empty cursor.
        return myDataBase.rawQuery("SELECT julianday('now') - julianday(val) as days from infos where keyy = 'rev_date' and days is not null", null);
    }

    public Cursor getLastDateExercice() {

        // Returns the minutes since the last exercise, computed as in getOneWord. The empty-string
        // test skips the value left by deleteLastExercise, so the cursor is then empty.
        return myDataBase.rawQuery("SELECT (julianday('" + getDateTime() + "') - julianday(val))*24*60 from infos where keyy = 'last_exercice' and val is not null and val<>''", null);
    }

    public Cursor getLastNbrExercice() {

        return myDataBase.rawQuery("SELECT val from infos where keyy = 'nb_exercice'", null);
    }

    public Cursor getTopScore() {

        return myDataBase.rawQuery("SELECT val from infos where keyy = 'top_score'", null);
    }

    public Cursor getCurentNumWeek() {

        // strftime %W gives the week of the year, with weeks starting on Monday, as two-digit text
        // from 00 to 53. Reading it from infos needs at least one row in that table.
        return myDataBase.rawQuery("SELECT  strftime('%W',CURRENT_TIMESTAMP) AS weekofyear FROM infos limit 1", null);
    }

    public Cursor getLastNumWeek() {

        return myDataBase.rawQuery("SELECT val from infos where keyy = 'last_num_week'", null);
    }

    public Cursor getMyLng() {

        return myDataBase.rawQuery("SELECT val from infos where keyy = 'my_lng'", null);
    }


    /**
     * Resets every word's review state, so all words count as never reviewed again for
     * getListeIdsNull and getCountWordsFeedNull.
     */
    public boolean deleteFeeds() {
        ContentValues initialValues = new ContentValues();
        initialValues.putNull("feed");
        initialValues.put("date_exercice", "");
        return myDataBase.update(db_words, initialValues, null, null) > 0;
    }

    public boolean deleteLastExercise() {
        ContentValues initialValues = new ContentValues();
        initialValues.put("val", "");
        return myDataBase.update("infos", initialValues, "keyy='last_exercice'", null) > 0;
    }

    public boolean deleteLastNnumWeek() {
        ContentValues initialValues = new ContentValues();
        initialValues.put("val", "");
        return myDataBase.update("infos", initialValues, "keyy='last_num_week'", null) > 0;
    }

    public boolean deleteNbExercice() {
        ContentValues initialValues = new ContentValues();
        // The count is reset to 0 rather than emptied, so info_update_nbr_exercice can keep adding
        // one to it.
        initialValues.put("val", 0);
        return myDataBase.update("infos", initialValues, "keyy='nb_exercice'", null) > 0;
    }

    public boolean deleteTopScore() {
        ContentValues initialValues = new ContentValues();
        initialValues.put("val", "");
        return myDataBase.update("infos", initialValues, "keyy='top_score'", null) > 0;
    }
}
