/*
 * Serializable type with no state besides its fixed serialVersionUID.
 */
package com.eltenix.core.logic.session;

import java.io.Serializable;

public class SessionData implements Serializable
{
	private static final long serialVersionUID = 1L;
}
