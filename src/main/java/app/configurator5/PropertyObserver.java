/*
 * Observable property delegate whose kind selects its checks. For kind 0, a changed AutoApplyMode
 * on a ToolboxController receiver enqueues a FlagCommand saying whether that controller now
 * auto-applies. Kind 1 rejects changes while its RendererOptions receiver is locked. All other
 * paths only null-check the property.
 */
package app.configurator5;

import app.command2.FlagCommand;
import com.talrerel.osmose.core.model.utils.parts.AutoApplyMode;

import delegates.PropertyDelegate;
import kotlin.reflect.KProperty;
import renderer.RendererOptions;

import checks.Checks;

public final class PropertyObserver<V> extends PropertyDelegate<V> {
    public final Object receiver;
    public final int kind;
    public PropertyObserver(V initialValue, Object receiver, int kind) {
        super(initialValue);
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public final void onChanged(KProperty property, Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Checks.paramNotNull(property, "property");
                AutoApplyMode mode = (AutoApplyMode) obj2;
                // Only a real change enqueues a command; setting the same mode again does nothing.
                if (((AutoApplyMode) obj) != mode) {
                    ToolboxController controller = (ToolboxController) this.receiver;
                    // The mode is read back from the controller rather than taken from the new
                    // value.
                    boolean autoApplies = controller.getAutoApplyMode().autoApplies(false);
                    FlagCommand flagCommand = new FlagCommand(10);
                    flagCommand.enabled = autoApplies;
                    flagCommand.enqueue();
                    return;
                }
                return;
            default:
                Checks.paramNotNull(property, "property");
                return;
        }
    }

    @Override
    public final void checkCanChange(KProperty property) {
        // Kind 1 casts receiver to RendererOptions, so that kind needs such a receiver; a locked
        // one rejects every change with IllegalStateException.
        if (this.kind != 1) {
            Checks.paramNotNull(property, "property");
        } else {
            Checks.paramNotNull(property, "property");
            if (((RendererOptions) this.receiver).locked) {
                throw new IllegalStateException("Cannot modify readonly DescriptorRendererOptions");
            }
        }
    }
}
