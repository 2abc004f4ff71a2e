/*
 * Holds account identifiers and key strings as public static final constants for other classes;
 * the final class has no logic and cannot be subclassed.
 */
package com.priratia.naviapp.mine.carmodecheck;

public final class Keys{

	    //合作者身份ID
	    public static final String DEFAULT_PARTNER = "";
	    //商户的私钥
	    public static final String PRIVATE = "";
	    //商户PID
	    public static final String DEFAULT_SELLER = "";
	    //对应账户中心上传的支付宝公钥的值
	    public static final String PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";
}
