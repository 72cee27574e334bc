/*
 * Keeps menu-to-info links in anshang_menu_info_relationnal, one row per menuId and infoId pair.
 * The composite primary key makes saving an existing pair replace it rather than add a duplicate.
 * InfoTable reads this table to list a menu's infos and to decide which infos to delete.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.enterprise.bean.Info;

import java.util.ArrayList;

public class MenuInfoRelationTable extends SqlTable{

	@Override
	public void createTable(SQLiteDatabase db) {
		db.execSQL(createSql);
	}

	@Override
	public void recreateTable(SQLiteDatabase db, int oldVersion) {
		// Recreating drops every stored link regardless of oldVersion.
		dropTable(db);
		createTable(db);
	}

	private String createSql = "create table IF NOT EXISTS anshang_menu_info_relationnal( " + 
			"menuId integer not null default 0 ," +
			"infoId integer not null default 0," +
			"primary key (menuId,infoId))"; 
	@Override
	public void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE   IF EXISTS anshang_menu_info_relationnal");
	}
	
	@Override
	public void clearTable(SQLiteDatabase db){
		db.execSQL("DELETE FROM anshang_menu_info_relationnal");
	}
	
	public void saveRelation(int menuId, long infoId, SQLiteDatabase db){
		ContentValues values = new ContentValues();
		values.put("menuId", menuId);
		values.put("infoId", infoId);
		db.replace("anshang_menu_info_relationnal", null,values);
	}
	
	/**
	 * A null or empty list returns at once. Otherwise all pairs are saved in one transaction.
	 * Links the menu already has but that are missing from the list are left in place.
	 */
	public void saveRelations(int menuId, ArrayList<Info> infoList, SQLiteDatabase db){
		if(infoList == null || infoList.size() == 0){
			return;
		}
		db.beginTransaction();
		for(Info info : infoList){
			saveRelation(menuId, info.getInfoId(), db);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

}
