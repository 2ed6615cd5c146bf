/*
 * Tracks loading, AR-help, rating and feedback dialogs by type, keeping a per-type show count in
 * dialogCounts and the active types in activeDialogs. Requests and show changes run as operation
 * objects through controllerOp inside the lock, and each operation receives the queue. Dismissing
 * a type calls the app implementation's showDialogForType for it, then drops its count and its
 * active entry. While ready is false, showDialog and dismissAllExcept only set deferredUpdate.
 * dismissAllExcept hides a type only when releaseDialog reports its last show released, whereas
 * dismiss, reset and onLoadFinished hide regardless of counts.
 */
package app.configurator4;

import app.core.AppController;
import app.core.ServiceLocator;
import app.callback.ModeCallback;
import app.files.ControllerBase;
import checks.Checks;
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d;
import controller.Serializer;
import exceptions.UnmatchedBranchException;
import feedback.FeedbackKind;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

public final class LoadingDialogQueue extends Serializer {
    /**
     * A sorted concurrent set, so iteration follows the declaration order of LoadingScreenState,
     * and its weakly consistent iterator does not throw when entries are removed during a loop.
     */
    public final ConcurrentSkipListSet<LoadingScreenState> activeDialogs = new ConcurrentSkipListSet<>();
    /**
     * Set to false when the AR-help dialog is dismissed and never set back to true in this class;
     * loadWithMode then uses the plain loading dialog even in camera modes.
     */
    public boolean arHelpAvailable = true;
    /**
     * Number of outstanding shows per type. A missing entry means zero, and entries are removed
     * rather than stored at zero or below.
     */
    public final ConcurrentHashMap<LoadingScreenState, Integer> dialogCounts = new ConcurrentHashMap<>();

    /**
     * Guards the controllerOp calls and the dismissAllExcept loop; the static dismiss and reset do
     * not take it.
     */
    public final Object lock = new Object();

    /**
     * While false, showDialog and dismissAllExcept act on nothing and only set deferredUpdate.
     */
    public boolean ready;

    // Set when a dialog change was asked for while the queue was not ready.
    public boolean deferredUpdate;

    public LoadingDialogQueue() {
        super(1);
    }

    /**
     * Walks the active types in order, skipping keep, and releases one show of each. Only types
     * whose last show is released are hidden and dropped. Example: a type registered twice has its
     * count lowered to 1 and stays active after one call.
     */
    public static final void dismissAllExcept(LoadingDialogQueue queue, LoadingScreenState keep) {
        if (queue.ready) {
            synchronized (queue.lock) {
                for (LoadingScreenState dialogType : queue.activeDialogs) {
                    if (dialogType != keep) {
                        if (queue.releaseDialog(dialogType)) {
                            if (dialogType == LoadingScreenState.LOADING_WITH_AR_HELP) {
                                queue.arHelpAvailable = false;
                            }
                            ((ControllerBase) ServiceLocator.getAppImplementation()).showDialogForType(dialogType);
                            queue.dialogCounts.remove(dialogType);
                            queue.activeDialogs.remove(dialogType);
                        }
                    }
                }
            }
        } else {
            queue.deferredUpdate = true;
        }
    }

    /**
     * Hides the type unconditionally: its count entry is removed outright rather than decremented,
     * so any earlier registerShow calls are discarded.
     */
    public static final void dismiss(LoadingDialogQueue queue, LoadingScreenState dialogType) {
        if (dialogType == LoadingScreenState.LOADING_WITH_AR_HELP) {
            queue.arHelpAvailable = false;
        }
        ((ControllerBase) ServiceLocator.getAppImplementation()).showDialogForType(dialogType);
        queue.dialogCounts.remove(dialogType);
        queue.activeDialogs.remove(dialogType);
    }

    public static final ConcurrentSkipListSet getActiveDialogs(LoadingDialogQueue queue) {
        return queue.activeDialogs;
    }

    public static final boolean queryControllerState(LoadingDialogQueue queue) {
        // Runs IsLoadedCheck through controllerOp; a null result is treated as false.
        Boolean result = queue.controllerOp(IsLoadedCheck.INSTANCE);
        return result != null ? result.booleanValue() : false;
    }

    public static final boolean releaseDialogFor(LoadingDialogQueue queue, LoadingScreenState dialogType) {
        return queue.releaseDialog(dialogType);
    }

    // Counts one more show of the dialog; true when it was not shown before.
    public static final boolean registerShow(LoadingDialogQueue queue, LoadingScreenState dialogType) {
        // Example: with no entry the count is 0, so 1 is stored and true is returned; a second
        // call stores 2 and returns false.
        Integer count = queue.dialogCounts.get(dialogType);
        if (count == null) {
            count = 0;
        }
        boolean first = count.intValue() == 0;
        queue.dialogCounts.put(dialogType, count.intValue() + 1);
        return first;
    }

    /** The queue's own forms of the helpers above, as the dialog operations call them. */
    public final void dismiss(LoadingScreenState dialogType) {
        dismiss(this, dialogType);
    }

    public final boolean registerShow(LoadingScreenState dialogType) {
        return registerShow(this, dialogType);
    }

    public final ConcurrentSkipListSet<LoadingScreenState> getActiveDialogs() {
        return this.activeDialogs;
    }

