/*
 * Forwards each invoke to the given cancel callback for the opening declaration.
 */
package com.ixvefen.application.mpos.utils

internal class OpeningDialogCancelForwarder(
    private val onCancel: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onCancel.invoke()
    }

}
