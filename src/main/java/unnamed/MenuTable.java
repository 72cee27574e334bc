/*
 * Caches menus in the SQLite table anshang_menu, grouped under a parent id. The columns are named
 * differently from the fields they hold: homePicUrl holds the key, picUrl the icon, isLast the
 * hidden flag, type the level, and sortTop the timestamp. saveMenus replaces a parent's whole set
 * of children in one transaction, and listByParent reads them back newest first. queryMenus
 * returns null both when no rows match and when the query fails, so callers must handle null.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.enterprise.bean.Menu;

import java.util.ArrayList;

public class MenuTable extends SqlTable{

	@Override
	public void createTable(SQLiteDatabase db) {
		db.execSQL(createSql);
	}

	@Override
	public void recreateTable(SQLiteDatabase db, int oldVersion) {
		// Recreating drops all cached menus regardless of oldVersion.
		dropTable(db);
		createTable(db);
	}
	
	/**
	 * id is the primary key, so a menu saved under a new parent replaces its old row. parentMenuId
	 * groups the children read by listByParent.
	 */
	private String createSql = "create table IF NOT EXISTS anshang_menu( " + 
			"id integer not null default 0 primary key, " +
			"name varchar(50) not null default ''," +
			"homePicUrl varchar(256) not null default ''," +
			"picUrl varchar(256) not null default ''," +
			"summary text not null default ''," +
			"isLast integer not null default 0," +
			"sortTop integer not null default 0," +
			"type integer not null default 0," +
			"parentMenuId integer not null default 0)";
	
	
	@Override
	public void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE   IF EXISTS  anshang_menu");
	}
	
	@Override
	public void clearTable(SQLiteDatabase db){
		db.execSQL("DELETE FROM anshang_menu");
	}
	
	/**
	 * saveMenu writes no summary, so rows written here keep the summary column default that
	 * cursorToMenu reads back as the subtitle.
	 */
	private void saveMenu(int parentId, Menu menu, SQLiteDatabase db){
		ContentValues values = new ContentValues();
		values.put("id", menu.getMenuId());
		values.put("name", menu.getTitle());
		values.put("homePicUrl", menu.getKey());
		values.put("picUrl", menu.getIcon());
		values.put("isLast", menu.isHidden());
		values.put("type", menu.getLevel());
		values.put("sortTop", menu.getTimestamp());
		values.put("parentMenuId", parentId);
		db.replace("anshang_menu", null, values);
	}
	
	public void deleteByParent(int parent, SQLiteDatabase db){
		db.execSQL("DELETE FROM anshang_menu where parentMenuId = " + parent);
	}

	/**
	 * A null or empty list returns before anything is deleted, so the parent's existing children
	 * stay. Otherwise the old children are removed and the new ones are inserted in one
	 * transaction, which commits both steps together.
	 */
	public void saveMenus(int parent, ArrayList<Menu> menuList, SQLiteDatabase db){
		if(menuList == null || menuList.size() == 0){
			return;
		}
		db.beginTransaction();
		deleteByParent(parent, db);
		for(Menu menu : menuList){
			saveMenu(parent, menu, db);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * Orders by sortTop, which holds each menu's timestamp, so newer menus come first; equal
	 * timestamps are ordered by ascending id.
	 */
	public ArrayList<Menu> listByParent(int parent, SQLiteDatabase db){
		String sql = "select * from anshang_menu where parentMenuId = " + parent
				+ " ORDER BY sortTop DESC,id ASC";
		return queryMenus(sql, db);
	}
	
	/**
	 * Any exception while reading is printed and turned into a null result, the same result as
	 * when no rows match.
	 */
	private ArrayList<Menu> queryMenus(String sql, SQLiteDatabase db){
		ArrayList<Menu> list = null;
		Cursor cursor = null;
		try{
			list = new ArrayList<Menu>();
			cursor = db.rawQuery(sql, null);
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				do{
					list.add(cursorToMenu(cursor));
				} while(cursor.moveToNext());
			}else{
				// no rows gives null, not an empty list
				list = null;
			}
		}catch(Exception e){
			e.printStackTrace();
			list = null;
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return list;
	}
	
	/**
	 * hidden is true only when the stored value is 1.
	 */
	private Menu cursorToMenu(Cursor cursor){
		Menu menu = new Menu();
		menu.setMenuId(cursor.getInt(cursor.getColumnIndex("id")));
		menu.setTitle(cursor.getString(cursor.getColumnIndex("name")));
		menu.setSubtitle(cursor.getString(cursor.getColumnIndex("summary")));
		menu.setKey(cursor.getString(cursor.getColumnIndex("homePicUrl")));
		menu.setIcon(cursor.getString(cursor.getColumnIndex("picUrl")));
		menu.setHidden(cursor.getInt(cursor.getColumnIndex("isLast")) == 1);
		menu.setLevel(cursor.getInt(cursor.getColumnIndex("type")));
		menu.setTimestamp(cursor.getLong(cursor.getColumnIndex("sortTop")));
		return menu;
	}

}
