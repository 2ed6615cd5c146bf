package app.selection;

import checks.Checks;

import com.talrerel.osmose.core.model.objects.runtime.LocalTag;
import com.talrerel.osmose.core.model.objects.runtime.Project;

import java.io.Serializable;

/**
 * This class holds common informations about the project from a summary point
 * of view.
 */
public final class ProjectSummary implements Serializable {
    /**
     * The customer name tag of the project.
     */
    public LocalTag customerTag;

    public String name;

    /**
     * The user login tag of the project.
     */
    public LocalTag userLoginTag;

    /**
     * The photo associated to the project.
     */
    public String photo;

    /**
     * Whether no project has filled this summary yet.
     */
    public boolean isEmpty;

    /**
     * A fresh summary has an empty name and is marked empty until fillFrom is called.
     */
    public ProjectSummary() {
        super();

        name = "";
        isEmpty = true;
    }

    /**
     * Overwrites every field from the project and clears the empty flag; the tags may come back
     * absent when the project has no tag of that category.
     */
    public void fillFrom(final Project project) {
        Checks.checkNotNullParameter(project,
                "project");

        isEmpty = false;

        photo = project.photo();
        name = project.name();

        customerTag = project.firstTagOfCategory(LocalTag.ProjectTagCategory.CUSTOMER_NAME);
        userLoginTag = project.firstTagOfCategory(LocalTag.ProjectTagCategory.USER_LOGIN);
    }
}
