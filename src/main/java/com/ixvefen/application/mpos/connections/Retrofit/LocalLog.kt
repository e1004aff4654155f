/*
 * Marks a Retrofit interface method so its calls get logged under the given endpoint label.
 */
package com.ixvefen.application.mpos.connections.Retrofit

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class LocalLog(val endPoint: String)
