/*
 * Wraps native account operations (login, logout, registration, password change and recovery,
 * email and phone binding, and current-user and binding queries) behind one lazily created shared
 * instance. Each request method packs its arguments into a JSON string, passes it to a static
 * native method and returns that method's int. A separate Get...Result method reads the outcome as
 * an int code from native code and maps it onto a result enum. Enum constants carry mutable codes,
 * and several getters write a raw or unmatched code into a fallback constant with setValue, so
 * callers should read getValue() rather than rely on which constant came back. Text results arrive
 * from native code as GBK bytes holding a JSON object.
 */
package com.priratia.api.core.engineInterface;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 类名称：ICS_UserManager
 * 类描述：用户管理接口
 */
public class ICS_UserManager
{
	/**
	 * 
	 * UserManager_LoginResult
	 * 登录返回结果
	 *
	 */
	public enum  UserManager_LoginResult
	{
		/**
		 * Matched by value in ICS_UserManager_GetLoginResult; a native code that equals none of
		 * these values is written into Timeout (-11) instead.
		 */
		UserManager_LoginResult_OK(1),
		UserManager_LoginResult_ERR(-1),
		UserManager_LoginResult_PWD_ERR(-2),
		UserManager_LoginResult_OVER_LIMIT(-3),
		UserManager_LoginResult_UnComplete(-9), // 未完成注册
		UserManager_LoginResult_NameErr(-10), // 用户名,手机号码，邮箱无效
		UserManager_LoginResult_Timeout(-11); // 请求超时

		/**
		 * Set by the constructor but replaceable through setValue; each enum constant exists once,
		 * so a change is seen by every later reader of that constant.
		 */
		private int value;
		
		private UserManager_LoginResult(int value)
		{
			this.value=value;
		}

		/**
		 * 
		 * setValue:(设置枚举值)
		 * @param1 @param iValue     
		 * return type void 
		 */
		public void setValue(int iValue) {
			// ICS_UserManager_GetLoginResult uses this to store a native code that matched no
			// constant; for example a code of -5 turns Timeout's value from -11 into -5, and it
			// stays -5 until set again.
			this.value = iValue;
		}
		
		/**
		 * 
		 * getValue:(获取枚举值)
		 * @param1 @return     
		 * return int 
		 */
		public int getValue() {
			return value;
		}
		
	}

	/**
	 * 
	 * UserManager_LogoutResult
	 * 注销结果
	 *
	 */
public enum UserManager_LogoutResult
{
	/**
	 * ICS_UserManager_GetLogoutResult always returns ERR with the native code written into it, so
	 * after a successful logout ERR's value reads 1.
	 */
	UserManager_LogoutResult_OK(1),
	UserManager_LogoutResult_ERR(-1);
	
	private int value;
    
    /**
     * 
     * Creates a new instance of UserManager_LogoutResult.
     *
     * @param value
     */
    UserManager_LogoutResult(int value)
	{
		this.value = value;
	}

	/**
	 * 
	 * setValue:(设置枚举值)
	 * @param1 @param iValue     
	 * return type void 
	 */
	public void setValue(int iValue) {
		// Called by ICS_UserManager_GetLogoutResult on every call, not only for unknown codes.
		this.value = iValue;
	}
	
	/**
	 * 
	 * getValue:(获取枚举值)
	 * @param1 @return     
	 * return int 
	 */
	public int getValue() {
		return value;
	}
}

	//---------------------------UserManager API begin-----------------------------------------
    /*
     * 1.注册返回消息:UserManager_RegisterResult_OK
     * 2.账户已存在导致的注册失败返回消息:UserManager_RegisterResult_ERR,UserManager_RegisterResult_UpperLimit本设备没有提交过有效验证码后，必须要有手机号码
     * 3.手机验证码无效的返回消息:UserManager_RegisterResult_CheckNumErr
     * 4.只提交邮箱和提交的手机已经被绑定的返回消息,也只有这两种情况手机号码可以为空:UserManager_RegisterResult_DevErr
     * 5.邮箱异常返回消息:UserManager_RegisterResult_MailErr
     * 6.参数为空返回消息：UserManager_RegisterResult_UnComplete
     * 7.特殊的验证码，不需要发短消息：返回UserManager_RegisterResult_SpecialNum
     */
    public enum UserManager_RegisterResult
    {
        /**
         * Codes matched in ICS_UserManager_GetRegisterResult; -3, -8, -10 and -11 have no constant
         * here, so such a native code lands in Timeout, whose value then changes from -16 to that
         * code.
         */
        UserManager_RegisterResult_OK(1),
        UserManager_RegisterResult_ERR(-1),
        UserManager_RegisterResult_UpperLimit(-2),
        UserManager_RegisterResult_TelErr(-4),
        UserManager_RegisterResult_DevErr(-5),
        UserManager_RegisterResult_NameErr(-6),
        UserManager_RegisterResult_MailErr(-7),
        UserManager_RegisterResult_UnComplete(-9),
        UserManager_RegisterResult_RegisterTypeErr(-12),
        UserManager_RegisterResult_TelUnCheck(-13), // 手机号码需要验证码但验证码为空
        UserManager_RegisterResult_CheckNumErr(-14), // 验证码无效
        UserManager_RegisterResult_SpecialNum(-15), // 特殊验证码
		UserManager_RegisterResult_Timeout(-16); // 请求超时
		
