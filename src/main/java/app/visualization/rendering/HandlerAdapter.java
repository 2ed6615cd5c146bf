/*
 * Adapts one AbstractDimension to two callback interfaces: apply looks up the box entry for a
 * NodePath, and call snaps axes from a DataRecord, both through static AbstractDimension helpers.
 */
package app.visualization.rendering;

import app.util.DataRecord;

import functions.Callback2;
import functional.ComponentProvider;

import app.tree.NodePath;

public final class HandlerAdapter implements ComponentProvider, Callback2 {
	public final AbstractDimension handler;

	public HandlerAdapter(final AbstractDimension handler) {
		this.handler = handler;
	}

	@Override
	public final Object apply(Object arg) {
		return AbstractDimension.callBoxEntryFor(handler, (NodePath) arg);
	}

	@Override
	public final void call(Object arg1) {
		AbstractDimension.callSnapAxes(handler, (DataRecord) arg1);
	}
}
