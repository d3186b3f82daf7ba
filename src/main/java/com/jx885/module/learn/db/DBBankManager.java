/*
 * Opens an encrypted SQLCipher database file in the app's database directory and runs the
 * question-bank reads and writes on its bank and version tables. Most public methods get a handle
 * from getDatabase and finish with closeDatabase, which closes and drops it, so each call opens
 * the file again. getDatabase derives the key from the password stored in BankPreferences. Rows
 * become BeanLearn objects by column position through readColumn, and BeanLearn objects become
 * columns by name through createContentValue. select can keep its result lists in an ACache store,
 * and delete and update clear entries from that store.
 */
package com.jx885.module.learn.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.jx885.library.BaseApp;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.util.ACache;
import com.jx885.library.util.NLog;
import com.jx885.module.learn.storage.BankPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

public class DBBankManager {

    /**
     * File name resolved under the app's database directory by getDBFileKM, isExistDB and
     * getDatabase; it is also the only key ever used in the databases map.
     */
    public static String dbName = "learn_bank.db";

    /**
     * Resolves the same file as isExistDB, but through BaseApp's context instead of a caller's.
     */
    public static File getDBFileKM(){
        return BaseApp.getContext().getDatabasePath(dbName);
    }

    /**
     * Name of the ACache store for select results. Each entry is keyed by the hash of the id list,
     * then "_", then the current database password.
     */
    public static String dbCacheName = "learn_bank";

    private static DBBankManager mInstance;

    /**
     * Open handles by file name. Because dbName is the only key, the map holds at most one handle.
     * getDatabase fills it and closeDatabase empties it.
     */
    private Map<String, SQLiteDatabase> databases = new HashMap<>();

    private final Context context;

    private DBBankManager(Context context) {
        this.context = context;
    }

