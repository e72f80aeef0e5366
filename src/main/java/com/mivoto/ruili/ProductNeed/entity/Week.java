/*
 * Empty class with no fields or methods, so instances carry no state.
 */
package com.mivoto.ruili.ProductNeed.entity;

public class Week {
}
