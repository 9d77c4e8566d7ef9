package com.lzy.algorithm.heap;

import java.util.ArrayList;

/**
 * This is a max-heap in a list: the children of index i are at 2i+1 and 2i+2. Every element must
 * be Comparable with every other one, or the casts throw.
 */
public class Heap {
	private ArrayList<Object> list = new ArrayList<>();

	/** Create a default heap */
	public Heap() {
	}

	/** Create a heap from an array of objects */
	public Heap(Object[] objects) {
		for (Object object : objects)
			add(object);
	}

	/** Add a new object into the heap */
	public void add(Object newObject) {
		list.add(newObject); // Append to the heap
		int currentIndex = list.size() - 1; // The index of the last node

		// Sift up while the new element is strictly greater; e.g. index 5 compares with (5-1)/2 =
		// 2, then with 0. Equal elements stop the loop.
		while (currentIndex > 0) {
			int parentIndex = (currentIndex - 1) / 2;
			// Swap if the current object is greater than its parent
			if (((Comparable) list.get(currentIndex)).compareTo(list
					.get(parentIndex)) > 0) {
				Object temp = list.get(currentIndex);
				list.set(currentIndex, list.get(parentIndex));
				list.set(parentIndex, temp);
			} else
				break; // the tree is a heap now

			currentIndex = parentIndex;
		}
	}

	/** Remove the root from the heap */
	public Object remove() {
		if (list.size() == 0)
			return null;

		Object removedObject = list.get(0);
		// The last element moves to the root before the tail is removed; with one element the heap
		// becomes empty.
		list.set(0, list.get(getSize() - 1));
		list.remove(getSize() - 1);

		int currentIndex = 0;
		while (currentIndex < list.size()) {
			int leftChildIndex = 2 * currentIndex + 1;
			int rightChildIndex = 2 * currentIndex + 2;

			// Find the maximum between two children
			if (leftChildIndex >= list.size())
				break; // The tree is a heap
			int maxIndex = leftChildIndex;
			// The right child is chosen only when strictly greater, so ties go left.
			if (rightChildIndex < list.size()) {
				if (((Comparable) list.get(maxIndex)).compareTo(list
						.get(rightChildIndex)) < 0) {
					maxIndex = rightChildIndex;
				}
			}

			// Swap if the current node is less than the maximum
			if (((Comparable) list.get(currentIndex)).compareTo(list
					.get(maxIndex)) < 0) {
				Object temp = list.get(maxIndex);
				list.set(maxIndex, list.get(currentIndex));
				list.set(currentIndex, temp);
				currentIndex = maxIndex;
			} else
				break; // The tree is a heap
		}

		return removedObject;
	}

	/** Get the number of nodes in the tree */
	public int getSize() {
		return list.size();
	}

}
