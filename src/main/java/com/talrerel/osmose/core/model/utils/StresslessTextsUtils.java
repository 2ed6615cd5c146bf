/*
 * Builds the description and reference texts for a furniture configuration or a modular accessory.
 * Each text is made from a main item, the shades on its overridable zones and, if there is one, a
 * foot with its own shades. Every piece goes through buildString, which wraps it in an HTML
 * paragraph for descriptions or appends it as plain text for references. A description calls the
 * reference variant of the same input to embed a "PID: " line. Shade lists are ordered with one
 * ShadeSorter that is created on first use and then reused.
 */
package com.talrerel.osmose.core.model.utils;

import com.google.common.base.Joiner;
import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.server.Accessory;
import com.talrerel.osmose.core.model.objects.server.BasePart;
import com.talrerel.osmose.core.model.objects.server.BaseTarget;
import com.talrerel.osmose.core.model.objects.server.Furniture;
import com.talrerel.osmose.core.model.objects.server.Shade;
import com.talrerel.osmose.core.model.objects.server.Zone;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;

import app.android.util.CaptureSpec;
import app.android.util.CollectionUtils;
import app.android.util.HtmlBuilder;
import furniture.model.ProductType;

public final class StresslessTextsUtils {
    private static final String DESCRIPTION = "desc";
    private static final String REFERENCE = "ref";

    /**
     * Created by shadeSorter() on first call and kept for every later sort.
     */
    private static ShadeSorter shadeSorter;

    private StresslessTextsUtils() {
    }

    private static ShadeSorter shadeSorter() {
        if (shadeSorter == null) {
            shadeSorter = new ShadeSorter();
        }
        return shadeSorter;
    }

    public static String stresslessDescription(final Configuration configuration) {
        return stresslessText(configuration, DESCRIPTION);
    }

    public static String stresslessReference(final Configuration configuration) {
        return stresslessText(configuration, REFERENCE);
    }

    /**
     * Returns null for modular configurations, which the Accessory overload handles. It also
     * returns null for a non-sofa with no level-2 accessory. Furniture with a reference pattern
     * returns its reference for both text types.
     */
    private static String stresslessText(final Configuration configuration, final String textType) {
        StringBuilder sb;
        if (configuration.isModular()) {
            return null;
        }
        final Furniture f = configuration.furniture();
        if (f.hasReferencePattern()) {
            return f.reference();
        }
        // Only descriptions are rendered as HTML, so rich and isDescription are both derived from
        // the same test.
        final boolean rich = DESCRIPTION.equals(textType);
        final boolean isDescription = DESCRIPTION.equals(textType);

        // For references the joined pieces touch with no separator, so shades "A" and "B" give
        // "AB".
        final String newLine = rich ? "<br/>" : "";

        final Joiner j = Joiner.on(newLine);

        // The PID is the reference text of the same configuration. That recursive call uses
        // REFERENCE, so it builds no PID itself and cannot loop.
        final String mainStringPID = isDescription ? buildPIDString(stresslessReference(configuration), rich) : null;

        // Sofa path. Shade texts go into HashSets, which drop duplicates but keep no order, unlike
        // the sorted lists of the other paths.
        if (ProductType.SOFA.equals(f.productType())) {
            // A null parent id makes firstFoot scan every accessory of the configuration.
            Accessory foot = firstFoot(configuration, null);

            ArrayList<Long> footZoneIds = new ArrayList<>();

            if (foot != null) {
                // The zones the foot can override become foot zones, and shades on them are listed
                // as foot colours instead of main colours.
                for (Object footZone : foot.overridableTargets(Modifiable.ModifiableType.SHADES)) {
                    Zone z = (Zone) footZone;
                    footZoneIds.add(z.id());
                }
            }

            HashSet<String> mainColorStrings = new HashSet<>();
            HashSet<String> footColorStrings = new HashSet<>();

            // Shades whose parent is missing or not overridable are skipped. The cast assumes
            // every shade's parent target is a Zone.
            for (final Shade s : configuration.shades().values()) {
                final Zone zone = (Zone) s.parentTarget();
                if (zone == null || !zone.overridable()) {
                    continue;
                }

                if (footZoneIds.contains(zone.id())) {
                    // We are on footzones
                    footColorStrings.add(textOf(s, textType));
                } else {
                    mainColorStrings.add(textOf(s, textType));
                }
            }

            String mainItemString;
            // The main item is the collection furniture when there is one. Otherwise it is the
            // first level-1 accessory, falling back to the furniture itself.
            if (configuration.hasCollection()) {
                mainItemString = textOf(configuration.furniture(true), textType);
            } else {
                final Accessory mainAccessory = firstAccessoryWithLevel(configuration, 1);
                mainItemString = mainAccessory != null ? textOf(mainAccessory, textType) : textOf(f, textType);
            }

            sb = new StringBuilder(20);

            sb.append(buildMainItemString(mainItemString, rich));
            if (isDescription) {
                sb.append(mainStringPID);
            }
            sb.append(buildMainColorString(j.join(mainColorStrings), rich));

            if (foot != null) {
                sb.append(buildFootString(textOf(foot, textType), rich));
                sb.append(buildFootColorString(j.join(footColorStrings), rich));
            }

            return sb.toString();
        } else {
            // Non-sofa path. The first level-2 accessory is the main item, only its own shades are
            // listed, and no foot section is built.
            Accessory mainAccessory = firstAccessoryWithLevel(configuration, 2);

            if (mainAccessory != null) {
                ArrayList<Shade> shades = new ArrayList<>(configuration.shadesOnParent(mainAccessory.relationship().id()));
                // Keep only the shades on overridable zones
                for (Iterator<Shade> it = shades.iterator(); it.hasNext(); ) {
                    Zone zone = (Zone) it.next().parentTarget();
                    if (zone == null || !zone.overridable()) {
                        it.remove();
                    }
                }
                // We finally have a valid shade list. We sort it.
                Collections.sort(shades, shadeSorter());
                // We look for shade strings
                ArrayList<String> colorStrings = new ArrayList<>();
                // Because the list is sorted before this loop, each duplicated text keeps the
                // position of its first shade in zone order.
                for (Shade s : shades) {
                    final String shadeString = textOf(s, textType);
                    if (!colorStrings.contains(shadeString)) {
                        // We do not append the same value twice.
                        colorStrings.add(shadeString);
                    }
                }
                sb = new StringBuilder(20);
                sb.append(buildMainItemString(textOf(mainAccessory, textType), rich));
                if (isDescription) {
                    sb.append(mainStringPID);
                }
                sb.append(buildMainColorString(j.join(colorStrings), rich));

                return sb.toString();
            } else {
                // Without a level-2 accessory there is no main item to describe.
                return null;
            }
        }
    }

