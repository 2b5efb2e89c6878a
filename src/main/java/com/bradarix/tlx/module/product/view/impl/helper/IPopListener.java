/*
 * Callback contract for filter popups: one call for a chosen entry with its details, one call for
 * dismissal.
 */
package com.bradarix.tlx.module.product.view.impl.helper;

import java.util.List;

public interface IPopListener {
    void onSelected(String title, String id, String text, int count, List<Integer> selectedPositions, List<Integer> otherPositions);
    void onDismiss();
}
