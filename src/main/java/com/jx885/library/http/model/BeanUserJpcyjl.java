package com.jx885.library.http.model;

import java.io.Serializable;

/**
 * The user object of the coach server's login reply; its caller reads no field of it.
 */
public class BeanUserJpcyjl implements Serializable {
}