    /**
     * A null furniture description becomes "", which buildString then turns into no output.
     */
    private static String textOf(final Furniture furniture, final String textType) {
        if (DESCRIPTION.equals(textType)) {
            String description = furniture.description();
            return description == null ? "" : description;
        }
        return furniture.reference();
    }

    public static String stresslessDescription(final Accessory accessory) {
        return stresslessText(accessory, DESCRIPTION);
    }

    public static String stresslessReference(final Accessory accessory) {
        return stresslessText(accessory, REFERENCE);
    }

    /**
     * A null part description is passed on unchanged. buildString skips it.
     */
    private static String textOf(final BasePart<?, ?> part, final String textType) {
        if (DESCRIPTION.equals(textType)) {
            return part.description();
        }
        return part.reference(false, true, false);
    }

    /**
     * Accessory path, used only for modular accessories; any other accessory gives null. The
     * accessory is the main item, and its foot is looked for only among the accessories attached
     * to it.
     */
    private static String stresslessText(final Accessory accessory, final String format) {
        final Configuration configuration = accessory.configuration();
        if (!accessory.isModular()) {
            return null;
        }

        long mainAccessoryId = accessory.relationship().id();

        // The lookup is limited to accessories whose parent is this accessory's relationship id.
        final BasePart foot = firstFoot(configuration, mainAccessoryId);
        HashSet<Long> footZoneIds = new HashSet<>();

        ArrayList<Shade> footShades;
        if (foot != null) {
            footShades = new ArrayList<>(configuration.shadesOnParent(foot.relationship().id()));
            // Keep only the foot shades on overridable zones
            for (Iterator<Shade> it = footShades.iterator(); it.hasNext(); ) {
                // One pass both drops foot shades on non-overridable zones and records the foot's
                // zone ids for the main-shade split below.
                Zone zone = (Zone) it.next().parentTarget();
                if (zone != null && zone.overridable()) {
                    footZoneIds.add(zone.id());
                } else {
                    it.remove();
                }
            }
        } else {
            footShades = new ArrayList<>();
        }

        ArrayList<Shade> mainAccessoryShades = new ArrayList<>(configuration.shadesOnParent(mainAccessoryId));
        ArrayList<Shade> footzoneShadesOnMain = new ArrayList<>();
        // We have to both filter main shades and remove eventual footzone
        for (Iterator<Shade> it = mainAccessoryShades.iterator(); it.hasNext(); ) {
            Shade currentMainShade = it.next();
            Zone zone = (Zone) currentMainShade.parentTarget();
            if (zone == null || !zone.overridable()) {
                it.remove();
            } else if (footZoneIds.contains(zone.id())) {
                // This shade of the main accessory is on a foot zone
                footzoneShadesOnMain.add(currentMainShade);
                it.remove();
            }
        }

        // Now build the whole text
        Collections.sort(mainAccessoryShades, shadeSorter());
        // Each list is sorted on its own, first by zone and then by shade. Unlike the non-sofa
        // path, duplicate texts are kept here.
        Collections.sort(footShades, shadeSorter());
        Collections.sort(footzoneShadesOnMain, shadeSorter());
        // We look for shade strings
        ArrayList<String> mainStrings = new ArrayList<>();
        ArrayList<String> footStrings = new ArrayList<>();
        ArrayList<String> onMainFootzoneStrings = new ArrayList<>();

        for (final Shade s : mainAccessoryShades) {
            mainStrings.add(textOf(s, format));
        }
        for (final Shade s : footShades) {
            footStrings.add(textOf(s, format));
        }
        for (final Shade s : footzoneShadesOnMain) {
            onMainFootzoneStrings.add(textOf(s, format));
        }

        // Sections are added in this order: main item, PID for descriptions only, main colours,
        // then if there is a foot: foot item, foot colours and the main shades on foot zones.
        StringBuilder sb = new StringBuilder(20);

        String mainItemAltString = textOf(accessory, format);

        final boolean rich = DESCRIPTION.equals(format);
        final boolean isDescription = DESCRIPTION.equals(format);

        sb.append(buildMainItemString(mainItemAltString, rich));
        if (isDescription) {
            // This calls the REFERENCE variant of this same method, which skips the PID branch.
            sb.append(buildPIDString(stresslessReference(accessory), rich));
        }

        final String newLine = rich ? "<br/>" : "";

        Joiner j = Joiner.on(newLine);

        sb.append(buildMainColorString(j.join(mainStrings), rich));

        if (foot != null) {
            sb.append(buildFootString(textOf(foot, format), rich));
            sb.append(buildFootColorString(j.join(footStrings), rich));

            sb.append(buildMainColorString(j.join(onMainFootzoneStrings), rich));
        }

        return sb.toString();
    }

