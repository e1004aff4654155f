package com.lordador.parser;

import com.lordador.c.Tlv;
import com.lordador.c.TlvList;
import com.lordador.clsskernel.ClssCapk;
import com.lordador.clsskernel.ClssPubkeyInfo;
import com.lordador.clsskernel.ClssRsaPubkey;
import com.lordador.clsskernel.ClssSm2Pubkey;
import com.lordador.d.HexUtils;

/**
 * CapkConverter try convert CAPK DataBase-TLV to ClssCapk structure.
 *<br>
 * The CAPK DataBase-TLV include:<br>
 * 	<br>9F06/40710	RID	--
 * 	<br>9F22/40738	CA Public Key Index(PKI)	--
 * 	<br>DF05/57093	CAPK Expiration Date	--
 * 	<br>DF03/57091	CAPK Checksum	--
 * 	<br>DF02/57090	CAPK Modulus	--
 * 	<br>DF04/57092	CAPK Exponent	--
 * 	<br>DF07/57095	CAPK algo type	--
 * */
public class CapkConverter {
	
	private ClssCapk capk = null;

    /**
     * 导入十六进制字符串，转化成ClssCapk结构。
     * @param hex 十六进制字符串
     */
	public CapkConverter(String hex) {
		byte[] bytes = HexUtils.hexStringToByteArray(hex);
		CapkConvertEx(bytes);
	}
	
	public CapkConverter(byte[] buffer)
	{
		CapkConvertEx(buffer);
	}
	
    /**
     * 导入byte[]，转化成ClssCapk结构。
     * @param buffer
     */
	public void CapkConvertEx(byte[] buffer)
	{
		TlvList tlvlist = new TlvList();
		tlvlist.parse(buffer);
		
		// Every tag here is required: find returns null for a missing tag, and the reads below
		// would then throw.
		Tlv rid = tlvlist.find(40710);
		Tlv rpki = tlvlist.find(40738);
		Tlv expiry_date = tlvlist.find(57093);
		Tlv checksum = tlvlist.find(57091);
		Tlv modulus = tlvlist.find(57090);
		Tlv exponent = tlvlist.find(57092);
		Tlv algoType = tlvlist.find(57095);
		
		ClssPubkeyInfo pubinfo = null;
		// Algorithm type 1 selects an RSA key; any other value selects an SM2 key.
		if(algoType.getValue()[0] == 1)
		{
			pubinfo = new ClssRsaPubkey(modulus.getValue(), exponent.getValue());
		}
		else
		{
			pubinfo = new ClssSm2Pubkey(modulus.getValue(), exponent.getValue());
		}
		// Only the first byte of the key index value is used.
		capk = new ClssCapk(expiry_date.getValue(), rid.getValue(), rpki.getValue()[0], pubinfo, checksum.getValue());
	}
	
	/**
     * 获取ClssCapk结构。
     * <br>应在convert接口调用后使用。
     * @return ClssCapk结构
     */
	public ClssCapk getCapk() {
		return capk;
	}
}
