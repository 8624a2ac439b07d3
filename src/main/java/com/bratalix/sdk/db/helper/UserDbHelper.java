/*
 * Keeps one SQLite database with four tables: users, settings, departments and article read
 * states. init must run before getInstance is used, because getInstance returns whatever init last
 * created; a repeated init closes the old helper first. saveLogin clears the previous login's
 * user, setting and department rows, then writes the new parent with its token and an optional
 * child. The query methods pick the parent or the child by the is_child column. Bulk writes run in
 * one transaction, so they apply in full or not at all.
 */
package com.bratalix.sdk.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bratalix.sdk.db.entity.ArticleState;
import com.bratalix.sdk.db.entity.Department;
import com.bratalix.sdk.db.entity.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's local store: the logged-in user and the child, the user's profile settings, the
 * garden's departments and the read state of articles.
 */
public class UserDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "user.db";
    /**
     * One helper for the whole process, null until init is called.
     */
    private static UserDbHelper instance;

    public static void init(Context context) {
        if (instance != null) {
            instance.close();
        }
        // Only the application context is kept, so the helper does not hold on to an activity.
        instance = new UserDbHelper(context.getApplicationContext());
    }

    public static UserDbHelper getInstance() {
        return instance;
    }

    private UserDbHelper(Context context) {
        // Schema version 1; SQLiteOpenHelper calls onCreate the first time the database file is
        // opened.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The user table holds both the parent (is_child 0) and the child (is_child 1), and only
        // the parent's row carries the token.
        db.execSQL("CREATE TABLE user (user_id INTEGER PRIMARY KEY, garden_id INTEGER, nickname TEXT, avatar TEXT,"
                + " mobile TEXT, type INTEGER, relative_type INTEGER, gender INTEGER, activated INTEGER,"
                + " active_time INTEGER, is_child INTEGER, token TEXT)");
        // setting maps an option name to a text value; the primary key lets replace overwrite an
        // option that already exists.
        db.execSQL("CREATE TABLE setting (option TEXT PRIMARY KEY, value TEXT)");
        db.execSQL("CREATE TABLE department (department_id INTEGER PRIMARY KEY, name TEXT, type INTEGER)");
        db.execSQL("CREATE TABLE article_state (article_id INTEGER PRIMARY KEY, read_state INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Replaces everything of the previous login with this user, child and token. */
    public void saveLogin(User parent, User child, String token) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // article_state is not cleared here, so read flags outlast a change of user.
            db.delete("user", null, null);
            db.delete("setting", null, null);
            db.delete("department", null, null);
            ContentValues values = userValues(parent, false);
            values.put("token", token);
            // The parent row gets is_child 0 plus the token; the child row gets is_child 1 and no
            // token.
            db.insert("user", null, values);
            if (child != null) {
                db.insert("user", null, userValues(child, true));
            }
            // Without this mark endTransaction rolls back, so an exception before this point
            // leaves the old login in place.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void saveChild(User child) {
        // replace deletes any row with the same user_id and then inserts this one, so saving the
        // same child twice leaves one row.
        getWritableDatabase().replace("user", null, userValues(child, true));
    }

    public User getCurrentUser() {
        // Returns the first matching row, or null when no login is stored.
        return queryUser("is_child = 0", null);
    }

    public User getChild() {
        return queryUser("is_child = 1", null);
    }

    public User getUserById(Long userId) {
        // The id is bound as an argument rather than written into the SQL text.
        return queryUser("user_id = ?", new String[] { String.valueOf(userId) });
    }

    public String getToken() {
        Cursor cursor = getReadableDatabase().query("user", new String[] { "token" }, "is_child = 0", null, null,
                null, null);
        try {
            // Null when no parent row exists or when it was stored without a token.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public void saveSetting(String option, String value) {
        ContentValues values = new ContentValues();
        values.put("option", option);
        values.put("value", value);
        // replace overwrites the option's previous value; saveLogin clears all settings.
        getWritableDatabase().replace("setting", null, values);
    }

    /** The stored value of a profile setting, or null. */
    public String getSettingValue(String option) {
        Cursor cursor = getReadableDatabase().query("setting", new String[] { "value" }, "option = ?",
                new String[] { option }, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public void saveDepartments(List<Department> departments) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // The list replaces everything stored before, and an empty list leaves the table
            // empty.
            db.delete("department", null, null);
            for (Department department : departments) {
                ContentValues values = new ContentValues();
                values.put("department_id", department.getDepartmentId());
                values.put("name", department.getName());
                values.put("type", department.getType());
                db.insert("department", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<Department> getAllDepartment() {
        List<Department> list = new ArrayList<Department>();
        Cursor cursor = getReadableDatabase().query("department", new String[] { "department_id", "name", "type" },
                null, null, null, null, "department_id");
        try {
            while (cursor.moveToNext()) {
                Department department = new Department();
                department.setDepartmentId(cursor.getLong(0));
                department.setName(cursor.getString(1));
                department.setType(cursor.getInt(2));
                list.add(department);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static ContentValues userValues(User user, boolean child) {
        ContentValues values = new ContentValues();
        values.put("user_id", user.getUserId());
        values.put("garden_id", user.getGardenId());
        values.put("nickname", user.getNickname());
        values.put("avatar", user.getAvatar());
        values.put("mobile", user.getMobile());
        values.put("type", user.getType());
        values.put("relative_type", user.getRelativeType());
        values.put("gender", user.getGender());
        // Mapping Boolean to 1, 0 or NULL lets an unknown activation state survive a round trip
        // through queryUser.
        values.put("activated", user.getActivated() == null ? null : user.getActivated() ? 1 : 0);
        values.put("active_time", user.getActiveTime());
        // is_child comes from the caller, not from the User, and it is the column getCurrentUser
        // and getChild select on.
        values.put("is_child", child ? 1 : 0);
        return values;
    }

    private User queryUser(String selection, String[] args) {
        // Columns are read back by position in this projection, so the indexes below must follow
        // this order.
        Cursor cursor = getReadableDatabase().query("user", new String[] { "user_id", "garden_id", "nickname",
                "avatar", "mobile", "type", "relative_type", "gender", "activated", "active_time" }, selection, args,
                null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            User user = new User();
            user.setUserId(cursor.getLong(0));
            // Nullable columns are tested with isNull first, because getLong and getInt return a
            // primitive and cannot give null.
            user.setGardenId(cursor.isNull(1) ? null : cursor.getLong(1));
            user.setNickname(cursor.getString(2));
            user.setAvatar(cursor.getString(3));
            user.setMobile(cursor.getString(4));
            user.setType(cursor.isNull(5) ? null : cursor.getInt(5));
            user.setRelativeType(cursor.isNull(6) ? null : cursor.getInt(6));
            user.setGender(cursor.isNull(7) ? null : cursor.getInt(7));
            // Only a stored 1 reads as true; any other number reads as false.
            user.setActivated(cursor.isNull(8) ? null : cursor.getInt(8) == 1);
            user.setActiveTime(cursor.isNull(9) ? null : cursor.getLong(9));
            return user;
        } finally {
            cursor.close();
        }
    }

    /** Adds a state row for each article it does not have yet; stored read flags stay as they are. */
    public void saveAllArticleState(List<ArticleState> states) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (ArticleState state : states) {
                ContentValues values = new ContentValues();
                values.put("article_id", state.getArticleId());
                values.put("read_state", state.getReadState() ? 1 : 0);
                // CONFLICT_IGNORE skips ids already stored: saving article 7 as unread after it
                // was marked read keeps it read.
                db.insertWithOnConflict("article_state", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<ArticleState> getArticleStateList() {
        List<ArticleState> list = new ArrayList<ArticleState>();
        Cursor cursor = getReadableDatabase().query("article_state", new String[] { "article_id", "read_state" },
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                ArticleState state = new ArticleState();
                state.setArticleId(cursor.getLong(0));
                // read_state 1 means read; any other value means unread.
                state.setReadState(cursor.getInt(1) == 1);
                list.add(state);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Marks the article read. */
    public void changeState(long articleId) {
        ContentValues values = new ContentValues();
        values.put("article_id", articleId);
        values.put("read_state", 1);
        // replace inserts the row if the article was never saved and overwrites its flag
        // otherwise, so marking works in both cases.
        getWritableDatabase().replace("article_state", null, values);
    }
}
