/*
 * Holds a numeric error code and its text, passed to ShareListener failure callbacks.
 */
package com.garreno.sharecomponent;

/** 
 * 错误类
 */
public class ShareError{
	private int code;
	private String message;
	
	public ShareError(int code,String message){
		this.code = code;
		this.message = message;
	}
	
	/**
	 * 返回错误详情
	 */
	public String getMessage(){
		return message;
	}
		
}
