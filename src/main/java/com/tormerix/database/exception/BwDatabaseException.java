package com.tormerix.database.exception;

import com.tormerix.base.exception.BwBaseException;

/**
 * 数据库异常类
 *
 */
public class BwDatabaseException extends BwBaseException {

}
