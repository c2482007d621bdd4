/*
 * Plain data holder for one card: its id, category id and two strings, of which ecard_gif is
 * parsed as the preview image URI by ECardList.
 */
package com.jalnetor;

public class Ecard {

	private int cat_id;
	
	public int getCat_id() {
		return cat_id;
	}

	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}

	public int getEcard_id() {
		return ecard_id;
	}

	public void setEcard_id(int ecard_id) {
		this.ecard_id = ecard_id;
	}

	public String getEcard_gif() {
		return ecard_gif;
	}

	public void setEcard_gif(String ecard_gif) {
		this.ecard_gif = ecard_gif;
	}

	public String getEcard_vid() {
		return ecard_vid;
	}

	public void setEcard_vid(String ecard_vid) {
		this.ecard_vid = ecard_vid;
	}
	
	public Ecard() {
	}

	/**
	 * Leaves cat_id at its default of 0; set it separately through setCat_id.
	 */
	public Ecard(int ecard_id, String ecard_gif,String ecard_vid) {
		super();
		this.ecard_id = ecard_id;
		this.ecard_gif = ecard_gif;
		this.ecard_vid=ecard_vid;
	}

	private int ecard_id;
	private String ecard_gif,ecard_vid;

}
