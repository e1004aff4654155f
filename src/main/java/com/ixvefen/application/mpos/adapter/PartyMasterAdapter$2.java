/*
 * Compares parties by trimmed name, ignoring case. The order is ascending only when sortOrder is
 * exactly "Alphabetical A to Z ", trailing space included; any other value gives descending order.
 */
package com.ixvefen.application.mpos.adapter;

import com.ixvefen.application.mpos.models.PartyMaster;

import java.util.Comparator;

class PartyMasterAdapter$2 implements Comparator<PartyMaster> {
    /**
     * Must be set before compare is called, because equals is called on it.
     */
    String sortOrder;

    @Override
    public int compare(PartyMaster partyMaster, PartyMaster partyMaster2) {
        if (this.sortOrder.equals("Alphabetical A to Z ")) {
            return partyMaster.getPartyName().trim().compareToIgnoreCase(partyMaster2.getPartyName().trim());
        }
        return partyMaster2.getPartyName().trim().compareToIgnoreCase(partyMaster.getPartyName().trim());
    }
}
