package com.tormerix.utils;

/**
 * 此类为参数异常类，继承运行时异常class
 */
public class ParamException extends RuntimeException {

}
