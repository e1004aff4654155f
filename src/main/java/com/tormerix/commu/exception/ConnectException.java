package com.tormerix.commu.exception;

/**
 *
 * 连接异常类
 */
public class ConnectException extends Exception{

}
