/*
 * Wraps an ArrayList of PListObject so that a parsed plist array is both a PListObject tagged
 * ARRAY and a java.util.List. Every constructor sets the type tag and creates the backing list.
 * Every List method passes straight to that list, so ordering, index bounds, null elements and
 * fail-fast iteration all follow ArrayList.
 */
package com.cyvaza.havefun.framework.plist.domain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * <p/>
 * <plist version="1.0"></p>
 * <p>
 * <array>
 * <integer>400</integer>
 * <integer>50</integer>
 * <integer>100</integer>
 * <integer>0</integer>
 * <integer>100</integer>
 * <integer>0</integer>
 * <integer>200</integer>
 * <integer>200</integer>
 * </array></p>
 * <p>
 * </plist></p>
 * <p/>
 * <p>
 * 解析业务类
 * </p>
 */
public class Array extends PListObject implements List<PListObject> {
    public static final long serialVersionUID = -2673110114913406413L;
    /**
     * Backing list for every element operation. It is public and non-final, and replacing it with
     * null makes every delegated method throw NullPointerException.
     */
    public ArrayList<PListObject> items = null;

    public Array() {
        super();
        setType(PListObjectType.ARRAY);
        items = new ArrayList<PListObject>();
    }

    public Array(int initialCapacity) {
        super();
        setType(PListObjectType.ARRAY);
        items = new ArrayList<PListObject>(initialCapacity);
    }

    /**
     * Copies the given collection's elements into a new list in its iteration order, so later
     * changes to the source are not seen here. A null argument throws NullPointerException.
     */
    public Array(Collection<? extends PListObject> slaveArray) {
        super();
        setType(PListObjectType.ARRAY);
        items = new ArrayList<PListObject>(slaveArray);
    }

    /**
     * @see List#add(int, Object)
     */
    public void add(int location, PListObject object) {
        // Inserts at location and shifts later elements right. Location must be in 0..size(), so
        // on an empty array only 0 is valid.
        items.add(location, object);
    }

    public boolean addAll(Collection<? extends PListObject> collection) {
        return items.addAll(collection);
    }

    public boolean addAll(int location, Collection<? extends PListObject> collection) {
        return items.addAll(location, collection);
    }

    /**
     * @see List#set(int, Object)
     */
    public PListObject set(int location, PListObject object) {
        return items.set(location, object);
    }

    /* (non-Javadoc)
     * @see List#clear()
     */
    public void clear() {
        items.clear();
    }

    /* (non-Javadoc)
     * @see java.util.List#get(int)
     */
    public PListObject get(int index) {
        return items.get(index);
    }

    /* (non-Javadoc)
     * @see java.util.Collection#add(java.lang.Object)
     */
    public boolean add(PListObject object) {
        return items.add(object);
    }

    /**
     * @see Object#clone()
     */
    public Object clone() {
        // Returns a shallow copy of the backing ArrayList, not an Array: the elements are shared
        // and the result carries no type tag.
        return items.clone();
    }

    /**
     * @see List#contains(Object)
     */
    public boolean contains(Object object) {
        return items.contains(object);
    }

    /**
     * @see List#containsAll(Collection)
     */
    public boolean containsAll(Collection collection) {
        return items.containsAll(collection);
    }

    /**
     * @see List#equals(Object)
     */
    public boolean equals(Object object) {
        // Delegates to the backing list, so the result is true when the argument is any List
        // holding equal elements in the same order.
        return items.equals(object);
    }

    /* (non-Javadoc)
     * @see java.util.List#indexOf(java.lang.Object)
     */
    public int indexOf(Object object) {
        return items.indexOf(object);
    }

    /* (non-Javadoc)
     * @see java.util.List#isEmpty()
     */
    public boolean isEmpty() {
        return items.isEmpty();
    }

    /* (non-Javadoc)
     * @see java.lang.Iterable#iterator()
     */
    public Iterator<PListObject> iterator() {
        return items.iterator();
    }

    /* (non-Javadoc)
     * @see java.util.List#lastIndexOf(java.lang.Object)
     */
    public int lastIndexOf(Object object) {
        return items.lastIndexOf(object);
    }

    /* (non-Javadoc)
     * @see java.util.List#listIterator()
     */
    public ListIterator<PListObject> listIterator() {
        return items.listIterator();
    }

    /**
     * @see List#listIterator(int)
     */
    public ListIterator<PListObject> listIterator(int location) {
        return items.listIterator(location);
    }

    /**
     * @see List#remove(int)
     */
    public PListObject remove(int location) {
        return items.remove(location);
    }

    /**
     * @see List#removeAll(Collection)
     */
    public boolean removeAll(Collection<?> collection) {
        return items.removeAll(collection);
    }

    /**
     * @see List#remove(Object)
     */
    public boolean remove(Object object) {
        return items.remove(object);
    }

    /* (non-Javadoc)
     * @see List#retainAll(Collection)
     */
    public boolean retainAll(Collection<?> collection) {
        return items.retainAll(collection);
    }

    /* (non-Javadoc)
     * @see java.util.List#size()
     */
    public int size() {
        return items.size();
    }

    /**
     * Returns a view from start inclusive to end exclusive, and writes through it change this
     * array; for example, subList(1, 3).clear() removes elements 1 and 2.
     */
    public List<PListObject> subList(int start, int end) {
        return items.subList(start, end);
    }

    /**
     * @see List#toArray()
     */
    public Object[] toArray() {
        return items.toArray();
    }

    /**
     * @see List#toArray(Object[])
     */
    public Object[] toArray(Object[] array) {
        // Fills the given array if it is large enough, otherwise allocates a new one of the same
        // runtime type. That runtime type must accept PListObject elements.
        return items.toArray(array);
    }
}
