/*
 * Declares a list contract over Object elements, with positional and by-value add, remove and
 * lookup, forward and backward search, and size, emptiness and clear operations.
 */
package com.lzy.algorithm.list;

public interface MyList {

	public void add(Object element);

	public void add(int index, Object element);

	public boolean remove(Object element);

	public Object remove(int index);

	public Object get(int index);

	public Object set(int index, Object element);

	public boolean contains(Object element);

	public boolean isEmpty();

	public int indexOf(Object element);

	public int lastIndexOf(Object element);

	public void clear();

	public int size();

} // interface list
