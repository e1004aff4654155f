/*
 * Collects the values that start a transaction and encodes them as a TLV block using the tags
 * listed on the class. The two-argument constructor fills a ready-to-build state: amounts, type
 * 0x05, the current date and time, the retry count from GlobalConfig, kernel start 0x10 and config
 * length 14. The setters adjust that state, and build serializes it, leaving out 9F70, 9F75 and
 * 9F76 when their flags are off. parser restores amounts, date, time and type from hex text and
 * resets the remaining kernel fields to fixed defaults.
 */
package com.bw.jni.entity;

import static com.bw.jni.util.BcdUtils.StrToBCD;
import static com.bw.jni.util.tlv.HexUtil2.parseHex;

import com.tormerix.log.SdkLog;
import com.tormerix.utils.GlobalConfig;
import com.bw.jni.util.BcdUtils;
import com.bw.jni.util.tlv.BerTlv;
import com.bw.jni.util.tlv.BerTlvBuilder;
import com.bw.jni.util.tlv.BerTlvs;
import com.bw.jni.util.tlv.TlvParser;
import com.bw.jni.util.tlv.TlvTag;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 交易开始参数
 * 
 * Tag			  Description
 * 9C			  Transaction Type			
 * 9F02			  Transaction Amount			
 * 9F03			  Other Amount				
 * 9A			  Transaction Date			
 * 9F21			  Transaction Time			
 * 9F70			  Is Show Log (sent as 01 only when enabled, default enabled)
 * 9F72			  Retry RF card count			
 * 9F73			  Kernel Configure Length		
 * 9F74			  Transaction Start Kernel	
 * 9F75			  Select AID (sent as 01 only when enabled)
 * 9F76			  Call back (sent as 01 only when enabled)
 */
public class StartKernel implements IKernel, Serializable {
	
	//默认打开日志
	private boolean logEnabled = true;
	//默认不选AID
	private boolean selectAid= false;
	//默认没有回调
	private boolean setCallBack = false;
	
	//交易类型
	private int transType;
	
	/**
	 * Amounts are kept as text and sent as the string's raw bytes in the platform default charset,
	 * not as BCD. A null amount is sent as an empty value.
	 */
	private String amount;
	private String amountOther;
	private String transDate;
	private String transTime;
	/**
	 * Holds the retry count as decimal text, which build sends as its character bytes.
	 */
	private String rfCount;
	private int transKernelStart;
	private int kernelConfigLength;
	/**
	 * This constructor leaves transDate, transTime and rfCount null, which build dereferences.
	 * Either parser or the two-argument constructor has to run first.
	 */
	public StartKernel(){}

	public StartKernel(String amount,String amountOther){
		this.amount = amount;
		this.amountOther = amountOther;
		this.transType = 0x05;
		
		// Formatting one timestamp keeps the date and time from the same instant. Characters 2 to
		// 8 give yyMMdd and 8 to 14 give HHmmss, and build parses each six-digit text as hex into
		// three bytes.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String currentDateTime = dateFormat.format(new Date(System.currentTimeMillis()));
        this.transDate = currentDateTime.substring(2, 8);
        this.transTime = currentDateTime.substring(8, 14);
        this.rfCount = GlobalConfig.getInstance().getRfcount()+"";
        this.transKernelStart = 0x10;
        this.kernelConfigLength = 14;
	}
	public void setSetCallBack(boolean setCallBack){
		this.setCallBack = setCallBack;
	}
	
	public void setTransKernelStart(int transKernelStart){
		this.transKernelStart = transKernelStart;
	}
	
	public void setTransType(int transType){
		this.transType = transType;
	}
	
	/**
	 * 是否打开日志
	 * @param logEnabled
	 */
	public void openLog(boolean logEnabled) {
		this.logEnabled = logEnabled;
	}
	
	public void setSelectAid(boolean selectAid){
		this.selectAid = selectAid;
	}

