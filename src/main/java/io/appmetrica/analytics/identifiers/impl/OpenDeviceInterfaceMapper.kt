package io.appmetrica.analytics.identifiers.impl

import android.os.IBinder

internal object OpenDeviceInterfaceMapper : Function1<IBinder?, OpenDeviceIdentifierService?> {
    override fun invoke(p1: IBinder?): OpenDeviceIdentifierService? {
        // A null binder yields null rather than a proxy, so callers must handle a missing service
        // themselves.
        if (p1 == null) {
            return null
        }
        // Use the local implementation when in-process, otherwise wrap the remote binder in a proxy
        val localInterface = p1.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService")
        return if (localInterface is OpenDeviceIdentifierService) {
            localInterface
        } else {
            OpenDeviceIdentifierService.Stub.Proxy(p1)
        }
    }
}
