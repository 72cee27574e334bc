/*
 * Local store for cached content and favourites. Menus, infos, menu-info links and timestamps live
 * in four SQLite tables that are created and upgraded together. Menu JSON, adverts and company
 * info are kept as JSON text in a preferences file. An info row's isFavorited column is the
 * favourite flag; info reads copy it onto Info.setTop, and replacing a menu's infos or clearing
 * the cache keeps favourite rows. One instance per application context is kept, and its database
 * methods synchronize on it.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.enterprise.bean.Advert;
import com.enterprise.bean.Info;
import com.enterprise.bean.Menu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 本地缓存与收藏：数据库 enterprise.db 保存菜单和资讯，菜单 JSON、广告、公司信息保存在 SharedPreferences。
 * 资讯的 isTop() 即收藏标记（isFavorited 列）。
 */
public class FavoriteDao extends SQLiteOpenHelper {
	private static final String KEY_MENUS = "menu_json";
	private static final String KEY_ADVERTS = "adverts";
	private static final String KEY_COMPANY = "company";
	/**
	 * Replaced whenever a different application context is passed in.
	 */
	private static FavoriteDao instance;

	private Context context;
	private PreferenceHelper prefs;
	private InfoTable infoTable = new InfoTable();
	private MenuTable menuTable = new MenuTable();
	private MenuInfoRelationTable relationTable = new MenuInfoRelationTable();
	private TimestampTable timestampTable = new TimestampTable();
	/**
	 * onCreate and onUpgrade walk all four tables in this array order.
	 */
	private SqlTable[] tables = {infoTable, menuTable, relationTable, timestampTable};

	private FavoriteDao(Context context) {
		// Raising the version 6 makes onUpgrade run on existing installs.
		super(context, "enterprise.db", null, 6);
		this.context = context;
		prefs = new PreferenceHelper(context, "enterprise_cache");
	}

