package com.tormerix.commu.exception;

/**
 *
 * WebService 异常类
 */
public class WebServiceException extends Exception {
}
