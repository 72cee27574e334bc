package unnamed;

import com.enterprise.bean.Info;

/**
 * Reads and writes Info items by position, such as a pager index.
 */
public interface InfoProvider {
	public Info getInfoAt(int index);
	public void putInfo(Info info, int index);
}
