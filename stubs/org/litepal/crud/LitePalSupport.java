// Stand-in for the LitePal ORM (not served): base class of stored entities (no instance fields, for Gson).
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public abstract class LitePalSupport {

    /** Inserts the row when id is 0 (and sets id), else updates the row with that id. */
    public boolean save() {
        long id = getId();
        if (id != 0) {
            return update(id) > 0;
        }
        SQLiteDatabase db = LitePal.database(getClass());
        long newId = db.insert("\"" + getClass().getSimpleName() + "\"", null, LitePal.values(this));
        if (newId == -1) {
            return false;
        }
        setId(newId);
        return true;
    }

    /** Deletes the row with this entity's id; returns the number of rows deleted. */
    public int delete() {
        SQLiteDatabase db = LitePal.database(getClass());
        return db.delete("\"" + getClass().getSimpleName() + "\"", "id = ?", new String[]{String.valueOf(getId())});
    }

    /** Writes all column fields except id into the row with the given id; returns the rows changed. */
    public int update(long id) {
        SQLiteDatabase db = LitePal.database(getClass());
        return db.update("\"" + getClass().getSimpleName() + "\"", LitePal.values(this), "id = ?", new String[]{String.valueOf(id)});
    }

    private Field idField() {
        try {
            Field field = getClass().getDeclaredField("id");
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(getClass().getName() + " has no id field", e);
        }
    }

    /**
     * Reads id as an int, so an entity with a long id field fails here, while LitePal accepts
     * either int or long ids.
     */
    private long getId() {
        try {
            return idField().getInt(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void setId(long id) {
        try {
            idField().setInt(this, (int) id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
