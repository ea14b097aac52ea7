// Stand-in for the LitePal ORM (not served): one table per entity class in the SQLite file "litepal.db".
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {

    private static Context appContext;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> checkedTables = new HashSet<>();

    /**
     * Only keeps the context here, and the file is always litepal.db, unlike LitePal, which reads
     * the database name and version from litepal.xml.
     */
    public static synchronized void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (database != null) {
            database.close();
            database = null;
        }
        checkedTables.clear();
    }

    /** All rows of the class's table, ordered by id. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        SQLiteDatabase db = database(modelClass);
        List<Field> fields = columns(modelClass);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT * FROM \"" + modelClass.getSimpleName() + "\" ORDER BY id ASC", null)) {
            while (cursor.moveToNext()) {
                T item = newInstance(modelClass);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        readColumn(cursor, index, field, item);
                    }
                }
                result.add(item);
            }
        }
        return result;
    }

    // ---- helpers used by LitePalSupport ----

    /** The open database, with the class's table created and its columns added when missing. */
    public static synchronized SQLiteDatabase database(Class<?> modelClass) {
        if (appContext == null) {
            throw new IllegalStateException("LitePal.initialize(context) was not called");
        }
        if (database == null) {
            database = appContext.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        if (checkedTables.add(modelClass)) {
            String table = "\"" + modelClass.getSimpleName() + "\"";
            database.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> existing = new HashSet<>();
            try (Cursor cursor = database.rawQuery("PRAGMA table_info(" + table + ")", null)) {
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase());
                }
            }
            for (Field field : columns(modelClass)) {
                if (!existing.contains(field.getName().toLowerCase())) {
                    database.execSQL("ALTER TABLE " + table + " ADD COLUMN \"" + field.getName() + "\" " + sqlType(field.getType()));
                }
            }
        }
        return database;
    }

    /** Declared non-static, non-transient fields of a storable type (including id), made accessible. */
    public static List<Field> columns(Class<?> modelClass) {
        List<Field> result = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || sqlType(field.getType()) == null) {
                continue;
            }
            field.setAccessible(true);
            result.add(field);
        }
        return result;
    }

    /** The column values of an entity, without id. */
    public static ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entity.getClass())) {
                if (field.getName().equals("id")) {
                    continue;
                }
                Object value = field.get(entity);
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * Only int, boolean and String fields become columns in this stub, and fields of other types
     * are left out, while LitePal also stores long, float, double, Date and more.
     */
    private static String sqlType(Class<?> type) {
        if (type == int.class || type == boolean.class) {
            return "INTEGER";
        }
        return type == String.class ? "TEXT" : null;
    }

    private static void readColumn(Cursor cursor, int index, Field field, Object item) {
        Class<?> type = field.getType();
        try {
            if (type == int.class) {
                field.setInt(item, cursor.getInt(index));
            } else if (type == boolean.class) {
                field.setBoolean(item, cursor.getInt(index) != 0);
            } else {
                field.set(item, cursor.getString(index));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            java.lang.reflect.Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + modelClass.getName(), e);
        }
    }
}
