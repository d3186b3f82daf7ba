// Stand-in for the MSA OAID SDK (native library, cannot load on a desktop JVM): the ids callback.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
