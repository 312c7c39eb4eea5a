/*
 * Empty serializable base with a fixed serialVersionUID for stored entities.
 */
package com.eltenix.core.logic;

import java.io.Serializable;

public class BaseEntity implements Serializable {
	private static final long serialVersionUID = 5L;
}
