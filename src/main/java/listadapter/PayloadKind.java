/*
 * Sent with notifyItemChanged so bound rows can redraw just their expansion or selection state.
 */
package listadapter;

/**
 * Payloads of the partial item updates that ItemAdapter sends.
 */
public enum PayloadKind {
    EXPANDED,
    COLLAPSED,
    SELECTION
}