		private int value;
		
		private UserManager_RegisterResult(int value)
		{
			this.value=value;
		}

		/**
		 * 
		 * setValue:(设置枚举值)
		 * @param1 @param iValue     
		 * return type void 
		 */
		public void setValue(int iValue) {
			// Used to write an unmatched native code into Timeout; the new value persists for
			// every later use of that constant.
			this.value = iValue;
		}
		
		/**
		 * 
		 * getValue:(获取枚举值)
		 * @param1 @return     
		 * return int 
		 */
		public int getValue() {
			return value;
		}
    };
    
    /**
     * 
     * Class Name: UserManager_RegisterInfo
     * 注册参数
     *
     */
    public static class UserManager_RegisterInfo
    {
        /**
         * Each field goes into the JSON sent by ICS_UserManager_Register under the same key name;
         * a null field leaves its key out, because org.json's put removes a key whose value is
         * null.
         */
        public String user_name ; // 注册用户的账号.不为空.
        public String user_pwd ; //注册用户的密码.不为空.
        public String mobile_num ; // 注册用户的手机号码.可以为空.如果手机注册需要验证码，则必须提交验证码.
        public String valid_num ; // 手机注册的验证码
        public String mail; // 注册用户的邮箱.可以为空.
        public String device_no; // 本设备的设备号
        
        public UserManager_RegisterInfo() 
        {
			super();
		}
    };
    
    /**
     * 
     * UserManager_RemoveEmailBindingResult
     * 解除邮箱绑定结果
     *
     */
    public enum UserManager_RemoveEmailBindingResult
    {
    	/**
    	 * ICS_UserManager_GetRemoveEmailBindingResult does no lookup on these codes and always
    	 * returns Timeout with the native code written in; a native 100 therefore gives Timeout
    	 * with getValue() == 100, not the OK constant.
    	 */
    	UserManager_RemoveEmailBinding_OK(100),
    	UserManager_RemoveEmailBinding_ERR(-100),
    	
    	// 解除邮箱绑定失败 密码错误
    	
    	UserManager_RemoveEmailBinding_ERR_PWD(-4),
		UserManager_RemoveEmailBinding_Timeout(-3); // 请求超时
		
		private int value;
		
		private UserManager_RemoveEmailBindingResult(int value)
		{
			this.value=value;
		}

		/**
		 * 
		 * setValue:(设置枚举值)
		 * @param1 @param iValue     
		 * return type void 
		 */
		public void setValue(int iValue) {
			this.value = iValue;
		}
		
		/**
		 * 
		 * getValue:(获取枚举值)
		 * @param1 @return     
		 * return int 
		 */
		public int getValue() {
			return value;
		}
    }
    
    /**
     * 
     * UserManager_BindEmailResult
     * 绑定邮箱结果
     *
     */
    public enum UserManager_BindEmailResult
    {
    	/**
    	 * ICS_UserManager_GetBindEmailResult always returns BindEmail_Timeout holding the raw
    	 * native code, so OK, ERR and Exist serve only as values to compare getValue() against.
    	 */
    	UserManager_BindEmail_OK(100),UserManager_BindEmail_ERR(-100),UserManager_BindEmail_Exist(-7),UserManager_BindEmail_Timeout(-8);
		private int value;
		
		private UserManager_BindEmailResult(int value)
		{
			this.value=value;
		}

		/**
		 * 
		 * setValue:(设置枚举值)
		 * @param1 @param iValue     
		 * return type void 
		 */
		public void setValue(int iValue) {
			this.value = iValue;
		}
		
