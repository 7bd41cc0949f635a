package io.appmetrica.analytics.identifiers.impl

import android.os.IBinder

internal object OpenDeviceInterfaceMapper : Function1<IBinder?, OpenDeviceIdentifierService?> {
    override fun invoke(binder: IBinder?): OpenDeviceIdentifierService? {
        // A null binder yields null rather than a proxy, so callers must handle a missing service
        // themselves.
        if (binder == null) {
            return null
        }
        // Use the local implementation when in-process, otherwise wrap the remote binder in a proxy
        val localInterface = binder.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService")
        return if (localInterface is OpenDeviceIdentifierService) {
            localInterface
        } else {
            OpenDeviceIdentifierService.Stub.Proxy(binder)
        }
    }
}
