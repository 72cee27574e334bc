/*
 * Loads network images into ImageViews through a memory LruCache and files under the app cache's
 * images directory. loadImage checks memory first and shows the loading placeholder. It then
 * downloads and decodes on a two-thread pool, caches the bitmap, and posts it to the main thread,
 * which shows it only if the view's tag still names that URL. Instances share one static memory
 * cache unless addImageCache gives one its own. clearCache empties the shared cache and the disk
 * files.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载器：内存缓存 + 磁盘缓存（缓存目录下 images），后台下载解码后显示
 */
public class BitmapUtils {
	/**
	 * Shared by all instances, so at most two downloads or decodes run at once.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(2);
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** 默认共用的内存缓存，最大内存的1/8（KB） */
	private static final LruCache<String, Bitmap> sharedCache = newCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));

	/**
	 * Points at the shared cache until addImageCache replaces it. closeCache empties whichever
	 * cache this is, so closing an instance that still uses the shared one clears it for every
	 * instance.
	 */
	private LruCache<String, Bitmap> memoryCache = sharedCache;
	private final Resources resources;
	private final File diskDir;
	/**
	 * Target edge in pixels; decoding samples width and height down no further than this.
	 */
	private final int imageSize;
	/**
	 * Drawable resource id shown while loading; 0 leaves whatever the view already showed.
	 */
	private int loadingImage;
	private boolean fadeIn;

	public BitmapUtils(Context context, int imageSize) {
		this.resources = context.getResources();
		this.diskDir = getDiskDir(context);
		this.imageSize = imageSize;
	}

	private static File getDiskDir(Context context) {
		return new File(context.getCacheDir(), "images");
	}

	/**
	 * Capacity is counted in KB, matching sizeOf. For example, a 200×200 ARGB_8888 bitmap is
	 * 160000 bytes, counted as 156 KB.
	 */
	private static LruCache<String, Bitmap> newCache(int sizeKb) {
		return new LruCache<String, Bitmap>(sizeKb) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	/**
	 * 使用单独大小的内存缓存
	 */
	public void addImageCache(FragmentManager fragmentManager, ImageCacheConfig config) {
		// Only config.memoryCacheSize is used; the fragment manager is ignored. Bitmaps already in
		// the shared cache are not carried over.
		memoryCache = newCache(config.memoryCacheSize);
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void setImageFadeIn(boolean fadeIn) {
		this.fadeIn = fadeIn;
	}

	/**
	 * 先显示加载中图片，取到图片后若该控件仍对应此地址则显示
	 */
	public void loadImage(final String url, final ImageView imageView) {
		// The tag is set before any early return, so a pending download for an earlier URL on this
		// view sees the mismatch and skips it.
		imageView.setTag(url);
		// A null or empty URL skips the lookup, since LruCache rejects null keys.
		Bitmap bitmap = TextUtils.isEmpty(url) ? null : memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (loadingImage != 0) {
			imageView.setImageResource(loadingImage);
		}
		// With no URL the view keeps the placeholder, or its old image when no placeholder is set.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// The disk file is named by the hex form of url.hashCode(); for example, a hash of
				// 255 gives "ff".
				File file = new File(diskDir, Integer.toHexString(url.hashCode()));
				if (!file.exists()) {
					// 先下载到本线程的临时文件再改名，同一地址并发下载时互不干扰
					File temp = new File(diskDir, file.getName() + "." + Thread.currentThread().getId());
					// Creates the directory on first use; on an existing directory this does
					// nothing.
					diskDir.mkdirs();
					// Only a completed download is renamed into place, so a partly written file is
					// never taken for a cached image. The temp file is deleted either way; after a
					// successful rename that delete does nothing.
					if (NetworkUtils.download(url, temp)) {
						temp.renameTo(file);
					}
					temp.delete();
				}
				// Decoding fails on a corrupt or non-image file. Such a file is removed so the
				// next load downloads again.
				final Bitmap result = file.exists() ? decodeSampledFile(file.getPath(), imageSize) : null;
				if (result == null) {
					file.delete();
					return;
				}
				// Cached even if the view has since moved to another URL, so a later request for
				// this URL is served from memory.
				memoryCache.put(url, result);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the main thread. The tag check drops results for views that were
						// rebound meanwhile, such as reused list rows.
						if (url.equals(imageView.getTag())) {
							show(imageView, result);
						}
					}
				});
			}
		});
	}

	private void show(ImageView imageView, Bitmap bitmap) {
		// With fade-in, a two-layer drawable goes from transparent to the bitmap over 200 ms.
		if (fadeIn) {
			TransitionDrawable drawable = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(Color.TRANSPARENT), new BitmapDrawable(resources, bitmap) });
			imageView.setImageDrawable(drawable);
			drawable.startTransition(200);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	/** 磁盘缓存下载时直接写入文件，无需刷新 */
	public void flushCache() {
	}

	/** 清空内存缓存 */
	public void closeCache() {
		memoryCache.evictAll();
	}

	/**
	 * 清空默认内存缓存及磁盘缓存文件
	 */
	public static void clearCache(Context context) {
		// Only the shared cache is emptied; caches made by addImageCache keep their bitmaps.
		sharedCache.evictAll();
		File[] files = getDiskDir(context).listFiles();
		// listFiles gives null when the directory does not exist yet, such as before the first
		// download.
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/**
	 * The first pass reads only the bounds. The second decodes with the sample size chosen from
	 * them.
	 */
	public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	private static Bitmap decodeSampledFile(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, size, size);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 保持宽高都不小于所需尺寸的最大2的幂缩放 */
	private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int sample = 1;
		// Doubles while the halved size still meets both requirements. For example, 1600×1200 with
		// 400×400 wanted: at sample 1, 800×600 passes, so it becomes 2; at 2, 400×300 fails on
		// height, so 2 is returned.
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		return sample;
	}
}