    private static String buildMainItemString(final String itemString, final boolean rich) {
        return buildString(itemString, null, "main-item", rich);
    }

    private static String buildPIDString(final String pidString, final boolean rich) {
        return buildString(pidString, "PID: ", "pid", rich);
    }

    private static String buildMainColorString(final String colorString, final boolean rich) {
        return buildString(colorString, null, "main-color", rich);
    }

    private static String buildFootString(final String footString, final boolean rich) {
        return buildString(footString, null, "foot", rich);
    }

    private static String buildFootColorString(final String footColorString, final boolean rich) {
        return buildString(footColorString, null, "foot-color", rich);
    }

    /**
     * A null or empty subString gives "", so a missing section leaves no empty paragraph, and the
     * prefix is only added to real content. For example, buildString("X1", "PID: ", "pid", false)
     * returns "PID: X1". When rich, the text becomes a paragraph tagged with a CaptureSpec holding
     * the class name.
     */
    private static String buildString(final String subString, final String prependString, final String spanClass, final boolean rich) {
        StringBuilder sb = new StringBuilder(20);
        if (subString != null && !subString.isEmpty()) {
            final StringBuilder subSb = new StringBuilder(subString.length() + 10);
            if (prependString != null && !prependString.isEmpty()) {
                subSb.append(prependString);
            }
            subSb.append(subString);
            if (rich) {
                String className = spanClass == null ? null : spanClass;
                HtmlBuilder.appendParagraph(sb, subSb.toString(), className == null ? null : new CaptureSpec(className), rich);
            } else {
                sb.append(subSb);
            }
        }
        return sb.toString();
    }

    /**
     * Returns the first accessory, in the iteration order of accessories(), whose relationship
     * location level equals the given level, or null if there is none.
     */
    private static Accessory firstAccessoryWithLevel(final Configuration configuration, final long level) {
        final Iterable<Accessory> accessories = configuration.accessories().values();
        for (final Accessory a : accessories) {
            if (a.relationship().location().level == level) {
                return a;
            }
        }
        return null;
    }

    /**
     * A null id searches all accessories; otherwise only those on that parent are searched. The
     * first FOOT accessory found is returned, or null.
     */
    private static Accessory firstFoot(final Configuration configuration, final Long mainAccessoryId) {
        final Collection<Accessory> accessories = (mainAccessoryId == null) ?
                configuration.accessories().values() :
                configuration.accessoriesOnParent(mainAccessoryId);
        for (final Accessory a : accessories) {
            if (a.productType().equals(ProductType.FOOT)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Orders shades by their parent zones using CollectionUtils.compare and breaks ties by
     * comparing the shades themselves, so shades on the same zone stay together.
     */
    public static class ShadeSorter implements Comparator<Shade> {
        private ShadeSorter() {
            super();
        }

        @Override
        public int compare(final Shade action, final Shade otherAction) {
            final int result = CollectionUtils.compare((Zone) action.parentTarget(), (Zone) otherAction.parentTarget());

            if (result == 0) {
                return CollectionUtils.compare(action, otherAction);
            } else {
                return result;
            }
        }
    }
}
