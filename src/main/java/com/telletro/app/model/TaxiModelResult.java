/*
 * Wraps a list of TaxiModel under content; setContent stores the caller's reference, which
 * getContent hands back, or null if it was never set.
 */
package com.telletro.app.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class TaxiModelResult implements Serializable{

	private List<TaxiModel> content;

	public List<TaxiModel> getContent() {
		return content;
	}

	public void setContent(List<TaxiModel> content) {
		this.content = content;
	}


	
}
