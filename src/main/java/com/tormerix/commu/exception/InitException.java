package com.tormerix.commu.exception;

/**
 *
 * 初始化异常类
 */
public class InitException extends Exception {
}
