package com.h.calvator.util;

import java.util.Collection;
import java.util.Iterator;

/**
 * Iterator wrapper whose remove() also removes the last returned element from a second collection.
 */
final class RemovingIterator implements Iterator {
    private Iterator iterator;
    private Collection collection;
    private Object lastReturned;


    RemovingIterator(Iterator iterator, Collection collection) {
        this.iterator = iterator;
        this.collection = collection;
    }

    public final Object next() {
        return lastReturned = iterator.next();
    }

    /**
     * The second collection is updated first, while lastReturned still holds the element.
     */
    public final void remove() {
        collection.remove(lastReturned);
        iterator.remove();
        lastReturned = null;
    }

    public final boolean hasNext() {
        return iterator.hasNext();
    }

    /**
     * Delegates to the two-argument constructor; the byte is ignored.
     */
    private RemovingIterator(java.util.Iterator i, java.util.Collection c, byte byte0)
    {
        this(i, c);
    }
}
