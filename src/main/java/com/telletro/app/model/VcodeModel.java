/*
 * Holds one String vcode, which is null until set; the setter and getter store and return it
 * unchanged.
 */
package com.telletro.app.model;

import java.io.Serializable;

@ SuppressWarnings ("serial")
public class VcodeModel implements Serializable {
	
	private String vcode;

	public String getVcode() {
		return vcode;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}

}
