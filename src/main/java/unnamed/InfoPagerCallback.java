/*
 * Callback that reports which index the details pager has been browsed to.
 */
package unnamed;

/**
 * 详情分页浏览到某一页时回调
 */
public interface InfoPagerCallback {
	void onBrowseIndex(int index);
}
