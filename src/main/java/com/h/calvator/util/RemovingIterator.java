/*
 * Wraps an iterator so that removing through it also removes the same element from a second
 * collection, keeping the two in step. next records the element it returns. remove deletes one
 * equal element from the second collection, removes the element from the underlying iteration,
 * then forgets it.
 */
package com.h.calvator.util;

import java.util.Collection;
import java.util.Iterator;

final class RemovingIterator<E> implements Iterator<E> {
    private Iterator<E> iterator;
    private Collection collection;
    private E lastReturned;


    RemovingIterator(Iterator<E> iterator, Collection collection) {
        this.iterator = iterator;
        this.collection = collection;
    }

    public final E next() {
        return lastReturned = iterator.next();
    }

    public final void remove() {
        collection.remove(lastReturned);
        iterator.remove();
        lastReturned = null;
    }

    public final boolean hasNext() {
        return iterator.hasNext();
    }

    private RemovingIterator(java.util.Iterator<E> i, java.util.Collection c, byte byte0)
    {
        this(i, c);
    }
}
