/*
 * Caches Info records in the SQLite table anshang_info, keyed by info id, and reads them back
 * singly or by menu. The column names do not match the fields they hold: picUrl holds the link,
 * description the thumbnail, sortTop the update time, and so on. The mapping in saveInfo must be
 * kept in step with cursorToInfo. Menu lookups and deletes join against
 * anshang_menu_info_relationnal, which MenuInfoRelationTable fills.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.enterprise.bean.Info;

import java.util.ArrayList;
import java.util.List;

public class InfoTable extends SqlTable{

	@Override
	public void createTable(SQLiteDatabase db) {
		db.execSQL(createSql);
	}

	@Override
	public void recreateTable(SQLiteDatabase db, int oldVersion) {
		// oldVersion is not consulted, so every recreate drops the table and loses all cached
		// infos.
		dropTable(db);
		createTable(db);
	}

	/**
	 * id is the primary key, so writing an existing id replaces that row. Every column has a
	 * default.
	 */
	private String createSql = "create table  IF NOT EXISTS anshang_info( " + 
			"id integer not null default 0 primary key," +
			"name varchar(50) not null default ''," +
			"summary text not null default ''," +
			"picUrl varchar(50) not null default ''," +
			"detailImage varchar(50) not null default ''," +
			"description text not null default ''," +
			"descriptionUrl text not null default ''," +
			"detailImages text not null default ''," +
			"dateCreated integer not null default 0," +
			"lastUpdated integer not null default 0," +
			"sortTop integer not null default 0," +
			"clickCount integer not null default 0," +
			"isFavorited integer not null default 0," +
			"isClicked integer not null default 0," +
			"haveVideo integer not null default 0," +
			"timestamp integer not null default 0," +
			"dateline integer not null default 0 )";
	@Override
	public void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS anshang_info");
	}
	
	@Override
	public void clearTable(SQLiteDatabase db){
		db.execSQL("DELETE FROM anshang_info");
	}

	
	/**
	 * replace deletes any row with the same id and inserts a new one, so the whole row is
	 * rewritten. Columns without a value here would fall back to their defaults.
	 */
	public void saveInfo(Info info, SQLiteDatabase db){
		ContentValues values = new ContentValues();
		values.put("id", info.getInfoId());
		values.put("name", info.getTitle());
		values.put("summary", info.getSummary());
		values.put("picUrl", info.getLink());
		values.put("detailImage", info.getDate());
		values.put("description", info.getThumbnail());
		values.put("descriptionUrl", info.getAuthor());
		values.put("detailImages", info.joinTags());
		values.put("dateCreated", info.getStartTime());
		values.put("lastUpdated", info.getEndTime());
		values.put("sortTop", info.getUpdateTime());
		values.put("clickCount", info.getStatus());
		values.put("isFavorited", info.isTop());
		values.put("isClicked", info.isRead());
		values.put("haveVideo", info.getSortIndex());
		values.put("timestamp", info.getReadCount());
		// dateline records the save time in milliseconds; cursorToInfo does not read it back.
		values.put("dateline", System.currentTimeMillis());
		db.replace("anshang_info", null, values);
		
	}
	
	/**
	 * A null or empty list returns before a transaction is opened. Otherwise every row is written
	 * inside one transaction.
	 */
	public void saveAll(List<Info> infoList, SQLiteDatabase db){
		if(infoList ==null || infoList.size()==0){
			return;
		}
		db.beginTransaction();
		for(Info info : infoList){
			saveInfo(info, db);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		
	}
	
	/**
	 * Removes the menu's relations and deletes the infos of that menu
	 * that are related to no other menu.
	 */
	public void deleteByMenu(int menuId, SQLiteDatabase db){
		Cursor relationCursor = null;
		Cursor infoIdCursor = null;
		// menuInfoIds holds the info ids linked to this menu. singleMenuInfoIds holds the info ids
		// linked to exactly one menu in the whole table.
		ArrayList<Long> menuInfoIds = new ArrayList<Long>();
		ArrayList<Long> singleMenuInfoIds = new ArrayList<Long>();
		// Step one collects every info id linked to this menu.
		String sql = "select infoId from anshang_menu_info_relationnal"
				+ " where menuId = '" + menuId + "'";
		try{
			relationCursor =  db.rawQuery(sql, null);
			if(relationCursor != null && relationCursor.getCount() >0){
				relationCursor.moveToFirst();
				do{
					menuInfoIds.add(relationCursor.getLong(relationCursor.getColumnIndex("infoId")));
				} while(relationCursor.moveToNext());
			}
			// Step two collects info ids that appear in exactly one relation row across all menus.
			// For example, info 8 linked only to menu 3 is listed, while info 7 linked to menus 3
			// and 5 has a count of 2 and is not.
			String infoDelSql = "select infoId from anshang_menu_info_relationnal"
					+ " group by infoId having count(infoId) = 1";
			infoIdCursor = db.rawQuery(infoDelSql, null);
			if(infoIdCursor != null && infoIdCursor.getCount() > 0){
				infoIdCursor.moveToFirst();
				do{
					singleMenuInfoIds.add(infoIdCursor.getLong(infoIdCursor.getColumnIndex("infoId")));
				} while(infoIdCursor.moveToNext());
			}
			
			// The relations are deleted only after both id lists are read, because afterwards an
			// info linked only to this menu would have no rows and could no longer be found as a
			// single-menu info.
			db.execSQL("delete from anshang_menu_info_relationnal where menuId = '" + menuId + "'");
			db.beginTransaction();
			for(long infoId : menuInfoIds){
				// An info is deleted only when it is both in this menu and in no other. With menu
				// 3 above, info 8's row is removed and info 7 stays for menu 5.
				if(singleMenuInfoIds.contains(infoId)){
					db.execSQL("delete from anshang_info where id = '" + infoId + "'");
				}
			}		
			db.setTransactionSuccessful();
			db.endTransaction();

		}finally{
			if(relationCursor != null){
				relationCursor.close();
			}
			if(infoIdCursor != null){
				infoIdCursor.close();
			}
		}
	}
	
	/**
	 * Returns null when no row matches. It also returns null when reading the row throws, since
	 * that exception is swallowed.
	 */
	public Info findById(long infoId, SQLiteDatabase db){
		String sql = "select * from anshang_info where id = " + infoId; 
		Cursor cursor = db.rawQuery(sql, null);
		Info info = null;
		try{
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				info = cursorToInfo(cursor);
			}
		}catch(Exception e){
			
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return info;
	}
	
	/**
	 * Returns at most 250 infos of the menu, ordered by sortTop descending and then by id
	 * ascending. sortTop holds the update time, so newer items come first and ties keep id order.
	 * When nothing matches, the result is an empty list, not null.
	 */
	public ArrayList<Info> listByMenu(int menuId, SQLiteDatabase db){
		int maxLimit = 250;
		String sql = "select info.* from anshang_info as info "
				+ "INNER JOIN anshang_menu_info_relationnal as rule"
				+ " on info.id = rule.infoId"
				+ " and rule.menuId = " + menuId
				+ " ORDER BY info.sortTop DESC,info.id ASC"
				+ "  limit '" + maxLimit + "'"
				+ " offset '0'";
		Cursor cursor = null;
		ArrayList<Info> infoList = new ArrayList<Info>();
		
		try{
			cursor = db.rawQuery(sql, null);
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				do{
					infoList.add(cursorToInfo(cursor));
				} while(cursor.moveToNext());
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return infoList;
	}
	
	/**
	 * This reverses saveInfo's mapping, so the cursor must carry every column named here, as
	 * select * and info.* do. isRead is true only when the stored value is 1.
	 */
	private Info cursorToInfo(Cursor cursor){
		Info info = new Info();
		info.setInfoId(cursor.getLong(cursor.getColumnIndex("id")));
		info.setTitle(cursor.getString(cursor.getColumnIndex("name")));
		info.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
		info.setLink(cursor.getString(cursor.getColumnIndex("picUrl")));
		info.setDate(cursor.getString(cursor.getColumnIndex("detailImage")));
		info.setThumbnail(cursor.getString(cursor.getColumnIndex("description")));
		info.setAuthor(cursor.getString(cursor.getColumnIndex("descriptionUrl")));
		info.parseTags(cursor.getString(cursor.getColumnIndex("detailImages")));
		info.setStartTime(cursor.getLong(cursor.getColumnIndex("dateCreated")));
		info.setEndTime(cursor.getLong(cursor.getColumnIndex("lastUpdated")));
		info.setUpdateTime(cursor.getLong(cursor.getColumnIndex("sortTop")));
		info.setStatus(cursor.getInt(cursor.getColumnIndex("clickCount")));
		info.setRead(cursor.getInt(cursor.getColumnIndex("isClicked")) == 1);
		info.setSortIndex(cursor.getInt(cursor.getColumnIndex("haveVideo")));
		info.setReadCount(cursor.getLong(cursor.getColumnIndex("timestamp")));
		return info;
	}

}
