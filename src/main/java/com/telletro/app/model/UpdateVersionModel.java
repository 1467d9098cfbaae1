package com.telletro.app.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class UpdateVersionModel implements Serializable {

}
