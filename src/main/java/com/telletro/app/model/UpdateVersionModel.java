package com.telletro.app.model;

import java.io.Serializable;

/**
 * The newest version the server names (getVersion): its versionCode, whether updating is forced
 * ("Y"/"N"), what is new and where the apk is.
 */
@SuppressWarnings("serial")
public class UpdateVersionModel implements Serializable {

	/**
	 * There are no setters and no constructor, so only reflection-based parsing fills these. A
	 * plain new instance returns null from every getter.
	 */
	private String version;
	private String isforced;
	private String content;
	private String url;

	public String getVersion() {
		return version;
	}

	public String getIsforced() {
		return isforced;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}
}