		/**
		 * 
		 * getValue:(获取枚举值)
		 * @param1 @return     
		 * return int 
		 */
		public int getValue() {
			return value;
		}
    }
    
    /**
     * 
     * UserManager_BindPhoneResult
     * 绑定电话号码结果
     *
     */
    public enum UserManager_BindPhoneResult
    {
        /**
         * Matched by value in ICS_UserManager_GetBindPhoneResult; an unknown code is written into
         * BindPhone_Timeout (-15).
         */
        UserManager_BindPhone_OK(100),UserManager_BindPhone_ERR(-100),UserManager_BindPhone_Exist(-4),
        UserManager_BindPhone_NotVerify(-13), //手机未通过验证码验证
        UserManager_BindPhone_Invalid(-14), //验证码无效
        UserManager_BindPhone_Timeout(-15);
        private int value;
		
		private UserManager_BindPhoneResult(int value)
		{
			this.value=value;
		}
		
		/**
		 * 
		 * setValue:(设置枚举值)
		 * @param1 @param iValue     
		 * return type void 
		 */
		public void setValue(int iValue) {
			this.value = iValue;
		}
		
		/**
		 * 
		 * getValue:(获取枚举值)
		 * @param1 @return     
		 * return int 
		 */
		public int getValue() {
			return value;
		}
    }
    
    /**
     * 
     * UserManager_UpdatePwdResult
     * 更新密码结果
     *
     */
    public enum UserManager_UpdatePwdResult
    {
    	/**
    	 * ICS_UserManager_GetUpdatePwdResult always returns Timeout holding the native code;
    	 * compare its getValue() with 1 or -1 to tell the outcome.
    	 */
    	UserManager_UpdatePwdResult_OK(1),
    	UserManager_UpdatePwdResult_ERR(-1),
		UserManager_UpdatePwdResult_Timeout(-2);
		
		private int value;
		
		private UserManager_UpdatePwdResult(int value)
		{
			this.value=value;
		}

		/**
		 * 
		 * setValue:(设置枚举值)
		 * @param1 @param iValue     
		 * return type void 
		 */
		public void setValue(int iValue) {
			this.value = iValue;
		}
		
		/**
		 * 
		 * getValue:(获取枚举值)
		 * @param1 @return     
		 * return int 
		 */
		public int getValue() {
			return value;
		}
    }
    
    /**
     * 
     * UserManager_FindPasswordResult
     * 找回密码结果
     *
     */
    public enum UserManager_FindPasswordResult
    {
    	/**
    	 * Matched in ICS_UserManager_GetFindPasswordResult, where Timeout (-17) takes any code
    	 * that matches no value here.
    	 */
    	UserManager_FindPasswordResult_OK(1),
    	UserManager_FindPasswordResult_ERR(-1),
    	UserManager_FindPasswordResult_UnComplete(-9),
    	UserManager_FindPasswordResult_TelUnRegister(-13), //手机未注册
    	UserManager_FindPasswordResult_TelAndPwdErr(-14), //手机号码不正确
    	UserManager_FindPasswordResult_MallUnRegister(-16), //邮箱未注册
		UserManager_FindPasswordResult_Timeout(-17);//超时
		
		private int value;
		
		private UserManager_FindPasswordResult(int value)
		{
			this.value=value;
		}

		/**
		 * 
		 * setValue:(设置枚举值)
		 * @param1 @param iValue     
		 * return type void 
		 */
		public void setValue(int iValue) {
			this.value = iValue;
		}
		
		/**
		 * 
		 * getValue:(获取枚举值)
		 * @param1 @return     
		 * return int 
		 */
		public int getValue() {
			return value;
		}
    }
	
    /**
     * 
     * Class Name: UserManager_BindInfoResult
     * 绑定信息结果
     *
     */
    public class UserManager_BindInfoResult
    {
        /**
         * Read from the "status" integer of the native JSON; may be null when parsing fails before
         * that key is reached.
         */
        public BindStatus status; //绑定状态
        public String phone; // 绑定的电话号码
        public String email; // 绑定的邮箱
        
        /**
         * Non-static inner class, so each instance needs an enclosing ICS_UserManager; code
         * outside this class must write outer.new UserManager_BindInfoResult().
         */
        public UserManager_BindInfoResult()
        {
        }
    }
	
