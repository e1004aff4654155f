/*
 * Bundles an Order to reprint with the printKot flag.
 */
package com.ixvefen.application.mpos.models

data class ReprintRequestModel(
    val order: Order,
    val printKot: Boolean
)
