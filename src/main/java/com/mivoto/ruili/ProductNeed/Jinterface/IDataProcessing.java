/*
 * Hands a raw byte array to an implementation for processing.
 */
package com.mivoto.ruili.ProductNeed.Jinterface;

public interface IDataProcessing {
    void processingData(byte[] bytes);
}
