/*
 * Carries one String field, remainingsum, which stays null until setRemainingsum is called and is
 * then stored and returned unchanged.
 */
package com.telletro.app.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class RemainingsumModel implements Serializable {

	private String remainingsum;

	public String getRemainingsum() {
		return remainingsum;
	}

	public void setRemainingsum(String remainingsum) {
		this.remainingsum = remainingsum;
	}


	



	
}
