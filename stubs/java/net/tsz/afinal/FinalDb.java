/*
 * Stand-in for afinal's FinalDb (net.tsz.afinal.FinalDb): a small object store over Android's
 * SQLite. Each entity class gets a table named after the class, with one column per field and an
 * integer "id" key that save() fills in. Where-clauses from the callers are SQL and are used as
 * given; the SQL built here takes its values as parameters.
 */
package net.tsz.afinal;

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

public class FinalDb {

    private static final String DATABASE_NAME = "afinal.db";
    private static final String ID = "id";

    private static FinalDb instance;

    private final Context context;
    private final SQLiteDatabase database;
    private final Set<Class<?>> createdTables = new HashSet<Class<?>>();

    private FinalDb(Context context) {
        this.context = context;
        this.database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    /**
     * One store per application; the same instance is returned while the application lives.
     */
    public static synchronized FinalDb create(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new FinalDb(appContext);
        }
        return instance;
    }

    public synchronized void save(Object entity) {
        Class<?> type = entity.getClass();
        long rowId = database.insertOrThrow(tableOf(type), null, valuesOf(entity));
        Field idField = idFieldOf(type);
        if (idField != null) {
            setValue(entity, idField, rowId);
        }
    }

    public synchronized void update(Object entity, String where) {
        database.update(tableOf(entity.getClass()), valuesOf(entity), where, null);
    }

    public synchronized void delete(Object entity) {
        Field idField = idFieldOf(entity.getClass());
        Object id = getValue(entity, idField);
        database.delete(tableOf(entity.getClass()), ID + " = ?", new String[] { String.valueOf(id) });
    }

    public synchronized void deleteByWhere(Class<?> type, String where) {
        database.delete(tableOf(type), where, null);
    }

    public <T> List<T> findAll(Class<T> type) {
        return findAllByWhere(type, null);
    }

    public synchronized <T> List<T> findAllByWhere(Class<T> type, String where) {
        List<T> result = new ArrayList<T>();
        Cursor cursor = database.query(tableOf(type), null, where, null, null, null, null);
        try {
            List<Field> fields = fieldsOf(type);
            while (cursor.moveToNext()) {
                T entity;
                try {
                    java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    entity = constructor.newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException(type.getName() + " needs a no-argument constructor", e);
                }
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        setValue(entity, field, readColumn(cursor, index, field.getType()));
                    }
                }
                result.add(entity);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * The table name is the class name with dots replaced; the table is made on first use.
     */
    private String tableOf(Class<?> type) {
        // The table name always comes from the class name here, because this stub reads no
        // annotations; afinal also lets an @Table annotation on the class set the name.
        String table = type.getName().replace('.', '_');
        if (!createdTables.contains(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table)
                    .append("\" (\"").append(ID).append("\" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fieldsOf(type)) {
                if (!ID.equals(field.getName())) {
                    sql.append(", \"").append(field.getName()).append("\" ").append(sqlTypeOf(field.getType()));
                }
            }
            database.execSQL(sql.append(')').toString());
            createdTables.add(type);
        }
        return table;
    }

    /** Instance fields of a stored type (String, numbers, booleans), superclasses included. */
    private static List<Field> fieldsOf(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || sqlTypeOf(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field idFieldOf(Class<?> type) {
        for (Field field : fieldsOf(type)) {
            if (ID.equals(field.getName())) {
                return field;
            }
        }
        return null;
    }

    private static String sqlTypeOf(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    /** Column values of every field but the key. */
    private static ContentValues valuesOf(Object entity) {
        ContentValues values = new ContentValues();
        for (Field field : fieldsOf(entity.getClass())) {
            if (ID.equals(field.getName())) {
                continue;
            }
            Object value = getValue(entity, field);
            if (value == null) {
                values.putNull(field.getName());
            } else if (value instanceof Boolean) {
                values.put(field.getName(), (Boolean) value ? 1 : 0);
            } else if (value instanceof Number && sqlTypeOf(field.getType()).equals("INTEGER")) {
                values.put(field.getName(), ((Number) value).longValue());
            } else if (value instanceof Number) {
                values.put(field.getName(), ((Number) value).doubleValue());
            } else {
                values.put(field.getName(), value.toString());
            }
        }
        return values;
    }

    private static Object readColumn(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getLong(index) != 0;
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        return cursor.getLong(index);
    }

    private static Object getValue(Object entity, Field field) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Numbers read from the database are narrowed to the field's own type. */
    private static void setValue(Object entity, Field field, Object value) {
        Class<?> type = field.getType();
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                value = number.intValue();
            } else if (type == long.class || type == Long.class) {
                value = number.longValue();
            } else if (type == short.class || type == Short.class) {
                value = number.shortValue();
            } else if (type == byte.class || type == Byte.class) {
                value = number.byteValue();
            } else if (type == float.class || type == Float.class) {
                value = number.floatValue();
            } else if (type == double.class || type == Double.class) {
                value = number.doubleValue();
            }
        }
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
