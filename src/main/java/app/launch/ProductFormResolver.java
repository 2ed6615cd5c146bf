/*
 * Chooses the cart form and returns it only when it is available. The static mask method does the
 * work. Mask bits reset secondaryMail, project and selection. The CartMode comes from
 * ServiceLocator.getCachedCatalog. With secondaryMail it becomes MAIL_WITH_PDF when secondary mail
 * with PDF is available, otherwise null. Availability is then checked against the project if there
 * is one, otherwise the selection, otherwise the flag alone.
 */
package app.launch;

import app.core.AppController;
import app.core.ServiceLocator;
import app.core.options.CartMode;
import app.selection.ConfigurationSelection;
import com.talrerel.osmose.core.model.objects.runtime.Project;

public final class ProductFormResolver {
    public static ToggleState toggleState;
    public static final ProductFormResolver instance = new ProductFormResolver();

    // set bits of mask reset the matching optional arguments to their defaults
    public static CartMode resolveAvailableForm(ProductFormResolver resolver, boolean availabilityFlag, boolean secondaryMail, Project project, ConfigurationSelection configurationSelection, int mask, Object marker) {
        if ((mask & 2) != 0) {
            secondaryMail = false;
        }
        if ((mask & 4) != 0) {
            project = null;
        }
        if ((mask & 8) != 0) {
            configurationSelection = null;
        }
        AppController.companion.getClass();
        CartMode cartMode = ServiceLocator.getCachedCatalog();
        if (secondaryMail) {
            cartMode = cartMode.isSecondaryMailWithPDFAvailable(availabilityFlag) ? CartMode.MAIL_WITH_PDF : null;
        }
        if (cartMode != null) {
            // The project takes precedence over the selection; if both are null, only
            // availabilityFlag is checked.
            if (project != null ? cartMode.isAvailable(availabilityFlag, project) : configurationSelection != null ? cartMode.isAvailable(availabilityFlag, configurationSelection) : cartMode.isAvailable(availabilityFlag)) {
                return cartMode;
            }
        }
        return null;
    }

    /**
     * The form to use for the project (or, without one, the selection); null when the catalog's
     * form is not available for it.
     */
    public final CartMode resolveAvailableForm(boolean availabilityFlag, boolean secondaryMail, Project project, ConfigurationSelection configurationSelection) {
        // Mask 0 keeps all four arguments as passed.
        return resolveAvailableForm(this, availabilityFlag, secondaryMail, project, configurationSelection, 0, null);
    }

    public final CartMode findAvailableForm(boolean availabilityFlag) {
        // Mask 14 sets bits 2, 4 and 8, so secondaryMail becomes false and project and selection
        // become null; only the flag decides.
        return resolveAvailableForm(this, availabilityFlag, false, null, null, 14, null);
    }

    public final CartMode findAvailableMailForm() {
        // Mask 12 clears project and selection but keeps secondaryMail true, so the result is
        // either MAIL_WITH_PDF or null.
        return resolveAvailableForm(this, true, true, null, null, 12, null);
    }
}
