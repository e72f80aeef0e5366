/*
 * Empty interface declaring no methods, so it acts only as a type.
 */
package com.mivoto.ruili.ProductNeed.Jinterface;

public interface IWathchListener {
}
