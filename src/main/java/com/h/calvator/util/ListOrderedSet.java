/*
 * Keeps a set that remembers insertion order by holding each element both in a HashSet for
 * membership and in an ArrayList for order. Every mutation updates both. Lookups, size, equality
 * and hash code come from the hash set, while toArray, toString and the iterator start from the
 * list.
 */
package com.h.calvator.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ListOrderedSet<E> implements Set<E>
{
    /**
     * Decides membership, size, equality and hash code.
     */
    private Collection<E> lookup = new HashSet<E>();
    /**
     * Holds each element once, in first-insertion order, because add appends only elements the
     * hash set lacks.
     */
    private List<E> orderedItems = new ArrayList<E>();

    public void clear() {
        lookup.clear();
        orderedItems.clear();
    }

    public Iterator<E> iterator() {
        return new RemovingIterator<E>(orderedItems.iterator(), lookup);
    }

    /**
     * A repeated add leaves the list untouched and returns false from the hash set, so an element
     * keeps its original position.
     */
    public boolean add(E object) {
        boolean added;

        if (lookup.contains(object)) {
            added = lookup.add(object);
        } else {
            added = lookup.add(object);
            orderedItems.add(object);
        }
        return added;
    }

    public boolean addAll(Collection<? extends E> c) {
        boolean changed = false;
        for (E item : c)
            changed |= add(item);

        return changed;
    }

    public boolean remove(Object object) {
        boolean removed = lookup.remove(object);
        // Removes the single list entry if present; the result reported comes from the hash set.
        orderedItems.remove(object);
        return removed;
    }

    public boolean removeAll(Collection<?> c) {
        boolean changed = false;
        for (Object item : c)
            changed |= remove(item);

        return changed;
    }

    public boolean retainAll(Collection<?> c) {
        boolean changed = lookup.retainAll(c);

        // An emptied hash set lets the list be cleared at once instead of scanned.
        if (!changed) {
            return false;
        } else if (lookup.size() == 0) {
            orderedItems.clear();
        } else {
            // Drops from the list every element the hash set no longer holds, keeping the
            // remaining order.
            for (Iterator<E> i = orderedItems.iterator(); i.hasNext(); ) {
                E item = i.next();
                if (!lookup.contains(item)) i.remove();
            }
        }

        return changed;
    }

    public Object[] toArray() {
        return orderedItems.toArray();
    }

    public <T> T[] toArray(T[] a) {
        return orderedItems.toArray(a);
    }

    @Override
    public String toString() {
        return orderedItems.toString();
    }

    public boolean contains(Object object) {
        return lookup.contains(object);
    }

    public boolean isEmpty() {
        return lookup.isEmpty();
    }

    public int size() {
        return lookup.size();
    }

    public boolean containsAll(Collection<?> c) {
        return lookup.containsAll(c);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality goes through the hash set, so order is ignored and any Set with the same
        // elements compares equal.
        if (obj == this) return true;
        else return lookup.equals(obj);
    }

    @Override
    public int hashCode() {
        return lookup.hashCode();
    }
}
