package com.weldenor.media.base;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One node of a media pipeline: data of type I comes in through onDataIn, and the node hands
 * data of type O on to the next nodes added with addNextNode.
 */
public class ModuleNode<I, O> {
	private final List<ModuleNode<O, ?>> nextNodes = new CopyOnWriteArrayList<ModuleNode<O, ?>>();

	public void addNextNode(ModuleNode<O, ?> node) {
		nextNodes.add(node);
	}

	public void onCreate() {
	}

	public void onDestroy() {
	}

	/**
	 * Returns whether the node took the data; a node that takes nothing returns false.
	 */
	public boolean onDataIn(I data) {
		return false;
	}

	/**
	 * Hands the data to each next node; true when one of them took it.
	 */
	protected boolean putOut(O data) {
		boolean taken = false;
		for (ModuleNode<O, ?> node : nextNodes) {
			taken |= node.onDataIn(data);
		}
		return taken;
	}

	/**
	 * Hands the data to the next node at that index only; false when there is none.
	 */
	protected boolean putOut(O data, int index) {
		return index < nextNodes.size() && nextNodes.get(index).onDataIn(data);
	}
}
