package com.lordador.parser;

import com.lordador.c.Tlv;
import com.lordador.c.TlvList;
import com.lordador.clsskernel.ClssAidParams;
import com.lordador.clsskernel.ClssConfig;
import com.lordador.d.HexUtils;

/**
 * AidConverter try convert AID DataBase-TLV to ClssAidParams structure.
 *<br>The AID DataBase-TLV include:<br>
 * <br>9F06/40710	AID
 * 	<br>9F2A/40746	Kernel ID
 * 	<br>DF01/57089	Partial AID match support Indicator
 * 	<br>DF23/57123	Option flags (status check, zero amount, extended selection)
 * 	<br>9F1B/40731	Terminal Floor Limit
 * 	<br>DF20/57120	Reader Contactless Transaction Limit
 * 	<br>DF19/57113	Reader Contactless Floor Limit
 * 	<br>DF21/57121	Reader Contactless CVM Required Limit
 * 	<br>9F66/40806	TTQ
 *
 * <br>If a field is missing,
 * then the default value in ClssAidParams is used.
 * <br>Tags that are not handled here are passed on as kernel config.
 * */
public class AidConverter {

	private ClssConfig config = null;

	public AidConverter(String hexString)
	{
		byte[] bytes = HexUtils.hexStringToByteArray(hexString);
		AidConvertEx(bytes);
	}

	public AidConverter(byte[] bytes)
	{
		AidConvertEx(bytes);
	}

	private int parseKernelId(byte[] value)
	{
		int id = 0;
		// When neither bit 0x50 is set in the first byte, that byte alone is the ID. Otherwise
		// three bytes are joined big-endian, e.g. 52 01 02 gives 0x520102. Fewer than three bytes
		// give 0.
		if((value[0]&0x50) == 0)
		{
			id = value[0];
		}
		else
		{
			if(value.length >= 3)
			{
				id = (value[0]&0xFF)<<16;
				id |= (value[1]&0xFF)<<8;
				id |= value[2]&0xFF;
			}
		}
		return id;
	}

	/**
	 * Each handled tag is read and then deleted, so only unhandled tags reach the kernel config.
	 * Only the first occurrence of a tag is consumed; duplicates stay in the list.
	 */
	public void AidConvertEx(byte[] bytes)
	{
		ClssConfig clssConfig = new ClssConfig();
		ClssAidParams clssAidParams = new ClssAidParams();

		TlvList tlvlist = new TlvList();
		tlvlist.parse(bytes);
		Tlv tag = null;

		//9F06/40710
		tag = tlvlist.find(40710);
		// Zero-length entries are ignored and left in the list.
		if(tag != null && tag.getLen() > 0)
		{
			clssConfig.setAid(tag.getValue());
			tlvlist.deleteFirstTag(40710);
		}
		//9F2A/40746
		tag = tlvlist.find(40746);
		if(tag != null && tag.getLen() > 0)
		{
			int kernelId = parseKernelId(tag.getValue());
			clssConfig.setKernelID(kernelId);
			tlvlist.deleteFirstTag(40746);
		}
		//DF01/57089
		tag = tlvlist.find(57089);
		if(tag != null && tag.getLen() > 0)
		{
			byte value = tag.getValue()[0];
			// A value byte of 0 turns partial matching on; any other value turns it off.
			clssConfig.setPartialMatch(value == 0);
			tlvlist.deleteFirstTag(57089);
		}

		//DF23/57123
		//Option flags, two bytes, low byte first
		int tcValue = 0;
		tag = tlvlist.find(57123);
		// Only a two-byte value is consumed. Any other length leaves all option flags clear and
		// the tag in the list. E.g. 05 02 gives 0x0205: status check present, zero amount present,
		// extended selection present.
		if(tag != null && tag.getLen() == 2)
		{
			tcValue = tag.getValue()[0] & 0xFF;
			tcValue |= (tag.getValue()[1]<<8);
			tlvlist.deleteFirstTag(57123);
		}


		//9F1B/40731
		//Terminal Floor Limit
		tag = tlvlist.find(40731);
		if(tag != null && tag.getLen() > 0)
		{
			clssAidParams.setTermFloorLimit(tag.getValue());
			tlvlist.deleteFirstTag(40731);
		}

		//DF20/57120
		//Reader Contactless Transaction Limit
		tag = tlvlist.find(57120);
		if(tag != null && tag.getLen() > 0)
		{
			clssAidParams.setClssTransLimit(tag.getValue());
			tlvlist.deleteFirstTag(57120);
		}

		//DF19/57113
		//Reader Contactless Floor Limit
		tag = tlvlist.find(57113);
		if(tag != null && tag.getLen() > 0)
		{
			clssAidParams.setClssFloorLimit(tag.getValue());
			tlvlist.deleteFirstTag(57113);
		}


		//DF21/57121
		//Reader Contactless CVM Required Limit
		tag = tlvlist.find(57121);
		if(tag != null && tag.getLen() > 0)
		{
			clssAidParams.setCvmRequiredLimit(tag.getValue());
			tlvlist.deleteFirstTag(57121);
		}

		//9F66/40806
		//TTQ
		tag = tlvlist.find(40806);
		if(tag != null && tag.getLen() > 0)
		{
			clssAidParams.setTTQ(tag.getValue());
			tlvlist.deleteFirstTag(40806);
		}

		//Analyze option flags
		if((tcValue&0x01) != 0)
		{
			//Status Check present
			clssAidParams.setStatusCheckPresent(true);
		}
		if((tcValue&0x02) != 0)
		{
			//Status Check supported
			clssAidParams.setStatusCheckSupport(true);
		}
		if((tcValue&0x04) != 0)
		{
			//Zero amount allowed present
			clssAidParams.setZeroAmountAllowedPresent(true);
		}
		if((tcValue&0x08) != 0)
		{
			//Zero amount allowed supported
			clssAidParams.setZeroAmountAllowedSupport(true);
		}
		if((tcValue&0x200) != 0)
		{
			//Extended Selection present
			clssAidParams.setExtendedSelectionPresent(true);
		}
		if((tcValue&0x400) != 0)
		{
			//Extended Selection supported
			clssAidParams.setExtendedSelectionSupport(true);
		}
		for(int i=0;i<4;i++)
		{
			// The same params object is passed for indices 0 to 3.
			clssConfig.setConfigData(i, clssAidParams);
		}

		// The remaining tags keep their input order; packet returns null if re-encoding fails.
		byte[] buffer = tlvlist.packet();
		clssConfig.setKernelConfig(buffer);
		config = clssConfig;
	}

	public ClssConfig getAid() {
		return config;
	}
}
