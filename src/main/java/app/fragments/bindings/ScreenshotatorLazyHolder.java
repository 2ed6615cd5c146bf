package app.fragments.bindings;

import android.os.Bundle;
import android.view.View;

import app.android.base.ConfiguratorScreen;
import checks.Checks;
import app.lazy2.LazyValue;

/**
 * Field names do not match the providers behind them; shareButton, for example, holds the
 * all-accessories photo view. Read the provider class to know which view a field gives.
 */
public final class ScreenshotatorLazyHolder extends ConfiguratorScreen {
    public final LazyValue toolbar;
    public final LazyValue gallery;
    public final LazyValue shareButton;
    public final LazyValue deleteButton;
    public final LazyValue renameButton;
    public final LazyValue exportButton;
    public final LazyValue zoomControl;
    public final LazyValue rotateControl;
    public final LazyValue cropControl;
    public final LazyValue filterControl;
    public final LazyValue undoControl;
    public final LazyValue redoControl;
    public final LazyValue saveControl;
    public final LazyValue closeControl;
    public final LazyValue previewPanel;
    public final LazyValue thumbnailStrip;
    public final LazyValue colorPicker;
    public final LazyValue brushSize;
    public final LazyValue eraserTool;
    public final LazyValue textTool;
    public final LazyValue stickerTool;
    public final LazyValue layerList;
    public final LazyValue historyList;

    /**
     * All 23 views are resolved lazily on first access. No lookup runs in the constructor, and
     * nothing may read them before super(root) has run.
     */
    public ScreenshotatorLazyHolder(View root) {
        super(root);
        this.toolbar = Checks.lazy(new ToolbarLazy(this));
        this.gallery = Checks.lazy(new GalleryLazy(this));
        this.shareButton = Checks.lazy(new PhotoAccessoriesAllViewProvider(this));
        this.deleteButton = Checks.lazy(new PhotoAccessoriesCurrentViewProvider(this));
        this.renameButton = Checks.lazy(new PhotoFurnitureAllViewProvider(this));
        this.exportButton = Checks.lazy(new PhotoFurnitureCurrentViewProvider(this));
        this.zoomControl = Checks.lazy(new ReportsLayoutLookup(this));
        this.rotateControl = Checks.lazy(new ScreenshotReportTitleLazy(this));
        this.cropControl = Checks.lazy(new ReportDetailedLookup(this));
        this.filterControl = Checks.lazy(new ReportPossibilitiesAllLookup(this));
        this.undoControl = Checks.lazy(new PossibilitiesCurrentLookup(this));
        this.redoControl = Checks.lazy(new ScreenshotatorExportLayoutProvider(this));
        this.saveControl = Checks.lazy(new ScreenshotatorExportTitleProvider(this));
        this.closeControl = Checks.lazy(new ScreenshotatorExportModelsAllButtonProvider(this));
        this.previewPanel = Checks.lazy(new ScreenshotatorExportModelsCurrentButtonProvider(this));
        this.thumbnailStrip = Checks.lazy(new ScreenshotatorExportProjectCurrentButtonProvider(this));
        this.colorPicker = Checks.lazy(new ScreenshotToolsLayoutLazy(this));
        this.brushSize = Checks.lazy(new ScreenshotToolsTitleLazy(this));
        this.eraserTool = Checks.lazy(new ScreenshotatorFromFileButtonProvider(this));
        this.textTool = Checks.lazy(new ScreenshotatorClearButtonProvider(this));
        this.stickerTool = Checks.lazy(new ScreenshotatorDownloadButtonProvider(this));
        this.layerList = Checks.lazy(new ScreenshotShareButtonLazy(this));
        this.historyList = Checks.lazy(new ScreenshotatorCloseButtonProvider(this));
    }

    /**
     * Both lifecycle hooks are empty, so no view is resolved just by creating or destroying this
     * screen.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public final void onDestroy() {
    }
}
