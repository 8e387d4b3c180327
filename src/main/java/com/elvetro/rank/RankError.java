/*
 * Holds the outcome of one rank request. A zero flag means success, and any other ERROR_ code
 * marks a failure, sometimes with the exception that caused it. Callers create one per request and
 * check hasError afterwards.
 */
package com.elvetro.rank;

public class RankError {
	
	private Exception e;
	private int flag;
	
	public final static int ERROR_ANY=-1;
	public final static int ERROR_JSON_FORMAT=-2;
	public final static int ERROR_IOEXCEPTION=-3;
	public final static int ERROR_BAD_URL=-4;
	public final static int ERROR_BAD_REQUEST=-5;
	public final static int ERROR_TIMEOUT=-6;

	
	public boolean hasError(){
		return flag!=0;
	}
	
	public void setError(int flag){
		this.flag=flag;
	}
	
	public void setError(int flag,Exception e) {
		this.flag=flag;
		this.e=e;
		e.printStackTrace();
	}
	
	public void clear(){
		e=null;
		flag=0;
	}
	
	public String toString(){
		return "error:{flag:"+flag+","+((e==null)?"":e.getLocalizedMessage())+"}";
	}
}
