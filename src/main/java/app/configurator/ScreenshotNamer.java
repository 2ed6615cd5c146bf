package app.configurator;

import app.android.util.CollectionUtils;
import app.cache2.DocumentCache;
import app.core.AppController;
import app.core.ConfiguratorView;
import app.core.ServiceLocator;

import com.talrerel.osmose.core.model.enums.application.DirectoryType;

import java.io.File;

import texture.PixmapTextureData;

/**
 * Writes the state's pixmap to a file and returns that file. The pixmap is disposed afterwards in
 * every path that returns.
 */
public final class ScreenshotNamer implements ze.n_2 {
    public static final ScreenshotNamer INSTANCE = new ScreenshotNamer();

    @Override
    public Object apply(Object obj) {
        ProjectPersistState projectPersistState = (ProjectPersistState) obj;
        File file;
        ue.a_2.q(projectPersistState, "info");
        // Project screenshots get a generated .jpg name in the project screenshot folder. Other
        // screen types take their directory and name from ScreenshotNaming.
        if (projectPersistState.naming.screenType.isProjectScreenshot()) {
            AppController.Companion.getClass();
            ConfiguratorView appImplementation = ServiceLocator.getAppImplementation();
            File directory = DocumentCache.getDirectory(DirectoryType.PROJECT_SCREENSHOT);
            String fileName = CollectionUtils.imageFileName(".jpg");
            ue.a_2.p(fileName, "imageFileName(...)");
            file = appImplementation.exportFile(projectPersistState.pixmap, directory, fileName, true);
        } else {
            // The first value of the pair is used as the first path argument and the second as the
            // second argument to resolveFile.
            xf.m_2 screenshotFileDefaults = ScreenshotNaming.screenshotFileDefaults$default(ScreenshotNaming.instance, projectPersistState.naming.screenType, projectPersistState.configuration, projectPersistState.previousConfiguration, projectPersistState.namingMode, projectPersistState.fileName, projectPersistState.projectName, false, 64, null);
            String str = (String) screenshotFileDefaults.a;
            String str2 = (String) screenshotFileDefaults.b;
            AppController.Companion.getClass();
            file = ServiceLocator.getAppImplementation().resolveFile(projectPersistState.pixmap, str, str2);
        }
        ((PixmapTextureData) projectPersistState.pixmap).dispose();
        return file;
    }
}
