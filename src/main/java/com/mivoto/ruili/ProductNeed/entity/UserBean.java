package com.mivoto.ruili.ProductNeed.entity;

import java.io.Serializable;

/**
 * The user the server returns on registration and login. The app stores it whole and reads none of
 * its fields.
 */
public class UserBean implements Serializable {
}
