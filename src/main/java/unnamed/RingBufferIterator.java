package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator class for {@link RingBuffer}.
 */
class RingBufferIterator implements Iterator {
    final RingBuffer buffer;

    /**
     * Index of element to be returned by subsequent call to next.
     */
    private int nextIndex;

    /**
     * The role of this variable is similar to {@link RingBuffer#tail}.
     * <p>
     * The value of {@link RingBuffer#tail} is copied into this field on initialization. Element
     * pointed by the current value of this field pointer must not be returned in any case by this
     * iterator. The other role of this field is to detect concurrent modifications.
     */
    private int end;

    /**
     * Index of element returned by most recent call to next. Reset to -1 if this element is
     * deleted by a call to remove.
     */
    private int lastReturned;

    /**
     * Constructs a RingBufferIterator over the given ringBuffer.
     */
    RingBufferIterator(RingBuffer buffer) {
        this.buffer = buffer;
        // Iterates from head up to, but not including, the tail captured here.
        this.nextIndex = buffer.head;
        this.end = buffer.tail;
        this.lastReturned = -1;
    }

    @Override
    public boolean hasNext() {
        return nextIndex != end;
    }

    @Override
    public Object next() {
        if (nextIndex == end) {
            throw new NoSuchElementException();
        }
        Object element = buffer.elements[nextIndex];
        // Elements pointed by tail cannot be returned.
        // Make sure that end was not modified in a concurrent modification.
        if (buffer.tail != end || element == null) {
            throw new ConcurrentModificationException();
        }
        lastReturned = nextIndex;
        // The mask wraps only when the array length is a power of two, e.g. length 8: (7 + 1) & 7
        // = 0.
        nextIndex = (nextIndex + 1) & (buffer.elements.length - 1);
        return element;
    }

    @Override
    public void remove() {
        // Only one remove is allowed per call to next.
        if (lastReturned < 0) {
            throw new IllegalStateException();
        }
        // Stepping back also wraps: with length 8, (0 - 1) & 7 = 7.
        if (RingBuffer.removeAt(buffer, lastReturned)) {
            // The following elements were shifted one slot back, so step back as well
            // to avoid skipping the next element.
            nextIndex = (nextIndex - 1) & (buffer.elements.length - 1);
            // The tail is read again after the removal, so the following next does not report a
            // concurrent modification.
            end = buffer.tail;
        }
        lastReturned = -1;
    }
}
