/*
 * Holds the server base address, the endpoint URLs built from it, and a shared screen-width field.
 */
package unnamed;

/**
 * 服务器接口地址. The server address is set in one place: system property "enterprise.server".
 */
public class ApiUrls {
	public static int screenWidth;

	public static String SERVER = System.getProperty("enterprise.server", "http://127.0.0.1:8089/");

	/**
	 * The endpoints are concatenated once, at class initialisation, so reassigning SERVER later
	 * leaves them on the old base. The base needs a trailing slash, as the default has.
	 */
	public static String CONFIG_URL = SERVER + "config";
	public static String SETTINGS_URL = SERVER + "settings";
	public static String MENUS_URL = SERVER + "menus";
	public static String ADVERTS_URL = SERVER + "adverts";
	public static String COMPANY_URL = SERVER + "company";
	public static String INFO_URL = SERVER + "info";
	public static String MENU_INFOS_URL = SERVER + "menuinfos";
	public static String SUB_MENUS_URL = SERVER + "submenus";
	public static String SEARCH_URL = SERVER + "search";
	public static String FEEDBACK_URL = SERVER + "feedback";
}
