/*
 * Keeps per-channel watch counts in one SQLite table, most_watched_channels, keyed by slug.
 * Callers read a slug's current count with getWatchCount and pass it to recordWatch. recordWatch
 * updates an existing row to count + 1, or inserts a new row with count 1 when the count passed is
 * 0. getMostWatched returns the top rows as Channel objects and fills each embed from
 * ChannelRegistry by slug, since the table does not store it.
 */
package innovative.news.telugulive.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import innovative.news.telugulive.ChannelRegistry;
import innovative.news.telugulive.channels.Channel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelDatabase extends SQLiteOpenHelper {
    /**
     * Row cap for getMostWatched, joined into its LIMIT clause as text.
     */
    public static final Integer topLimit = 3;
    /**
     * Raising this makes onUpgrade drop and recreate the table, so every stored count is lost.
     */
    public static final Integer dbVersion = 1;

    public ChannelDatabase(Context context) {
        super(context, "news.db", null, dbVersion);
    }

    private String getEmbed(String slug){
        // The embed is looked up by slug on each read, so a slug missing from channelUrls gives
        // null.
        return ChannelRegistry.channelUrls.get(slug);

    }

    public int getWatchCount(String slug) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "Select count from most_watched_channels where slug=?";

        Log.v("", "getCount" + query);
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(slug)});

        // A slug with no row leaves count at 0, which recordWatch takes as the signal to insert.
        // Slug is the primary key, so at most one row comes back.
        int count = 0;
        if (cursor.moveToFirst()) {
            do{
                count = cursor.getInt(0);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return count;
    }

    public ArrayList<Channel> getMostWatched() throws JSONException {

        // Rows with equal counts come back in no set order. For example, counts 7, 4, 4, 1 return
        // the 7 row and then both 4 rows in either order.
        String query_mostwatched = " SELECT name, image, slug FROM most_watched_channels ORDER BY count DESC LIMIT " + topLimit ;
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Channel> channels = new ArrayList<>();

        Cursor cursor = db.rawQuery(query_mostwatched,  null);

            if (cursor.moveToFirst()) {
                do{
                    String name = cursor.getString(0);
                    String image = cursor.getString(1);
                    String slug = cursor.getString(2);
                    String embed = this.getEmbed(slug);
                    JSONObject jsonEntry = new JSONObject();
                    jsonEntry.put("name", name);
                    jsonEntry.put("image", image);
                    jsonEntry.put("slug", slug);
                    jsonEntry.put("embed", embed);
                    // A null embed leaves the key out of the JSON, because JSONObject.put with a
                    // null value removes that mapping.
                    channels.add(new Channel(jsonEntry));
                }while(cursor.moveToNext());
            }

        cursor.close();

        return channels;
    }

    public void recordWatch(Channel chn, int count){
        SQLiteDatabase db = this.getWritableDatabase();

        // The count is the caller's earlier read, so a count of 3 writes 4 and a count of 0
        // inserts a new row.
        if (count >= 1) {
            ContentValues values = new ContentValues();
            values.put("count",count + 1);

            db.update("most_watched_channels", values, "slug=?", new String[]{String.valueOf(chn.slug)});
        }
        else{
            ContentValues values = new ContentValues();
            values.put("name",chn.name);
            values.put("image",chn.image);
            values.put("slug",chn.slug);
            values.put("count",1);

            // Inserting a slug that already has a row breaks the primary key; insert then returns
            // -1 rather than throwing.
            db.insert("most_watched_channels", null, values);
        }
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The slug column has no declared type, and the default count of 1 matches the value that
        // recordWatch sets explicitly.
        String create_most_watched_channels = "create table most_watched_channels(name TEXT, image TEXT, slug primary Key, count int default 1)" ;
        sqLiteDatabase.execSQL(create_most_watched_channels);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any version change discards the whole watch history before the empty table is recreated.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS most_watched_channels");
        onCreate(sqLiteDatabase);
    }
}
