/*
 * Defines the table anshang_timestamp, which holds one timestamp per menu id under a primary key,
 * with create, drop, clear and recreate operations. Recreating drops the table and creates it
 * again, discarding every stored timestamp whatever the old version.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class TimestampTable extends SqlTable {

	@Override
	public void createTable(SQLiteDatabase db) {
		db.execSQL(createSql);
	}

	@Override
	public void recreateTable(SQLiteDatabase db, int oldVersion) {
		dropTable(db);
		createTable(db);
	}

	private String createSql = "create table  IF NOT EXISTS anshang_timestamp ( " + 
			"menuId integer not null default 0 primary key," +
			"timestamp integer not null default 0)";
	
	@Override
	public void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS  anshang_timestamp  ");
	}
	
	@Override
	public void clearTable(SQLiteDatabase db){
		db.execSQL("DELETE FROM anshang_timestamp");
	}

}
