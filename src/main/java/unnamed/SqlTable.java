package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库表的基类
 */
public abstract class SqlTable {

	public abstract void createTable(SQLiteDatabase db);

	public abstract void recreateTable(SQLiteDatabase db, int oldVersion);

	public abstract void dropTable(SQLiteDatabase db);

	public abstract void clearTable(SQLiteDatabase db);
}
