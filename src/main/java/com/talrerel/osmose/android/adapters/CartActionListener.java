/*
 * Callback contract for cart rows to report to a host: an error message, opening a furniture or a
 * capture, a quantity change, a removal, and a selection with a group number that returns a
 * boolean.
 */
package com.talrerel.osmose.android.adapters;

import com.talrerel.osmose.core.model.objects.server.Furniture;
import com.talrerel.osmose.core.model.objects.server.ServerCapture;

public interface CartActionListener {

    void showError(String error);

    void onFurnitureOpened(CategoryChildItem item, Furniture furniture);

    void onCaptureOpened(CategoryChildItem item, ServerCapture capture);

    void onFurnitureChanged(CategoryChildItem item, Furniture furniture, int quantity);

    void onFurnitureRemoved(CategoryChildItem item, Furniture furniture);

    boolean onFurnitureSelected(CategoryChildItem item, Furniture furniture, int group);
}
