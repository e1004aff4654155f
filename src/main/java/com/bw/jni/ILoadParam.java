/*
 * Contract for storing and reading the payment kernel's parameter sets, with one typed entity per
 * kind and each kind kept in its own file under the app's EmvParam folder. Getters return the
 * entity, while savers and deleters return an int status. Only the AID, CAPK, exception-file and
 * revocation-key lists have delete methods.
 */
package com.bw.jni;

import com.tormerix.define.SdkConfig;
import com.bw.jni.entity.AidListKernel;
import com.bw.jni.entity.AmexParameter;
import com.bw.jni.entity.CapkListKernel;
import com.bw.jni.entity.ConfigKernel;
import com.bw.jni.entity.DiscoverParameter;
import com.bw.jni.entity.ExceptionFileListKernel;
import com.bw.jni.entity.MastrtParameter;
import com.bw.jni.entity.MirParameter;
import com.bw.jni.entity.PureParameter;
import com.bw.jni.entity.QuicsParameter;
import com.bw.jni.entity.QvsdcParameter;
import com.bw.jni.entity.RevocationIPKListKernel;
import com.bw.jni.entity.RuPayParameter;
import com.bw.jni.entity.TerminalInfoKernel;

public interface ILoadParam {
    /**
     * Interface constants are set once, when the interface is first used, so SdkConfig must
     * already know the app path by then; later path changes are not picked up.
     */
    public static final String appPath = SdkConfig.getInstance().getAppPath();
    /**
     * Each path is appPath plus /EmvParam/ and a fixed file name, e.g. appPath /sdcard/app gives
     * /sdcard/app/EmvParam/amex.dat.
     */
    public static final String amexFilePath = (appPath + "/EmvParam/amex.dat");
    public static final String aidFilePath = (appPath + "/EmvParam/aid.dat");
    public static final String capkFilePath = (appPath + "/EmvParam/capk.dat");
    public static final String configFilePath = (appPath + "/EmvParam/config.dat");
    public static final String discoverFilePath = (appPath + "/EmvParam/discover.dat");
    public static final String expFilePath = (appPath + "/EmvParam/exp.dat");
    public static final String mastrtFilePath = (appPath + "/EmvParam/mastrt.dat");
    public static final String mirFilePath = (appPath + "/EmvParam/mir.dat");
    public static final String pureFilePath = (appPath + "/EmvParam/pure.dat");
    public static final String qvsdcFilePath = (appPath + "/EmvParam/qvsdc.dat");
    public static final String quicsFilePath = (appPath + "/EmvParam/quics.dat");
    public static final String rkiFilePath = (appPath + "/EmvParam/rki.dat");
    public static final String rupayFilePath = (appPath + "/EmvParam/rupay.dat");
    public static final String terminalFilePath = (appPath + "/EmvParam/terminal.dat");

    /**
     * Deletes exist only for the list kinds; scalar kinds such as terminal info or config have no
     * delete here.
     */
    int DeleteAidLoadParam();

    int DeleteCapkLoadParam();

    int DeleteExceptionFileParam();

    int DeleteRevocationIPKLoadParam();

    /**
     * Each getter pairs with the Save method of the same entity type and the file constant of the
     * same kind.
     */
    AidListKernel getAidLoadParam();

    AmexParameter getAmexParameter();

    CapkListKernel getCapkLoadParam();

    ConfigKernel getConfigKernel();

    DiscoverParameter getDiscoverParameter();

    ExceptionFileListKernel getExceptionFileLoadParam();

    MastrtParameter getMastrtParameter();

    MirParameter getMirParameter();

    PureParameter getPureParameter();

    QuicsParameter getQuicsParameter();

    QvsdcParameter getQvsdcParameter();

    RevocationIPKListKernel getRevocationIPKLoadParam();

    RuPayParameter getRuPayParameter();

    TerminalInfoKernel getTerminalInfo();

    /**
     * Each save takes the whole entity for one kind, so a list kind is stored as one object rather
     * than entry by entry.
     */
    int SaveAidLoadParam(AidListKernel aidListKernel);

    int SaveAmexParam(AmexParameter amexParameter);

    int SaveCapkLoadParam(CapkListKernel capkListKernel);

    int SaveConfigKernel(ConfigKernel configKernel);

    int SaveDiscoverParam(DiscoverParameter discoverParameter);

    int SaveExceptionFileLoadParam(ExceptionFileListKernel exceptionFileListKernel);

    int SaveMastrtParam(MastrtParameter mastrtParameter);

    int SaveMirParam(MirParameter mirParameter);

    int SavePureParam(PureParameter pureParameter);

    int SaveQuicsParam(QuicsParameter quicsParameter);

    int SaveQvsdcParam(QvsdcParameter qvsdcParameter);

    int SaveRevocationIPKLoadParam(RevocationIPKListKernel revocationIPKListKernel);

    int SaveRuPayParam(RuPayParameter ruPayParameter);

    int SaveTerminalInfo(TerminalInfoKernel terminalInfoKernel);
}