	/**
	 * 
	 * BindStatus
	 * 绑定状态
	 *
	 */
	public enum BindStatus
	{
		/**
		 * Mapped from the "status" integer in ICS_UserManager_GetBindInfoResult; a value with no
		 * constant, such as 7, is written into BindStatus_None, whose value then reads 7.
		 */
		BindStatus_None(0),
		BindStatus_Email(1),
		BindStatus_Phone(2),
		BindStatus_Both(3),
		BindStatus_Timeout(4); //请求超时
		
		private int value;
		
		private BindStatus(int value)
		{
			this.value=value;
		}

		/**
		 * 
		 * setValue:(设置枚举值)
		 * @param1 @param iValue     
		 * return type void 
		 */
		public void setValue(int iValue) {
			this.value = iValue;
		}
		
		/**
		 * 
		 * getValue:(获取枚举值)
		 * @param1 @return     
		 * return int 
		 */
		public int getValue() {
			return value;
		}
	}
	
	/**
	 * 绑定登录的相关信息
	 * Class Name: UserManager_LoginInfo
	 *
	 */
	public static class UserManager_LoginInfo
	{
		/**
		 * Sent as the "source_kind" integer of the login JSON; the numbering is listed below.
		 */
		public int source_kind; // 登录的用户类型. 系统自动定义.数值从0开始.
		// 0.登录的用户名是微信,微信登录会有微信相应的账号和手机号
		// 1.登录的用户名是邮箱
		// 2.登录的用户名是手机号
		// 3.登录的用户名是普通的用户名
		// 4.登录的用户是系统的游客登录(一般用户不可以使用)
		public String user_name; // 登录用户的账号.不为空.
		public String user_pwd; // 登录用户的密码.不为空.
		public String device_no; // 本设备的设备号
	    
	    public UserManager_LoginInfo() {
			super();
		}
	};

	/**
	 * 
	 * GetInstance:(获取ICS_UserManager的实例)
	 * @param1 @return     
	 * return ICS_UserManager
	 * @throws
	 */
	private static com.priratia.api.core.engineInterface.ICS_UserManager uerManager = null;
	/**
	 * Creates the instance on first call and returns the same object afterwards; every native
	 * method is static, so the instance holds no state of its own.
	 */
	public static ICS_UserManager GetInstance()
	{
		if(uerManager == null){
			uerManager = new com.priratia.api.core.engineInterface.ICS_UserManager();
			
		}
		return uerManager;
	}
	
	/**
	 * 
	 * GetFindPasswordResult:(找回密码结果)
	 * @param1 @return     
	 * return UserManager_FindPasswordResult
	 * @throws
	 */
	//---------------------------------------获取找回密码结果---------------------------------------
	public UserManager_FindPasswordResult ICS_UserManager_GetFindPasswordResult()
	{
		// The constant whose value matches the native code is returned. This one carries the code
		// only when no constant already matches it.
		UserManager_FindPasswordResult result=UserManager_FindPasswordResult.UserManager_FindPasswordResult_Timeout;
		
		// Native code of the last find-password request; -13 returns TelUnRegister, while 5
		// matches nothing and falls through to the Timeout constant, whose value becomes 5.
		int value = N_ICS_UserManager_GetFindPasswordResult();
		for (UserManager_FindPasswordResult r : UserManager_FindPasswordResult.values())
		{
			if (r.getValue() == value)
			{
				return r;
			}
		}
		
		result.setValue(value);
		return result;
	}
	
	/**
	 * 
	 * FindPassword:(找回密码)
	 * @param1 @param phone 电话号码
	 * @param1 @param mail 邮箱
	 * @param1 @return     
	 * return int
	 * @throws
	 */
	public int ICS_UserManager_FindPassword(String phone, String mail)
	{
		// Either argument may be null, in which case its key is left out of the JSON the native
		// side receives.
		JSONObject json = new JSONObject();
    	try
    	{
	    	json.put("mail", mail);
	    	json.put("phone", phone);
    	}
    	catch (JSONException e1)
    	{
    		// A JSONException is only printed; whatever JSON was built so far is still sent.
    		e1.printStackTrace();
    	}    	
		// This int is the native call's immediate return, distinct from the code later read by
		// ICS_UserManager_GetFindPasswordResult.
		return N_ICS_UserManager_FindPassword(json.toString());
	}
	
