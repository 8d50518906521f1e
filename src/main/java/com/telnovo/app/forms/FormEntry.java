/*
 * Holds one key and value pair of a form submission, both fixed at construction.
 */
package com.telnovo.app.forms;

public class FormEntry {
	
	private String key, value;
	
	public FormEntry(String key, String value){
		this.key = key;
		this.value = value;
	}
	
	public String getKey(){
		return key;
	}
	
	public String getValue(){
		return value;
	}
	
	

}
