// Stand-in for xUtils 2's WhereBuilder: one condition "column op ?", the value kept as a bind
// argument. "==" means SQL "=".
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {

    private final String sql;
    private final Object value;

    private WhereBuilder(String column, String op, Object value) {
        this.sql = "\"" + column + "\" " + ("==".equals(op) ? "=" : op) + " ?";
        this.value = value;
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder(columnName, op, value);
    }

    /** The condition with a "?" for the value. */
    public String getSql() {
        return sql;
    }

    /** The bind arguments for getSql(); a boolean binds as 1 or 0. */
    public String[] getArgs() {
        // A null value binds as the text "null"; xUtils writes IS NULL instead.
        Object arg = value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value;
        return new String[]{String.valueOf(arg)};
    }
}
