// TODO-STANDIN
package com.sprt.yxz.printservice.service;

public class PrintService {
}
