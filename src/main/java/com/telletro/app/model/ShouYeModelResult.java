/*
 * Wraps a single ShouYeModle under content. The field is package-private, so code in the same
 * package can read or write it without the accessors.
 */
package com.telletro.app.model;

import com.telletro.app.model.marray.ShouYeModle;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ShouYeModelResult implements Serializable{
	ShouYeModle content;

	public ShouYeModle getContent() {
		return content;
	}

	public void setContent(ShouYeModle content) {
		this.content = content;
	}
	

	
}
