/*
 * Tracks one capture under edit together with its image source, either the capture's original
 * photo or a working file on disk, and writes it back. getFile decides which image is current,
 * applyEraserMode shows it in eraser mode, and save records the new photo path, submits the
 * capture for storing in the editor modes, reloads the project when the edited capture is the one
 * displayed, then resets. reset deletes any working file still held, so save hands its file over
 * before resetting; the static helpers only forward to these members.
 */
package app.capture2;

import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d;
import com.talrerel.osmose.core.model.enums.project.EnvironmentType;
import com.talrerel.osmose.core.model.objects.runtime.Project;
import com.talrerel.osmose.core.model.objects.runtime.environments.UserCaptures;
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.BaseCapture;
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.UserCapture;

import controller.Serializer;
import app.cache2.DocumentCache;
import app.capture.GuideType;
import app.configurator5.FileShowAction;
import app.core.ServiceLocator;
import app.selection.ConfigurationChangeType;
import app.selection.ConfigurationSelection;
import app.selection.SwitchMaps;
import app.selection.VisualizationController;

import app.chooser2.VisualizationPresenter;
import app.chooser2.ControllerCallback;
import app.chooser2.ProjectSaveHandler;

import app.graph2.GraphNode;

import java.io.File;
import java.util.LinkedHashSet;

import collections.ArrayUtils;

import app.configurator.ConfigurationRequest;

import app.core.options.CaptureSaveAction;
import app.core.options.ProjectPresenter;
import app.core.options.ProjectSaveAction;
import app.core.options.ShadeSearchService;

import app.android.util.CollectionUtils;

/**
 * Holds the capture being edited plus an optional working file; reset() clears all three fields.
 */
public abstract class CaptureHandler extends Serializer {
    public CaptureHandler() {
        super(1);
    }
    /**
     * Null when nothing is being edited; save then skips everything but the reset and the eraser
     * refresh.
     */
    public BaseCapture capture;
    /**
     * When true, the original photo is the image source, and both getFile and save ignore the
     * working file.
     */
    public boolean fromOriginal;
    /**
     * Owned by this handler: reset deletes it from disk unless save has handed it over first.
     */
    public File file;

    // Static accessors used from outside this class.
    public static final File resolveFileOf(CaptureHandler boxGroup) {
        return boxGroup.getFile();
    }

    public static final void applyEraser(CaptureHandler boxGroup, VisualizationPresenter chooserPresenter) {
        boxGroup.applyEraserMode(chooserPresenter);
    }

    /**
     * Sets the flag alone; the working file is kept on disk until reset.
     */
    public static final void setFromOriginal(CaptureHandler boxGroup, boolean fromOriginal) {
        boxGroup.fromOriginal = fromOriginal;
    }

    /**
     * Replacing the file here deletes no earlier working file; only reset deletes.
     */
    public static final void setFile(CaptureHandler boxGroup, File file) {
        boxGroup.file = file;
    }

    /**
     * Lookup order: original photo when fromOriginal is set, then the working file if it exists on
     * disk, then the capture's photo, then its original photo; otherwise null.
     */
    public final File getFile() {
        if (this.fromOriginal) {
            BaseCapture baseCapture = this.capture;
            // No other source is tried in this mode, even when the capture or its original photo
            // is missing.
            return DocumentCache.existingFile(baseCapture != null ? baseCapture.getOriginalPhoto() : null);
        }
        // A file that was set but later deleted is skipped rather than returned.
        File file = this.file;
        if (file != null && file.exists()) {
            return this.file;
        }
        BaseCapture baseCapture2 = this.capture;
        if (baseCapture2 != null) {
            BaseCapture baseCapture3 = this.capture;
            if (baseCapture3 != null) {
                String photo = baseCapture3.getPhoto();
                // A non-null photo path wins even when existingFile returns null for it; the
                // original photo is then not tried.
                if (photo != null) {
                    return DocumentCache.existingFile(photo);
                }
            }
            BaseCapture baseCapture4 = this.capture;
            if (baseCapture4 != null) {
                String originalPhoto = baseCapture4.getOriginalPhoto();
                if (originalPhoto != null) {
                    return DocumentCache.existingFile(originalPhoto);
                }
            }
        }
        // Reached with no capture, or with a capture that has neither a photo nor an original
        // photo path.
        return null;
    }

