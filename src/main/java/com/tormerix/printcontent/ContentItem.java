package com.tormerix.printcontent;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.tormerix.log.SdkLog;

/**
 * 打印内容类
 *
 */
public class ContentItem {
	private String contentType;   	// 类型：txt,jpg,two-dimension,one-dimension 
	private int size;               	// 字体，图片，条形码，二维码大小
	private String content;                         
	private String position;       	// 居左，居中，居右
	private int offset;          		// 偏移
	private int bold;           	 	// 是否加粗  
	private int italic;				// 是否斜体
	private int height;          	// 条码高度
	private String url; //JPG,二维码，条形码 存储路径
	
	/**
	 * Each field is read in its own try, so a missing key leaves only that field at its default
	 * (null or 0, "" for the content type) and the rest still load. num keeps the barcode file
	 * names of different items apart.
	 */
	public ContentItem(JSONObject json,int num){		
		try {
			contentType = json.getString("content-type");
		} catch (JSONException e) {
			e.printStackTrace();
			contentType = "";
		}
    	try {
			size = json.getInt("size");
		} catch (JSONException e) {			
			e.printStackTrace();
		}
    	try {
			content = json.getString("content");  
			SdkLog.si(getClass(), "获取的content为 = "+content);
			SdkLog.si(getClass(), "the content is = "+content);
		} catch (JSONException e) {	 
			e.printStackTrace();
		}
		try {
			position = json.getString("position");
		} catch (JSONException e) {		 
			e.printStackTrace();
		}
		try {
			offset = json.getInt("offset");
		} catch (JSONException e) {		 
			e.printStackTrace();
		}
		try {
			bold = json.getInt("bold");
		} catch (JSONException e) {		 
			e.printStackTrace();
		}
		try {
			italic = json.getInt("italic");
		} catch (JSONException e) {		 
			e.printStackTrace();
		}
		try {
			height = json.getInt("height");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		url ="";
		
		// A missing content type is read as "", so the item gets type 0 and is not printed.
		if(contentType.equals("jpg")){
			url = getJPGUrlPath(content);
		}else if(contentType.equals("one-dimension")){
			// Width codes 1, 2, 3 become 128, 256, 384 and height codes become 70, 90, 110; other
			// values pass through unchanged.
			size = getBMPsize(size);	// 长度
			height = getBMPheight(height);
			SdkLog.si(getClass(), "一维码长度为:"+size);
			SdkLog.si(getClass(), "一维码高度为:"+height);
			SdkLog.si(getClass(), "One-dimension length is:"+size);
			SdkLog.si(getClass(), "One-dimension height is:"+height);
			url = getYWMUrlPath(content,size,height,num);
		}else if(contentType.equals("two-dimension")){
			// 根据横宽比获取二维码的大小
			size = getBMPsize2(size);
			// Codes 1 to 6 map to 120 to 320 in steps of 40, e.g. 3 gives 200.
			url = getEWMUrlPath(content,size,num);
		}
		
		SdkLog.si(getClass(), "content_type:"+contentType);
		SdkLog.si(getClass(), "size:"+size);
		SdkLog.si(getClass(), "content:"+content);
		SdkLog.si(getClass(), "position:"+position);
		SdkLog.si(getClass(), "offset:"+offset);
		SdkLog.si(getClass(), "bold:"+bold);
		SdkLog.si(getClass(), "height:"+height);
		SdkLog.si(getClass(), "url:"+url);
	}
	/**
	 * 传人二维码内容
	 * 生成二维码图片
	 * @param content
	 * @param space
	 * @param num
	 * @return
	 */
	public  String getEWMUrlPath(String content,int space,int num){
	 
		// The file name given to the writer is the last part of this path, e.g. num 2 gives
		// ewm2.bmp. A write failure is logged, and an empty path is returned.
		String ewm ="/sdcard/com.android.cuppos_aidl/sign/sign/ewm" + num +".bmp";
		try {
			com.tormerix.zxing.utils.BarcodeFileWriter.getRQWriteFile(content,space, "ewm" + num +".bmp");
		} catch (IOException e) { 
			e.printStackTrace();
			return "";
		}    
		return ewm;
	}
	/**
	 * 传入一维码内容
	 * 生成一维码图片
	 * @param content
	 * @param width 长度
	 * @param height 高度
	 * @param num
	 * @return
	 */
	public String getYWMUrlPath(String content, int width, int height, int num){
		 
		String ywm ="/sdcard/com.android.cuppos_aidl/sign/sign/ywm" + num +".bmp";
		try {
		 
			com.tormerix.zxing.utils.BarcodeFileWriter.getBarcodeWriteFile(content,width, height, "ywm" + num +".bmp");
		} catch (IOException e) { 
			e.printStackTrace();
			return "";
		}  
	
		return ywm; 
	}
	
	public String getJPGUrlPath(String content){
		 
		// The path is fixed, and content is not read.
		String jpg = "/sdcard/com.android.cuppos_aidl/sign/sign/jpg.bmp" ;
		 
		return jpg;
	}
	
	// 获取类型
    public int getContentType(){ 
    	// Codes: txt 1, jpg 2, one-dimension 3, two-dimension 4, anything else 0.
    	if(contentType.equals("txt"))
    		return 1;
    	else if(contentType.equals("jpg"))
    		return 2;
    	else if(contentType.equals("one-dimension"))
    		return 3;
    	else if(contentType.equals("two-dimension"))
    		return 4;
    	return 0;    		
    }
    
    // 获取文本内容
    public String getContent(){
    	// Text items return their text. Image and barcode items return the bitmap path built in
    	// the constructor.
    	if(contentType.equals("txt"))
    		return this.content;    		
    	else if(contentType.equals("jpg"))
    		return this.url;
    	else if(contentType.equals("one-dimension"))
    		return this.url;
    	else if(contentType.equals("two-dimension"))
    		return this.url;
    	return this.content;
    }
    
    // 获取字体，图片，条形码，二维码大小
    public int getSize(){
    	// Only text items are remapped: 1, 2, 3 become font sizes 16, 24, 36. Other values, and
    	// all non-text items, return size as stored.
    	if(contentType.equals("txt")){
    		if(this.size==1)
        		return 16;
        	else if(this.size==2)
        		return 24;
        	else if(this.size==3)
        		return 36;
        	else
        		return this.size;
    	}
    	return this.size;    	
    }
    
    public int getPosition(){
    	// Matched by suffix, so e.g. "align-center" also gives 6. Unmatched values fall back to
    	// left (5). A null position throws NullPointerException.
    	if(position.endsWith("left"))
    		return 5;
    	else if(position.endsWith("center"))
    		return 6;
    	else if(position.endsWith("right"))
    		return 7;
    	return 5; //默认居左
    }
    
    public boolean getBold(){
    	// Only 1 means true; 0, 2 or a missing key give false.
    	return bold==1?true:false;
    }
    
    public boolean getItalic(){
    	return italic==1?true:false;
    }
    
    public int getHeight(){
    	// -1 selects the default height of 50.
    	if(height==-1)
    		return 50;
    	else 
    	return height;
    }
    // 根据横向宽度，获取二维码的尺寸 120~320
    public int getBMPsize2(int size){
    	// Unlisted codes are returned unchanged, so a raw pixel size can also be passed.
    	switch(size){
		case 1:
			size = 120;
			break;
		case 2:
			size = 160;
			break;
		case 3:
			size = 200;
			break;
		case 4:
			size = 240;
			break;
		case 5:
			size = 280;
			break;
		case 6:
			size = 320;
			break;
    	}
    	return size;
    }
    
    public int getBMPheight(int height){ 
    	// Unlisted codes are returned unchanged.
    	switch(height){ 
		case 1:
			height = 70;
			break;
		case 2:
			height = 90;
			break;
		case 3:
			height = 110;
			break;
    	}
    	return height;
    }
    
    // 根据横向宽度，获取一维码的尺寸
    public int getBMPsize(int size){ 
    	switch(size){
		case 1:
			size = 128;
			break;
		case 2:
			size = 256;
			break;
		case 3:
			size = 384;
			break;
    	}
    	return size;
    }
}
