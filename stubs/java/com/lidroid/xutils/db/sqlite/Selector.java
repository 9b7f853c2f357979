// Stand-in for xUtils 2 (com.lidroid.xutils), which is not served: a small working replacement.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A query on one entity class for DbUtils. Values are kept apart from the SQL and bound as
 * parameters.
 */
public class Selector {

    private final Class<?> entityType;
    private String whereClause;
    private final List<String> whereArgs = new ArrayList<String>();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /** op is an SQL comparison such as "=", "<>", "<" or "like"; a null value tests IS NULL. */
    public Selector where(String columnName, String op, Object value) {
        whereArgs.clear();
        if (value == null) {
            whereClause = "\"" + columnName + "\" IS " + ("=".equals(op) ? "NULL" : "NOT NULL");
        } else {
            // xUtils writes the value into the SQL text; here it is bound.
            whereClause = "\"" + columnName + "\" " + op + " ?";
            whereArgs.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0")
                    : String.valueOf(value));
        }
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The condition with ? in place of each value, or null when there is none. */
    public String getWhereClause() {
        return whereClause;
    }

    public String[] getWhereArgs() {
        return whereArgs.toArray(new String[whereArgs.size()]);
    }
}
