/*
 * Holds the screenshot screen's views as 23 LazyValue fields plus one mutable flag. The
 * constructor only pairs each field with a provider object that receives this holder; views are
 * then read through getValue() on the fields. All fields but cropControl are typed as plain View;
 * cropControl is the one SwitchCompat, also reachable through getReportDetailed. Both lifecycle
 * hooks are empty overrides.
 */
package app.fragments.bindings;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import app.android.base.ConfiguratorScreen;
import checks.Checks;
import app.lazy2.LazyValue;

public final class ScreenshotatorLazyHolder extends ConfiguratorScreen {
    public final LazyValue<View> toolbar;
    public final LazyValue<View> gallery;
    public final LazyValue<View> shareButton;
    public final LazyValue<View> deleteButton;
    public final LazyValue<View> renameButton;
    public final LazyValue<View> exportButton;
    public final LazyValue<View> zoomControl;
    public final LazyValue<View> rotateControl;
    public final LazyValue<SwitchCompat> cropControl;

    /** Whether the reports are written in detail; starts from the stored preference when bound. */
    public boolean isDetailedReports;
    public final LazyValue<View> filterControl;
    public final LazyValue<View> undoControl;
    public final LazyValue<View> redoControl;
    public final LazyValue<View> saveControl;
    public final LazyValue<View> closeControl;
    public final LazyValue<View> previewPanel;
    public final LazyValue<View> thumbnailStrip;
    public final LazyValue<View> colorPicker;
    public final LazyValue<View> brushSize;
    public final LazyValue<View> eraserTool;
    public final LazyValue<View> textTool;
    public final LazyValue<View> stickerTool;
    public final LazyValue<View> layerList;
    public final LazyValue<View> historyList;

    /**
     * The provider class, not the field name, decides which view a field resolves to; when moving
     * or renaming a view, check the provider paired with that field here.
     */
    public ScreenshotatorLazyHolder(View root) {
        super(root);
        this.toolbar = Checks.lazy(new ScreenshotatorLayoutGetter(this));
        this.gallery = Checks.lazy(new ScreenshotatorTitleGetter(this));
        this.shareButton = Checks.lazy(new PhotoAccessoriesAllViewProvider(this));
        this.deleteButton = Checks.lazy(new PhotoAccessoriesCurrentViewProvider(this));
        this.renameButton = Checks.lazy(new PhotoFurnitureAllViewProvider(this));
        this.exportButton = Checks.lazy(new PhotoFurnitureCurrentViewProvider(this));
        this.zoomControl = Checks.lazy(new ReportsLayoutLookup(this));
        this.rotateControl = Checks.lazy(new ScreenshotReportTitleLazy(this));
        // The only provider whose result is typed as SwitchCompat; the field's generic type lets
        // callers use the switch without a cast.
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

    /** The report detail switch, under the name the binder reads. */
    public final LazyValue<SwitchCompat> getReportDetailed() {
        // Returns the cropControl field itself, so both names go through one LazyValue and one
        // provider.
        return cropControl;
    }

    /**
     * Empty override: the superclass onCreate body does not run, and savedInstanceState is not
     * read.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Empty override, so the superclass onDestroy body does not run either, and the lazy fields
     * are not cleared here.
     */
    @Override
    public final void onDestroy() {
    }
}
