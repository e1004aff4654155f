/*
 * Keeps fourteen parameter sets for the payment kernel, each as hex text in its own file and
 * mirrored in an in-memory list of lines. The constructor loads each existing file into its list,
 * or creates an empty file and leaves the list empty. Each save method builds its object to bytes,
 * overwrites the file with one hex line and replaces the list with that line. Each getter parses
 * the list's lines into a new object; when the list is empty it builds defaults, appends them to
 * the file and records them, so later calls parse instead of rebuilding. The delete methods either
 * store a small default set or empty the store so the getter rebuilds its defaults, and the static
 * MoveParaFile moves a parameter folder from external storage into the app path.
 */
package com.bw.jni;

import android.os.Environment;

import com.tormerix.define.SdkConfig;
import com.tormerix.utils.FileUtils2;
import com.tormerix.utils.HexUtil2;
import com.bw.jni.entity.AidKernel;
import com.bw.jni.entity.AidListKernel;
import com.bw.jni.entity.AmexParameter;
import com.bw.jni.entity.CapkKernel;
import com.bw.jni.entity.CapkListKernel;
import com.bw.jni.entity.ConfigKernel;
import com.bw.jni.entity.ContactlessParam;
import com.bw.jni.entity.DiscoverParameter;
import com.bw.jni.entity.ExceptionFileKernel;
import com.bw.jni.entity.ExceptionFileListKernel;
import com.bw.jni.entity.MastrtParameter;
import com.bw.jni.entity.MirParameter;
import com.bw.jni.entity.PayWaveRiskParam;
import com.bw.jni.entity.PureDynamicTransParameter;
import com.bw.jni.entity.PureParameter;
import com.bw.jni.entity.QuicsParameter;
import com.bw.jni.entity.QvsdcParameter;
import com.bw.jni.entity.QvsdcRiskParam;
import com.bw.jni.entity.RevocationIPKKernel;
import com.bw.jni.entity.RevocationIPKListKernel;
import com.bw.jni.entity.RuPayParameter;
import com.bw.jni.entity.RuPayServicesParam;
import com.bw.jni.entity.TerminalInfoKernel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every save and delete method here returns 0 whatever the file or kernel calls do, so a caller
 * cannot learn of a failure from the result.
 */
public class EmvLoadParamStore implements ILoadParam {
	/**
	 * Set by the first getInstance call. The constructor is public too, and each extra instance
	 * reads the files into its own lists, so two instances' lists can differ after a save through
	 * one of them.
	 */
	private static EmvLoadParamStore instance;
	/**
	 * Each list holds the lines read from its file at construction, or the single hex record
	 * written by the latest save or default getter. An empty list is what makes the getter fall
	 * back to defaults.
	 */
	private List<String> terminalInfoRecords = new ArrayList<String>();
	private List<String> configRecords = new ArrayList<String>();
	private List<String> aidRecords = new ArrayList<String>();
	private List<String> capkRecords = new ArrayList<String>();
	private List<String> revocationIpkRecords = new ArrayList<String>();
	private List<String> exceptionFileRecords = new ArrayList<String>();

	/**
	 * The eight lists from here down back the single-object getters, which return null when they
	 * meet a "null" line. Of the six above, five back getters that return their partly filled
	 * object instead, and terminalInfoRecords has no such test.
	 */
	private List<String> amexRecords = new ArrayList<String>();
	private List<String> quicsRecords = new ArrayList<String>();
	private List<String> qvsdcRecords = new ArrayList<String>();
	private List<String> mastrtRecords = new ArrayList<String>();
	private List<String> discoverRecords = new ArrayList<String>();
	private List<String> mirRecords = new ArrayList<String>();
	private List<String> ruPayRecords = new ArrayList<String>();
	private List<String> pureRecords = new ArrayList<String>();

	/**
	 * Creates the shared instance on the first call, which is when all fourteen files are read or
	 * created. Later calls return that same object without touching the files again.
	 */
	public static EmvLoadParamStore getInstance() {
		if (instance == null)
			instance = new EmvLoadParamStore();
		return instance;
	}

	/**
	 * Runs the same test for each of the fourteen paths. An existing file's lines replace the
	 * field's empty list, while a missing file is created empty and the list stays empty, so the
	 * matching getter writes its defaults on its first call.
	 */
	public EmvLoadParamStore() {

		if (FileUtil.FileIsExit(qvsdcFilePath)) {
			qvsdcRecords = FileUtil.getFileData(qvsdcFilePath);
		}else{
			FileUtil.createFile(qvsdcFilePath);
		}
		if (FileUtil.FileIsExit(quicsFilePath)) {
			quicsRecords = FileUtil.getFileData(quicsFilePath);
		}else{
			FileUtil.createFile(quicsFilePath);
		}
		if (FileUtil.FileIsExit(amexFilePath)) {
			amexRecords = FileUtil.getFileData(amexFilePath);
		}else{
			FileUtil.createFile(amexFilePath);
		}
		if (FileUtil.FileIsExit(mastrtFilePath)) {
			mastrtRecords = FileUtil.getFileData(mastrtFilePath);
		}else{
			FileUtil.createFile(mastrtFilePath);
		}
		if (FileUtil.FileIsExit(discoverFilePath)) {
			discoverRecords = FileUtil.getFileData(discoverFilePath);
		}else{
			FileUtil.createFile(discoverFilePath);
		}
		if (FileUtil.FileIsExit(mirFilePath)) {
			mirRecords = FileUtil.getFileData(mirFilePath);
		}else{
			FileUtil.createFile(mirFilePath);
		}
		if (FileUtil.FileIsExit(rupayFilePath)) {
			ruPayRecords = FileUtil.getFileData(rupayFilePath);
		}else{
			FileUtil.createFile(rupayFilePath);
		}
		if (FileUtil.FileIsExit(terminalFilePath)) {
			terminalInfoRecords = FileUtil.getFileData(terminalFilePath);
		}else{
			FileUtil.createFile(terminalFilePath);
		}
		if (FileUtil.FileIsExit(configFilePath)) {
			configRecords = FileUtil.getFileData(configFilePath);
		}else{
			FileUtil.createFile(configFilePath);
		}
		if (FileUtil.FileIsExit(aidFilePath)) {
			aidRecords = FileUtil.getFileData(aidFilePath);
		}else{
			FileUtil.createFile(aidFilePath);
		}
		if (FileUtil.FileIsExit(capkFilePath)) {
			capkRecords = FileUtil.getFileData(capkFilePath);
		}else{
			FileUtil.createFile(capkFilePath);			
		}
		if (FileUtil.FileIsExit(rkiFilePath)) {
			revocationIpkRecords = FileUtil.getFileData(rkiFilePath);
		}else{
			FileUtil.createFile(rkiFilePath);			
		}
		if (FileUtil.FileIsExit(expFilePath)) {
			exceptionFileRecords = FileUtil.getFileData(expFilePath);
		}else{
			FileUtil.createFile(expFilePath);		
		}
		if (FileUtil.FileIsExit(pureFilePath)) {
			pureRecords = FileUtil.getFileData(pureFilePath);
		}else{
			FileUtil.createFile(pureFilePath);		
		}
	}
	

