/*
 * Wraps a cancel callback and forwards each invoke to it unchanged.
 */
package com.ixvefen.application.mpos.utils

internal class DialogCancelForwarder(
    private val onCancel: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onCancel.invoke()
    }

}
