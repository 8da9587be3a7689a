/*
 * Immutable pair of a section id and its title, fixed in the constructor with getters only.
 */
package com.zaltetro.lib.ui.entity;

/**
 * 常见问题的一个分类
 */
public class KFFAQSectionEntity {
	private int id;
	private String section;

	public KFFAQSectionEntity(int id, String section) {
		this.id = id;
		this.section = section;
	}

	public int getId() {
		return id;
	}

	public String getSection() {
		return section;
	}
}
