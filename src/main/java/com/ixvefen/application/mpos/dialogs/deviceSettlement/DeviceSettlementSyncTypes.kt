/*
 * Names the device settlement sync kinds, each paired with its display label.
 */
package com.ixvefen.application.mpos.dialogs.deviceSettlement

enum class DeviceSettlementSyncTypes(val nameText: String) {

    ORDERS("Un-Synced Orders"), CATALOGS("Un-Synced Catalog"), INVENTORY("Un-Synced Inventory"), SETTLEMENT("Settlement");

}