	/**
	 * 
	 * GetRemoveEmailBindingResult:(解除邮箱绑定结果)
	 * @param1 @return     
	 * return UserManager_RemoveEmailBindingResult
	 * @throws
	 */
	//--------------------------解绑邮箱结果--------------------------
	public UserManager_RemoveEmailBindingResult ICS_UserManager_GetRemoveEmailBindingResult()
	{
        // No mapping is done: the Timeout constant is returned every time with the native code
        // written in, so only getValue() carries the outcome.
        UserManager_RemoveEmailBindingResult result = UserManager_RemoveEmailBindingResult.UserManager_RemoveEmailBinding_Timeout;
		
		int value = N_ICS_UserManager_GetRemoveEmailBindingResult();
		
		result.setValue(value);
		return result;
	}
	
	/**
	 * 
	 * RemoveEmailBinding:(解除邮箱绑定)
	 * @param1 @param user_pwd 账号的密码
	 * @param1 @return     
	 * return int
	 * @throws
	 */
	public int ICS_UserManager_RemoveEmailBinding(String user_pwd)
	{
		JSONObject json = new JSONObject();
    	try
    	{
	    	json.put("user_pwd", user_pwd);
    	}
    	catch (JSONException e1)
    	{
    		e1.printStackTrace();
    	}    	
		// The password travels as the single "user_pwd" key of a JSON object, not as a bare
		// string.
		return N_ICS_UserManager_RemoveEmailBinding(json.toString());
	}
	
	/**
	 * 
	 * GetLogoutResult:(注销结果)
	 * @param1 @return     
	 * return UserManager_LogoutResult
	 * @throws
	 */
	public UserManager_LogoutResult ICS_UserManager_GetLogoutResult()
	{
		// Always the ERR constant with its value replaced by the native code; compare getValue()
		// with 1 to detect success.
		UserManager_LogoutResult result=UserManager_LogoutResult.UserManager_LogoutResult_ERR;
		
		int value = N_ICS_UserManager_GetLogoutResult();
		
		result.setValue(value);
		return result;
	}
	
	/**
	 * 
	 * Logout:(注销)
	 * @param1 @return     
	 * return int
	 * @throws
	 */
	public int ICS_UserManager_Logout()
	{
		return N_ICS_UserManager_Logout();
	}
	
	/**
	 * 
	 * GetLoginResult:(登录结果)
	 * @param1 @return     
	 * return UserManager_LoginResult
	 * @throws
	 */
	//---------------------------------------获取登录/注册结果---------------------------------------
	public UserManager_LoginResult ICS_UserManager_GetLoginResult()
    {
		UserManager_LoginResult result=UserManager_LoginResult.UserManager_LoginResult_Timeout;
		
		int value = N_ICS_UserManager_GetLoginResult();
		// Linear search over values(); because setValue may earlier have changed Timeout's value,
		// a later identical code can match Timeout here directly.
		for (UserManager_LoginResult r : UserManager_LoginResult.values())
		{
			if (r.getValue() == value)
			{
				return r;
			}
		}
		
		result.setValue(value); 
		return result;
    }
	
	/**
	 * 
	 * Login:(登录)
	 * @param1 @param parm
	 * @param1 @return     
	 * return int
	 * @throws
	 */
	public int ICS_UserManager_Login(UserManager_LoginInfo parm)
	{
		JSONObject json = new JSONObject();
    	try
    	{
	    	// source_kind goes as a JSON int, the other three fields as strings under their field
	    	// names.
	    	json.put("source_kind", parm.source_kind);
	    	json.put("user_name", parm.user_name);
	    	json.put("user_pwd", parm.user_pwd);
	    	json.put("device_no", parm.device_no);
    	}
    	catch (JSONException e1)
    	{
    		e1.printStackTrace();
    	}  
		return N_ICS_UserManager_Login(json.toString());
	}
	
	/**
	 * 
	 * GetRegisterResult:(注册结果)
	 * @param1 @return     
	 * return UserManager_RegisterResult
	 * @throws
	 */
	public UserManager_RegisterResult ICS_UserManager_GetRegisterResult()
    {
		UserManager_RegisterResult result=UserManager_RegisterResult.UserManager_RegisterResult_Timeout;
		
		int value = N_ICS_UserManager_GetRegisterResult();
		// Same lookup as for login; the first constant whose current value equals the code is
		// returned.
		for (UserManager_RegisterResult r : UserManager_RegisterResult.values())
		{
			if (r.getValue() == value)
			{
				return r;
			}
		}
		
		result.setValue(value); 
		return result;
    }
	