    /** Releases one show of the dialog; true when it was the last, so the dialog may be hidden. */
    public final boolean shouldDismiss(LoadingScreenState dialogType) {
        return releaseDialog(dialogType);
    }

    public final void showDialog(final LoadingScreenState dialogType) {
        Checks.checkParameter(dialogType, "dialogType");
        // The change itself is made by a TryApplyStateChange run through controllerOp under the
        // lock. When the queue is not ready the type is not remembered; only the deferredUpdate
        // flag is set.
        if (this.ready) {
            synchronized (this.lock) {
                controllerOp(new TryApplyStateChange(this, dialogType));
            }
            return;
        }
        this.deferredUpdate = true;
    }

    /**
     * Unlike showDialog, this does not check ready. The RegisterCacheEntry operation gets the
     * queue, the type and the callback, which is null for AR-help and feedback requests.
     */
    public final void requestDialog(final LoadingScreenState dialogType, final ModeCallback modeCallback) {
        synchronized (this.lock) {
            controllerOp(new RegisterCacheEntry(this, dialogType, modeCallback));
        }
    }

    /**
     * Asks showDialog again for each active type in set order; while the queue is not ready, each
     * call only sets deferredUpdate.
     */
    public final void showAllPending() {
        Iterator<LoadingScreenState> it = this.activeDialogs.iterator();
        while (it.hasNext()) {
            LoadingScreenState next = it.next();
            Checks.checkNotNull(next);
            showDialog(next);
        }
    }

    public final void loadWithMode(Mode3d mode3d, androidx.core.view.inputmethod.a_2 listener) {
        Checks.checkParameter(mode3d, "newMode");
        // The AR-help variant is chosen only while arHelpAvailable holds and the mode uses the
        // camera; otherwise the plain loading dialog is requested with a callback built from this
        // queue and the listener.
        if (this.arHelpAvailable && mode3d.useCamera()) {
            requestDialog(LoadingScreenState.LOADING_WITH_AR_HELP, null);
        } else {
            requestDialog(LoadingScreenState.LOADING, new androidx.media3.exoplayer.analytics.g(this, listener, 20));
        }
    }

    public final void requestFeedback(FeedbackKind feedbackKind) {
        Checks.checkParameter(feedbackKind, "mode");
        LoadingScreenState dialogType;
        // Each supported feedback kind maps to its own dialog type, and any other kind throws
        // UnmatchedBranchException.
        switch (feedbackKind) {
            case APP_RATING:
                dialogType = LoadingScreenState.RATING;
                break;
            case STORE_FEEDBACK:
                dialogType = LoadingScreenState.STORE_FEEDBACK;
                break;
            default:
                throw new UnmatchedBranchException(17);
        }
        requestDialog(dialogType, null);
    }

    /** Hides every active dialog at once, whatever its count (after a task ends or fails). */
    public final void reset() {
        // Each dismiss removes the type from the set during the loop, which the set's weakly
        // consistent iterator allows without a ConcurrentModificationException.
        for (LoadingScreenState dialogType : this.activeDialogs) {
            dismiss(this, dialogType);
        }
    }

    /** A load ended: its loading dialogs go away. */
    public final void onLoadFinished() {
        // Both types are dismissed even when neither is active. dismiss still calls
        // showDialogForType for each, and for the AR type it also clears arHelpAvailable.
        dismiss(this, LoadingScreenState.LOADING);
        dismiss(this, LoadingScreenState.LOADING_WITH_AR_HELP);
    }

    /** A load failed: its loading dialogs go away, as on a finished load. */
    public final void onLoadFailed() {
        onLoadFinished();
    }

    public final boolean hasActiveDialogs() {
        return !this.activeDialogs.isEmpty();
    }

    /** True while the dialog is not among the active ones, so a request may show it. */
    public final boolean hasActiveDialogs(LoadingScreenState dialogType) {
        return !this.activeDialogs.contains(dialogType);
    }

    public final boolean isFlagEnabled() {
        return this.arHelpAvailable;
    }

    public final void showArHelpOrLoading() {
        // When the AR-help type is active, it is shown only if the app implementation allows AR
        // help; otherwise nothing is shown, not even the plain loading dialog. When it is not
        // active, the plain loading dialog is shown.
        if (this.activeDialogs.contains(LoadingScreenState.LOADING_WITH_AR_HELP)) {
            AppController.Companion.getClass();
            if (ServiceLocator.getAppImplementation().canShowArHelp()) {
                showDialog(LoadingScreenState.LOADING_WITH_AR_HELP);
                return;
            }
            return;
        }
        showDialog(LoadingScreenState.LOADING);
    }

    public final boolean releaseDialog(LoadingScreenState dialogType) {
        // Decrements the count and reports whether it was at most 1 before. Example: a count of 3
        // becomes 2 and returns false; a count of 1 is removed and returns true; a missing entry
        // counts as 0, stays absent and also returns true.
        Integer num = this.dialogCounts.get(dialogType);
        if (num == null) {
            num = 0;
        }
        int intValue = num.intValue();
        boolean z = intValue <= 1;
        Integer valueOf = Integer.valueOf(intValue - 1);
        if (valueOf.intValue() > 0) {
            this.dialogCounts.put(dialogType, valueOf);
        } else {
            this.dialogCounts.remove(dialogType);
        }
        return z;
    }
}
