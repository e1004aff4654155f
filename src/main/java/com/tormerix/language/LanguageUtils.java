/*
 * A lazily created singleton whose getLanguageString always returns the English argument. Before
 * returning, it calls detectLanguage, which reads the system locale through the Context given to
 * init, sets languageState to 2 and logs. If init was never called, the null context raises a
 * NullPointerException. That exception is caught and turned into log lines asking for init.
 */
package com.tormerix.language;

import android.content.Context;

import com.tormerix.log.SdkLog;

/**
 * 语言环境工具类
 */
public class LanguageUtils {
    private Context context;
    private static LanguageUtils instance;

    private LanguageUtils() {}

    /** 系统语言状态 */
    private int languageState = 0;

    /** 将语言状态设为英文，未初始化时只输出提示 */
    private int detectLanguage() {
        try {
            /** 读取当前系统语言，未初始化时抛出空指针 */
            context.getResources().getConfiguration().locale.getLanguage().toString();
            SdkLog.si(getClass(), "The current system language is English");
            // 英文
            languageState = 2;
        } catch (NullPointerException e) {
            SdkLog.si(getClass(), "LanguageUtils未初始化，请先调用LanguageUtils.getInstanse().init(context);进行初始化");
            SdkLog.si(getClass(), "LanguageUtils is not initialized!，" + "Please invokes the LanguageUtils.getInstanse().init(context); first in your Application");
        }
        return languageState;
    }

    /**
     * Creation happens under the class lock, so concurrent first calls share one instance; init
     * must still be called separately.
     */
    public static LanguageUtils getInstanse(){
        synchronized (LanguageUtils.class) {
            if(instance == null){
                instance = new LanguageUtils();
            }
        }
        return instance;
    }

    /**
     * 返回英文字符串
     * @param chineseString 中文值（未使用）
     * @param englishString 英文值
     * @return String，英文字符串
     */
    public String getLanguageString(String chineseString,String englishString){
        // Called only for its side effects of setting languageState and logging; its return value
        // is ignored.
        detectLanguage();
        return englishString;
    }

    /**
     * 初始化
     * @param context 上下文
     */
    public void init(Context context){
        this.context = context;
    }
}
