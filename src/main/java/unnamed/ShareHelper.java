package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class ShareHelper {
	public static void share(Context context, String text) {
		share(context, text, null);
	}

	/**
	 * 以系统分享选择框分享文字，图片地址附在文字后
	 */
	public static void share(Context context, String text, String imageUrl) {
		if (!TextUtils.isEmpty(imageUrl)) {
			text = text == null ? imageUrl : text + " " + imageUrl;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