	@Override
	public byte[] build() {
		BerTlvBuilder builder = new BerTlvBuilder();
        // transType is written as its decimal text through StrToBCD, so the int's decimal digits
        // become the value.
        BerTlv TransType = new BerTlv(new TlvTag("9C"),  StrToBCD(transType+""));
        builder.addBerTlv(TransType);

        BerTlv Amount = new BerTlv(new TlvTag("9F02"),  amount==null?new byte[0]:amount.getBytes());
        builder.addBerTlv(Amount);

        BerTlv AmountOther = new BerTlv(new TlvTag("9F03"),  amountOther==null?new byte[0]:amountOther.getBytes());
        builder.addBerTlv(AmountOther);

        BerTlv TransDate = new BerTlv(new TlvTag("9A"), parseHex(transDate));
        builder.addBerTlv(TransDate);

        BerTlv TransTime = new BerTlv(new TlvTag("9F21"), parseHex(transTime));
        builder.addBerTlv(TransTime);

        if(logEnabled) {
            BerTlv IsShowLog = new BerTlv(new TlvTag("9F70"), parseHex("01"));
            builder.addBerTlv(IsShowLog);
        }

        BerTlv RetryRFCardCount = new BerTlv(new TlvTag("9F72"), rfCount.getBytes());
        builder.addBerTlv(RetryRFCardCount);

        // The int's decimal text is parsed as hex, so the default 14 goes out as the single byte
        // 0x14.
        BerTlv KernelConfigureLength = new BerTlv(new TlvTag("9F73"), parseHex(kernelConfigLength+""));
        builder.addBerTlv(KernelConfigureLength);

        BerTlv TransactionStartKernel = new BerTlv(new TlvTag("9F74"), parseHex(transKernelStart+""));
        builder.addBerTlv(TransactionStartKernel);


        // Each optional flag is sent only when true, always with value 01; when false the tag is
        // absent.
        if (selectAid) {
            BerTlv param = new BerTlv(new TlvTag("9F75"), parseHex("01"));
            builder.addBerTlv(param);
        }
        if (setCallBack) {
            BerTlv param = new BerTlv(new TlvTag("9F76"), parseHex("01"));
            builder.addBerTlv(param);
        }
        
        byte[] array = builder.buildArray();
        SdkLog.info2(this.getClass(), "StartKernel:" + BcdUtils.bcdToString(array, 0,array.length));
        return array;
	}

	@Override
	public void parser(String str) {
		TlvParser parser = new TlvParser();
		BerTlvs berTlvs = parser.parse(BcdUtils.StrToBCD(str));
		BerTlv _9F02 = berTlvs.find(new TlvTag(parseHex("9F02")));
		BerTlv _9F03 = berTlvs.find(new TlvTag(parseHex("9F03")));
		BerTlv _9C = berTlvs.find(new TlvTag(parseHex("9C")));
		BerTlv _9A = berTlvs.find(new TlvTag(parseHex("9A")));
		BerTlv _9F21 = berTlvs.find(new TlvTag(parseHex("9F21")));
		
		
		// Amounts are rebuilt from raw bytes, mirroring how build writes them. A missing tag gives
		// null, which build later sends as an empty value.
		amount = _9F02==null?null:new String(_9F02.getBytesValue());
		amountOther = _9F03==null?null:new String(_9F03.getBytesValue());
		
		// A missing date or time falls back to a fixed literal. selectAid and setCallBack are not
		// touched here, so they keep whatever value they had.
		transDate = _9A==null?"180828":_9A.getHexValue();
		transTime = _9F21==null?"212020":_9F21.getHexValue();
		rfCount = "120";
		logEnabled = true;
        transKernelStart = 0x10;
        kernelConfigLength = 14;
        // transType changes only when 9C is present. It takes the first value byte as a signed
        // byte, so a byte above 0x7F yields a negative int, and an empty value yields -1.
        if(_9C != null) {
        	transType = _9C==null?-1:(_9C.getBytesValue()==null||_9C.getBytesValue().length==0)?-1:_9C.getBytesValue()[0];
        }
	}

}
