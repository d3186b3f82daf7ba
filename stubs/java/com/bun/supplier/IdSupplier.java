// Stand-in for the MSA OAID SDK (native library, cannot load on a desktop JVM): the device ids.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
