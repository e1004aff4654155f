package androidx.lifecycle.a

import javax.lang.model.element.TypeElement

/**
 * Internal data class that holds a class together with its event methods and its parent observers.
 */
internal data class LifecycleObserverInfo(val type: TypeElement, val methods: List<EventMethod>, val parents: List<LifecycleObserverInfo> = emptyList())
