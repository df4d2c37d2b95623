/*
 * Plain holder for one set of listing values, with getters and setters and no logic. type_1 and
 * maxpid are ints while type_2 is text, and lists is kept as a single unparsed string. rows and
 * the other numbers start at 0 until set.
 */
package com.cyronor.tv.vo;

public class Data {
	private String img;  
	private int type_1;  
	private int maxpid;  
	private String type_2;  
	private String lists;  
	private int rows;
	
	public String getImg() {  
		return img;  
	}  
	public void setImg(String img) {  
		this.img = img;  
	}  
	public int getType_1() {  
		return type_1;  
	}  
	public void setType_1(int type_1) {  
		this.type_1 = type_1;  
	}  
	public int getMaxpid() {  
		return maxpid;  
	}  
	public void setMaxpid(int maxpid) {  
		this.maxpid = maxpid;  
	}  
	public String getType_2() {  
		return type_2;  
	}  
	public void setType_2(String type_2) {  
		this.type_2 = type_2;  
	}  
	public String getLists() {  
		return lists;  
	}  
	public void setLists(String lists) {  
		this.lists = lists;  
	}  
	public int getRows() {  
		return rows;  
	}  
	public void setRows(int rows) {  
		this.rows = rows;  
	}  
	
	
}