	/**
	 * 
	 * Register:(注册)
	 * @param1 @param parm
	 * @param1 @return     
	 * return int
	 * @throws
	 */
	public int ICS_UserManager_Register(UserManager_RegisterInfo parm)
	{
		JSONObject json = new JSONObject();
    	try
    	{
	    	// Six keys mirroring the fields of UserManager_RegisterInfo; null fields are omitted.
	    	json.put("user_name", parm.user_name);
	    	json.put("user_pwd", parm.user_pwd);
	    	json.put("mobile_num", parm.mobile_num);
	    	json.put("valid_num", parm.valid_num);
	    	json.put("mail", parm.mail);
	    	json.put("device_no", parm.device_no);
    	}
    	catch (JSONException e1)
    	{
    		e1.printStackTrace();
    	}  
		return N_ICS_UserManager_Register(json.toString());
	}
	
	/**
	 * 
	 * GetCurrentUserName:(获得当前用户名)
	 * @param1 @return     
	 * return String
	 * @throws
	 */
	//---------------------------------------获取当前用户名---------------------------------------
    public String ICS_UserManager_GetCurrentUserName()
    {
    	// Stays null unless a "userName" string is parsed successfully.
    	String Rtn = null;	
		// Native code returns GBK-encoded bytes of a JSON object, or null when it has nothing to
		// give.
		byte[] returnByte = N_ICS_UserManager_GetCurrentUserName();
		if( null==returnByte )
		{
			return null;
		}
		
		String inputData = null;
		try {
			// GBK decoding; an UnsupportedEncodingException makes the method return null.
			inputData = new String(returnByte,"GBK");
		}
		catch( UnsupportedEncodingException e )
		{
			e.printStackTrace();
			return null;
		}
		
		// Empty text returns null before any parsing is tried.
		if( inputData == null || inputData.length() <= 0 )
		{
			return null;
		}
		
		if(inputData == null ||inputData.length() <= 0 )
		{
			return null;
		}
		try
		{
			JSONTokener jsonTokener = new JSONTokener(inputData);
		
	    	// Expects the text to begin with a JSON object; any other top-level value makes this
	    	// cast throw ClassCastException, which this method does not catch.
	    	JSONObject json = (JSONObject)jsonTokener.nextValue();
	    	// getString throws JSONException when "userName" is absent, and the catch then leaves
	    	// the result null.
	    	Rtn = json.getString("userName");
	         
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}
    	return Rtn;
    }
    
    /**
     * 
     * CheckDBSignature:(检查SDL文件)
     * @param1 @return     
     * return boolean
     * @throws
     */
    //---------------------------------------检查SDL文件---------------------------------------
    public boolean ICS_UserManager_CheckDBSignature()
    {
    	// Any nonzero native code counts as true; only 0 gives false.
    	return N_ICS_UserManager_CheckDBSignature() == 0?false:true;
    }
    
    /**
     * 
     * IsLogin:(判断是否登录)
     * @param1 @return     
     * return boolean
     * @throws
     */
    //---------------------------------------判断是否登录---------------------------------------
    public boolean ICS_UserManager_IsLogin()
    {
    	// Nonzero from native code means logged in, 0 means not.
    	return N_ICS_UserManager_IsLogin() == 0? false : true;
    }
    
