package com.tormerix.services;

import static com.tormerix.log.SdkLog.logPrintEnabled;
import static com.tormerix.log.SdkLog.se;
import static com.tormerix.log.SdkLog.si;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.tormerix.aidl.OnPrinterListener;
import com.tormerix.base.activity.BaseBinder;
import com.tormerix.printcontent.BaseContent;
import com.tormerix.printcontent.BitmapContent;
import com.tormerix.printcontent.ContentItem;
import com.tormerix.printcontent.PrintTextLine;
import com.tormerix.printcontent.TaskQueue;
import com.tormerix.define.PrinterInfo;
import com.tormerix.define.Property;
import com.tormerix.printService.JsonPrintBuilder;
import com.tormerix.printService.PrintManager2;
import com.tormerix.printService.PrintParams;
import com.tormerix.utils.CallerLocation;
import com.tormerix.utils.FileUtils2;
import com.tormerix.verify.DataVerify;
import com.tormerix.widgets.PrinterLayout;
import com.pos.sdk.printer.PosPrintStateInfo;
import com.pos.sdk.printer.PosPrinter;
import com.pos.sdk.printer.PosPrinterInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrinterBinder extends BaseBinder {
	/**
	 * Error codes passed to OnPrinterListener.onError; printEventListener picks one from the
	 * driver status, beginPrint uses PRINTER_ERROR_LOW_BATTERY and PRINTER_ERROR_OTHER directly,
	 * and the JSON methods use PRINTER_ERROR_OTHER when parsing throws.
	 */
	public static final int PRINTER_ERROR_LOW_BATTERY = -40006;//电量低
    public static final int PRINTER_ERROR_NO_PAPER = -40002;//没有纸
    public static final int PRINTER_ERROR_OTHER = -40005;//其他错误
    public static final int PRINTER_ERROR_OVER_HEAT = -40003;//打印机过热
    public static final int PRINTER_ERROR_STATE = -40007;//打印机状态异常
	private static String TAG = "AIDLPrinterService";    
	/**
	 * Path handed to addBmpToCurCache for image items; PrintModel and addPrintLine overwrite it
	 * for each image, and because it is static every instance shares the most recent value.
	 */
	private static String jpg_url="/sdcard/com.android.cuppos_aidl/sign/sign/sign/sign/jpg.bmp";
	/**
	 * Only target of forwarded events; beginPrint, print, printNoFeed and refreshCallBack replace
	 * it, and while it is null printerListener drops every event.
	 */
	private OnPrinterListener printer_callback = null;
	/**
	 * Details of the currently selected printer; selectPosPrinter fills it, or
	 * getPrinterInfoForNow fills it lazily from printer 0.
	 */
	private PrinterInfo mPrinterInfo=null;
	
	/**
	 * Format, alignment, line space and font type for mode 1; addPrintLine, setParameters and
	 * setLineSpace write it, getParameters reads it back, and JsonPrintBuilder and PrintManager2
	 * receive it.
	 */
	private PrintParams printParams=new PrintParams(1, 0, 10);

	private CallerLocation bitmapSaver = null;			//保存图片对象引用	
	/**
	 * Position of the next bitmap PrintModel takes from the caller's array, also part of the saved
	 * image file name; it is reset to 0 after each JSON job, on a JSON parse failure and by
	 * cleanCache in mode 0.
	 */
	private int index =0;
	/**
	 * Extra blank lines appended after the three fixed newlines at the end of print(); printNoFeed
	 * does not read it.
	 */
	private int feedlineNum=0;
	private JSONObject Jpaser=null;
	private String feedline="";
	private PosPrinter mPosPrinter=null;
	private int printerNum=0;
	/**
	 * Height of the bitmap last rendered by beginPrint in mode 2, reported by getPrintPixelHeight;
	 * cleanCache sets it back to 0.
	 */
	private int printPixelheight = 0;		//printerlayout获取图片的高度

	/**
	 * Values 0, 1 and 2 select the driver cache, the typesetting library and PrinterLayout;
	 * setPrintTypesettingType is the only setter, and many public methods branch on it.
	 */
	private int printType = 2;	//初始化为layout排版
	/**
	 * Driver-mode batch built by addPrintLine when the device supports print optimization;
	 * beginPrint passes it to addBatchDataToCache, and only cleanCache in mode 0 empties it.
	 */
	private List<PosPrinter.PrintData> list_printData = new ArrayList<PosPrinter.PrintData>();

	/**
	 * Layout used in mode 2; the constructor creates it, and several setters recreate it from the
	 * binding context if it is null.
	 */
	private PrinterLayout printerLayout;
	
	/**
	 * Stores the context, opens printer 0 when the driver reports at least one printer, registers
	 * myReceiver and creates the layout. With no printer, mPosPrinter stays null until the
	 * receiver later opens one.
	 */
	public PrinterBinder(Context context){
		this.binding = context;		
		if(mPosPrinter ==null){
			// The count is cached here so selectPosPrinter can bound its index; getPrinterInfo
			// refreshes it, getPrinterNum does not.
			printerNum = PosPrinter.getNumberOfPrinters();
			if(printerNum>0){
				if (logPrintEnabled) {
					si(getClass(),"打印机数量为:"+printerNum);
					si(getClass(),"The number of printers is:"+printerNum );
				}

		        PosPrinterInfo printInfo = new PosPrinterInfo();
		        PosPrinter.getPrinterInfo(0, printInfo);
		        // The pixel width is read only for the messages inside this block; the printer is
		        // opened whether or not the check passes.
		        if (printInfo.mPixelX != 1048575) {
		        	if (logPrintEnabled)
		        	{
		        		si(getClass(),"获取打印机X轴像素点长度为"+ printInfo.mPixelX);
		        		si(getClass(),"Get the printer X axis pixel point length " + printInfo.mPixelX );
		        	}
		        }
				
		        mPosPrinter = PosPrinter.open(0);
			}else{
				if(logPrintEnabled){
					se(getClass(),"无打印机！请检查设备！");
					se(getClass(),"No printer!Please check the equipment!");
				}
			}
		}
		//注册广播接收器，监听底层服务重连与底座事件
		IntentFilter localIntentFilter = new IntentFilter();
		// The reconnect action always leads to the printer-count check in myReceiver, while a dock
		// event reopens only when docked and no printer is open.
		localIntentFilter.addAction("com.pos.action.RECONNECT_POS_SERVICE");
		localIntentFilter.addAction("android.intent.action.DOCK_EVENT");
		context.registerReceiver(myReceiver,localIntentFilter);

		printerLayout = new PrinterLayout(context);
	}

		/**
	     * 打印状态回调
	     */
	    private interface PrinterListener {
	        /**
	         * 打印机停止工作
	         */
	        void onFinish();

	        /**
	         * 打印机开始工作
	         */
	        void onStart();

	        /**
	         * 打印出现异常，通知发生故障的原因
	         *
	         * @param code          错误码
	         * @param description   错误描述
	         */
	        void onError(int code, String description);
	    }

		/**
		 * 将打印状态转发给调用方设置的回调
		 */
		private PrinterListener printerListener = new PrinterListener() {
			@Override
			public void onError(int code, String description) {
				// Each forwarder reads the callback at the moment of the event, so events before
				// any callback is set are lost rather than queued.
				if(printer_callback!=null){
					if(logPrintEnabled){
						si(getClass(),"printerListener.onError:"+code+":"+description);	
					}
					printer_callback.onError(code, description);
				}
			}

			@Override
			public void onFinish() {
				if(printer_callback!=null){
					if(logPrintEnabled){
						si(getClass(),"printerListener.onFinish");	
					}
					printer_callback.onFinish();
				}				
			}

			@Override
			public void onStart() {
				if(printer_callback!=null){
					if(logPrintEnabled){
						si(getClass(),"printerListener.onStart");	
					}
					printer_callback.onStart();
				}				
			}
		};
	 
		/**
		 * Reopens printer 0 when the driver reports one. For the dock action, a state of 0 (also
		 * the value when the extra is absent) or an already open printer ends handling early; the
		 * reconnect action always reaches the count check, even with a printer open.
		 */
		private BroadcastReceiver myReceiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {	
	        	if (logPrintEnabled)
				{
					se(getClass(),"底层service出现异常，重新初始化打印机实例");
					se(getClass(),"The underlying service has an exception，reinitializes the printer instance");
				}
	        	si(getClass(),"intent.getAction():"+intent.getAction());
	           if("android.intent.action.DOCK_EVENT".equals(intent.getAction())){


				   int dockState = intent.getIntExtra("android.intent.extra.DOCK_STATE", 0);
				   si(getClass(),"dockState:"+dockState);
				   if(dockState == 0){
					   return;
				   }  
				   
	        	   if(mPosPrinter!=null)
	        	   return;
	           }	        	         	
	        	        	
		    	if(PosPrinter.getNumberOfPrinters()>0){
		    		PosPrinterInfo printInfo = new PosPrinterInfo();
		            PosPrinter.getPrinterInfo(0, printInfo);
		            if (printInfo.mPixelX != 1048575) {
		            	if (logPrintEnabled)
		    			{
		            		si(getClass(),"获取打印机X轴像素点长度为"+ printInfo.mPixelX );
		            		si(getClass(),"Get the printer X axis pixel point length " + printInfo.mPixelX );
		    			}
		            }
		    				    		
		    		// The new instance has no event listener until a print method registers
		    		// printEventListener on it again.
		    		mPosPrinter = PosPrinter.open(0);
		    	}   		        	
	        }
	    };
	    
	    /**
	     * Driver callbacks for a running job, registered on mPosPrinter by beginPrint and the JSON
	     * print methods before print(). Both the error path and the finish path turn key-stroke
	     * stepping back on, which the JSON methods turn off when a job starts.
	     */
	    PosPrinter.EventListener printEventListener = new PosPrinter.EventListener(){
			@Override
			public void onCursorChanged(PosPrinter arg0, int arg1, int arg2,
					int arg3, int arg4) {
			}

			@Override/*底层打印异常回调*/
			public void onError(PosPrinter pPosPrinter, int pStatus, int pExtra) {
				si(getClass(),logPrintEnabled,"打印onError返回"+" status = "+pStatus+" extra = "+pExtra);
				
				si(getClass(),logPrintEnabled,"Print onError to return"+" status = "+pStatus+" extra = "+pExtra);
				// Status 2 maps to no paper, 1 to overheat, 6 and 8 to low battery, 4 to low
				// battery only when extra is 8 and to a state error otherwise, and any other
				// status to PRINTER_ERROR_OTHER; e.g. status 4 with extra 3 gives -40007.
				switch (pStatus) {
				case 2://缺纸
					printerListener.onError(PRINTER_ERROR_NO_PAPER, "Printer needs paper");
					break;
				case 1://过热
					printerListener.onError(PRINTER_ERROR_OVER_HEAT, "Printer overheat");
					break;
				case 4:
					switch(pExtra){
					case 8:
						printerListener.onError(PRINTER_ERROR_LOW_BATTERY, "The battery doesn't exist");
						break;
					default:
						printerListener.onError(PRINTER_ERROR_STATE, "The printer state is error");
						break;
					}
					break;
				case 6://电量过低
				case 8:
					printerListener.onError(PRINTER_ERROR_LOW_BATTERY, "The battery doesn't exist");
					break;
				default://其他异常
					printerListener.onError(PRINTER_ERROR_OTHER, "Other errors");
					break;
				}
				
				si(getClass(),logPrintEnabled,"finishBroadcast---");
				si(getClass(),logPrintEnabled,"unregister");
				
				setPrintStepEnable(true);
			}

			@Override/*底层打印机信息回调*/
			public void onInfo(PosPrinter pPosPrinter, int pWhat, int pExtra) {
				// The state tested here comes from a fresh getPrintStateInfo query, not from pWhat
				// or pExtra; only state 1 ends the job, and other states change nothing.
				PosPrintStateInfo pPosPrintStateInfo = new PosPrintStateInfo();
				mPosPrinter.getPrintStateInfo(pPosPrintStateInfo);			
				
				int status = pPosPrintStateInfo.mState;
				
				si(getClass(),logPrintEnabled,"打印onInfo返回 status = "+status+" what = "+pWhat+" extra = "+pExtra);
				si(getClass(),logPrintEnabled,"Print onInfo to return"+" status = "+status+" what = "+pWhat+" extra = "+pExtra);
				
				//状态1表示打印结束
				if(status == 1){
					printerListener.onFinish();
					setPrintStepEnable(true);
				}
			}
	    	
	    };
	    
	/**
	 * Adds one parsed JSON item to the driver's current cache by reading the driver parameters,
	 * adjusting font and alignment, writing them back and appending text or an image path. Content
	 * type 1 is text, 3 and 4 take an image path from the item's content, and 2 takes the next
	 * bitmap from the caller's array; any other type adds nothing.
	 */
	private void PrintModel(ContentItem pm,Bitmap[] bm){
		
		PosPrinter.Parameters params = mPosPrinter.getParameters();		
		
		PosPrintStateInfo pPosPrintStateInfo = new PosPrintStateInfo();	
		
		//内容类型：1文本 2JPG图片 3一维码 4二维码；位置：5居左 6居中 7居右
		switch (pm.getContentType()) {
		case 1:
			si(getClass(),logPrintEnabled,"-------增加文本打印数据------");
			si(getClass(),logPrintEnabled,"-------Add text print data------");
			si(getClass(),logPrintEnabled,"-------设置字体大小:"+pm.getSize());
			si(getClass(),logPrintEnabled,"-------Set font size:"+pm.getSize());
			params.setFontSize(pm.getSize());
			// verifyPrint receives the size scaled by 4/3 with integer division, e.g. size 24
			// gives 32 and size 20 gives 26.
			DataVerify.getInstance().verifyPrint(pm.getSize()*4/3);
			
			si(getClass(),logPrintEnabled,"-------增加文本打印数据1------");
			si(getClass(),logPrintEnabled,"-------Add text print data1------");
			si(getClass(),logPrintEnabled,"加粗 = "+pm.getBold());
			si(getClass(),logPrintEnabled,"bold = "+pm.getBold());
			si(getClass(),logPrintEnabled,"斜体 = "+pm.getItalic());
			si(getClass(),logPrintEnabled,"italics= "+pm.getItalic());
			// Effect codes are 3 for bold italic, 1 for bold, 2 for italic and 0 for neither;
			// setParameters later treats 1 and 3 as bold.
			if(pm.getBold()&&pm.getItalic()){
				si(getClass(),logPrintEnabled,"加粗斜体 ");
				si(getClass(),logPrintEnabled,"Bold italic ");
				params.setFontEffet(3);
			}else if(pm.getBold()&&!pm.getItalic()){
				si(getClass(),logPrintEnabled,"加粗");
				si(getClass(),logPrintEnabled,"bold");
				params.setFontEffet(1);
			}else if(pm.getItalic()&&!pm.getBold()){
				si(getClass(),logPrintEnabled,"斜体");
				si(getClass(),logPrintEnabled,"italic");
				params.setFontEffet(2);
			}else{
				si(getClass(),logPrintEnabled,"正常");
				si(getClass(),logPrintEnabled,"normal");
				params.setFontEffet(0);
			}
			// Position 6 centers, 7 aligns right, and every other value, including 5, falls back
			// to left, so text is never dropped for its position.
			switch (pm.getPosition()) {
			case 6:
				params.setPrintAlign(1);
				mPosPrinter.setParameters(params);
				mPosPrinter.addTextToCurCache(pm.getContent());
				si(getClass(),logPrintEnabled,"center");
				break;
			case 7:
				params.setPrintAlign(2);
				mPosPrinter.setParameters(params);
				mPosPrinter.addTextToCurCache(pm.getContent());
				si(getClass(),logPrintEnabled,"right");
				break;
			default:
				params.setPrintAlign(0);
				mPosPrinter.setParameters(params);
				mPosPrinter.addTextToCurCache(pm.getContent());
				si(getClass(),logPrintEnabled,"left");
				break;
			}
			break;
		case 3:
			si(getClass(),logPrintEnabled,"-------增加一维码图片数据------");
			si(getClass(),logPrintEnabled,"-------Add one-dimensional image data------");
			si(getClass(),logPrintEnabled,"路径:"+pm.getContent()+" 宽度为:"+pm.getSize());
			si(getClass(),logPrintEnabled,"path:"+pm.getContent()+" width is:"+pm.getSize());
			// The one-dimensional code is checked against the item's height, while its size
			// decides below whether it is added.
			DataVerify.getInstance().verifyPrint(pm.getHeight()*4/3);
			// The item is added only when its size is a multiple of 8 and its position is 5, 6 or
			// 7; otherwise nothing reaches the cache, e.g. size 100 is dropped while 96 is kept.
			if(pm.getSize()%8 == 0){
				switch (pm.getPosition()) {
				case 6:
					params.setPrintAlign(1);
					mPosPrinter.setParameters(params);
					mPosPrinter.addBmpToCurCache(pm.getContent());
					break;
				case 7:
					params.setPrintAlign(2);
					mPosPrinter.setParameters(params);
					mPosPrinter.addBmpToCurCache(pm.getContent());
					break;
				case 5:
					params.setPrintAlign(0);
					mPosPrinter.setParameters(params);
					mPosPrinter.addBmpToCurCache(pm.getContent());
					break;
				default:
					break;
				}
			}
			break;
		case 4:
			si(getClass(),logPrintEnabled,"-------增加二维码图片数据------");
			si(getClass(),logPrintEnabled,"-------Add two-dimensional image data------");
			si(getClass(),logPrintEnabled,"路径:"+pm.getContent()+" 宽度为:"+pm.getSize());
			si(getClass(),logPrintEnabled,"path:"+pm.getContent()+" width is:"+pm.getSize());
			DataVerify.getInstance().verifyPrint(pm.getSize()*4/3);
			// Same acceptance rule as the one-dimensional code; unlike text, an unknown position
			// drops the item instead of left-aligning it.
			if(pm.getSize()%8 == 0){				
				switch (pm.getPosition()) {
				case 6:
					params.setPrintAlign(1);
					mPosPrinter.setParameters(params);
					mPosPrinter.addBmpToCurCache(pm.getContent());
					break;
				case 7:
					params.setPrintAlign(2);
					mPosPrinter.setParameters(params);
					mPosPrinter.addBmpToCurCache(pm.getContent());
					break;
				case 5:
					params.setPrintAlign(0);
					mPosPrinter.setParameters(params);
					mPosPrinter.addBmpToCurCache(pm.getContent());
					break;
				default:
					break;
				}
			}
			break;
		case 2:
			si(getClass(),logPrintEnabled,"-------增加JPG图片数据------");
			si(getClass(),logPrintEnabled,"-------Add JPG image data------");
			// Image items take the caller's bitmaps in order: the first type-2 item gets element
			// 0, the next element 1. A null or exhausted array adds nothing, and because index
			// only moves past non-null entries, a null entry also leaves every later image item in
			// the same job empty.
			if(bm!=null&&index<bm.length){
				if(bm[index]!=null){
						Bitmap bitmap= bm[index];
						// index is incremented before the file is named, so the first image is
						// saved as jpg1.bmp and the path below ends in jpg1.bmp.
						index = index+1;
						bitmap=getFixedBitmap(bitmap);
					    int width =bitmap.getWidth();	
					    DataVerify.getInstance().verifyPrint(bitmap.getHeight()*4/3);
					    new CallerLocation(); 
						CallerLocation.saveBmp(bitmap,"jpg"+index+".bmp");
						jpg_url = "/sdcard/com.android.cuppos_aidl/sign/sign/jpg"+index+".bmp";
						
						si(getClass(),logPrintEnabled,"路径:"+jpg_url+" 宽度为:"+width);
						si(getClass(),logPrintEnabled,"path:"+jpg_url+" width is:"+width);
						// After getFixedBitmap the width is always a multiple of 8, so only the
						// position decides whether the image is added.
						if(width%8 == 0){	
							switch (pm.getPosition()) {
							case 6:
								params.setPrintAlign(1);
								mPosPrinter.setParameters(params);
								mPosPrinter.addBmpToCurCache(jpg_url);
								break;
							case 7:
								params.setPrintAlign(2);
								mPosPrinter.setParameters(params);
								mPosPrinter.addBmpToCurCache(jpg_url);
								break;
							case 5:
								params.setPrintAlign(0);
								mPosPrinter.setParameters(params);
								mPosPrinter.addBmpToCurCache(jpg_url);
								break;
							default:
								break;
							}
						}
					}
				}			
			break;
		default:
			break;
		}
		si(getClass(),logPrintEnabled,"添加数据成功");
		si(getClass(),logPrintEnabled,"Add data success");
	}
		
	/**
	 * Caps the width at 384, scaling height in proportion, and rounds it to a multiple of 8. The
	 * rounding changes height by the same number of pixels rather than in proportion. For example,
	 * 300x200 becomes 296x196 and 5x40 becomes
	 * 8x43.
	 */
	private Bitmap getFixedBitmap(Bitmap bitmap) {
		si(getClass(),logPrintEnabled,"getFixedBitmap");
		int width =bitmap.getWidth();
		int height = bitmap.getHeight();
		si(getClass(),logPrintEnabled,"原来width = "+width+" 原来height = "+height);
		si(getClass(),logPrintEnabled,"The original width = "+width+" The original height = "+height);
		// Scaling happens below when the width was capped or is not a multiple of 8.
		if(width>384){
			// Capping uses integer division with a floor of 1, e.g. 1000x500 becomes 384x192 and
			// 1000x2 becomes 384x1.
			height = Math.max(1, height*384/width);
			width = 384;
		}
		//宽度需为8的倍数
		if(width%8!=0 || width!=bitmap.getWidth()){
			// Widths above 8 round down to a multiple of 8 and smaller widths round up to 8; an
			// uncapped width of exactly 8 never reaches this branch.
			if(width>8){				
				int fix = width%8;
				si(getClass(),logPrintEnabled,"宽度大于8 缩放fix = "+fix);
				si(getClass(),logPrintEnabled,"The width is greater than 8 to scale fix = "+fix);
				width = width-fix;
				height = height-fix;
			}else{
				se(getClass(),logPrintEnabled,"图片宽度小于8，请确认图片是否存在异常");
				se(getClass(),logPrintEnabled,"The image width is less than 8，please confirm whether the picture is abnormal");
				int fix = 8-(width%8);
				si(getClass(),logPrintEnabled,"宽度小于8 扩大fix = "+fix);
				si(getClass(),logPrintEnabled,"Width less than 8 expands fix = "+fix);
				width = width+fix;
				height = height+fix;
			}
			si(getClass(),logPrintEnabled,"width = "+width);
			si(getClass(),logPrintEnabled,"height = "+height);
			bitmap= Bitmap.createScaledBitmap(bitmap,width, height, true);
		}
		return bitmap;
	}
	
	/**
	 * Reads, edits and writes back the driver parameters, turning key-stroke stepping on (1) or
	 * off (0); it dereferences mPosPrinter, so a printer must be open.
	 */
	private void setPrintStepEnable(boolean pEnabled){
		PosPrinter.Parameters params = mPosPrinter.getParameters();
		params.setPrintStepByKeyStroke(pEnabled?1:0);
		mPosPrinter.setParameters(params);
	}

	/*
	 * 走纸控制，交由底层打印机处理
	 */
	@JavascriptInterface
	public void PrintStep(int pMode){
		// Forwarded unchanged to the driver in every mode; printType plays no part.
		mPosPrinter.setPrintCtrlFeed(pMode);
	}
	
	/**
	 * Each of these deprecated variants forwards its arguments to the matching setPrintCtrlFeed
	 * overload and returns the driver's result unchanged.
	 */
	@Deprecated
	@JavascriptInterface
	public int PrintStepByBlackTag(int pMode,int pFeed)
	{
		return mPosPrinter.setPrintCtrlFeed(pMode, pFeed);
	}
	
	@Deprecated
	@JavascriptInterface
	public int PrintStepByBlackTagMax(int pMode, int pFeed, int pDistance) {
		return mPosPrinter.setPrintCtrlFeed(pMode, pFeed, pDistance);
	}
	
	@JavascriptInterface
	@Deprecated
	public int PrintStepI(int pLine) {
		return mPosPrinter.setPrintCtrlFeed(pLine);
	}
	
	/*
	 * 清除缓存
     */
	@JavascriptInterface
	public void cleanCache()
	{
		printPixelheight = 0;
		// Mode 0 also empties the optimization batch and restarts image numbering; mode 2 clears
		// the layout's views and spacing and still clears the driver cache, since it prints
		// through mPosPrinter; mode 1 clears only the typesetting library's cache.
		if(printType == 0){
			mPosPrinter.cleanCache();

			list_printData.clear();
			index = 0;
		}else if(printType == 2){
			if(printerLayout != null) {
				printerLayout.removeAllViews();
				printerLayout.setLineSpace(0);
				printerLayout.setBottomSpace(0);
			}

			mPosPrinter.cleanCache();
		}else{
			PrintManager2.getInstance().cleanCache();
		}
	}
	
	/*****************************************************************************
	 * 获取系统SDK定义的打印参数。
	 * @return
	 */
	@Deprecated 
	@JavascriptInterface
	public PosPrinter.Parameters getParameters() {
		// Modes 0 and 2 return the driver parameters as they are. In mode 1 a driver parameters
		// object is filled from printParams: formats 0, 1 and 2 give sizes 12, 18 and 24, adding
		// 10 makes them bold, and any other format gives 18 normal.
		if(printType == 0 || printType == 2)
			return mPosPrinter.getParameters();

		PosPrinter.Parameters params = mPosPrinter.getParameters();
		
		switch (printParams.getFormat()) {
		case 0:
			params.setFontSize(12);
			params.setFontEffet(0);
			break;
		case 10:
			params.setFontSize(12);
			params.setFontEffet(1);
			break;
		case 1:
			params.setFontSize(18);
			params.setFontEffet(0);
			break;
		case 11:
			params.setFontSize(18);
			params.setFontEffet(1);
			break;
		case 2:
			params.setFontSize(24);
			params.setFontEffet(0);
			break;
		case 12:
			params.setFontSize(24);
			params.setFontEffet(1);
			break;
		default:
			params.setFontSize(18);
			params.setFontEffet(0);
			break;
		}
		
		// Alignment values other than 1 and 2 become left.
		switch (printParams.getAlign()) {
		case 1:
			params.setPrintAlign(1);
			break;
		case 2:
			params.setPrintAlign(2);
			break;
		case 0:
		default:
			params.setPrintAlign(0);
			break;
		}
		
		params.setLineSpace(printParams.getLinespace());
		return params;
	}
	
	/*****************************************************************************
	 * 直接打印文本
	 * @param content
	 */
	@Deprecated
	@JavascriptInterface
	public void printText(String content) {
		// Goes straight to the driver's printText regardless of printType, without registering
		// printEventListener or changing key-stroke stepping.
		mPosPrinter.printText(content);
	}
	
	
	@Deprecated
	@JavascriptInterface
	public void printNoFeed(String Json, Bitmap[] files,OnPrinterListener callback){
		// Runs the job on a new thread. print() locks the same class object, so job setups from
		// either method run one at a time across all instances and cannot interleave their tasks
		// in the static TaskQueue.
		new Thread(new Runnable() {		
			@Override
			public void run() {
				synchronized (PrinterBinder.class) {
				// Stepping is switched off before the job; printEventListener switches it back on
				// when the driver reports an error or state 1.
				setPrintStepEnable(false);
				
				// The callback is stored inside the lock, so another print() or printNoFeed() call
				// waiting on the lock cannot replace it while this job is being set up.
				printer_callback = callback;
				try {
					// Mode 1 passes the raw JSON and bitmaps to JsonPrintBuilder and PrintManager2
					// and returns without touching the driver cache.
					if(printType == 1){
						new JsonPrintBuilder(Json,files).AddToPrintService(printParams);
						PrintManager2.getInstance().print(printer_callback);
						return;
					}
					
				    Jpaser=new JSONObject(Json);		
					si(getClass(),logPrintEnabled,"-------获取打印单元数据------");
					si(getClass(),logPrintEnabled,"-------Gets the print cell data------");
					// A missing or non-array "spos" key throws JSONException and lands in the
					// catch below before any task is queued or anything reaches the printer.
					final JSONArray Data =Jpaser.getJSONArray("spos");
					for(int i=0;i<Data.length();i++){
						si(getClass(),logPrintEnabled,"获取第"+(i+1)+"JSON数据");
						si(getClass(),logPrintEnabled,"Get the "+(i+1)+" JSON data");
						TaskQueue.addTask(new ContentItem((JSONObject)Data.opt(i), i));
					}
					
					//开始打印数据
					si(getClass(),logPrintEnabled,"-------开始打印数据------");
					si(getClass(),logPrintEnabled,"-------Start printing data------");
					// The driver cache is cleared and the listener registered before items are
					// added, so leftovers from an earlier job are not printed and this job's
					// completion reaches printEventListener.
					mPosPrinter.cleanCache();
					mPosPrinter.setOnEventListener(printEventListener);
					
					for(int i=0;i<TaskQueue.getTaskSize();i++){
						si(getClass(),logPrintEnabled,"组织第"+(i+1)+"条打印数据");
						si(getClass(),logPrintEnabled,"Organizing the "+(i+1)+" print data");
						// Items are built in queue order; each call may read and advance index
						// when it meets an image item.
						PrinterBinder.this.PrintModel(TaskQueue.getTask(i), files);
					}
					// The queue and image counter are reset before print(), so the next job starts
					// from the first bitmap again.
					TaskQueue.clearTask();
					index =0;					
					
					si(getClass(),logPrintEnabled,"-------onStart()------");
					// onStart is sent before print() is called; completion and errors arrive later
					// through printEventListener.
					printerListener.onStart();
				
					si(getClass(),logPrintEnabled,"-------Print()------");
					mPosPrinter.print();
			
				} catch (JSONException e) {
					e.printStackTrace();
					// On a parse failure stepping is restored, the queue is emptied and the
					// caller's callback gets an error.
					setPrintStepEnable(true);
					TaskQueue.clearTask();
					index =0;
					printerListener.onError(PRINTER_ERROR_OTHER, "Json data format error");
					
				}  
				}
			}
		}).start();
	}
	
	/*****************************************************************************
	 * 设置打印结束后的走纸行数
	 * @param feedlineNum
	 */
	@Deprecated
	@JavascriptInterface
	public void printBottomFeedLine(int feedlineNum) {
		// Both setters store the same field, which only print() reads; a zero or negative value
		// adds no extra lines because the loop there does not run.
		this.feedlineNum=feedlineNum;
	}
	
	/*****************************************************************************
	 * 设置打印结束后的走纸行数
	 * @param feedlineNum
	 */
	 @Deprecated 
	@JavascriptInterface
	public void setBottomFeedLine(int feedlineNum) {
		this.feedlineNum=feedlineNum;
	}

	/**
	 * Refuses indexes above printerNum-1 without releasing anything, e.g. with 2 printers index 2
	 * returns false at once. Otherwise the open printer is released first; on success mPrinterInfo
	 * describes the new one and true is returned, but if open returns null printer 0 is reopened,
	 * mPrinterInfo describes printer 0 and false is returned although a printer is open.
	 */
	public boolean selectPosPrinter(int index){
	    if (index > printerNum-1){
	    	se(getClass(),logPrintEnabled,"选择打印机索引溢出，设备打印机数目为"+printerNum+"选择索引不能大于"+(printerNum-1)+"选择索引"+index);
	    	se(getClass(),logPrintEnabled,"Select printer index overflow，the number of equipment printers is "+printerNum+"select the index cannot be greater than "+(printerNum-1)+"choose the index "+index);
	    	return false;
		}
		
		if (mPosPrinter != null)
		{
			si(getClass(),logPrintEnabled,"release PosPrinter!");
			mPosPrinter.release();
			mPosPrinter = null;
		}
		
		si(getClass(),logPrintEnabled,"selectPosPrinter " + "[" + index + "]");
		
		if (mPrinterInfo == null)
			mPrinterInfo = new PrinterInfo();
		
		mPosPrinter = PosPrinter.open(index);	
		PosPrinterInfo printInfo = new PosPrinterInfo();		
		if (mPosPrinter != null)
		{
			PosPrinter.getPrinterInfo(index , printInfo);
			mPrinterInfo.setType(printInfo.mType);
			mPrinterInfo.setName(printInfo.mName);
			mPrinterInfo.setMac(printInfo.mAddress);
			mPrinterInfo.setId(index);
			return true;
		}
		
		//打开失败时默认打开0号打印机
		mPosPrinter = PosPrinter.open(0);
		PosPrinter.getPrinterInfo(0 , printInfo);
		mPrinterInfo.setType(printInfo.mType);
		mPrinterInfo.setName(printInfo.mName);
		mPrinterInfo.setMac(printInfo.mAddress);
		mPrinterInfo.setId(0);
		return false;
	}
	
	/**
	 * Queries the driver on each call and leaves printerNum unchanged, unlike getPrinterInfo.
	 */
	public int getPrinterNum() {
		return PosPrinter.getNumberOfPrinters();
	}
	
	/**
	 * Builds one PrinterInfo per printer with its index as id and refreshes printerNum; with no
	 * printers it returns null rather than an empty list.
	 */
	public List<PrinterInfo> getPrinterInfo(){
		List<PrinterInfo> list = new ArrayList<PrinterInfo>();
		
		printerNum = PosPrinter.getNumberOfPrinters();
		if(printerNum>0){
			si(getClass(),logPrintEnabled,"getNumberOfPrinters numOfPrinter= " + printerNum);
			for (int i=0; i<printerNum; i++){
				PosPrinterInfo info = new PosPrinterInfo();
				PrinterInfo pi=new PrinterInfo();
				PosPrinter.getPrinterInfo(i , info);
				si(getClass(),logPrintEnabled,"i = " + i + ", info= " + info.toString());
				pi.setType(info.mType);
				pi.setName(info.mName);
				pi.setMac(info.mAddress);
				pi.setId(i);
				list.add(pi);
			}
			return list;
		}
		
		return null;
	}
	
	/**
	 * Filled from printer 0 only on first use when nothing was selected; after selectPosPrinter it
	 * returns that selection's details, which are not refreshed here.
	 */
	public PrinterInfo getPrinterInfoForNow(){
		if(mPrinterInfo==null){
			mPrinterInfo=new PrinterInfo();
			PosPrinterInfo info = new PosPrinterInfo();
			PosPrinter.getPrinterInfo(0 , info);
			mPrinterInfo.setType(info.mType);
			mPrinterInfo.setName(info.mName);
			mPrinterInfo.setMac(info.mAddress);
			mPrinterInfo.setId(0);
		}
		return mPrinterInfo;
	}
	
	public void release() {
		if (mPosPrinter != null)
		{
			mPosPrinter.release();
		}
	}

	/**
	 * Sends whatever the current mode has collected. On models whose name contains P8000, a
	 * battery level under 15 rejects the job by calling the passed callback directly with
	 * PRINTER_ERROR_LOW_BATTERY and a null description; any exception from the battery check is
	 * printed and printing continues.
	 */
	@JavascriptInterface
	public void beginPrint(OnPrinterListener callback){
		si(getClass(),"printType:"+printType);
		try {
			if(Build.MODEL.contains("P8000") && ServiceManager.getInstence().getBattery() != null){
			int battery = ServiceManager.getInstence().getBattery().getBatteryLevel();
			si(getClass(),"BatteryInfo:"+ServiceManager.getInstence().getBattery().toString());
			if(battery<15){
				callback.onError(PRINTER_ERROR_LOW_BATTERY, null);
				return;
			}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// The callback is stored only after the battery check, so a rejected job leaves the
		// previous callback in place.
		printer_callback = callback;
		// Mode 0 prints the driver cache filled by addPrintLine; the batch list is added only when
		// optimization is supported and the list is non-empty, matching the two paths addPrintLine
		// chooses between.
		if(printType == 0){//驱动打印数据
			printerListener.onStart();
			mPosPrinter.setOnEventListener(printEventListener);
			si(getClass(),"list_printData size"+list_printData.size());
			si(getClass(),"Property.getInstance().ifSupportPrintOptimization()："+Property.getInstance().ifSupportPrintOptimization());
			if(Property.getInstance().ifSupportPrintOptimization() && (list_printData != null && list_printData.size() > 0)){
				mPosPrinter.addBatchDataToCache(list_printData);
			}
			
			mPosPrinter.print();
		}
		else if(printType == 1){//util库排版
			PrintManager2.getInstance().print(printer_callback);
		}else{//printerlayout排版
			// Mode 2 renders the layout to a bitmap through a listener, converts it to raw data
			// and sends it; a null bitmap or null data ends in failure(), which reports
			// PRINTER_ERROR_OTHER.
			printerLayout.viewToBitmap(new PrinterLayout.ViewToBitmapListener() {

				@Override
				public void success(Bitmap bitmap) {
					if(bitmap == null){
						failure();
					}
					else{
						// The height is stored before conversion, so getPrintPixelHeight reports
						// it even when conversion then fails.
						printPixelheight = bitmap.getHeight();
						si(getClass(),"printPixelheight:"+printPixelheight);
						byte[] data = CallerLocation.bitmapToByteArray(bitmap, false);
						if(data != null){
							printerListener.onStart();
							mPosPrinter.setOnEventListener(printEventListener);
							mPosPrinter.addRawDataToCache(data);
							mPosPrinter.print();
						}else{
							failure();
						}
					}
				}

				@Override
				public void failure() {
					printerListener.onError(PRINTER_ERROR_OTHER, "PrinterLayout get bitmap error!");
				}			
			});
		}
	}
	
	/**
	 * Renders the layout without printing; other modes throw, and null comes back only if no
	 * layout exists.
	 */
	public Bitmap getPrintBitmap() throws Exception{
		if(printType != 2)
			throw new Exception("Not PRINTERLAYOUT_TYPESETTING, Do not support get Bitmap");
		
		if(printerLayout != null)
			return printerLayout.viewToBitmap();
		
		return null;
	}
	
	//获取printerlayout排版时的打印高度
	public int getPrintPixelHeight(){
		if(printType != 2)
			return -1;
		
		return printPixelheight;
	}
	
	
	/*****************************************************************************
	 * 设置系统字体
	 * @param fontname
	 */
	@JavascriptInterface
	public void setPrintFont(String fontname) {
		// Font names are resolved under /system/fonts. Mode 0 sets the driver font and mode 2 the
		// layout font; any exception thrown in these steps is caught and printed, so the caller
		// gets no error signal.
		si(getClass(),"print typesetting type:" + printType);
		si(getClass(),"fontname:" + fontname);
		try{
			validateInclude(printType, "print typesetting type", 0, 2);
			if(printType == 0){
				PosPrinter.Parameters params = mPosPrinter.getParameters();
				params.setFontName("/system/fonts/"+fontname);
				mPosPrinter.setParameters(params);
			}
			else if(printType == 2){
				if(printerLayout != null)
					printerLayout.setFontPath("/system/fonts/"+fontname);
				else{
					printerLayout = new PrinterLayout(binding);
					printerLayout.setFontPath("/system/fonts/"+fontname);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies the named asset to /sdcard/fonts first, then points the driver or the layout at the
	 * copy; unlike setPrintFont nothing is caught, so exceptions from validation or copying reach
	 * the caller.
	 */
	@JavascriptInterface
	public void setPrintFontByAsserts(String fontname) throws IOException {		
		validateInclude(printType, "print typesetting type", 0, 2);
		
		if(printType == 0){
			FileUtils2.copyFileToSD(binding,fontname,"/sdcard/fonts/",fontname);
			PosPrinter.Parameters params = mPosPrinter.getParameters();
			params.setFontName("/sdcard/fonts/"+fontname);
			mPosPrinter.setParameters(params);
		}
		else if(printType == 2){
			FileUtils2.copyFileToSD(binding,fontname,"/sdcard/fonts/",fontname);
			if(printerLayout != null)
				printerLayout.setFontPath("/sdcard/fonts/"+fontname);
			else{
				printerLayout = new PrinterLayout(binding);
				printerLayout.setFontPath("/sdcard/fonts/"+fontname);
			}
		}
	}
	
	/*****************************************************************************
	 * 设置打印浓度
	 * @param gray
	 */
	@JavascriptInterface
	public void setPrintGray(int gray) {
		// Modes 0 and 2 share the driver's gray setting because mode 2 also prints through
		// mPosPrinter; mode 1 sets it on the typesetting library.
		if(printType == 0 || printType == 2){
			PosPrinter.Parameters params = mPosPrinter.getParameters();
			params.setPrintGray(gray);
			mPosPrinter.setParameters(params);
		}else{
			PrintManager2.getInstance().setPrintGray(gray);
		}
	}
	
	/*
	 * 查询是否带纸
	 * @return true:带纸   false:缺纸
	 */
		@JavascriptInterface
		public boolean queryIfHavePaper()
	{
	        // Always queries printer 0, not the one chosen with selectPosPrinter; any positive
	        // mHavePaper counts as paper present.
	        PosPrinterInfo printInfo = new PosPrinterInfo();
	        PosPrinter.getPrinterInfo(0, printInfo);
	        return printInfo.mHavePaper > 0 ;		
	}
	 
	@Deprecated
	@JavascriptInterface
	public void setFontSize(int curFormat) {
		// Writes the driver font size in every mode; printParams, which mode 1 uses, is left
		// unchanged.
		PosPrinter.Parameters params = mPosPrinter.getParameters();
		params.setFontSize(curFormat);
		mPosPrinter.setParameters(params);
	}
	 /*****************************************************************************
	 * 刷新打印回调接口
	 * @param printer_callback
	 */	
	 @JavascriptInterface
	public void refreshCallBack(OnPrinterListener printer_callback){
		// Also retargets events of a job already running, since printerListener reads the field at
		// each event.
		this.printer_callback = printer_callback;
	}
	 
	 /**
	 * 设置行间距
	 */
	@JavascriptInterface
	public void setLineSpace(int lineSpace){
		// Mode 0 writes the driver, mode 1 stores the value in printParams for later lines, and
		// mode 2 sets it on the layout, creating one if needed; cleanCache in mode 2 resets the
		// layout line space to 0.
		if(printType == 0)
		{
			PosPrinter.Parameters params = mPosPrinter.getParameters();
			params.setLineSpace(lineSpace);
			mPosPrinter.setParameters(params);
		}
		else if(printType == 1)
		{
			printParams.setLinespace(lineSpace);
		}
		else{
			if(printerLayout == null)
				printerLayout = new PrinterLayout(binding);
			
			printerLayout.setLineSpace(lineSpace);
		}
	}
	
	/***
	 * 获取printer排版方式
	 * @return 0:printer驱动排版	1：排版库排版	2:printerlayout安卓布局排版
	 */
	@JavascriptInterface
	public int getPrintTypesettingType()
	{
		return printType;
	}
	
	/***
	 * 设置printer排版方式
	 * @param type 0:printer驱动排版	1：排版库排版	2:printerlayout安卓布局排版
	 */
	@JavascriptInterface
	public void setPrintTypesettingType(int type)
	{
		// Mode 1 is kept only when Property reports the print library present; otherwise a request
		// for 1 becomes 2, e.g. setPrintTypesettingType(1) without the library leaves printType at
		// 2. Content already added under the previous mode is neither moved nor cleared.
		validateInclude(type, "print type", 0, 1, 2);
		
		if(type == 1 && Property.getInstance().isPrintLibExist()){
			this.printType = 1;
		}else{
			if(type == 0)
				this.printType = 0;
			else
				this.printType = 2;
		}
	}
	
	/**
	 * c++排版时设置字体
	 * @param fontType 0、1、2
	 */
	@Deprecated
	@JavascriptInterface
	public void setPrintFontForCppTypesetting(int fontType){	
		// The font type is stored in printParams only in mode 1, where JsonPrintBuilder and
		// PrintManager2 receive it with the other settings.
		validateEqual(printType, "print typesetting type", 1);		
		validateInclude(fontType, "font type", 0, 1, 2);
		if(printType == 1)
			printParams.setFontType(fontType);
	}
	
	/**
	 * Sets the layout font whatever printType is, so it matters only when mode 2 renders; the name
	 * is resolved under /system/fonts.
	 */
	public void setPrintFontForLayout(String pFontPath){
		if(printerLayout != null)
			printerLayout.setFontPath("/system/fonts/"+pFontPath);
		else{
			printerLayout = new PrinterLayout(binding);
			printerLayout.setFontPath("/system/fonts/"+pFontPath);
		}
	}
	
	/**
	 * 传递json数据开始打印
	 * @param Json 需打印的数据String数据
	 * @param bm 图片信息
	 * @param callback 打印回调
	 */
	@Deprecated
	@JavascriptInterface
	public void print(String Json, Bitmap[] bm,OnPrinterListener callback) {		
		// Same job flow, lock and callback handling as printNoFeed, with a block of blank lines
		// appended after the items.
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (PrinterBinder.class) {
				setPrintStepEnable(false);
				
				printer_callback = callback;
				try {
					if(printType == 1){
						new JsonPrintBuilder(Json,bm).AddToPrintService(printParams);
						PrintManager2.getInstance().print(printer_callback);
						return;
					}
					
				    Jpaser=new JSONObject(Json);		
					si(getClass(),logPrintEnabled,"-------获取打印单元数据------");	
					si(getClass(),logPrintEnabled,"-------Gets the print cell data------");
					
					final JSONArray Data =Jpaser.getJSONArray("spos");
					for(int i=0;i<Data.length();i++){
						si(getClass(),logPrintEnabled,"获取第"+(i+1)+"JSON数据");
						si(getClass(),logPrintEnabled,"Get the "+(i+1)+" JSON data");
						TaskQueue.addTask(new ContentItem((JSONObject)Data.opt(i), i));
					}
					
					//开始打印数据
					si(getClass(),logPrintEnabled,"-------开始打印数据------");
					si(getClass(),logPrintEnabled,"-------Start printing data------");
					mPosPrinter.cleanCache();
					mPosPrinter.setOnEventListener(printEventListener);
					
					for(int i=0;i<TaskQueue.getTaskSize();i++){
						si(getClass(),logPrintEnabled,"组织第"+(i+1)+"条打印数据");
						si(getClass(),logPrintEnabled,"Organizing the "+(i+1)+" print data");
						PrinterBinder.this.PrintModel(TaskQueue.getTask(i),bm);
					}
					TaskQueue.clearTask();
					index =0;					
					
					si(getClass(),logPrintEnabled,"-------onStart()------");
					printerListener.onStart();
					//末尾追加走纸行
					si(getClass(),logPrintEnabled,"-------组织feedline------");
					si(getClass(),logPrintEnabled,"-------Organization feedline------");
					// The block is three newlines plus feedlineNum more, added as one text entry,
					// e.g. feedlineNum 2 gives five newlines.
					feedline="";
					
				    feedline = feedline + "\n\n\n";

					for (int i = 0; i < feedlineNum; i++) {
						feedline=feedline+"\n";
					}
					mPosPrinter.addTextToCurCache(feedline);
				
					si(getClass(),logPrintEnabled,"-------Print()------");
					mPosPrinter.print();
			
				} catch (JSONException e) {
					e.printStackTrace();  
					setPrintStepEnable(true);
					TaskQueue.clearTask();
					index =0;
					printerListener.onError(PRINTER_ERROR_OTHER, "Json data format error");
					
				} 
				
				
				}
			}
		}).start();	

		
	}
	
	/**
	 * Modes 0 and 2 pass the object to the driver. Mode 1 translates it into printParams: size 24
	 * or more gives format 2, 18 to 23 gives 1 and smaller gives 0, with effect 1 or 3 adding 10;
	 * e.g. size 20 bold gives 11, which getParameters reads back as size 18 bold, and italic is
	 * lost.
	 */
	@Deprecated
	@JavascriptInterface
	public void setParameters(PosPrinter.Parameters params) {
		if(printType == 0 || printType == 2){
			mPosPrinter.setParameters(params);
			return;
		}
		
		if(params.getFontSize()>=24){
			if(params.getFontEffet()==3||params.getFontEffet()==1){//加粗或者加粗斜体
				printParams.setFormat(12);
			}else{//正常或者斜体
				printParams.setFormat(2);
			}
		}else if(params.getFontSize()>=18){
			if(params.getFontEffet()==3||params.getFontEffet()==1){//加粗或者加粗斜体
				printParams.setFormat(11);
			}else{//正常或者斜体
				printParams.setFormat(1);
			}
		}else{
			if(params.getFontEffet()==3||params.getFontEffet()==1)//加粗或者加粗斜体
				printParams.setFormat(10);
			else
				printParams.setFormat(0);
		}
		// Alignment values outside 0 to 2 leave the previous printParams alignment in place.
		switch (params.getPrintAlign()) {
		case 0:
			printParams.setAlign(0);
			break;	
		case 1:
			printParams.setAlign(1);
			break;
		case 2:
			printParams.setAlign(2);
			break;
			default:
			break;
		}
		printParams.setLinespace(params.getLineSpace());
	}
	
	/**
	 * 新版排版接口
	 */
	@JavascriptInterface
	public void addPrintLine(final BaseContent content){
		// Adds one line or image to the current mode's pending content; nothing prints until
		// beginPrint. Type 0 is text (PrintTextLine) and type 1 an image (BitmapContent), and
		// positions 0, 1 and 2 mean left, center and right.
		validateNull(content, "print model");
		validateInclude(content.getType(), "print type", 0, 1);
		validateInclude(content.getPosition(), "print align", 0, 1, 2);
		
		if(printType == 0){
			// Without optimization support, items go straight into the driver cache; with it they
			// are collected in list_printData and reach the driver only in beginPrint.
			if(!Property.getInstance().ifSupportPrintOptimization()){
				PosPrinter.Parameters params = mPosPrinter.getParameters();
				switch (content.getType()) {
				case 1:
					si(getClass(),logPrintEnabled,"-------Add JPG image data------");
					final BitmapContent bitmapContent = (BitmapContent)content;
					
					validateNull(bitmapContent.getBitmap(), "print bitmap");
					
					Bitmap bitmap= bitmapContent.getBitmap();
					bitmap = getFixedBitmap(bitmap);
					si(getClass(),logPrintEnabled,"width:" + bitmap.getWidth() + " height:"+bitmap.getHeight());
					DataVerify.getInstance().verifyPrint(bitmap.getHeight()*4/3);
				    
					if(bitmapSaver  == null)
						bitmapSaver  = new CallerLocation();
					CallerLocation.saveBmp(bitmap, "jpg"+index+".bmp");
					jpg_url = "/sdcard/com.android.cuppos_aidl/sign/sign/jpg"+index+".bmp";
					si(getClass(),logPrintEnabled,"path:"+jpg_url );							
								switch (bitmapContent.getPosition()) {
								case 0:
									params.setPrintAlign(0);
									break;
								case 1:
									params.setPrintAlign(1);
									break;
								case 2:
									params.setPrintAlign(2);
									break;
								default:
									return;
								}
								
								mPosPrinter.setParameters(params);
								mPosPrinter.addBmpToCurCache(jpg_url);
						
					break;
				case 0:
					final PrintTextLine printTextLine = (PrintTextLine)content;
					validateNull(printTextLine.getContent(), "print text");
					validateMinNumber(printTextLine.getSize(),"text size", 0);
					si(getClass(),logPrintEnabled,"-------text size >>" + printTextLine.getSize());
					
					params.setFontSize(printTextLine.getSize());
					DataVerify.getInstance().verifyPrint(printTextLine.getSize()*4/3);
					
					si(getClass(),logPrintEnabled,"bold = "+printTextLine.isBold());
					si(getClass(),logPrintEnabled,"italics= "+printTextLine.isItalic());
					if(printTextLine.isBold() && printTextLine.isItalic()){
						si(getClass(),logPrintEnabled,"加粗斜体 ");
						si(getClass(),logPrintEnabled,"Bold italic ");
						params.setFontEffet(3);
					}else if(printTextLine.isBold() && !printTextLine.isItalic()){
						si(getClass(),logPrintEnabled,"加粗");
						si(getClass(),logPrintEnabled,"bold");
						params.setFontEffet(1);
					}else if(printTextLine.isItalic() && !printTextLine.isBold()){
						si(getClass(),logPrintEnabled,"斜体");
						si(getClass(),logPrintEnabled,"italic");
						params.setFontEffet(2);
					}else{
						si(getClass(),logPrintEnabled,"正常");
						si(getClass(),logPrintEnabled,"normal");
						params.setFontEffet(0);
					}
					switch (printTextLine.getPosition()) {
					case 1:
						params.setPrintAlign(1);
						mPosPrinter.setParameters(params);
						mPosPrinter.addTextToCurCache(printTextLine.getContent());
						si(getClass(),logPrintEnabled,"center");
						break;
					case 2:
						params.setPrintAlign(2);
						mPosPrinter.setParameters(params);
						mPosPrinter.addTextToCurCache(printTextLine.getContent());
						si(getClass(),logPrintEnabled,"right");
						break;
					case 0:
					default:
						params.setPrintAlign(0);
						mPosPrinter.setParameters(params);
						mPosPrinter.addTextToCurCache(printTextLine.getContent());
						si(getClass(),logPrintEnabled,"left");
						break;
					}
					break;
				default:
					break;
				}
			}else{
				PosPrinter.Parameters params = mPosPrinter.getParameters();
				switch (content.getType()) {
				case 1:
					si(getClass(),logPrintEnabled,"-------Add JPG image data------");
					final BitmapContent bitmapContent = (BitmapContent)content;
					
					validateNull(bitmapContent.getBitmap(), "print bitmap");
					
					Bitmap bitmap= bitmapContent.getBitmap();
					bitmap = getFixedBitmap(bitmap);
					si(getClass(),logPrintEnabled,"width:" + bitmap.getWidth() + " height:"+bitmap.getHeight());
					DataVerify.getInstance().verifyPrint(bitmap.getHeight()*4/3);
				    
					if(bitmapSaver  == null)
						bitmapSaver  = new CallerLocation();
								// In the batch path the fixed bitmap itself is kept rather than a
								// saved file path.
								switch (bitmapContent.getPosition()) {
								case 0:
									params.setPrintAlign(0);
									this.list_printData.add(mPosPrinter.new PrintData(params, bitmap));
									break;
								case 1:
									params.setPrintAlign(1);
									this.list_printData.add(mPosPrinter.new PrintData(params, bitmap));
									break;
								case 2:
									params.setPrintAlign(2);
									this.list_printData.add(mPosPrinter.new PrintData(params, bitmap));
									break;
								default:
									break;
								}								
						
					break;
				case 0:
					final PrintTextLine printTextLine = (PrintTextLine)content;
					validateNull(printTextLine.getContent(), "print text");
					validateMinNumber(printTextLine.getSize(),"text size", 0);
					si(getClass(),logPrintEnabled,"-------text size >>" + printTextLine.getSize());
					
					params.setFontSize(printTextLine.getSize());
					DataVerify.getInstance().verifyPrint(printTextLine.getSize()*4/3);
					
					si(getClass(),logPrintEnabled,"bold = "+printTextLine.isBold());
					si(getClass(),logPrintEnabled,"italics= "+printTextLine.isItalic());
					if(printTextLine.isBold() && printTextLine.isItalic()){
						si(getClass(),logPrintEnabled,"加粗斜体 ");
						si(getClass(),logPrintEnabled,"Bold italic ");
						params.setFontEffet(3);
					}else if(printTextLine.isBold() && !printTextLine.isItalic()){
						si(getClass(),logPrintEnabled,"加粗");
						si(getClass(),logPrintEnabled,"bold");
						params.setFontEffet(1);
					}else if(printTextLine.isItalic() && !printTextLine.isBold()){
						si(getClass(),logPrintEnabled,"斜体");
						si(getClass(),logPrintEnabled,"italic");
						params.setFontEffet(2);
					}else{
						si(getClass(),logPrintEnabled,"正常");
						si(getClass(),logPrintEnabled,"normal");
						params.setFontEffet(0);
					}
					switch (printTextLine.getPosition()) {
					case 1:						
						params.setPrintAlign(1);
						si(getClass(),logPrintEnabled,"center");
						this.list_printData.add(mPosPrinter.new PrintData(params, true, printTextLine.getContent()));
						break;
					case 2:
						params.setPrintAlign(2);
						si(getClass(),logPrintEnabled,"right");
						this.list_printData.add(mPosPrinter.new PrintData(params, true, printTextLine.getContent()));
						break;
					case 0:
					default:
						params.setPrintAlign(0);
						si(getClass(),logPrintEnabled,"left");
						this.list_printData.add(mPosPrinter.new PrintData(params, true, printTextLine.getContent()));
						break;
					}
					break;
				default:
					break;
				}
			}			
		}
		else if(printType == 1){
			switch(content.getType()){
			case 0:
				PrintTextLine printTextLine = (PrintTextLine)content;
				validateNull(printTextLine.getContent(), "print text");
				validateMinNumber(printTextLine.getSize(),"text size", 0);
				si(getClass(),logPrintEnabled,"-------text size >>" + printTextLine.getSize());
				
				DataVerify.getInstance().verifyPrint(printTextLine.getSize()*4/3);
				
				si(getClass(),logPrintEnabled,"bold = "+printTextLine.isBold());
				si(getClass(),logPrintEnabled,"italics= "+printTextLine.isItalic());
				// Mode 1 keeps only a size band and boldness: 24 and up give format 2 or 12, 18 to
				// 23 give 1 or 11, smaller sizes give 0 or 10; italic is dropped, e.g. size 20
				// bold italic gives 11.
				if(printTextLine.getSize() >= 24){
					if(printTextLine.isBold())
						printParams.setFormat(12);
					else
						printParams.setFormat(2);
				}else if(printTextLine.getSize() >= 18){
					if(printTextLine.isBold())
						printParams.setFormat(11);
					else
						printParams.setFormat(1);
				}else{
					if(printTextLine.isBold())
						printParams.setFormat(10);
					else
						printParams.setFormat(0);
				}
				// printParams is shared across calls, so an alignment outside 0 to 2 keeps the
				// previous one, and the format set here stays in place for later image lines,
				// which change only alignment.
				switch (printTextLine.getPosition()) {
				case 0:
					printParams.setAlign(0);
					break;
				case 1:
					printParams.setAlign(1);
					break;
				case 2:
					printParams.setAlign(2);
					break;
				default:
					break;
				}
				PrintManager2.getInstance().addTextToCurCache(printTextLine.getContent(),printParams);
				break;	
			case 1:
				si(getClass(),logPrintEnabled,"-------增加JPG图片数据------");
				si(getClass(),logPrintEnabled,"-------Add JPG image data------");
				final BitmapContent bitmapContent = (BitmapContent)content;
				
				validateNull(bitmapContent.getBitmap(), "print bitmap");
				
				Bitmap bitmap= bitmapContent.getBitmap();
				// The fixed copy is used only for its dimensions and the first verifyPrint call;
				// the library receives the original bitmap, whose height goes to a second
				// verifyPrint call.
				Bitmap fixedBitmap = getFixedBitmap(bitmap);
				si(getClass(),logPrintEnabled,"图片宽:"+fixedBitmap.getWidth()+" 图片高:"+fixedBitmap.getHeight());
				si(getClass(),logPrintEnabled,"width:" + fixedBitmap.getWidth() + " height:"+fixedBitmap.getHeight());
				DataVerify.getInstance().verifyPrint(fixedBitmap.getHeight()*4/3);
						switch (bitmapContent.getPosition()) {
						case 0:
							printParams.setAlign(0);
							break;
						case 1:
							printParams.setAlign(1);
							break;
						case 2:
							printParams.setAlign(2);
							break;
						default:
							break;
						}
						
						//排版库使用原始图片
						DataVerify.getInstance().verifyPrint(bitmap.getHeight());
						PrintManager2.getInstance().addBmpToCurCache(bitmap, printParams);
				break;
			default:
				break;
			}
		}else{
			// Mode 2 hands the content to the layout, creating it from the binding context if
			// missing; types other than 0 and 1 are ignored.
			if(printerLayout == null)
				printerLayout = new PrinterLayout(binding);
			
			switch (content.getType()) {
			case 0:
				printerLayout.addText((PrintTextLine)content);
				break;
			case 1:
				printerLayout.addBitmap((BitmapContent)content);
				break;
			}
		}
	}
	
}
