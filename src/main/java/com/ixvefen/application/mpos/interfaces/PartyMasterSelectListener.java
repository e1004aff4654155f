/*
 * Hands a selected PartyMaster to the implementer in a single callback.
 */
package com.ixvefen.application.mpos.interfaces;

import com.ixvefen.application.mpos.models.PartyMaster;

public interface PartyMasterSelectListener {
  void  selectPartyMaster(PartyMaster selectedPartyMaster);
}
