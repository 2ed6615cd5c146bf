/*
 * Splits a list of configurable targets into one self-replacement target and two lists, shade
 * targets and the rest, all computed once in the constructor. The field keeps the given list
 * itself, but the derived lists are new ArrayLists, so later changes to the source do not reach
 * them.
 */
package app.presentation.state;

import com.talrerel.osmose.core.model.objects.runtime.configuration.ConfigurableTarget;

import checks.Checks;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ConfigurationTargets implements Serializable {
    public final List<ConfigurableTarget> configurableTargets;
    public final ArrayList<ConfigurableTarget> nonShadeTargets;
    public final ConfigurableTarget selfReplacement;
    public final ArrayList<ConfigurableTarget> shadeTargets;

    public ConfigurationTargets(List<ConfigurableTarget> list) {
        Checks.checkNotNullParameter(list, "configurableTargets");
        this.configurableTargets = list;
        ConfigurableTarget found = null;
        // Picks the first flagged target. The result is null for an empty list or when no target
        // is flagged.
        for (ConfigurableTarget target : list) {
            if (target.isSelfReplacement) {
                found = target;
                break;
            }
        }
        this.selfReplacement = found;
        ArrayList<ConfigurableTarget> shades = new ArrayList<>();
        // Self-replacements are excluded from both lists. Example: [A self, B shade, C plain, D
        // self] gives selfReplacement A, shadeTargets [B] and nonShadeTargets [C]; D, a second
        // self-replacement, lands in no list.
        for (ConfigurableTarget target : this.configurableTargets) {
            if (!target.isSelfReplacement && target.isForShades) {
                shades.add(target);
            }
        }
        this.shadeTargets = shades;
        ArrayList<ConfigurableTarget> nonShades = new ArrayList<>();
        for (ConfigurableTarget target : this.configurableTargets) {
            if (!target.isSelfReplacement && !target.isForShades) {
                nonShades.add(target);
            }
        }
        this.nonShadeTargets = nonShades;
    }
}
