package unnamed;

import android.content.SearchRecentSuggestionsProvider;

/**
 * 搜索历史建议.
 */
public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {
	public static final String AUTHORITY = "com.sampleco.enterprise.CEQUWQQFOQL.provider.SearchSuggestionProvider";
	public static final int MODE = DATABASE_MODE_QUERIES;

	public SearchSuggestionProvider() {
		setupSuggestions(AUTHORITY, MODE);
	}
}