    /**
     * 
     * GetBindInfoResult:(获得绑定信息结果)
     * @param1 @return     
     * return UserManager_BindInfoResult
     * @throws
     */
    //-----------------------------获取绑定信息结果------------------------
    public UserManager_BindInfoResult ICS_UserManager_GetBindInfoResult()
    {		
        // Returns null for null bytes, a decoding failure or empty text; otherwise an object that
        // may be only partly filled.
        UserManager_BindInfoResult Rtn = null;
		byte[] returnByte = N_ICS_UserManager_GetBindInfoResult();
		if( null==returnByte )
		{
			return null;
		}
		
		String inputData = null;
		try
		{
			inputData = new String(returnByte,"GBK");
		}
		catch( UnsupportedEncodingException e )
		{
			e.printStackTrace();
			return null;
		}
		
		if( inputData == null || inputData.length() <= 0 )
		{
			return null;
		}
		
		if(inputData == null ||inputData.length() <= 0 )
		{
			return null;
		}
		try{
		
		JSONTokener jsonTokener = new JSONTokener(inputData);
		
    	JSONObject json = (JSONObject)jsonTokener.nextValue();
    	
    	// Created before the keys are read, so a JSONException returns a partly filled object
    	// rather than null; for example a missing "phone" leaves email set, phone null and status
    	// null.
    	Rtn = new UserManager_BindInfoResult();
    	
    	Rtn.email = json.getString("email");
    	Rtn.phone = json.getString("phone");
    	// The status is the constant whose value matches the JSON integer. Read the outcome from
    	// status.getValue() rather than from the constant's name.
    	Rtn.status = BindStatus.BindStatus_None;
    	int status = json.getInt("status");
    	// No break, so if several constants held the same value the last one would win.
    	for (BindStatus s : BindStatus.values())
    	{
    		if (s.getValue() == status)
    		{
    			Rtn.status = s;
    		}
    	}
    	// Only when no constant matched; for status 7, BindStatus_None stays selected with value
    	// 0, and 0 != 7, so None's value is set to 7 and a later 7 matches None directly.
    	if (Rtn.status.getValue() != status)
    	{
    		Rtn.status.setValue(status);
    	}
    	
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}
        return Rtn;
    }
    
    /**
     * 
     * GetBindInfo:(获取绑定信息)
     * @param1 @return     
     * return int
     * @throws
     */
    public int ICS_UserManager_GetBindInfo()
    {
    	// Starts the query; the answer is read afterwards through
    	// ICS_UserManager_GetBindInfoResult.
    	return N_ICS_UserManager_GetBindInfo();
    }
    
    /**
     * 
     * GetBindPhoneResult:(绑定电话号码结果)
     * @param1 @return     
     * return UserManager_BindPhoneResult
     * @throws
     */
    //-------------------绑定电话结果及响应函数------------------
    public UserManager_BindPhoneResult ICS_UserManager_GetBindPhoneResult()
    {
    	// Fallback for codes that match no constant; -13 returns NotVerify, while 3 returns this
    	// constant with value 3.
    	UserManager_BindPhoneResult result=UserManager_BindPhoneResult.UserManager_BindPhone_Timeout;
		
		int value = N_ICS_UserManager_GetBindPhoneResult();
		for (UserManager_BindPhoneResult r : UserManager_BindPhoneResult.values())
		{
			if (r.getValue() == value)
			{
				return r;
			}
		}
		
		result.setValue(value); 
		return result;
    }
    
    /**
     * 
     * BindPhone:(绑定电话)
     * @param1 @param phone 电话号码
     * @param1 @return     
     * return int
     * @throws
     */
    public int ICS_UserManager_BindPhone(String phone)
    {
    	JSONObject json = new JSONObject();
    	try
    	{
	    	// The native side receives a JSON object with one "phone" key, not the bare number,
	    	// despite its parameter name.
	    	json.put("phone", phone);
    	}
    	catch (JSONException e1)
    	{
    		e1.printStackTrace();
    	}    	
    	return N_ICS_UserManager_BindPhone(json.toString());
    }
    
    /**
     * 
     * GetBindEmailResult:(获得绑定邮箱结果)
     * @param1 @return     
     * return UserManager_BindEmailResult
     * @throws
     */
    //-------------------绑定邮箱结果及响应函数------------------
    public UserManager_BindEmailResult ICS_UserManager_GetBindEmailResult()
    {
       	// Always returns Timeout holding the raw code; a native 100 gives getValue() == 100 on
       	// this constant.
       	UserManager_BindEmailResult result=UserManager_BindEmailResult.UserManager_BindEmail_Timeout;
		
		int value = N_ICS_UserManager_GetBindEmailResult();
		
		result.setValue(value); 
		return result;
    }
    
    /**
     * 
     * BindEmail:(绑定邮箱)
     * @param1 @param email 邮箱
     * @param1 @return     
     * return int
     * @throws
     */
    public int ICS_UserManager_BindEmail(String email)
    {
    	JSONObject json = new JSONObject();
    	try
    	{
	    	// Sent as a JSON object with one "email" key.
	    	json.put("email", email);
    	}
    	catch (JSONException e1)
    	{
    		e1.printStackTrace();
    	}    	
    	return N_ICS_UserManager_BindEmail(json.toString());
    }
    
