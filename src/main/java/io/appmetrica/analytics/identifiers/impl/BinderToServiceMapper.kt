/*
 * Adapts a nullable IBinder into a service object by delegating to ServiceBinderHelper.fromBinder.
 */
package io.appmetrica.analytics.identifiers.impl

import android.os.IBinder

internal object BinderToServiceMapper : Function1<IBinder?, Any?> {
    override fun invoke(binder: IBinder?): Any? {
        // A null binder is passed on unchecked.
        return ServiceBinderFactory.ServiceBinderHelper.fromBinder(binder)
    }
}
