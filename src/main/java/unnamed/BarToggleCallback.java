/*
 * Callback a view uses to ask its host to show or hide the title bar.
 */
package unnamed;

/**
 * 切换标题栏显示/隐藏
 */
public interface BarToggleCallback {
	void toggleBar();
}
