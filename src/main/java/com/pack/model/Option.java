/*
 * Name-value pair in which value is write-only: it can be set, but no getter reads it back.
 */
package com.pack.model;

/**
 * 省市选项
 */
public class Option {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