    /**
     * Only in eraser mode is the resolved file shown; other modes leave the toolbox untouched.
     */
    public final void applyEraserMode(VisualizationPresenter chooserPresenter) {
        if (chooserPresenter.model.getMode() == Mode3d.ERASER) {
            // getFile may return null; the action is dispatched with that value as is.
            chooserPresenter.toolbox.dispatch(new FileShowAction(getFile()));
        }
    }

    /**
     * Deletes the working file from disk, so save() must clear this.file first for any file it has
     * handed to the capture.
     */
    public final void reset() {
        this.capture = null;
        File file = this.file;
        if (file != null) {
            // The result of delete is ignored; a file that cannot be deleted is still dropped from
            // this.file.
            file.delete();
        }
        this.file = null;
        // Clearing the flag means the next lookup starts from the working file again.
        this.fromOriginal = false;
    }

    /**
     * capture and file are read into locals first, because this.file is cleared midway and
     * everything is reset at the end.
     */
    public final void save(VisualizationPresenter chooserPresenter) {
        String originalPath;
        String originalPath2;
        BaseCapture baseCapture = this.capture;
        File file = this.file;
        if (baseCapture != null) {
            // Nothing is stored unless there is a new image source: the original photo or a
            // working file present on disk.
            if (this.fromOriginal || (file != null && file.exists())) {
                String str = null;
                // With fromOriginal the new source path stays null; otherwise it is the working
                // file's path.
                if (this.fromOriginal) {
                    originalPath = null;
                } else {
                    originalPath = file != null ? file.getAbsolutePath() : null;
                    // Cleared before reset() runs at the end, so the file handed over as the new
                    // photo is not deleted.
                    this.file = null;
                }
                // The corrected path is based on the original photo; with none recorded, the
                // currently resolved file stands in for it.
                if (baseCapture.getOriginalPhoto() == null) {
                    // In working-file mode this.file is already null here, so getFile falls
                    // through to the capture's own photo path.
                    File resolveFile = getFile();
                    if (resolveFile != null) {
                        str = resolveFile.getAbsolutePath();
                    }
                    // originalPath2 stays null when getFile finds nothing, and
                    // correctedCapturePath then receives that null.
                    originalPath2 = str;
                } else {
                    originalPath2 = baseCapture.getOriginalPhoto();
                }
                // updateUniqueFile gets the current photo, the new source path and the corrected
                // path derived from originalPath2; what it returns becomes the capture's photo.
                baseCapture.setPhoto(Model.files().updateUniqueFile(baseCapture.getPhoto(), originalPath, BaseCapture.correctedCapturePath(originalPath2)));
                VisualizationController visualizationController = chooserPresenter.model;
                BaseCapture.CaptureType type = baseCapture.type();
                // Type maps to 1 for user captures and 2 for white-page captures; null or any
                // other type throws below.
                int typeIndex = type == null ? -1 : SwitchMaps.captureTypeOrdinals[type.ordinal()];
                // first is the capture the current project shows for that type: its first user
                // capture or its white-page capture.
                BaseCapture first;
                if (typeIndex == 1) {
                    first = visualizationController.currentState.project.environment().userCaptures().first();
                } else if (typeIndex == 2) {
                    first = visualizationController.currentState.project.environment().whitePageCaptures().capture();
                } else {
                    throw new IllegalArgumentException("Unsupported capture type : " + baseCapture.type());
                }
                // Only when the saved capture is the one shown in the current project is the
                // project selection rebuilt.
                boolean isCurrentCapture = first != null && first.id() == baseCapture.id();
                // The argument's model supplies the controller; from here on the presenter of the
                // cast ProjectSaveHandler drives the save, and the argument is used again only for
                // the final eraser refresh.
                ProjectSaveHandler projectSaveHandler = (ProjectSaveHandler) visualizationController.controller;
                VisualizationPresenter chooserPresenter2 = projectSaveHandler.presenter;
                // The mode of that presenter's model picks the guide types that are saved.
                Mode3d mode = chooserPresenter2.model.getMode();
                GuideType[] guideTypeArr = null;
                // Other modes pick no guide types, which skips both the store request and the
                // project refresh.
                switch (mode) {
                    case WHITEPAGE_EDITOR:
                        guideTypeArr = new GuideType[]{GuideType.ORIGINAL_PHOTO, GuideType.CAMERA_PARAMETERS};
                        break;
                    case ERASER:
                        guideTypeArr = new GuideType[]{GuideType.PHOTO};
                        break;
                    default:
                        break;
                }
                if (guideTypeArr != null) {
                    ShadeSearchService sessionStore = ServiceLocator.getSessionStore();
                    ControllerCallback callback = new ControllerCallback(chooserPresenter2, 0);
                    // Both casts, the session store to ProjectPresenter and its graph node's
                    // source to ConfigurationRequest, throw if the objects are of other types.
                    GraphNode graphNode = (ProjectPresenter) sessionStore;
                    // Only captures already stored (positive id) are saved.
                    if (baseCapture.id() > 0L) {
                        ((ConfigurationRequest) graphNode.source).execute(ProjectSaveAction.SAVE_BASE_CAPTURE, new CaptureSaveAction(baseCapture, guideTypeArr, callback));
                    }
                    // Runs even for captures with no positive id, which are not submitted for
                    // storing.
                    if (isCurrentCapture) {
                        BaseCapture.CaptureType type2 = baseCapture.type();
                        // The type is mapped as above: a user capture rebuilds the project, while
                        // a white-page capture only fetches the scene controller and reloads
                        // nothing.
                        int i = type2 != null ? SwitchMaps.captureTypeOrdinals[type2.ordinal()] : -1;
                        if (i == 1) {
                            VisualizationController chooserModel = chooserPresenter2.model;
                            // Marks that the next selection change comes from a capture update.
                            chooserModel.setCaptureStale(true);
                            UserCapture userCapture = (UserCapture) baseCapture;
                            ConfigurationSelection selection = chooserModel.currentState;
                            // The update is built on a copy so the current state is not modified
                            // before requestLoad accepts it.
                            ConfigurationSelection copy = selection.copy();
                            // The copied project's current user captures are copied into this
                            // fresh set before the edited capture is merged in.
                            UserCaptures userCaptures = new UserCaptures();
                            Project project = copy.project;
                            project.environment().userCaptures().copyIn(userCaptures);
                            // A one-element set holding only the edited capture, which is what
                            // merge receives.
                            LinkedHashSet<UserCapture> set = new LinkedHashSet<>(CollectionUtils.capacityFor(1));
                            ArrayUtils.addAllTo(set, new UserCapture[]{userCapture});
                            // Merging the edited capture into the copied set replaces the older
                            // version of that capture in the rebuilt project.
                            userCaptures.merge(set);
                            // Clearing the project also clears its captures, so they are added
                            // back from the merged set after the environment type is set.
                            project.clear(true);
                            project.environment().setType(EnvironmentType.USER_CAPTURE);
                            // The copy is marked as an UPDATE_CAPTURE change before it is handed
                            // over.
                            copy.state = ConfigurationChangeType.UPDATE_CAPTURE;
                            project.environment().userCaptures().add(userCaptures.all());
                            // requestLoad receives the rebuilt copy; this method never assigns
                            // currentState itself.
                            chooserPresenter2.projectController.requestLoad(copy);
                        } else if (i == 2) {
                            chooserPresenter2.getSceneController().getClass();
                        } else {
                            throw new IllegalArgumentException("Unsupported capture type : " + baseCapture.type());
                        }
                    }
                }
            }
            // This cast throws for any subclass other than CaptureController.
            CaptureController captureController = (CaptureController) this;
            // Posted whenever a capture was being edited, whether or not anything was stored.
            captureController.post(new ApplyStateOp(captureController));
        }
        // Always runs, even with no capture, so the state is cleared and the eraser view
        // refreshed.
        reset();
        // After reset, getFile returns null, so in eraser mode the dispatched action carries null.
        applyEraserMode(chooserPresenter);
    }
}
