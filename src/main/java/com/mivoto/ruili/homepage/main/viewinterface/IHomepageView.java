/*
 * Homepage view contract; it declares no methods, so the presenter needs only the type.
 */
package com.mivoto.ruili.homepage.main.viewinterface;

public interface IHomepageView {



}