    /**
     * Creates the single instance with double-checked locking. The context from the first call is
     * kept, and contexts passed later are ignored.
     */
    public static DBBankManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DBBankManager.class) {
                if (mInstance == null) {
                    mInstance = new DBBankManager(context);
                }
            }
        }
        return mInstance;
    }

    public static boolean isExistDB(Context context) {
        File path = context.getDatabasePath(dbName);
        return path.exists();
    }

    //获取数据库
    private SQLiteDatabase getDatabase() {
        if (context == null) {
            return null;
        }
        //数据库路径
        final File path = context.getDatabasePath(dbName);
        if (!path.exists()) {
            return null;
        }
        //判断是否存在 检查缓存中的数据库
        if (databases != null && databases.get(dbName) != null) {
            //数据库已经打开，在缓存中取
            return databases.get(dbName);
        }
        // The SQLCipher key is the HttpUtils.getStringMD5 hash of the stored password with the
        // literal suffix appended, so it changes whenever BankPreferences' password changes.
        String licence = HttpUtils.getStringMD5(BankPreferences.getDatabasePwd() + "_jx885");
        SQLiteDatabase database = null;
        try {
            // 打开数据库
            database = SQLiteDatabase.openDatabase(path.getAbsolutePath(), licence, null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            // Any failure to open is swallowed and reported as null, and every caller that checks
            // for null turns that into an empty or default result.
            return null;
        }

        if (databases == null) {
            databases = new HashMap<>();
        }
        //添加当前数据库到缓存
        databases.put(dbName, database);
        return database;
    }

    //关闭数据库
    private void closeDatabase() {
        // Closes the cached handle and removes it, so the next getDatabase opens the file again
        // with the current password.
        if (databases != null && databases.get(dbName) != null) {
            SQLiteDatabase database = databases.get(dbName);
            if (database != null) {
                database.close();
            }
            databases.remove(dbName);
        }
    }

    /**
     * Reads columns by position, 0 to 18, straight into the BeanLearn constructor. Which value
     * lands in which field depends only on the column order of the SELECT. Columns 17 and 18 are
     * read only when the SELECT has them, and are null otherwise.
     */
    private BeanLearn readColumn(Cursor cursor) {
        int columns = cursor.getColumnCount();
        return new BeanLearn(cursor.getInt(0),cursor.getInt(1),cursor.getInt(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7),cursor.getString(8),cursor.getInt(9),cursor.getString(10),cursor.getString(11),cursor.getString(12),cursor.getString(13),cursor.getString(14),cursor.getString(15),cursor.getString(16),columns > 17 ? cursor.getString(17) : null,columns > 18 ? cursor.getString(18) : null);
    }

    public boolean hasCache(String ids) {
        if (TextUtils.isEmpty(ids)) {
            return false;
        }
        // Hashes ids exactly as given, while select first trims one trailing comma, so a caller
        // must pass the trimmed form to hit the same entry. An empty list cached by select still
        // counts as present here.
        String cacheName = HttpUtils.getStringMD5(ids) + "_" + BankPreferences.getDatabasePwd();
        return ACache.getInstance(dbCacheName).getAsObject(cacheName) != null;
    }


    public void deleteCache(String ids){
        if (TextUtils.isEmpty(ids)){
            return;
        }
        // Removes only the entry for this exact id string, so lists that merely overlap it keep
        // their cached rows.
        String cacheName = HttpUtils.getStringMD5(ids) + "_" + BankPreferences.getDatabasePwd();
        ACache.getInstance(dbCacheName).remove(cacheName);
    }


    /**
     * 查询
     */
    public ArrayList<BeanLearn> select(String ids) {
        return select(ids, false);
    }

    /**
     * 查询
     */
    public ArrayList<BeanLearn> select(String ids, boolean useCache) {
        if (TextUtils.isEmpty(ids)) {
            return new ArrayList<BeanLearn>();
        }
        // Drops one trailing comma, so "3,7," and "3,7" share a cache key and both give a valid IN
        // list.
        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        String cacheName = HttpUtils.getStringMD5(ids) + "_" + BankPreferences.getDatabasePwd();
        if (useCache) {
            ArrayList<BeanLearn> dataList = (ArrayList<BeanLearn>) ACache.getInstance(dbCacheName).getAsObject(cacheName);
            // An empty cached list counts as a miss, so an id set with no rows is queried again on
            // every call.
            if (dataList != null && dataList.size() > 0) {
                return dataList;
            }
        }

        ArrayList<BeanLearn> data = new ArrayList<>();

        SQLiteDatabase database = getInstance(context).getDatabase();
        if (database == null) {
            return data;
        }

        try {
            // Selects 18 columns ending with ts, so readColumn fills its column 17 and sets column
            // 18 to null. The ids go straight into the IN list and must be numbers separated by
            // commas.
            String sql = "SELECT " + " id,kmtype,type,content_img,content,item1,item2,item3,item4,item_true,key_topic,key_answer,explanation,explanationgif,official_expl,audio,exam_point,ts " + " FROM bank"
                    + " WHERE id in (" + ids + ")";
            // INSTR gives where each id's text first occurs in the id string, so rows come back in
            // the caller's order. For "12,3,45", id 12 sorts at 1, id 3 at 4 and id 45 at 6.
            sql += " ORDER BY INSTR('" + ids + "',id)";

            try (Cursor cursor = database.rawQuery(sql, null)) {
                while (cursor.moveToNext()) {
                    BeanLearn item = readColumn(cursor);
                    data.add(item);
                }
            }

        } finally {
            // Runs even if the query throws, so no handle stays cached; the exception still
            // reaches the caller and nothing is cached.
            closeDatabase();
        }

        if (useCache) {
            // Stores the list even when it is empty; by the miss rule above, such an entry never
            // answers a later lookup.
            ACache.getInstance(dbCacheName).put(cacheName, data);
        }

        return data;
    }


    /**
     * 查询所有题目
     */
    public ArrayList<BeanLearn> selectAll() {
        ArrayList<BeanLearn> data = new ArrayList<>();

        SQLiteDatabase database = DBBankManager.getInstance(context).getDatabase();
        if (database == null) {
            return data;
        }
        try {
            // SELECT * gives readColumn the columns in table order, so the BeanLearn fields follow
            // the table layout, and any column past index 18 is ignored.
            String sql = "SELECT * FROM bank";

            Cursor cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                BeanLearn item = readColumn(cursor);
                data.add(item);
            }

        } catch (Exception e) {
            // Prints the error and returns whatever rows were read before the failure.
            e.printStackTrace();
        } finally {
            closeDatabase();
        }

        return data;
    }

    /**
     * Puts each BeanLearn field into the bank column of the same name, the same 18 columns that
     * select reads. insert and update both use it, so update also rewrites id with its current
     * value.
     */
    private ContentValues createContentValue(BeanLearn question) {
        ContentValues values = new ContentValues();
        values.put("id", question.getId());
        values.put("kmtype",question.getKmtype());
        values.put("type", question.getType());
        values.put("content_img", question.getContent_img());
        values.put("content", question.getContent());
        values.put("item1", question.getItem1());
        values.put("item2", question.getItem2());
        values.put("item3", question.getItem3());
        values.put("item4", question.getItem4());
        values.put("item_true", question.getItem_true());
        values.put("key_topic", question.getKey_topic());
        values.put("key_answer", question.getKey_answer());
        values.put("explanation", question.getExplanation());
        values.put("explanationgif", question.getExplanationgif());
        values.put("official_expl", question.getOfficial_expl());
        values.put("audio", question.getAudio());
        values.put("exam_point", question.getExam_point());
        values.put("ts", question.getTs());
        return values;
    }


    public void insert(List<BeanLearn> data) {
        if (data == null) {
            return;
        }
        if (data.size() <= 0) {
            return;
        }
        SQLiteDatabase database = getInstance(context).getDatabase();
        if (database == null) {
            return;
        }
        //添加题目
        for (BeanLearn question : data) {
            // Rows go in one at a time with no enclosing transaction. If insertOrThrow throws, the
            // rows before it stay written and the exception leaves the method.
            database.insertOrThrow("bank", null, createContentValue(question));
        }

        closeDatabase();
    }


    public void delete(List<Integer> dataIds) {
        SQLiteDatabase database = DBBankManager.getInstance(context).getDatabase();
        if (database == null) {
            return;
        }
        // Joins the ids as "5,9" for deleteCache, which clears only the entry for exactly that
        // list. An empty list gives "" and clears nothing.
        String ids = "";
        for (int id : dataIds) {
            String sql = "delete from bank where id in (" + id + ")";
            database.execSQL(sql);
            database.delete("bank", "id=?", new String[]{String.valueOf(id)});
            ids += (ids.isEmpty() ? "" : ",") + id;
        }
        closeDatabase();
        deleteCache(ids);
    }

    public void update(List<BeanLearn> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        SQLiteDatabase database = DBBankManager.getInstance(context).getDatabase();
        if (database == null) {
            return;
        }
        String ids = "";
        for (BeanLearn question : data) {
            database.update("bank", createContentValue(question), "id = ?", new String[]{String.valueOf(question.getId())});
            // Joins the updated ids in list order, so updating 3 then 7 clears only the cache
            // entry for "3,7".
            ids += (ids.isEmpty() ? "" : ",") + question.getId();
        }
        closeDatabase();
        deleteCache(ids);
    }

    public BeanLearn selectOne(String itemIdStrs) {
        // Starts as an empty BeanLearn, and that empty object is returned for empty input, no
        // database, no match or an error.
        BeanLearn mQuestion = new BeanLearn();
        if (TextUtils.isEmpty(itemIdStrs)) {
            return mQuestion;
        }
        SQLiteDatabase database = DBBankManager.getInstance(context).getDatabase();
        if (database == null) {
            return mQuestion;
        }
        try {
            // Selects 17 columns without ts, so readColumn sets its last two fields to null. When
            // several ids match, each pass overwrites mQuestion and the last row wins.
            String sql = "SELECT " + " id,kmtype,type,content_img,content,item1,item2,item3,item4,item_true,key_topic,key_answer,explanation,explanationgif,official_expl,audio,exam_point " + " FROM bank"
                    + " WHERE id in (" + itemIdStrs + ")";
            NLog.i("sql", sql);
            Cursor cursor = database.rawQuery(sql, null);
            NLog.i("sql", "共" + cursor.getCount() + "条记录");

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                mQuestion = readColumn(cursor);
                cursor.moveToNext();
            }
            //关闭游标、释放资源
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return mQuestion;
    }


    public ArrayList<BeanLearn> search(String key) {
        ArrayList<BeanLearn> data = new ArrayList<>();
        SQLiteDatabase database = DBBankManager.getInstance(context).getDatabase();
        if (database == null) {
            return data;
        }
        try {
            String sql = "SELECT " + " id,kmtype,type,content_img,content,item1,item2,item3,item4,item_true,key_topic,key_answer,explanation,explanationgif,official_expl,audio,exam_point " + " FROM bank"
                    + " WHERE content like ?";
            NLog.i("sql", sql);
            // The key is bound as a LIKE argument wrapped in %, so it matches anywhere in content.
            // A % or _ inside key acts as a wildcard, and a null key becomes the text "null".
            Cursor cursor = database.rawQuery(sql, new String[]{"%" + key + "%"});
            NLog.i("sql", "共" + cursor.getCount() + "条记录");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                BeanLearn mQuestion = readColumn(cursor);
                data.add(mQuestion);
                cursor.moveToNext();
            }
            //关闭游标、释放资源
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return data;
    }

    public BeanKMVersion getKmVersion(){
        SQLiteDatabase database = DBBankManager.getInstance(context).getDatabase();
        if (database == null) {
            return null;
        }

        BeanKMVersion beanKMVersion = null;
        // Takes the version row with the highest id. On an empty table, reading the first row
        // throws, and the catch turns that into null.
        String sql = "SELECT date,code FROM version ORDER BY id DESC LIMIT 1";
        try {
                Cursor cursor = database.rawQuery(sql, null);
                cursor.moveToFirst();
                beanKMVersion = new BeanKMVersion(cursor.getString(0),cursor.getInt(1));
                cursor.close();
            }catch (Exception e) {
            return null;
        } finally {
            closeDatabase();
        }
        return beanKMVersion;
    }

    public void getCount(){
        // Logs the bank row count and returns nothing. It never calls closeDatabase, so the handle
        // stays in the map for the next getDatabase.
        SQLiteDatabase database = getInstance(context).getDatabase();
        Cursor cursor = database.rawQuery("select count(*) from bank", null);
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();
        Log.e("database", "getCount: " + count);
    }

    public void getNames(){
        SQLiteDatabase database = getInstance(context).getDatabase();
        // WHERE 0 matches no row, so the cursor carries only the column names, which are logged as
        // a JSON array.
        Cursor cursor2 = database.rawQuery("select * from bank where 0", null);
        String[] columns = cursor2.getColumnNames();
        Log.e("database", "getNames: " + JSONArray.toJSONString(columns));
    }
}