	/**
	 * Static, so it does not depend on any instance. It returns at once when the app-path folder
	 * already exists. Because that folder is created before external storage is checked, the move
	 * is tried at most once, even when there was nothing to move.
	 */
	public static void MoveParaFile() {
		String capk = SdkConfig.getInstance().getAppPath() + "/EmvParam/";

		File file = new File(capk);
		if (file.exists()) {
			return;
		}
		// The folder is created before the external folder is checked, so a missing source still
		// counts as done, and every later call stops at the first test.
		file.mkdirs();
	
		// Environment.getExternalStorageDirectory() is the root of the platform's shared external
		// storage; the move only runs when an EmvParam folder exists there.
		String ems = Environment.getExternalStorageDirectory() + "/EmvParam/";
		File emsfile = new File(ems);
		if (!emsfile.exists()) {
			return;
		}
		try {
			// A failure while moving is printed and swallowed. The target folder made above stays,
			// so the move is not tried again on later calls.
			FileUtils2.MoveFolder(ems, capk);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills an AidKernel with the caller's AID, version and match flag, and fixed values for the
	 * rest. Both callers pass the same three arguments, so DeleteAidLoadParam and the empty case
	 * of getAidLoadParam store the same record. The contactless amounts keep an order: CVM amount
	 * 5000 is below the contactless floor limit 10000, which is below the contactless maximum
	 * 20000.
	 */
	private AidKernel createDefaultAid(byte[] pAID, byte[] pAppVer,
			boolean matchFlag) {
		AidKernel aid = new AidKernel();

		aid.setM_pAID(pAID);
		aid.setM_pAppVer(pAppVer);
		aid.setM_MatchFlag(matchFlag);
		aid.setM_Default_DDOL(HexUtil2.StrToBCD("9F3704"));
		aid.setM_Default_TDOL(HexUtil2.StrToBCD("9F3704"));
		aid.setM_TAC_Default(HexUtil2.StrToBCD("0000000000"));
		aid.setM_TAC_Denial(HexUtil2.StrToBCD("0000000000"));
		aid.setM_TAC_Online(HexUtil2.StrToBCD("0000000000"));
		aid.setM_TerminalFloorLimit(15000L);
		aid.setM_TresholdValue(10000L);
		aid.setM_TargetPercentage(0);
		aid.setM_MaxTargetPercentage(0);
		aid.setM_EC_Trans_Limit(6000L);
		aid.setM_ContactlessMaxTransAmount(20000L);
		aid.setM_ContactlessFloorLimit(10000L);
		aid.setM_ContactlessCVMAmount(5000L);

		return aid;
	}

	/**
	 * Builds the two entries that getRevocationIPKLoadParam stores when its list is empty. Both
	 * share their first field and differ in index and serial. parseHex comes from the tlv
	 * HexUtil2, a different class from the imported HexUtil2.
	 */
	private RevocationIPKListKernel createDefaultRevocationIpkList() {
		RevocationIPKListKernel list = new RevocationIPKListKernel();

		RevocationIPKKernel kernel1 = new RevocationIPKKernel();
		kernel1.setM_pRID(com.bw.jni.util.tlv.HexUtil2.parseHex("A000000003"));
		kernel1.setM_pCapkIndex(com.bw.jni.util.tlv.HexUtil2.parseHex("F1"));
		kernel1.setM_pSerialNo(com.bw.jni.util.tlv.HexUtil2.parseHex("022644"));
		list.add(kernel1);

		RevocationIPKKernel kernel2 = new RevocationIPKKernel();
		kernel2.setM_pRID(com.bw.jni.util.tlv.HexUtil2.parseHex("A000000003"));
		kernel2.setM_pCapkIndex(com.bw.jni.util.tlv.HexUtil2.parseHex("F2"));
		kernel2.setM_pSerialNo(com.bw.jni.util.tlv.HexUtil2.parseHex("122644"));
		list.add(kernel2);

		return list;
	}

	/**
	 * One entry. getExceptionFileLoadParam stores it when its list is empty, which includes the
	 * first call after DeleteExceptionFileParam.
	 */
	private ExceptionFileListKernel createDefaultExceptionFileList() {
		ExceptionFileListKernel list = new ExceptionFileListKernel();

		ExceptionFileKernel kernel = new ExceptionFileKernel();
		kernel.setM_pPan(com.bw.jni.util.tlv.HexUtil2
				.parseHex("373737345678904F"));
		kernel.setM_pSerialNo(com.bw.jni.util.tlv.HexUtil2.parseHex("00"));
		list.add(kernel);

		return list;
	}

	/**
	 * Does not leave the store empty. It saves a one-entry list built the same way as the getter's
	 * default, so the file holds one line and later getAidLoadParam calls parse it instead of
	 * rebuilding. The kernel-side clear runs after the save, and the result is 0 whatever either
	 * call does.
	 */
	@Override
	public int DeleteAidLoadParam() {
		AidListKernel list = new AidListKernel();
		list.add(createDefaultAid(HexUtil2.StrToBCD("B0000003330101"),
				HexUtil2.StrToBCD("0030"), true));
		SaveAidLoadParam(list);
		BwKernel.ClearAidFun();
		return 0;
	}

	/**
	 * Saves only the first of the 35 keys that getCapkLoadParam writes for an empty store. The
	 * list is then non-empty, so later getCapkLoadParam calls parse this single key and do not
	 * rebuild the full default set.
	 */
	@Override
	public int DeleteCapkLoadParam() {
		CapkListKernel list = new CapkListKernel();
		list.add(new CapkKernel("A000000333","80","CCDBA686E2EFB84CE2EA01209EEB53BEF21AB6D353274FF8391D7035D76E2156CAEDD07510E07DAFCACABB7CCB0950BA2F0A3CEC313C52EE6CD09EF00401A3D6CC5F68CA5FCD0AC6132141FAFD1CFA36A2692D02DDC27EDA4CD5BEA6FF21913B513CE78BF33E6877AA5B605BC69A534F3777CBED6376BA649C72516A7E16AF85","010001","A5E44BB0E1FA4F96A11709186670D0835057D35E"));

		SaveCapkLoadParam(list);
		BwKernel.ClearCapkFun();
		return 0;
	}

	/**
	 * Only the file and its list are emptied. Unlike the AID and CAPK deletes, no defaults are
	 * saved and the kernel is not called. With both empty, getExceptionFileLoadParam writes its
	 * defaults again.
	 */
	@Override
	public int DeleteExceptionFileParam() {
		exceptionFileRecords.clear();
		FileUtil.clearInfoForFile(expFilePath);
		return 0;
	}

	/**
	 * Only the file and its list are emptied, as in DeleteExceptionFileParam. An empty list leads
	 * getRevocationIPKLoadParam to write its two default entries.
	 */
	@Override
	public int DeleteRevocationIPKLoadParam() {
		revocationIpkRecords.clear();
		FileUtil.clearInfoForFile(rkiFilePath);
		return 0;
	}

	/**
	 * Replaces rather than merges. The list and the file are cleared before the new record is
	 * written, so after a save the file holds exactly one line. The file is cleared here before
	 * build runs, so if build throws, both file and list are empty and the next getAidLoadParam
	 * writes its defaults.
	 */
	@Override
	public int SaveAidLoadParam(AidListKernel aidListKernel) {
          aidRecords.clear();
          FileUtil.clearInfoForFile(aidFilePath);
          byte[] data = aidListKernel.build();
          // The bytes are turned into hex twice, once for the file and once for the list. Both
          // calls cover the whole array, so file and memory hold the same string.
          FileUtil.AddItemToFile(HexUtil2.bcdToString(data, 0, data.length), aidFilePath);
          aidRecords.add(HexUtil2.bcdToString(data, 0, data.length));
		return 0;
	}

	/**
	 * Follows the same replace pattern as SaveAidLoadParam, but build runs before the file is
	 * cleared. If build throws, the list is already empty while the file still holds its previous
	 * line.
	 */
	@Override
	public int SaveAmexParam(AmexParameter amexParameter) {
		amexRecords.clear();
		byte[] data = amexParameter.build();
		FileUtil.clearInfoForFile(amexFilePath);
		FileUtil.AddItemToFile(HexUtil2.bcdToString(data, 0, data.length), amexFilePath);
		amexRecords.add(HexUtil2.bcdToString(data, 0, data.length));
		return 0;
	}

	/**
	 * Whatever list is passed becomes the whole store, so keys missing from capkListKernel are
	 * gone from file and memory. As long as build returns bytes, the list gets one entry even when
	 * capkListKernel holds no keys, and the getter then parses that entry instead of writing
	 * defaults.
	 */
	@Override
	public int SaveCapkLoadParam(CapkListKernel capkListKernel) {
		capkRecords.clear();
		FileUtil.clearInfoForFile(capkFilePath);
		byte[] data = capkListKernel.build();
		FileUtil.AddItemToFile(HexUtil2.bcdToString(data, 0, data.length), capkFilePath);
		capkRecords.add(HexUtil2.bcdToString(data, 0, data.length));
		return 0;
	}

	/**
	 * Follows the same pattern, with build before the file is cleared. After this call
	 * getConfigKernel parses the saved line rather than storing a fresh ConfigKernel's output.
	 */
	@Override
	public int SaveConfigKernel(ConfigKernel configKernel) {
		configRecords.clear();
		byte[] data = configKernel.build();
		FileUtil.clearInfoForFile(configFilePath);
		FileUtil.AddItemToFile(HexUtil2.bcdToString(data, 0, data.length), configFilePath);
		configRecords.add(HexUtil2.bcdToString(data, 0, data.length));

		return 0;
	}

	/**
	 * Follows the same pattern. The saved object replaces the default risk setup that
	 * getDiscoverParameter would otherwise store.
	 */
	@Override
	public int SaveDiscoverParam(DiscoverParameter discoverParameter) {
		discoverRecords.clear();
		byte[] data = discoverParameter.build();
		FileUtil.clearInfoForFile(discoverFilePath);
		FileUtil.AddItemToFile(HexUtil2.bcdToString(data, 0, data.length), discoverFilePath);
		discoverRecords.add(HexUtil2.bcdToString(data, 0, data.length));
		return 0;
	}

	/**
	 * The file is cleared before build, as in the AID save. A saved empty list differs from
	 * DeleteExceptionFileParam: the delete leaves the list empty so defaults return, while a save
	 * leaves one line for the getter to parse.
	 */
	@Override
	public int SaveExceptionFileLoadParam(
			ExceptionFileListKernel exceptionFileListKernel) {
		exceptionFileRecords.clear();
		FileUtil.clearInfoForFile(expFilePath);
		byte[] data = exceptionFileListKernel.build();
		FileUtil.AddItemToFile(HexUtil2.bcdToString(data, 0, data.length), expFilePath);
		exceptionFileRecords.add(HexUtil2.bcdToString(data, 0, data.length));

		return 0;
	}

	/**
	 * Follows the same pattern. getMastrtParameter parses this line from now on, and returns null
	 * only if the stored text is exactly "null".
	 */
	@Override
	public int SaveMastrtParam(MastrtParameter mastrtParameter) {
		mastrtRecords.clear();
		byte[] data = mastrtParameter.build();
		FileUtil.clearInfoForFile(mastrtFilePath);
		FileUtil.AddItemToFile(HexUtil2.bcdToString(data, 0, data.length), mastrtFilePath);
		mastrtRecords.add(HexUtil2.bcdToString(data, 0, data.length));
		return 0;
	}

	/**
	 * Follows the same one-line replace pattern as the other parameter saves, with build before
	 * the file is cleared.
	 */
	@Override
	public int SaveMirParam(MirParameter mirParameter) {
		mirRecords.clear();
		byte[] data = mirParameter.build();
		FileUtil.clearInfoForFile(mirFilePath);
		FileUtil.AddItemToFile(HexUtil2.bcdToString(data, 0, data.length), mirFilePath);
		mirRecords.add(HexUtil2.bcdToString(data, 0, data.length));
		return 0;
	}

	/**
	 * Follows the same pattern. Once a line is stored, the long default setup in getPureParameter
	 * is no longer run.
	 */
	@Override
	public int SavePureParam(PureParameter pureParameter) {
		pureRecords.clear();
		byte[] data = pureParameter.build();
		FileUtil.clearInfoForFile(pureFilePath);
		FileUtil.AddItemToFile(HexUtil2.bcdToString(data, 0, data.length), pureFilePath);
		pureRecords.add(HexUtil2.bcdToString(data, 0, data.length));
		return 0;
	}

	/**
	 * Follows the same pattern. The saved object replaces the single default risk object that
	 * getQuicsParameter would otherwise store.
	 */
	@Override
	public int SaveQuicsParam(QuicsParameter quicsParameter) {
		quicsRecords.clear();
		byte[] data = quicsParameter.build();
		FileUtil.clearInfoForFile(quicsFilePath);
		FileUtil.AddItemToFile(HexUtil2.bcdToString(data, 0, data.length), quicsFilePath);
		quicsRecords.add(HexUtil2.bcdToString(data, 0, data.length));
		return 0;
	}

	/**
	 * Follows the same pattern. The saved object replaces the four risk objects and 16 contactless
	 * entries that getQvsdcParameter stores by default.
	 */
	@Override
	public int SaveQvsdcParam(QvsdcParameter qvsdcParameter) {
		qvsdcRecords.clear();
		byte[] data = qvsdcParameter.build();
		FileUtil.clearInfoForFile(qvsdcFilePath);
		FileUtil.AddItemToFile(HexUtil2.bcdToString(data, 0, data.length), qvsdcFilePath);
		qvsdcRecords.add(HexUtil2.bcdToString(data, 0, data.length));
		return 0;
	}

	/**
	 * The file is cleared before build, as in the AID save. Unlike DeleteRevocationIPKLoadParam, a
	 * save always leaves a line, so the getter's two defaults do not return.
	 */
	@Override
	public int SaveRevocationIPKLoadParam(
			RevocationIPKListKernel revocationIPKKernel) {
		revocationIpkRecords.clear();
		FileUtil.clearInfoForFile(rkiFilePath);
		byte[] data = revocationIPKKernel.build();
		FileUtil.AddItemToFile(HexUtil2.bcdToString(data, 0, data.length), rkiFilePath);
		revocationIpkRecords.add(HexUtil2.bcdToString(data, 0, data.length));
		return 0;
	}

	/**
	 * Follows the same pattern. The saved object replaces the 20-slot service array and limits
	 * that getRuPayParameter stores by default.
	 */
	@Override
	public int SaveRuPayParam(RuPayParameter ruPayParameter) {
		ruPayRecords.clear();
		byte[] data = ruPayParameter.build();
		FileUtil.clearInfoForFile(rupayFilePath);
		FileUtil.AddItemToFile(HexUtil2.bcdToString(data, 0, data.length), rupayFilePath);
		ruPayRecords.add(HexUtil2.bcdToString(data, 0, data.length));
		return 0;
	}

	/**
	 * Follows the same pattern. getTerminalInfo has no "null" test, so whatever line is stored
	 * here is always handed to parser on later calls.
	 */
	@Override
	public int SaveTerminalInfo(TerminalInfoKernel terminalInfoKernel) {
		terminalInfoRecords.clear();
		byte[] data = terminalInfoKernel.build();
		FileUtil.clearInfoForFile(terminalFilePath);
		FileUtil.AddItemToFile(HexUtil2.bcdToString(data, 0, data.length), terminalFilePath);
		terminalInfoRecords.add(HexUtil2.bcdToString(data, 0, data.length));
		return 0;
	}

	/**
	 * Each stored line is fed to parser on the same AidListKernel. A line equal to "null" ends the
	 * loop and returns what was parsed so far, not null: with lines A, "null", B only A is parsed.
	 * An empty list takes the default path, which appends without clearing the file first.
	 */
	@Override
	public AidListKernel getAidLoadParam() {
		AidListKernel kernel = new AidListKernel();
		if(aidRecords.size()!=0){
			for (String s : aidRecords) {
				// The match is exact and case-sensitive; any other text, including an empty line,
				// goes to parser untested.
				if(s.equals("null"))
					return kernel;
				kernel.parser(s);
			}
		}else{
			// Uses the same arguments as DeleteAidLoadParam, so both paths store the same single
			// entry.
			kernel.add(createDefaultAid(HexUtil2.StrToBCD("B0000003330101"),HexUtil2.StrToBCD("0030"), true));
			byte[] data = kernel.build();
			
			// The default is appended to the file and added to aidRecords.
			FileUtil.AddItemToFile(HexUtil2.bcdToString(data, 0, data.length), aidFilePath);
			aidRecords.add(HexUtil2.bcdToString(data, 0, data.length));
		}
		return kernel;
	}

	/**
	 * The branches come in the opposite order to getAidLoadParam but act the same, except on a
	 * "null" line: this getter returns null and drops anything parsed before it, so callers must
	 * test for null.
	 */
	@Override
	public AmexParameter getAmexParameter() {
		AmexParameter amexParameter = new AmexParameter();
		if(amexRecords.size()==0){
			// The same default risk values appear in getDiscoverParameter and getQuicsParameter:
			// the CVM limit 3000 lies between the two floor limits of 1200 and the transaction
			// limit 4000.
			QvsdcRiskParam riskParam = new QvsdcRiskParam();
	
	    	riskParam.setM_ActiveCFLCheck(true);
			riskParam.setM_ActiveCTLCheck(true);
			riskParam.setM_ActiveCVMCheck(true);
			riskParam.setM_ActiveStatusCheck(true);
			riskParam.setM_ActiveZeroAmtCheck(true);
			riskParam.setM_ContactlessCVMLimit(3000);
			riskParam.setM_ContactlessFloorLimit(1200L);
			riskParam.setM_ContactlessFloorLimitExist(true);
			riskParam.setM_ContactlessTransLimit(4000);
			riskParam.setM_ZeroAmtPath(true);
			riskParam.setM_FloorLimit(1200L);
			
			amexParameter.setM_RiskParam_Default(riskParam);
			
			// 0x11 is 17 entries, one more than the 0x10 used in getQvsdcParameter, and here every
			// entry is active. The loop counts 1 to 17 and writes index i - 1, so slots 0 to 16
			// are each filled and none stays null.
			ContactlessParam[] param = new ContactlessParam[0x11];
			for(int i = 1; i <= 0x11; i++)
			{
				param[i - 1] = new ContactlessParam();
				param[i-1].setM_Active(true);
				param[i-1].setM_ContactlessCVMLimit(12000);
				param[i-1].setM_ContactlessFloorLimit(10000);
				param[i-1].setM_ContactlessTransLimit(20000);
			}
			
			amexParameter.setmDrlParams(param);
			
			// Built after both setters so the stored hex includes the risk object and the 17
			// entries; later calls parse this line instead of repeating the setup.
			byte[] data = amexParameter.build();
			
			FileUtil.AddItemToFile(HexUtil2.bcdToString(data, 0, data.length), amexFilePath);
			amexRecords.add(HexUtil2.bcdToString(data, 0, data.length));
		}else{
			for (String s : amexRecords) {
				if(s.equals("null"))
					return null;
				amexParameter.parser(s);
			}
			
		}
		
		return amexParameter;
	}

	/**
	 * A "null" line stops parsing and returns the keys parsed so far. An empty list stores the
	 * full default key set as one line.
	 */
	@Override
	public CapkListKernel getCapkLoadParam() {
		CapkListKernel kernel = new CapkListKernel();
		if (this.capkRecords.size() != 0) {
			for (String s : capkRecords) {
				if (s.equals("null"))
					return kernel;
				kernel.parser(s);
			}
		} else {

			// This first entry is the same as the single key DeleteCapkLoadParam saves. The
			// default set holds 35 CapkKernel entries under six distinct first arguments, added in
			// the order written here.
			kernel.add(new CapkKernel("A000000333","80","CCDBA686E2EFB84CE2EA01209EEB53BEF21AB6D353274FF8391D7035D76E2156CAEDD07510E07DAFCACABB7CCB0950BA2F0A3CEC313C52EE6CD09EF00401A3D6CC5F68CA5FCD0AC6132141FAFD1CFA36A2692D02DDC27EDA4CD5BEA6FF21913B513CE78BF33E6877AA5B605BC69A534F3777CBED6376BA649C72516A7E16AF85","010001","A5E44BB0E1FA4F96A11709186670D0835057D35E"));
			kernel.add(new CapkKernel("A000000333","61","834D2A387C5A5F176EF3E66CAAF83F194B15AAD2470C78C77D6EB38EDAE3A2F9BA1623F6A58C892CC925632DFF48CE954B21A53E1F1E4366BE403C279B90027CBC72605DB6C79049B8992CB4912EFA270BECAB3A7CEFE05BFA46E4C7BBCF7C7A173BD988D989B32CB79FAC8E35FBE1860E7EA9F238A92A3593552D03D1E38601","03","5CBB74A5926138A5E2CA0CDA5C45643581953FFF"));
			kernel.add(new CapkKernel("A000000333","62","B5CDD1E5368819FC3EA65B80C68117BBC29F9096EBD217269B583B0745E0C16433D54B8EF387B1E6CDDAED4923C39E370E5CADFE041773023A6BC0A033B0031B0048F18AC159773CB6695EE99F551F414883FB05E52640E893F4816082241D7BFA3640960003AD7517895C50E184AA956367B7BFFC6D8616A7B57E2D447AB3E1","010001","AE65CF80C86DF61D0694E6B51575566F0348FE12"));
			kernel.add(new CapkKernel("A000000333","64","91123ECF0230E3CB245C88DDFA3EE57BC58ED00B367B3875FCB79548872680F601E8C839AC0721BAB3B89ED21607281C8919BF726266EAB848502AD874B5107A4E654EF6D37773343F461435C86E4A8F866FB18C7CBA497B426290C38D196E2AFF33C0906F9296F297E156DC602A5E653CA1168F1109261114BF7BE8127A3E8007191830134299395CE2B322228667B76E072EB7FD5D0FB3A83E8AD1D7F6FD81","03","FF9CA54E62BDF1A3A127AD8B02FD7964A58F02BA"));
			kernel.add(new CapkKernel("A000000333","C0","C7CDB6F2A3FE80A8834CDDDD326E1082AA2288F47C464D57B34718193431711A44119148055044CFE3313708BED0C98E1C589B0F53CF6D7E829FCD906D21A90FD4CB6BAF13110C4685107C27E00981DB29DC0AC186E6D701577F23865626244E1F9B2CD1DDFCB9E899B41F5084D8CCC178A7C3F4546CF93187106FAB055A7AC67DF62E778CB88823BA58CF7546C2B09F","010001","8B094D260BDF8BFC8B9A88B0C177A43FE2FAE765"));

			kernel.add(new CapkKernel("A000000025","01","A20DAAD5D5F62E40852521DC9D5AB9F87C610888A32367601E27311D6D3DFB5BB6142DB4004651A09C8B3ED229A97200B383689AFB2E55A3F0C16D033A60A1438C7C5D08E4967D2953301D32DFE07999039FFE12202491CEEFCC4D014AF2A385B3EAE2ADA0134A7642B513A7330879F46035E20F27578D233ECF35E6CE9B17D9","03","4C3681CD1D207B2BDC6E4DD5E33657F356496994"));
			kernel.add(new CapkKernel("A000000025","02","94EA62F6D58320E354C022ADDCF0559D8CF206CD92E869564905CE21D720F971B7AEA374830EBE1757115A85E088D41C6B77CF5EC821F30B1D890417BF2FA31E5908DED5FA677F8C7B184AD09028FDDE96B6A6109850AA800175EABCDBBB684A96C2EB6379DFEA08D32FE2331FE103233AD58DCDB1E6E077CB9F24EAEC5C25AF","010001","AECCAD45A2E189E30CB3CAE8FFEEB3432C23D5AC"));
			kernel.add(new CapkKernel("A000000025","03","9C6BE5ADB10B4BE3DCE2099B4B210672B89656EBA091204F613ECC623BEDC9C6D77B660E8BAEEA7F7CE30F1B153879A4E36459343D1FE47ACDBD41FCD710030C2BA1D9461597982C6E1BDD08554B726F5EFF7913CE59E79E357295C321E26D0B8BE270A9442345C753E2AA2ACFC9D30850602FE6CAC00C6DDF6B8D9D9B4879B2826B042A07F0E5AE526A3D3C4D22C72B9EAA52EED8893866F866387AC05A1399","03","5479CA9E9A89EB4815F348C487553C1F45AB7AC1"));
			kernel.add(new CapkKernel("A000000025","04","A99A6D3E071889ED9E3A0C391C69B0B804FC160B2B4BDD570C92DD5A0F45F53E8621F7C96C40224266735E1EE1B3C06238AE35046320FD8E81F8CEB3F8B4C97B940930A3AC5E790086DAD41A6A4F5117BA1CE2438A51AC053EB002AED866D2C458FD73359021A12029A0C043045C11664FE0219EC63C10BF2155BB2784609A106421D45163799738C1C30909BB6C6FE52BBB76397B9740CE064A613FF8411185F08842A423EAD20EDFFBFF1CD6C3FE0C9821479199C26D8572CC8AFFF087A9C3","03","A8E8D35474958BB57CD9E0DCEEFF381F0B7E0AB3"));
			kernel.add(new CapkKernel("A000000025","05","A25A6BD783A5EF6B8FB6F83055C260F5F99EA16678F3B9053E0F6498E82C3F5D1E8C38F13588017E2B12B3D8FF6F50167F46442910729E9E4D1B3739E5067C0AC7A1F4487E35F675BC16E233315165CB142BFDB25E301A632A54A3371EBAB6572DEEBAF370F337F057EE73B4AE46D1A8BC4DA853EC3CC12C8CBC2DA18322D68530C70B22BDAC351DD36068AE321E11ABF264F4D3569BB71214545005558DE26083C735DB776368172FE8C2F5C85E8B5B890CC682911D2DE71FA626B8817FCCC08922B703869F3BAEAC1459D77CD85376BC36182F4238314D6C4212FBDD7F23D3","03","B43A837DD523785CEA963195CA8A58D1FD70D32D"));
			kernel.add(new CapkKernel("A000000025","06","A191CB87473F29349B5D60A88B3EAEE0973AA6F1A082F358D849FDDFF9C091F899EDA9792CAF09EF28F5D22404B88A2293EEBBC1949C43BEA4D60CFD879A1539544E09E0F09F60F065B2BF2A13ECC705F3D468B9D33AE77AD9D3F19CA40F23DCF5EB7C04DC8F69EBA565B1EBCB4686CD274785530FF6F6E9EE43AA43FDB02CE00DAEC15C7B8FD6A9B394BABA419D3F6DC85E16569BE8E76989688EFEA2DF22FF7D35C043338DEAA982A02B866DE5328519EBBCD6F03CDD686673847F84DB651AB86C28CF1462562C577B853564A290C8556D818531268D25CC98A4CC6A0BDFFFDA2DCCA3A94C998559E307FDDF915006D9A987B07DDAEB3B","03","5EDE89510DED5FCC1824A08438327066B519FCF3"));
			kernel.add(new CapkKernel("A000000025","07","A20DAAD5D5F62E40852521DC9D5AB9F87C610888A32367601E27311D6D3DFB5BB6142DB4004651A09C8B3ED229A97200B383689AFB2E55A3F0C16D033A60A1438C7C5D08E4967D2953301D32DFE07999039FFE12202491CEEFCC4D014AF2A385B3EAE2ADA0134A7642B513A7330879F46035E20F27578D233ECF35E6CE9B","03","4C3681CD1D207B2BDC6E4DD5E33657F356496994"));
			kernel.add(new CapkKernel("A000000025","09","A3834CB1D190545D22F0EBE2FFF75E5BE5755A169A7FE42D0A2EC166965A27B04378CEA5A3839A4327B5E68F23DD98E9497BC8DBADC04E7F86E8FF1C2313D70947BEB7AB7C9FC44FD6AF43272F29B90D658C0F77273A20E70CD857E7684596D5694CA7BA50DBAAF40CB4BB39FE0EA0C9441399D72A351F38801074866F37D48A4F156F9CAD6F10DD644649A20DBF5923743F578F146AF8C4BA2FBBD41FAA0486A559E07DF5D3A4BF85F55459986FC345","03","79896BD7B076C4F94AFF0B063A73861A593413F5"));
			
			kernel.add(new CapkKernel("A000000003","50","D11197590057B84196C2F4D11A8F3C05408F422A35D702F90106EA5B019BB28AE607AA9CDEBCD0D81A38D48C7EBB0062D287369EC0C42124246AC30D80CD602AB7238D51084DED4698162C59D25EAC1E66255B4DB2352526EF0982C3B8AD3D1CCE85B01DB5788E75E09F44BE7361366DEF9D1E1317B05E5D0FF5290F88A0DB47","010001","B769775668CACB5D22A647D1D993141EDAB7237B"));
			kernel.add(new CapkKernel("A000000003","51","DB5FA29D1FDA8C1634B04DCCFF148ABEE63C772035C79851D3512107586E02A917F7C7E885E7C4A7D529710A145334CE67DC412CB1597B77AA2543B98D19CF2CB80C522BDBEA0F1B113FA2C86216C8C610A2D58F29CF3355CEB1BD3EF410D1EDD1F7AE0F16897979DE28C6EF293E0A19282BD1D793F1331523FC71A228800468C01A3653D14C6B4851A5C029478E757F","03","B9D248075A3F23B522FE45573E04374DC4995D71"));
			kernel.add(new CapkKernel("A000000003","52","AFF740F8DBE763F333A1013A43722055C8E22F41779E219B0E1C409D60AFD45C8789C57EECD71EA4A269A675916CC1C5E1A05A35BD745A79F94555CE29612AC9338769665B87C3CA8E1AC4957F9F61FA7BFFE4E17631E937837CABF43DD6183D6360A228A3EBC73A1D1CDC72BF09953C81203AB7E492148E4CB774CDDFAAC3544D0DD4F8C8A0E9C70B877EA79F2C22E4CE52C69F3EF376F61B0F43A540FE96C63F586310C3B6E39C78C4D647CADB5933","03","42D96E6E1217E5B59CC2079CE50C3D9F55B6FC1D"));
			kernel.add(new CapkKernel("A000000003","53","BCD83721BE52CCCC4B6457321F22A7DC769F54EB8025913BE804D9EABBFA19B3D7C5D3CA658D768CAF57067EEC83C7E6E9F81D0586703ED9DDDADD20675D63424980B10EB364E81EB37DB40ED100344C928886FF4CCC37203EE6106D5B59D1AC102E2CD2D7AC17F4D96C398E5FD993ECB4FFDF79B17547FF9FA2AA8EEFD6CBDA124CBB17A0F8528146387135E226B005A474B9062FF264D2FF8EFA36814AA2950065B1B04C0A1AE9B2F69D4A4AA979D6CE95FEE9485ED0A03AEE9BD953E81CFD1EF6E814DFD3C2CE37AEFA38C1F9877371E91D6A5EB59FDEDF75D3325FA3CA66CDFBA0E57146CC789818FF06BE5FCC50ABD362AE4B80996D","03","AC213A2E0D2C0CA35AD0201323536D58097E4E57"));
			kernel.add(new CapkKernel("A000000003","54","C6DDC0B7645F7F16286AB7E4116655F56DD0C944766040DC68664DD973BD3BFD4C525BCBB95272B6B3AD9BA8860303AD08D9E8CC344A4070F4CFB9EEAF29C8A3460850C264CDA39BBE3A7E7D08A69C31B5C8DD9F94DDBC9265758C0E7399ADCF4362CAEE458D414C52B498274881B196DACCA7273F687F2A65FAEB809D4B2AC1D3D1EFB4F6490322318BD296D153B307A3283AB4E5BE6EBD910359A8565EB9C4360D24BAACA3DBFE393F3D6C830D603C6FC1E83409DFCD80D3A33BA243813BBB4CEAF9CBAB6B74B00116F72AB278A88A011D70071E06CAB140646438D986D48281624B85B3B2EBB9A6AB3BF2178FCC3011E7CAF24897AE7D","010001","06960618791A86D387301EDD4A3BAF2D34FEF1B4"));
			kernel.add(new CapkKernel("A000000003","57","942B7F2BA5EA307312B63DF77C5243618ACC2002BD7ECB74D821FE7BDC78BF28F49F74190AD9B23B9713B140FFEC1FB429D93F56BDC7ADE4AC075D75532C1E590B21874C7952F29B8C0F0C1CE3AEEDC8DA25343123E71DCF86C6998E15F756E3","010001","251A5F5DE61CF28B5C6E2B5807C0644A01D46FF5"));
			kernel.add(new CapkKernel("A000000003","58","99552C4A1ECD68A0260157FC4151B5992837445D3FC57365CA5692C87BE358CDCDF2C92FB6837522842A48EB11CDFFE2FD91770C7221E4AF6207C2DE4004C7DEE1B6276DC62D52A87D2CD01FBF2DC4065DB52824D2A2167A06D19E6A0F781071CDB2DD314CB94441D8DC0E936317B77BF06F5177F6C5ABA3A3BC6AA30209C97260B7A1AD3A192C9B8CD1D153570AFCC87C3CD681D13E997FE33B3963A0A1C79772ACF991033E1B8397AD0341500E48A24770BC4CBE19D2CCF419504FDBF0389BC2F2FDCD4D44E61F","010001","753ED0AA23E4CD5ABD69EAE7904B684A34A57C22"));
			kernel.add(new CapkKernel("A000000003","96","B74586D19A207BE6627C5B0AAFBC44A2ECF5A2942D3A26CE19C4FFAEEE920521868922E893E7838225A3947A2614796FB2C0628CE8C11E3825A56D3B1BBAEF783A5C6A81F36F8625395126FA983C5216D3166D48ACDE8A431212FF763A7F79D9EDB7FED76B485DE45BEB829A3D4730848A366D3324C3027032FF8D16A1E44D8D","03","7616E9AC8BE014AF88CA11A8FB17967B7394030E"));
			
			kernel.add(new CapkKernel("A000009999","E1","99C5B70AA61B4F4C51B6F90B0E3BFB7A3EE0E7DB41BC466888B3EC8E9977C762407EF1D79E0AFB2823100A020C3E8020593DB50E90DBEAC18B78D13F96BB2F57EEDDC30F256592417CDF739CA6804A10A29D2806E774BFA751F22CF3B65B38F37F91B4DAF8AEC9B803F7610E06AC9E6B","03","F8707B9BEDF031E58A9F843631B90C90D80ED695"));
			kernel.add(new CapkKernel("A000009999","E2","BD232E348B118EB3F6446EF4DA6C3BAC9B2AE510C5AD107D38343255D21C4BDF4952A42E92C633B1CE4BFEC39AFB6DFE147ECBB91D681DAC15FB0E198E9A7E4636BDCA107BCDA3384FCB28B06AFEF90F099E7084511F3CC010D4343503E1E5A67264B4367DAA9A3949499272E9B5022F","03","C1056ADCE9E6F76EA77C89CB832F5A4817907A1A"));
			kernel.add(new CapkKernel("A000009999","E3","BC01E12223E1A41E88BFFA801093C5F8CEC5CD05DBBDBB787CE87249E8808327C2D218991F97A1131E8A25B0122ED11E709C533E8886A1259ADDFDCBB396604D24E505A2D0B5DD0384FB0002A7A1EB39BC8A11339C7A9433A948337761BE73BC497B8E58736DA4636538AD282D3CD3DB","010001","1B795CBB0830E2C5231704FA57424D1C4E50F3E4"));
			kernel.add(new CapkKernel("A000009999","E4","CBF2E40F0836C9A5E390A37BE3B809BDF5D740CB1DA38CFC05D5F8D6B7745B5E9A3FA6961E55FF20412108525E66B970F902F7FF4305DD832CD0763E3AA8B8173F84777100B1047BD1D744509312A0932ED25FED52A959430768CCD902FD8C8AD9123E6ADDB3F34B92E7924D729CB6473533AE2B2B55BF0E44964FDEA8440117","03","AC8DA3E12324D719C1D5C9E6E8580157196EFEB9"));
			kernel.add(new CapkKernel("A000009999","E5","D4FDAE94DEDBECC6D20D38B01E91826DC6954338379917B2BB8A6B36B5D3B0C5EDA60B337448BAFFEBCC3ABDBA869E8DADEC6C870110C42F5AAB90A18F4F867F72E3386FFC7E67E7FF94EBA079E531B3CF329517E81C5DD9B3DC65DB5F9043190BE0BE897E5FE48ADF5D3BFA0585E076E554F26EC69814797F15669F4A255C13","03","ADA2349AFD118D55AF782D37B64651AF1CA61EE5"));
			kernel.add(new CapkKernel("A000009999","E6","EBF9FAECC3E5C315709694664775D3FBDA5A504D89344DD920C55696E891D9AB622598A9D6AB8FBF35E4599CAB7EB22F956992F8AB2E6535DECB6B576FA0675F97C23DD4C374A66E6AF419C9D204D0B9F93C08D789D63805660FBB629DF1B488CFA1D7A13E9B729437EEAFE718EFA859348BA0D76812A99F31CD364F2A4FD42F","010001","8AA4F4648F0DC62AB6AED92554AD1A831BAFC9E4"));
			
			kernel.add(new CapkKernel("A000000004","00","9C6BE5ADB10B4BE3DCE2099B4B210672B89656EBA091204F613ECC623BEDC9C6D77B660E8BAEEA7F7CE30F1B153879A4E36459343D1FE47ACDBD41FCD710030C2BA1D9461597982C6E1BDD08554B726F5EFF7913CE59E79E357295C321E26D0B8BE270A9442345C753E2AA2ACFC9D30850602FE6CAC00C6DDF6B8D9D9B4879B2826B042A07F0E5AE526A3D3C4D22C72B9EAA52EED8893866F866387AC05A1399","03","EC0A59D35D19F031E9E8CBEC56DB80E22B1DE130"));
			kernel.add(new CapkKernel("A000000004","05","A1F5E1C9BD8650BD43AB6EE56B891EF7459C0A24FA84F9127D1A6C79D4930F6DB1852E2510F18B61CD354DB83A356BD190B88AB8DF04284D02A4204A7B6CB7C5551977A9B36379CA3DE1A08E69F301C95CC1C20506959275F41723DD5D2925290579E5A95B0DF6323FC8E9273D6F849198C4996209166D9BFC973C361CC826E1","03","53D04903B496F59544A84309AF169251F2896874"));
			kernel.add(new CapkKernel("A000000004","F1","A0DCF4BDE19C3546B4B6F0414D174DDE294AABBB828C5A834D73AAE27C99B0B053A90278007239B6459FF0BBCD7B4B9C6C50AC02CE91368DA1BD21AAEADBC65347337D89B68F5C99A09D05BE02DD1F8C5BA20E2F13FB2A27C41D3F85CAD5CF6668E75851EC66EDBF98851FD4E42C44C1D59F5984703B27D5B9F21B8FA0D93279FBBF69E090642909C9EA27F898959541AA6757F5F624104F6E1D3A9532F2A6E51515AEAD1B43B3D7835088A2FAFA7BE7","03","D8E68DA167AB5A85D8C3D55ECB9B0517A1A5B4BB"));
			kernel.add(new CapkKernel("A000000004","F5","A6E6FB72179506F860CCCA8C27F99CECD94C7D4F3191D303BBEE37481C7AA15F233BA755E9E4376345A9A67E7994BDC1C680BB3522D8C93EB0CCC91AD31AD450DA30D337662D19AC03E2B4EF5F6EC18282D491E19767D7B24542DFDEFF6F62185503532069BBB369E3BB9FB19AC6F1C30B97D249EEE764E0BAC97F25C873D973953E5153A42064BBFABFD06A4BB486860BF6637406C9FC36813A4A75F75C31CCA9F69F8DE59ADECEF6BDE7E07800FCBE035D3176AF8473E23E9AA3DFEE221196D1148302677C720CFE2544A03DB553E7F1B8427BA1CC72B0F29B12DFEF4C081D076D353E71880AADFF386352AF0AB7B28ED49E1E672D11F9","010001","C2239804C8098170BE52D6D5D4159E81CE8466BF"));
			kernel.add(new CapkKernel("A000000004","F6","A25A6BD783A5EF6B8FB6F83055C260F5F99EA16678F3B9053E0F6498E82C3F5D1E8C38F13588017E2B12B3D8FF6F50167F46442910729E9E4D1B3739E5067C0AC7A1F4487E35F675BC16E233315165CB142BFDB25E301A632A54A3371EBAB6572DEEBAF370F337F057EE73B4AE46D1A8BC4DA853EC3CC12C8CBC2DA18322D68530C70B22BDAC351DD36068AE321E11ABF264F4D3569BB71214545005558DE26083C735DB776368172FE8C2F5C85E8B5B890CC682911D2DE71FA626B8817FCCC08922B703869F3BAEAC1459D77CD85376BC36182F4238314D6C4212FBDD7F23D3","03","502909ED545E3C8DBD00EA582D0617FEE9F6F684"));
			
			kernel.add(new CapkKernel("B012345678","00","9C6BE5ADB10B4BE3DCE2099B4B210672B89656EBA091204F613ECC623BEDC9C6D77B660E8BAEEA7F7CE30F1B153879A4E36459343D1FE47ACDBD41FCD710030C2BA1D9461597982C6E1BDD08554B726F5EFF7913CE59E79E357295C321E26D0B8BE270A9442345C753E2AA2ACFC9D30850602FE6CAC00C6DDF6B8D9D9B4879B2826B042A07F0E5AE526A3D3C4D22C72B9EAA52EED8893866F866387AC05A1399","03","5D2970E64675727E60460765A8DB75342AE14783"));
			kernel.add(new CapkKernel("B012345678","02","A99A6D3E071889ED9E3A0C391C69B0B804FC160B2B4BDD570C92DD5A0F45F53E8621F7C96C40224266735E1EE1B3C06238AE35046320FD8E81F8CEB3F8B4C97B940930A3AC5E790086DAD41A6A4F5117BA1CE2438A51AC053EB002AED866D2C458FD73359021A12029A0C043045C11664FE0219EC63C10BF2155BB2784609A106421D45163799738C1C30909BB6C6FE52BBB76397B9740CE064A613FF8411185F08842A423EAD20EDFFBFF1CD6C3FE0C9821479199C26D8572CC8AFFF087A9C3","03","294BE20239AB15245A63BEA46CC6C175A25562D1"));
			kernel.add(new CapkKernel("B012345678","05","A1F5E1C9BD8650BD43AB6EE56B891EF7459C0A24FA84F9127D1A6C79D4930F6DB1852E2510F18B61CD354DB83A356BD190B88AB8DF04284D02A4204A7B6CB7C5551977A9B36379CA3DE1A08E69F301C95CC1C20506959275F41723DD5D2925290579E5A95B0DF6323FC8E9273D6F849198C4996209166D9BFC973C361CC826E1","03","B9A1D65CAFE06B054EDD7EA82597AB85F130E663"));
			
			// All 35 entries are built into one byte array and stored as a single line, so
			// capkRecords ends with one entry, not 35.
			byte[] data = kernel.build();
			
			FileUtil.AddItemToFile(HexUtil2.bcdToString(data, 0, data.length), capkFilePath);
			capkRecords.add(HexUtil2.bcdToString(data, 0, data.length));
		}
		return kernel;
	}

	/**
	 * The default path sets nothing, so the stored defaults are whatever a fresh ConfigKernel
	 * builds. A "null" line returns the object parsed so far.
	 */
	@Override
	public ConfigKernel getConfigKernel() {
		ConfigKernel kernel = new ConfigKernel();
		if (configRecords.size() != 0) {
			for (String s : configRecords) {
				if (s.equals("null"))
					return kernel;
				kernel.parser(s);
			}
		} else {

			byte[] data = kernel.build();

			FileUtil.AddItemToFile(HexUtil2.bcdToString(data, 0, data.length), configFilePath);
			configRecords.add(HexUtil2.bcdToString(data, 0, data.length));
		}
		return kernel;
	}

	/**
	 * Like getAmexParameter: a "null" line gives null, and an empty list stores one default risk
	 * object with no contactless entry array.
	 */
	@Override
	public DiscoverParameter getDiscoverParameter() {
		DiscoverParameter discoverParameter = new DiscoverParameter();
		if(discoverRecords.size()!=0){
			for (String s : discoverRecords) {
				if(s.equals("null"))
					return null;
				discoverParameter.parser(s);
			}
		}else{
			QvsdcRiskParam riskParam = new QvsdcRiskParam();
	    	riskParam.setM_ActiveCFLCheck(true);
			riskParam.setM_ActiveCTLCheck(true);
			riskParam.setM_ActiveCVMCheck(true);
			riskParam.setM_ActiveStatusCheck(true);
			riskParam.setM_ActiveZeroAmtCheck(true);
			riskParam.setM_ContactlessCVMLimit(3000);
			riskParam.setM_ContactlessFloorLimit(1200L);
			riskParam.setM_ContactlessFloorLimitExist(true);
			riskParam.setM_ContactlessTransLimit(4000);
			riskParam.setM_ZeroAmtPath(true);
			riskParam.setM_FloorLimit(1200L);
			
			discoverParameter.setM_RiskParam_Default(riskParam);
			
			byte[] data = discoverParameter.build();
			FileUtil.AddItemToFile(HexUtil2.bcdToString(data, 0, data.length), discoverFilePath);
			discoverRecords.add(HexUtil2.bcdToString(data, 0, data.length));
		}
		return discoverParameter;
	}

	/**
	 * A "null" line returns the list parsed so far. An empty list stores the one-entry list from
	 * createDefaultExceptionFileList.
	 */
	@Override
	public ExceptionFileListKernel getExceptionFileLoadParam() {
		ExceptionFileListKernel kernel = new ExceptionFileListKernel();
		
		if(exceptionFileRecords.size()!=0){
			for (String s : exceptionFileRecords) {
				if(s.equals("null"))
					return kernel;
				kernel.parser(s);
			}
		}else{
			// kernel is replaced by the helper's list, so the object created at the top is
			// discarded on this path.
			kernel = createDefaultExceptionFileList();
			byte[] data = kernel.build();
			FileUtil.AddItemToFile(HexUtil2.bcdToString(data, 0, data.length), expFilePath);
			exceptionFileRecords.add(HexUtil2.bcdToString(data, 0, data.length));
		}
		return kernel;
	}

	/**
	 * The default path sets nothing and stores what a fresh MastrtParameter builds. A "null" line
	 * makes the result null.
	 */
	@Override
	public MastrtParameter getMastrtParameter() {
		MastrtParameter mastrtParameter = new MastrtParameter();
		if(mastrtRecords.size() != 0){
			for (String s : mastrtRecords) {
				if(s.equals("null"))
					return null;
				mastrtParameter.parser(s);
			}
		}else{
			
			byte[] data = mastrtParameter.build();
			FileUtil.AddItemToFile(HexUtil2.bcdToString(data, 0, data.length), mastrtFilePath);
			mastrtRecords.add(HexUtil2.bcdToString(data, 0, data.length));
		}
		return mastrtParameter;
	}

	/**
	 * As in getMastrtParameter, the defaults are a fresh MirParameter's output, and a "null" line
	 * gives null.
	 */
	@Override
	public MirParameter getMirParameter() {
		MirParameter mirParameter = new MirParameter();
		if(mirRecords.size() != 0){
			for (String s : mirRecords) {
				if(s.equals("null"))
					return null;
				mirParameter.parser(s);
			}
		}else{
			
			byte[] data = mirParameter.build();
			FileUtil.AddItemToFile(HexUtil2.bcdToString(data, 0, data.length), mirFilePath);
			mirRecords.add(HexUtil2.bcdToString(data, 0, data.length));
		}
		return mirParameter;
	}

	/**
	 * The default path sets the capability flags, three single-byte options, one risk object and
	 * one dynamic entry, then stores the built hex. A "null" line gives null.
	 */
	@Override
	public PureParameter getPureParameter() {
		PureParameter parameter = new PureParameter();
		if(this.pureRecords.size() != 0){
			for (String s : pureRecords) {
				if(s.equals("null"))
					return null;
				parameter.parser(s);
			}
		}else{
			parameter.setM_SupportContactLess(true);
			parameter.setM_SupportContact(true);
			parameter.setM_OfflineOnly(false);
			parameter.setM_OnlineOnly(false);
			parameter.setM_SupportOnlinePIN(true);
			parameter.setM_SupportSignature(true);
			parameter.setM_SupportOnlineTap(false);

			parameter.setM_SupportCDCVM(true);
			parameter.setM_SupportRecoverECHO(true);
			parameter.setM_SupportLongTap(false);
			parameter.setM_SupportAuthApp(true);
			parameter.setM_SupportBalance(false);
			parameter.setM_SupportDecline(true);
			parameter.setM_SupportOfflineCAM(true);
			parameter.setM_SupportReliableTIP(true);
			parameter.setM_SupportSDA(true);
			parameter.setM_SupportDDA(true);
			parameter.setM_SupportCVM(true);
			parameter.setM_SupportTRM(true);
			parameter.setM_SupportCDA(true);		
			
			parameter.setM_SetRfuBits(false);

			// These single bytes are parsed by the tlv HexUtil2, not the imported one.
			parameter.setM_ImpOptions(com.bw.jni.util.tlv.HexUtil2.parseHex("C0"));
			parameter.setM_AATTransType(com.bw.jni.util.tlv.HexUtil2.parseHex("90"));

			parameter.setM_AbsentTag(com.bw.jni.util.tlv.HexUtil2.parseHex("00"));

			PayWaveRiskParam param = new PayWaveRiskParam();
			param.setM_ActiveCFLCheck(true);
			param.setM_ContactlessFloorLimitExist(true);
			param.setM_ActiveCTLCheck(true);
			param.setM_ActiveCVMCheck(true);
			param.setM_FloorLimitCheck(true);
			// The risk limits keep an order: CVM limit 2500 < contactless floor limit 5000 < floor
			// limit 6000 < transaction limit 10000.
			param.setM_ContactlessCVMLimit(2500);
			param.setM_ContactlessFloorLimit(5000);
			param.setM_ContactlessTransLimit(10000);
			param.setM_FloorLimit(6000);
			param.setM_ActiveStatusCheck(true);

			param.setM_ActiveZeroAmtCheck(true);
			param.setM_ZeroAmtPath(true);
			parameter.setM_RiskParamDefault(param);
			
			// Ten slots are allocated but only slot 0 is filled; the other nine stay null when the
			// array is passed to setM_DynTransParamList and built.
			PureDynamicTransParameter[] dtp = new PureDynamicTransParameter[10];
			dtp[0] = new PureDynamicTransParameter();
			// The second argument of each length-taking conversion equals its hex text's length in
			// characters: 14 for this 14-character string, 80 for the ATOL string, then 4, 10 and
			// 18.
			dtp[0].setM_AID(HexUtil2.stringToBcd("D9999999991010", 14));
			dtp[0].setM_ATOL(HexUtil2.stringToBcd("9F029F039F26829F369F279F109F1A955F2A9A9C9F379F35579F34845F345AC79F339F739F779F45",80));
			dtp[0].setM_MTOL(HexUtil2.stringToBcd("8C57", 4));
			dtp[0].setM_ATDTOL(HexUtil2.stringToBcd("82959F7784", 10));
			dtp[0].setM_TerminalTransData(HexUtil2.StrToBCD("010203040506070809", 18));
			
			parameter.setM_DynTransParamList(dtp);

			
			byte[] data = parameter.build();
			FileUtil.AddItemToFile(HexUtil2.bcdToString(data, 0, data.length), pureFilePath);
			pureRecords.add(HexUtil2.bcdToString(data, 0, data.length));
		}
		return parameter;
	}

	/**
	 * Only the default risk object is set on the default path; a "null" line gives null.
	 */
	@Override
	public QuicsParameter getQuicsParameter() {
		QuicsParameter quicsParameter = new QuicsParameter();
		if(quicsRecords.size() != 0 ){
			for (String s : quicsRecords) {
				if(s.equals("null"))
					return null;
				quicsParameter.parser(s);
			}
		}else{
			QvsdcRiskParam riskParam = new QvsdcRiskParam();
	    	riskParam.setM_ActiveCFLCheck(true);
			riskParam.setM_ActiveCTLCheck(true);
			riskParam.setM_ActiveCVMCheck(true);
			riskParam.setM_ActiveStatusCheck(true);
			riskParam.setM_ActiveZeroAmtCheck(true);
			riskParam.setM_ContactlessCVMLimit(3000);
			riskParam.setM_ContactlessFloorLimit(1200L);
			riskParam.setM_ContactlessFloorLimitExist(true);
			riskParam.setM_ContactlessTransLimit(4000);
			riskParam.setM_ZeroAmtPath(true);
			riskParam.setM_FloorLimit(1200L);
			
			quicsParameter.setM_RiskParam_Default(riskParam);
			
			
			byte[] data = quicsParameter.build();
			
			FileUtil.AddItemToFile(HexUtil2.bcdToString(data, 0, data.length), quicsFilePath);
			quicsRecords.add(HexUtil2.bcdToString(data, 0, data.length));
		}
		return quicsParameter;
	}

	/**
	 * The default path builds four risk objects with the same values used by the Amex, Discover
	 * and Quics defaults, and gives one each to cash, cashback, default and purchase. They are
	 * separate instances. A "null" line gives null.
	 */
	@Override
	public QvsdcParameter getQvsdcParameter() {
		QvsdcParameter qvsdcParameter = new QvsdcParameter();
		if(qvsdcRecords.size() == 0){
			QvsdcRiskParam default_risk = new QvsdcRiskParam();
			QvsdcRiskParam purchase_risk = new QvsdcRiskParam();
			QvsdcRiskParam cash_risk = new QvsdcRiskParam();
			QvsdcRiskParam cashBack_risk = new QvsdcRiskParam();
	    	
			default_risk.setM_ActiveCFLCheck(true);
			default_risk.setM_ActiveCTLCheck(true);
			default_risk.setM_ActiveCVMCheck(true);
			default_risk.setM_ActiveStatusCheck(true);
			default_risk.setM_ActiveZeroAmtCheck(true);
			default_risk.setM_ContactlessCVMLimit(3000L);
			default_risk.setM_ContactlessFloorLimit(1200L);
			default_risk.setM_ContactlessFloorLimitExist(true);
			default_risk.setM_ContactlessTransLimit(4000L);
			default_risk.setM_ZeroAmtPath(true);
			default_risk.setM_FloorLimit(1200L);
	    	
			purchase_risk.setM_ActiveCFLCheck(true);
			purchase_risk.setM_ActiveCTLCheck(true);
			purchase_risk.setM_ActiveCVMCheck(true);
			purchase_risk.setM_ActiveStatusCheck(true);
			purchase_risk.setM_ActiveZeroAmtCheck(true);
			purchase_risk.setM_ContactlessCVMLimit(3000L);
			purchase_risk.setM_ContactlessFloorLimit(1200L);
			purchase_risk.setM_ContactlessFloorLimitExist(true);
			purchase_risk.setM_ContactlessTransLimit(4000L);
			purchase_risk.setM_ZeroAmtPath(true);
			purchase_risk.setM_FloorLimit(1200L);
			
			cash_risk.setM_ActiveCFLCheck(true);
			cash_risk.setM_ActiveCTLCheck(true);
			cash_risk.setM_ActiveCVMCheck(true);
			cash_risk.setM_ActiveStatusCheck(true);
			cash_risk.setM_ActiveZeroAmtCheck(true);
			cash_risk.setM_ContactlessCVMLimit(3000L);
			cash_risk.setM_ContactlessFloorLimit(1200L);
			cash_risk.setM_ContactlessFloorLimitExist(true);
			cash_risk.setM_ContactlessTransLimit(4000L);
			cash_risk.setM_ZeroAmtPath(true);
			cash_risk.setM_FloorLimit(1200L);
			
			cashBack_risk.setM_ActiveCFLCheck(true);
			cashBack_risk.setM_ActiveCTLCheck(true);
			cashBack_risk.setM_ActiveCVMCheck(true);
			cashBack_risk.setM_ActiveStatusCheck(true);
			cashBack_risk.setM_ActiveZeroAmtCheck(true);
			cashBack_risk.setM_ContactlessCVMLimit(3000L);
			cashBack_risk.setM_ContactlessFloorLimit(1200L);
			cashBack_risk.setM_ContactlessFloorLimitExist(true);
			cashBack_risk.setM_ContactlessTransLimit(4000L);
			cashBack_risk.setM_ZeroAmtPath(true);
			cashBack_risk.setM_FloorLimit(1200L);
	    	
			qvsdcParameter.setM_RiskParam_Cash(cash_risk);
			qvsdcParameter.setM_RiskParam_Cashback(cashBack_risk);
			qvsdcParameter.setM_RiskParam_Default(default_risk);
			qvsdcParameter.setM_RiskParam_Purchase(purchase_risk);
			
			// 0x10 gives 16 entries. Each is created inactive, with the same three limits that
			// getAmexParameter gives its 17 active entries.
			ContactlessParam[] drlParams = new ContactlessParam[0x10];
			
			for (int i = 1; i <= 0x10; i++) {
				drlParams[i-1] = new ContactlessParam();
				drlParams[i-1].setM_Active(false);
				drlParams[i-1].setM_ContactlessCVMLimit(12000);
				drlParams[i-1].setM_ContactlessFloorLimit(10000);
				drlParams[i-1].setM_ContactlessTransLimit(20000);
			}
			
			qvsdcParameter.setDrlParams(drlParams);
			byte[] data = qvsdcParameter.build();
			
			FileUtil.AddItemToFile(HexUtil2.bcdToString(data, 0, data.length), qvsdcFilePath);
			qvsdcRecords.add(HexUtil2.bcdToString(data, 0, data.length));
		}else{
			for (String s : qvsdcRecords) {
				if(s.equals("null"))
					return null;
				qvsdcParameter.parser(s);
			}
		}
		return qvsdcParameter;
	}

	/**
	 * A "null" line returns the list parsed so far; an empty list stores the two defaults.
	 */
	@Override
	public RevocationIPKListKernel getRevocationIPKLoadParam() {
		RevocationIPKListKernel listKernel = new RevocationIPKListKernel();
		if(revocationIpkRecords.size() !=0){
			for (String s: revocationIpkRecords ) {
				if(s.equals("null"))
					return listKernel;
				listKernel.parser(s);
			}
		}else{
			// listKernel is replaced by the helper's two-entry list, so the object made at the top
			// is discarded on this path.
			listKernel = createDefaultRevocationIpkList();
			byte[] data = listKernel.build();
			
			FileUtil.AddItemToFile(HexUtil2.bcdToString(data, 0, data.length), rkiFilePath);
			revocationIpkRecords.add(HexUtil2.bcdToString(data, 0, data.length));
		}
		return listKernel;
	}

	/**
	 * A "null" line gives null. The default path allocates 20 service slots but sets only slot 0,
	 * inactive, with service id "FFFF"; the other nineteen stay null.
	 */
	@Override
	public RuPayParameter getRuPayParameter() {
		RuPayParameter parameter = new RuPayParameter();
		if(ruPayRecords.size() !=0){
			for (String s: ruPayRecords ) {
				if(s.equals("null"))
					return null;
				parameter.parser(s);
			}
		}else{
			RuPayServicesParam[] RuPayServicesParams = new RuPayServicesParam[20];
			RuPayServicesParams[0] = new RuPayServicesParam();
			RuPayServicesParams[0].setM_Active(false);
			RuPayServicesParams[0].setM_ServiceID("FFFF");
			
			parameter.setM_RuPayServicesParams(RuPayServicesParams);
			
			parameter.setM_ActiveCFLCheck(true);
			parameter.setM_ActiveCTLCheck(true);
			parameter.setM_ActiveCVMCheck(true);
			// The CVM limit 800 is below both floor limits of 1000, and the recovery time limit is
			// set to 30.
			parameter.setM_ContactlessCVMLimit(800);
			parameter.setM_ContactlessFloorLimit(1000);
			parameter.setM_FloorLimit(1000);
			parameter.setM_RecoveryTimelimit(30);
			
			byte[] data = parameter.build();
			
			FileUtil.AddItemToFile(HexUtil2.bcdToString(data, 0, data.length), rupayFilePath);
			ruPayRecords.add(HexUtil2.bcdToString(data, 0, data.length));
		}
		return parameter;
	}

	/**
	 * Unlike every other getter, there is no "null" test: each stored line, including the text
	 * "null", goes to parser.
	 */
	@Override
	public TerminalInfoKernel getTerminalInfo() {
		TerminalInfoKernel infoKernel = new TerminalInfoKernel();
		if(terminalInfoRecords.size() !=0){
			for (String s: terminalInfoRecords) {
				infoKernel.parser(s);
			}
		}else{
			// The values are stored as the bytes of their characters from getBytes, not packed:
			// "0840" gives four bytes and "Terminal" eight.
			infoKernel.setM_TerminalID("Terminal".getBytes());
			infoKernel.setM_TerminalCountryCode("0840".getBytes());
			infoKernel.setM_TerminalEntryMode("07".getBytes());
			infoKernel.setM_Merchant_ID("000000000000000".getBytes());
			infoKernel.setM_Merchant_Category_Code("4112".getBytes());
			infoKernel.setM_Merchant_Location("Railway Operator".getBytes());
			infoKernel.setM_Trans_Currency_Code("0840".getBytes());
			infoKernel.setM_Trans_Currency_Exp("02".getBytes());
			infoKernel.setM_Trans_Ref_Currency_Code("0840".getBytes());
			infoKernel.setM_Trans_Ref_Currency_Exp("02".getBytes());
			byte[] data = infoKernel.build();
			FileUtil.AddItemToFile(HexUtil2.bcdToString(data, 0, data.length), terminalFilePath);
			terminalInfoRecords.add(HexUtil2.bcdToString(data, 0, data.length));
		}
		return infoKernel;
	}

}
