/*
 * Holds service package names as mutable statics, both set to the same value.
 */
package sunmi.ds;

/**
 * 保存服务端对应的包名
 */
public class DsNames {
    public static String mainPackage = "sunmi.dsd";
    public static String altPackage = "sunmi.dsd";
}
