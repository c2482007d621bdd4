package com.jalnetor;

/**
 * One shayari category: its id, its name and whether it is pinned on top.
 */
public class Category {
	private int cat_id,on_top;
	private String category;
	public int getCat_id() {
		return cat_id;
	}
	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public int getOn_top() {
		return on_top;
	}
	public void setOn_top(int on_top) {
		this.on_top = on_top;
	}
}
