/*
 * Routes a scene notification to a ToolsComponent. One class serves four subscriptions, and the
 * kind fixed at construction picks which static forward receives the object.
 */
package app.render4;

import app.events.SelectionObserver;

import app.scene2.LinkMap;

import app.scene4.AccessorizedObj;
import app.scene4.SubComponentObj;

public final class CallbackDispatcher implements SelectionObserver {
    public final int kind;
    public final ToolsComponent owner;

    public CallbackDispatcher(final ToolsComponent owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onUpdate(final Object obj) {
        int kind = this.kind;
        ToolsComponent owner = this.owner;
        // Kinds follow ToolsComponent's subscriptions: 0 removals, 1 pending render links, 2
        // changes, and the default, used with 3, bounds updates. Each cast must fit that stream's
        // payload, or a ClassCastException is thrown.
        switch (kind) {
            case 0 -> {
                ToolsComponent.forwardSelectionLost(owner, (AccessorizedObj) obj);
            }
            case 1 -> {
                ToolsComponent.forwardRenderChange(owner, (LinkMap) obj);
            }
            case 2 -> {
                ToolsComponent.forwardNodeAdded(owner, (SubComponentObj) obj);
            }
            default -> {
                ToolsComponent.forwardNodeRemoved(owner, (SubComponentObj) obj);
            }
        }
    }
}
