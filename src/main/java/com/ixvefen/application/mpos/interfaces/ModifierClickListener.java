/*
 * Delivers a whole ArrayList of Modifier objects to the implementer in one call.
 */
package com.ixvefen.application.mpos.interfaces;

import com.ixvefen.application.mpos.models.Modifier;

import java.util.ArrayList;

public interface ModifierClickListener {
  void onModifierClick(ArrayList<Modifier> modifier);
}
