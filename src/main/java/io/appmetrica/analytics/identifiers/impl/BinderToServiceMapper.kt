package io.appmetrica.analytics.identifiers.impl

import android.os.IBinder

internal object BinderToServiceMapper : Function1<IBinder?, Any?> {
    override fun invoke(p1: IBinder?): Any? {
        // The binder, even null, goes to fromBinder unchecked; the result is untyped.
        return ServiceBinderFactory.ServiceBinderHelper.fromBinder(p1)
    }
}
