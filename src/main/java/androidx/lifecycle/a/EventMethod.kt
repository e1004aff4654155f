package androidx.lifecycle.a

import androidx.lifecycle.OnLifecycleEvent
import javax.lang.model.element.ExecutableElement
import javax.lang.model.element.TypeElement

/**
 * Internal model for each event detected in the observer.
 */
internal data class EventMethod(val method: ExecutableElement, val onLifecycleEvent: OnLifecycleEvent, val type: TypeElement?)
