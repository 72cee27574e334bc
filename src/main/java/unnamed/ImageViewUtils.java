/*
 * Detaches the image from its view and leaves the bitmap to its other holders.
 */
package unnamed;

import android.widget.ImageView;

public class ImageViewUtils {
	/**
	 * 释放控件上的图片；位图可能仍在缓存或其他控件中使用，故不回收
	 */
	public static void recycle(ImageView imageView) {
		imageView.setImageDrawable(null);
	}
}