	public static synchronized FavoriteDao getInstance(Context context) {
		// Only the application context is held, so the instance does not keep an Activity alive.
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new FavoriteDao(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (SqlTable table : tables) {
			table.createTable(db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (SqlTable table : tables) {
			table.recreateTable(db, oldVersion);
		}
	}

	public CompanyInfo getCompanyInfo() {
		String json = prefs.getString(KEY_COMPANY, null);
		try {
			// Returns null both when nothing is stored and when the stored text is not valid JSON.
			return json == null ? null : JsonParser.parseCompany(new JSONObject(json));
		} catch (JSONException e) {
			return null;
		}
	}

	public void saveCompanyInfo(CompanyInfo company) {
		try {
			// The keys match what parseCompany reads, so a saved company loads back with the same
			// fields.
			prefs.putString(KEY_COMPANY, new JSONObject().put("name", company.getName())
					.put("address", company.getAddress()).put("latitude", company.getLatitude())
					.put("longitude", company.getLongitude()).put("contactInfo", company.getContactInfo())
					.put("imageUrl", company.getImageUrl()).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<Advert> getCachedAdverts() {
		try {
			// A missing entry defaults to "[]", giving an empty list rather than null.
			return JsonParser.parseAdverts(new JSONArray(prefs.getString(KEY_ADVERTS, "[]")));
		} catch (JSONException e) {
			return new ArrayList<Advert>();
		}
	}

	/**
	 * Overwrites the whole cached advert list. A JSON error stops the loop, and the adverts added
	 * before it are still saved.
	 */
	public void save(ArrayList<Advert> adverts) {
		JSONArray array = new JSONArray();
		try {
			for (Advert a : adverts) {
				// The field names mirror parseAdverts, so getCachedAdverts reads these back.
				array.put(new JSONObject().put("id", a.getId()).put("infoId", a.getInfoId())
						.put("title", a.getTitle()).put("imageUrl", a.getImageUrl())
						.put("url", a.getUrl()).put("link", a.getLink()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		prefs.putString(KEY_ADVERTS, array.toString());
	}

	public String getCachedMenuJson() {
		return prefs.getString(KEY_MENUS, null);
	}

	public void saveMenuJson(String jsonArray) {
		prefs.putString(KEY_MENUS, jsonArray);
	}

	public synchronized ArrayList<Menu> getSubMenus(int parentId) {
		// getWritableDatabase opens or creates the database, running onCreate or onUpgrade first
		// when needed.
		return menuTable.listByParent(parentId, getWritableDatabase());
	}

	public synchronized void saveSubMenus(int parentId, ArrayList<Menu> menus) {
		menuTable.saveMenus(parentId, menus, getWritableDatabase());
	}

	public synchronized ArrayList<Info> getMenuInfos(int menuId) {
		SQLiteDatabase db = getWritableDatabase();
		ArrayList<Info> infos = infoTable.listByMenu(menuId, db);
		// Each info's top flag is set from the favourite ids stored at read time.
		markFavorites(db, infos);
		return infos;
	}

	/**
	 * 保存菜单的一页资讯。replace 时先删除该菜单原有的资讯，被删掉的收藏会重新写回。
	 */
	public synchronized void saveMenuInfos(int menuId, ArrayList<Info> infos, boolean replace) {
		SQLiteDatabase db = getWritableDatabase();
		if (replace) {
			// Favourites are read before the delete because deleteByMenu may remove their rows.
			// Any that are gone afterwards are saved again, still flagged by queryFavorites.
			ArrayList<Info> favorites = queryFavorites(db);
			infoTable.deleteByMenu(menuId, db);
			for (Info favorite : favorites) {
				if (infoTable.findById(favorite.getInfoId(), db) == null) {
					infoTable.saveInfo(favorite, db);
				}
			}
		}
		// Incoming infos take their flag from the stored favourites first, so a favourite keeps
		// its flag when saveAll rewrites the row.
		markFavorites(db, infos);
		infoTable.saveAll(infos, db);
		relationTable.saveRelations(menuId, infos, db);
	}

	public synchronized Info getInfoById(long infoId) {
		SQLiteDatabase db = getWritableDatabase();
		Info info = infoTable.findById(infoId, db);
		if (info != null) {
			info.setTop(favoriteIds(db).contains(infoId));
		}
		return info;
	}

	public synchronized void putInfo(Info info, int menuId) {
		SQLiteDatabase db = getWritableDatabase();
		// The flag is copied from storage before saving, so an incoming copy does not unmark a
		// favourite.
		info.setTop(favoriteIds(db).contains(info.getInfoId()));
		infoTable.saveInfo(info, db);
		relationTable.saveRelation(menuId, info.getInfoId(), db);
	}

	/** 保存资讯，isTop() 作为收藏标记 */
	public synchronized void updateInfo(Info info) {
		// Unlike putInfo, this stores the caller's isTop as given.
		infoTable.saveInfo(info, getWritableDatabase());
	}

	/** 收藏列表，最近保存的在前 */
	public synchronized ArrayList<Info> queryFavorites() {
		return queryFavorites(getWritableDatabase());
	}

	private ArrayList<Info> queryFavorites(SQLiteDatabase db) {
		ArrayList<Info> list = new ArrayList<Info>();
		// Each id is reloaded through findById to get a full Info. Ids it cannot find are skipped,
		// and the order stays newest dateline first.
		Cursor cursor = db.rawQuery("select id from anshang_info where isFavorited = ? order by dateline desc",
				new String[] {"1"});
		while (cursor.moveToNext()) {
			Info info = infoTable.findById(cursor.getLong(0), db);
			if (info != null) {
				info.setTop(true);
				list.add(info);
			}
		}
		cursor.close();
		return list;
	}

	/** 取消收藏，资讯仍作为缓存保留 */
	public synchronized void delete(long infoId) {
		// Only clears the flag. The row stays as cache until the next clearCache deletes it.
		getWritableDatabase().execSQL("update anshang_info set isFavorited = ? where id = ?",
				new Object[] {0, infoId});
	}

	/**
	 * Queried fresh each call. markFavorites calls it once per list and then only tests
	 * membership.
	 */
	private HashSet<Long> favoriteIds(SQLiteDatabase db) {
		HashSet<Long> ids = new HashSet<Long>();
		Cursor cursor = db.rawQuery("select id from anshang_info where isFavorited = ?", new String[] {"1"});
		while (cursor.moveToNext()) {
			ids.add(cursor.getLong(0));
		}
		cursor.close();
		return ids;
	}

	private void markFavorites(SQLiteDatabase db, ArrayList<Info> infos) {
		// A null list is ignored.
		if (infos == null) {
			return;
		}
		HashSet<Long> ids = favoriteIds(db);
		for (Info info : infos) {
			info.setTop(ids.contains(info.getInfoId()));
		}
	}

	/**
	 * 清除缓存的内容，保留收藏
	 */
	public synchronized void clearCache() {
		SQLiteDatabase db = getWritableDatabase();
		menuTable.clearTable(db);
		relationTable.clearTable(db);
		timestampTable.clearTable(db);
		// Only rows with isFavorited 0 are deleted, so favourites survive while the menu, relation
		// and timestamp tables are emptied above.
		db.delete("anshang_info", "isFavorited = ?", new String[] {"0"});
		prefs.putString(KEY_MENUS, null);
		prefs.putString(KEY_ADVERTS, null);
		prefs.putString(KEY_COMPANY, null);
	}
}
