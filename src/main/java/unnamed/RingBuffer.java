package unnamed;

import java.util.Iterator;

/**
 * 环形缓冲区。elements 的长度总是 2 的幂，元素位于 head（含）到 tail（不含）之间。
 */
public class RingBuffer implements Iterable {
	Object[] elements = new Object[8];
	int head;
	int tail;

	public void add(Object element) {
		elements[tail] = element;
		tail = (tail + 1) & (elements.length - 1);
		if (tail == head) {
			// 已满，容量翻倍并从 0 开始重新排列
			Object[] a = new Object[elements.length * 2];
			int n = elements.length - head;
			System.arraycopy(elements, head, a, 0, n);
			System.arraycopy(elements, 0, a, n, head);
			head = 0;
			tail = elements.length;
			elements = a;
		}
	}

	public int size() {
		return (tail - head) & (elements.length - 1);
	}

	@Override
	public Iterator iterator() {
		return new RingBufferIterator(this);
	}

	/**
	 * 删除 index 处的元素，移动较少的一侧。
	 * @return true 表示其后的元素前移一格（tail 后退），false 表示其前的元素后移一格（head 前进）
	 */
	static boolean removeAt(RingBuffer buffer, int index) {
		Object[] e = buffer.elements;
		int mask = e.length - 1;
		if (((index - buffer.head) & mask) < ((buffer.tail - index) & mask)) {
			for (int i = index; i != buffer.head; i = (i - 1) & mask) {
				e[i] = e[(i - 1) & mask];
			}
			e[buffer.head] = null;
			buffer.head = (buffer.head + 1) & mask;
			return false;
		}
		int i = index;
		for (int next; (next = (i + 1) & mask) != buffer.tail; i = next) {
			e[i] = e[next];
		}
		e[i] = null;
		buffer.tail = i;
		return true;
	}
}
