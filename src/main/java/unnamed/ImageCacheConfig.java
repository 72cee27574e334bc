/*
 * Holds the memory cache size in KB that BitmapUtils.addImageCache reads; the constructor
 * arguments are not kept.
 */
package unnamed;

import android.content.Context;

/**
 * 图片内存缓存配置（磁盘缓存统一在缓存目录 images 下）
 */
public class ImageCacheConfig {
	/** 内存缓存大小（KB），默认最大内存的1/8 */
	int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);

	public ImageCacheConfig(Context context, String uniqueName) {
	}

	/**
	 * @param percent 占最大内存的比例，如 0.25f
	 */
	public void setMemoryCacheSizePercent(Context context, float percent) {
		// percent is a fraction of the maximum heap. With a 256 MB heap, 0.25f gives 65536 KB.
		memoryCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
	}
}