	/**
	 * 
	 * GetUpdatePwdResult:(获取更新密码结果)
	 * @param1 @return     
	 * return UserManager_UpdatePwdResult
	 * @throws
	 */
	//-------------------更新密码结果及响应函数------------------
	public UserManager_UpdatePwdResult ICS_UserManager_GetUpdatePwdResult()
	{
		// Always returns Timeout with its value replaced, so a native 1 means success even though
		// the constant is Timeout.
		UserManager_UpdatePwdResult result=UserManager_UpdatePwdResult.UserManager_UpdatePwdResult_Timeout;
		
		int value = N_ICS_UserManager_GetUpdatePwdResult();
		
		result.setValue(value); 
		return result;
	}
	
	/**
	 * 
	 * UpdatePwd:(更新密码)
	 * @param1 @param strOldPwd  老密码
	 * @param1 @param strNewPwd  新密码
	 * @param1 @return     
	 * return int
	 * @throws
	 */
	public int ICS_UserManager_UpdatePwd(String strOldPwd, String strNewPwd)
	{
		JSONObject json = new JSONObject();
    	try
    	{
	    	// Both passwords go in one JSON object under these two keys.
	    	json.put("strOldPwd", strOldPwd);
	    	json.put("strNewPwd", strNewPwd);
    	}
    	catch (JSONException e1)
    	{
    		e1.printStackTrace();
    	}  
		return N_ICS_UserManager_UpdatePwd(json.toString());
	}
	
	// ----------------------------------------------Native 接口-----------------------------
	//---------------------UserManager_Login------------------------------
    private static native int N_ICS_UserManager_GetLoginResult();
    /**
     * Each request method here pairs with a result getter; the pairing and any stored outcome live
     * on the native side, and the library must be loaded before the first call or an
     * UnsatisfiedLinkError is thrown.
     */
    private static native int N_ICS_UserManager_Login(String json);


    //---------------------UserManager_Register------------------------------
    private static native int N_ICS_UserManager_GetRegisterResult();
    private static native int N_ICS_UserManager_Register(String json);


    //-------------------本地接口------------------
    private static native byte[] N_ICS_UserManager_GetCurrentUserName();
    private static native int N_ICS_UserManager_IsLogin();
    private static native int N_ICS_UserManager_CheckDBSignature();
    private static native int N_ICS_UserManager_GetBindInfo();
    /**
     * Returns GBK-encoded JSON with "email", "phone" and "status" keys, as parsed by
     * ICS_UserManager_GetBindInfoResult.
     */
    private static native byte[] N_ICS_UserManager_GetBindInfoResult();
    
    //---------------------UserManager_BindPhone------------------------------
    private static native int N_ICS_UserManager_GetBindPhoneResult();
    private static native int N_ICS_UserManager_BindPhone(String phone);
    
    //---------------------UserManager_Logout------------------------------
    private static native int N_ICS_UserManager_GetLogoutResult();
    private static native int N_ICS_UserManager_Logout();
    
    //---------------------UserManager_RemoveEmailBinding------------------------------
    private static native int N_ICS_UserManager_GetRemoveEmailBindingResult();
    private static native int N_ICS_UserManager_RemoveEmailBinding(String json);

    //---------------------UserManager_BindEmail------------------------------
    private static native int N_ICS_UserManager_GetBindEmailResult();
    private static native int N_ICS_UserManager_BindEmail(String email);
    
    //---------------------UserManager_UpdatePwd------------------------------
    private static native int N_ICS_UserManager_GetUpdatePwdResult();
    private static native int N_ICS_UserManager_UpdatePwd(String json);
    

	//---------------------UserManager_FindPassword------------------------------
    private static native int N_ICS_UserManager_GetFindPasswordResult();
    private static native int N_ICS_UserManager_FindPassword(String json);
    //---------------------UserManager API end------------------------------------------


    
    public static final int USERMANAGER_USERID_MAX = 32;
	/**
	 * Size limits exposed to callers; the methods in this class do not check field lengths against
	 * them.
	 */
	public static final int USERMANAGER_VALIDNUM_MAX = 10;
	public static final int USERMANAGER_MAIL_MAX = 64;
	public static final int USERMANAGER_USERNAME_MAX = 64;
	public static final int USERMANAGER_USERPASSWORD_MAX = 40;
	public static final int USERMANAGER_EMAILADDRESS_MAX = 128;
	public static final int USERMANAGER_DEVICENO_MAX = 32;
	public static final int USERMANAGER_MOBILENUM_MAX = 24;
	public static final int USERMANAGER_PHONENUMBER_MAX = 32;
}
