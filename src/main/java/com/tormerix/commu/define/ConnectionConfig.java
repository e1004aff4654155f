package com.tormerix.commu.define;

/**
 * 连接配置类
 *
 */
public class ConnectionConfig {

}
