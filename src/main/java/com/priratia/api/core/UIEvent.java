/*
 * Defines integer event codes: a set of static base values and offsets, plus the EventID enum,
 * whose constants each carry a code built as a base plus an offset. User-manager codes start at
 * ICS and INTERNAL_TYPE, database-manager callbacks at DBMNG_CALLBACK, map-engine events at ME,
 * and UI-library events at UI_LIB_QUICK_EVENT_. Codes are not unique across these groups. For
 * example, ME_SF_AREA_NAME_DATA_REQUEST_DONE and ANDROID_ME_NEW_WEATHER are both ME + 73 = 329. So
 * a code identifies an EventID only together with its context.
 */
package com.priratia.api.core;

public class UIEvent {

	/**
	 * 255, one below ME; the only EventID that uses it is UserManager_CallBack_Register.
	 */
	public static final int ICS = 0x000000ff;
	/**
	 * ME and INTERNAL_TYPE are both 256, so the user-manager codes INTERNAL_TYPE + 1 to + 8 (257
	 * to 264) coincide with map-engine codes such as ME_SF_START_UP (257) and ME_SF_REROUTE (262).
	 */
	public static final int ME = 0x00000100;
	public static final int INTERNAL_TYPE = 0x00000100;
	/**
	 * Aliases ME, so it is also 256.
	 */
	public static final int INTERNAL_TYPE_MODEL = ME;
	public static final int EV_CLASS = 0x00001000;
	public static final int EV_CLASS_INTERNAL1 = 0x00000000;
	public static final int FIRE_LEVEL0 = 0x00000000;
	/**
	 * 256 + 1744 = 2000; the database-manager callbacks in EventID run from 2001 to 2034.
	 */
	public static final int DBMNG_CALLBACK = ME + 1744;
	
	/**
	 * 425984 equals (EVENT_KIND_LIB << EVENT_KIND_OFFSET) + LIB_EVENT_CODE_UI_START_UILIB, that is
	 * 6 * 65536 + 32768, but it is written as a literal, so it does not follow changes to those
	 * constants.
	 */
	public static final int UI_LIB_QUICK_EVENT_ = 425984;
	
	public static final int EVENT_KIND_LIB = 0x00000006;
	
	public static final int EVENT_CODE_OFFSET = 0;
	/**
	 * Together with EVENT_CODE_OFFSET, this puts the kind from bit 16 upward and the code in the
	 * low 16 bits, as the value of UI_LIB_QUICK_EVENT_ shows.
	 */
	public static final int EVENT_KIND_OFFSET = 16;
	
	/**
	 * 0x8000 is 32768, the low 16 bits of UI_LIB_QUICK_EVENT_.
	 */
	public static final int LIB_EVENT_CODE_UI_START_UILIB = 0x8000;
	
	
	/**
	 * Holds no state; all members are static or belong to EventID.
	 */
	public UIEvent(){
		
	}
	
	/**
	 * Each enum constant is one shared instance, so its code is visible process-wide and is read
	 * through getValue.
	 */
	public static enum EventID {
		/**
		 * Register uses ICS (255), while the rest of this group counts up from INTERNAL_TYPE, so
		 * Logout is 257 and BindEmial is 260.
		 */
		UserManager_CallBack_Register(ICS),
    	/**
    	 * 256, the same code as ME and INTERNAL_TYPE_MODEL.
    	 */
    	UserManager_CallBack_Login(INTERNAL_TYPE),
    	UserManager_CallBack_Logout(INTERNAL_TYPE + 1),
    	UserManager_CallBack_FindPassword(INTERNAL_TYPE + 2),
    	UserManager_CallBack_UpdatePwd(INTERNAL_TYPE + 3),
    	UserManager_CallBack_BindEmial(INTERNAL_TYPE + 4),	//绑定邮箱
    	UserManager_CallBack_BindPhone(INTERNAL_TYPE + 5),	//绑定手机
    	UserManager_CallBack_GetVersionRight(INTERNAL_TYPE + 6),	//获取地图版本权限
    	UserManager_CallBack_GetBindInfo(INTERNAL_TYPE + 7),	//获取登录用户的绑定信息
    	/**
    	 * 264, which equals ME + 8.
    	 */
    	UserManager_CallBack_RemoveEmailBinding(INTERNAL_TYPE + 8),	//删除邮箱绑定
    	
    	//########## 事件类别 (DBMNG_CALLBACK_XXXX )  ##########
    	//// 更新接口事件 ////
    	// 条目信息下载完成
    	DBMNG_CALLBACK_URINFO_OK(DBMNG_CALLBACK + 1), 
    	// 更新信息改变
    	DBMNG_CALLBACK_URINFO_CHANGED(DBMNG_CALLBACK + 2), 
    	// 切换状态改变
    	DBMNG_CALLBACK_SWITCHURVERSION(DBMNG_CALLBACK + 3), 
    	// 网络状态改变
    	DBMNG_CALLBACK_NETCHANGE_EVENT(DBMNG_CALLBACK + 4), 
    	// 磁盘空间不足
    	DBMNG_CALLBACK_NOSPACE_EVENT(DBMNG_CALLBACK + 5), 
    	// 本地条目信息改变
    	DBMNG_CALLBACK_LOCALINFO_CHANGED(DBMNG_CALLBACK + 6), 
    	// 描述文件下载完成
    	DBMNG_CALLBACK_DESCRIPTION_OK(DBMNG_CALLBACK + 7), 
    	// 任务队列中没有任务
    	DBMNG_CALLBACK_TASK_FINISH(DBMNG_CALLBACK + 8), 
    	/**
    	 * 2010; the offsets go from + 8 straight to + 10 here.
    	 */
    	DBMNG_CALLBACK_SWITCH_DB_DONE(DBMNG_CALLBACK + 10),
    	
    	//// 更新接口事件 ////
    	// 获取权限成功或失败
    	DBMNG_CALLBACK_GET_AUTHORITY_DONE(DBMNG_CALLBACK + 11), 
    	// 获取权限错误
    	DBMNG_CALLBACK_GET_AUTHORITY_ERROR(DBMNG_CALLBACK + 12), 
    	// 获取商品列表成功
    	DBMNG_CALLBACK_GET_GOODSLIST_DONE(DBMNG_CALLBACK + 13), 
    	// 获取商品列表错误
    	DBMNG_CALLBACK_GET_GOODSLIST_ERROR(DBMNG_CALLBACK + 14), 
    	// 绑定CarPad成功
    	DBMNG_CALLBACK_CHANGE_NAVIMACHINE_OK(DBMNG_CALLBACK + 15), 
    	// 绑定CarPad失败
    	DBMNG_CALLBACK_CHANGE_NAVIMACHINE_ERROR(DBMNG_CALLBACK + 16), 
    	// 激活列表获取成功
    	DBMNG_CALLBACK_GET_ACTIVATION_DONE(DBMNG_CALLBACK + 20), 
    	// 激活列表获取错误
    	DBMNG_CALLBACK_GET_ACTIVATION_ERROR(DBMNG_CALLBACK + 21), 
    	// 订单请求支付成功
    	DBMNG_CALLBACK_REQUESTPAY_OK(DBMNG_CALLBACK + 23), 
    	// 订单请求支付失败
    	DBMNG_CALLBACK_REQUESTPAY_ERROR(DBMNG_CALLBACK + 24), 
    	// 订单关闭(取消)成功
    	DBMNG_CALLBACK_CLOSEORDER_OK(DBMNG_CALLBACK + 25), 
    	// 订单关闭(取消)失败
    	DBMNG_CALLBACK_CLOSEORDER_ERROR(DBMNG_CALLBACK + 26), 
    	// 账户登录成功
    	DBMNG_CALLBACK_ACCOUNTLOGIN_OK(DBMNG_CALLBACK + 27), 
    	// 账户登录失败
    	DBMNG_CALLBACK_ACCOUNTLOGIN_ERROR(DBMNG_CALLBACK + 28), 
    	// 通过VIN获取device id成功
    	DBMNG_CALLBACK_REQUESTDEVICENOBYVIN_DONE(DBMNG_CALLBACK + 29), 
    	// 通过VIN获取device id失败
    	DBMNG_CALLBACK_REQUESTDEVICENOBYVIN_ERROR(DBMNG_CALLBACK + 30), 
    	// 订单状态已更改
    	DBMNG_CALLBACK_ORDERSTATE_CHANGE(DBMNG_CALLBACK + 31), 
    	// 任务队列中任务数发生变化
    	DBMNG_CALLBACK_TASK_SIZE_CHANGE(DBMNG_CALLBACK + 32), 
    	// 刷新任务队列
    	DBMNG_CALLBACK_REFRESH_TASKQUEUE(DBMNG_CALLBACK + 33), 
    	// 虚拟任务队列事件
    	DBMNG_CALLBACK_DUMMY_EVENT(DBMNG_CALLBACK + 34), 
    	
    	// 开始启动
    	ME_SF_START_UP(ME + 1),
    	// 路径计算完成
    	ME_SF_ROUTE_CALC_FINISH(ME + 2),
    	// 路径计算进行中
    	ME_SF_ROUTE_CALC_UPDATE(ME + 3),
    	// 达到目的地
    	ME_SF_ARRIVAL_DEST(ME + 4),
    	// 重新计算路径
    	ME_SF_REROUTE(ME + 6),
    	// 脱离主路
    	ME_SF_UFO_RUNNING_STATUS_UPDATA(ME + 11),
    	// 地名变更
    	ME_SF_AREA_NAME_CHANGE(ME + 12),
    	// 道路名称更新
    	ME_SF_ROAD_NAME_CHANGE(ME + 13),
    	// 更新路径信息 广场
    	ME_SF_GUIDE_INFO_UPDATA_REST_INFO(ME + 21),
    	// 记录组 进入积目地
    	ME_SF_JG_INFO_UPDATE_JOURNEY(ME + 22),
    	// 记录组 进入
    	ME_SF_JG_INFO_ADD_JOURNEY(ME + 23),
    	// 记录组 进入积目地
    	ME_SF_JG_INFO_DELETE_JOURNEY(ME + 24),
    	// 记录组 进入
    	ME_SF_JG_INFO_MAKED_END(ME + 25),
    	// GPS点状态变更
    	ME_SF_GPS_STATUS_CHANGE(ME + 29),	
    	// Gps生区 目地完成
    	ME_SF_GPS_INITIALIZE_FINISHED(ME + 42),	
    	// 目笔画更新
    	ME_SF_GUIDE_INFO_UPDATE_EEYE(ME + 45),	
    	// 更新路径信息 积目
    	ME_SF_GUIDE_INFO_UPDATA_LANE(ME + 28),
    	// 路径图复原目地
    	ME_SF_RESTORE_FINISHED(ME + 38),	
    	// 振动表GPS智能目地
    	ME_SF_INERTIA_DEDUCE_DRIVE_STATUS_UPDATE(ME + 55),
    	// 目笔画更新模式
    	ME_SF_COURSE_GUIDE_STATUS_CHANGED(ME + 57),
    	// 区域数据更新
    	ME_SF_AREA_NAME_DATA_REQUEST_DONE(ME + 73),	
 		// 区域数据更新
    	ANDROID_ME_NEW_WEATHER(ME + 73),	
    	// 表示滚屏结束
    	ME_VIEW_SCROLL_END(ME + 74),	
    	// 表示搜索完成
    	ME_VIEW_SEARCH_POINTDATA_END(ME + 79),	

    	// 目更新
    	ME_PIF_DETAIL_UPDATE(ME + 160),
    	// 播放语音命令
    	ME_PIF_PICK_UP_UPDATE(ME + 161),
    	/**
    	 * 256 + 162 = 418; codes in the ME group do not rise in declaration order, since
    	 * ME_VIEW_SHOW_GUIDEVIEW (343) is declared after this one.
    	 */
    	ME_PIF_NETWORK_FAIL(ME + 162),	
    	// 网络状态变更
    	ME_MLINK_WIFI_CONNECT(ME + 163),
    	// 网络状态变更
    	ME_MLINK_WIFI_DISCONNECT(ME + 164),	
    	// 目笔画更新
    	ME_VIEW_SHOW_GUIDEVIEW(ME + 87),	
    	// 目笔画更新
    	ME_VIEW_HIDE_GUIDEVIEW(ME + 88),	
    	// 目笔画更新
    	ME_VMAP_SCALE_RANGE(ME + 91),
    	// 表示地图数据变更
    	ME_VIEW_MAP_DATA_CHANGE(ME + 92),
    	// 搜索完成
    	ME_SF_SEARCH_DONE(ME + 108),	
    		
    	// 路径计算搜索目的地
    	ME_SF_FILTER_DONE(ME + 110),
    	// 表示自车的动作达到某区间
    	ME_SF_LIST_DONE(ME + 112),	
    	// ULC目目通知
    	ME_SF_SNIPPET_DONE(ME + 113),
    	/**
    	 * 370, the last of the small ME offsets; the block that follows adds more than 425000 to
    	 * ME.
    	 */
    	ME_SF_NETBAD(ME + 114),	
    	
    	//只可以回退到主界面
    	ME_VIEW_MOVE_BACK(ME + 425760),	
    	
    	/**
    	 * ME + 425761 is 426017, which is UI_LIB_QUICK_EVENT_ + 33. This block (426016 to 426023)
    	 * lies between the route-calculation codes (425993 to 425997) and the thumbnail codes
    	 * (426082 onward), so it collides with neither.
    	 */
    	ME_SF_SETTING_DESTIN(ME + 425761),
    	/**
    	 * 426018; each failure code here is one above its matching request code.
    	 */
    	ME_SF_SETTING_DESTIN_FAILED(ME + 425762),
    	//区域数据更新
    	ME_SF_UPDATE_FU_TIME(ME + 425763),	
    	//区域数据更新
    	ME_SF_UPDATE_GPS_COUNT(ME + 425764),	
    	//区域数据更新
    	ME_SF_UPDATE_GPS_POINT(ME + 425765),	
    	//屏幕方向改变
    	ME_VIEW_ON_CHANGE_ORIENTATION(ME + 425766),	
    	//支付处理中界面数量
    	ME_SF_DOWN_COUNT(ME + 425767),
    	
    	//点点进缩略图详细事件
    	UI_LIB_EVENT_UI_THUMFOR(UIEvent.UI_LIB_QUICK_EVENT_ +98),
    	/**
    	 * 425984 + 99 = 426083, just below POPWINOW_START at + 0x64 (100); the POPWINOW codes then
    	 * run up to + 0x8C (140), which is 426124.
    	 */
    	UI_LIB_EVENT_UI_THUMBNAIL(UIEvent.UI_LIB_QUICK_EVENT_ +99),
    	
    	//@@ 第一层菜单组-起目地点
    	UI_LIB_EVENT_POPWINOW_START(UIEvent.UI_LIB_QUICK_EVENT_ + 0x64),
    	//@@ 第一层菜单组-坐目地点
    	UI_LIB_EVENT_POPWINOW_DEST(UIEvent.UI_LIB_QUICK_EVENT_ + 0x65),
    	//@@ 第一层菜单组-经由地点
    	UI_LIB_EVENT_POPWINOW_PASS(UIEvent.UI_LIB_QUICK_EVENT_ + 0x66),
    	//@@ 第一层菜单组-收藏夹
    	UI_LIB_EVENT_POPWINOW_MEM(UIEvent.UI_LIB_QUICK_EVENT_ + 0x67),
    	//@@ 第一层菜单组-E-EYE
    	UI_LIB_EVENT_POPWINOW_EYE(UIEvent.UI_LIB_QUICK_EVENT_ + 0x68),
    	//@@ 第一层菜单组-搜索
    	UI_LIB_EVENT_POPWINOW_ARROUND(UIEvent.UI_LIB_QUICK_EVENT_ + 0x69),
    	//@@ 第二层菜单组-路线检索
    	UI_LIB_EVENT_POPWINOW_ROUTEPLAN(UIEvent.UI_LIB_QUICK_EVENT_ + 0x6A),
    	//@@ 第二层菜单组-路线详情
    	UI_LIB_EVENT_POPWINOW_ROUTEDETAIL(UIEvent.UI_LIB_QUICK_EVENT_ + 0x6B),
    	//@@第二层菜单组-路线周边
    	UI_LIB_EVENT_POPWINOW_ROUTEARROUND(UIEvent.UI_LIB_QUICK_EVENT_ + 0x6C),
    	//@@ 第二层菜单组-路线删除
    	UI_LIB_EVENT_POPWINOW_ROUTEDELETE(UIEvent.UI_LIB_QUICK_EVENT_ + 0x6D),
    	//@@第二层菜单组-路线检索--检索
    	UI_LIB_EVENT_POPWINOW_PLANSEARCH(UIEvent.UI_LIB_QUICK_EVENT_ + 0x6E),
    	//@@ 第二层菜单组-路线检索--
    	UI_LIB_EVENT_POPWINOW_PLANOPENMAP(UIEvent.UI_LIB_QUICK_EVENT_ + 0x6F),
    	//@@ 第二层菜单组-路线检索--收藏
    	UI_LIB_EVENT_POPWINOW_PLANFAVORITE(UIEvent.UI_LIB_QUICK_EVENT_ + 0x70),
    	//@@第二层菜单组-路线检索--
    	UI_LIB_EVENT_POPWINOW_PLANCANCEL(UIEvent.UI_LIB_QUICK_EVENT_ + 0x71),
    	//@@ 第二层菜单组-用户信息--修改密码
    	UI_LIB_EVENT_POPWINOW_USERINFOPASSWORD(UIEvent.UI_LIB_QUICK_EVENT_ + 0x72),
    	//@@第二层菜单组-用户信息--修改邮箱
    	UI_LIB_EVENT_POPWINOW_USERINFOMAIL(UIEvent.UI_LIB_QUICK_EVENT_ + 0x73),
    	//@@ 第二层菜单组-Me--E-USER
    	UI_LIB_EVENT_POPWINOW_MYUSERUSER(UIEvent.UI_LIB_QUICK_EVENT_ + 0x74),
    		
    	//@@ 第二层菜单组-Me--E-MAP
    	UI_LIB_EVENT_POPWINOW_MYUSERMAP(UIEvent.UI_LIB_QUICK_EVENT_ + 0x75),
    	//@@ 新增 第二层菜单组-Me--E-RERE
    	UI_LIB_EVENT_POPWINOW_MYUSEREYE(UIEvent.UI_LIB_QUICK_EVENT_ + 0x76),	
    	//@@ 第二层菜单组-Me--使用码
    	UI_LIB_EVENT_POPWINOW_MYUSERMCODE(UIEvent.UI_LIB_QUICK_EVENT_ + 0x77),
    	//@@ 第二层菜单组-Me--历史记录
    	UI_LIB_EVENT_POPWINOW_MYUSERHISTORY(UIEvent.UI_LIB_QUICK_EVENT_ + 0x78),
    	//@@ 第二层菜单组-Me--设置
    	UI_LIB_EVENT_POPWINOW_MYUSERSETTING(UIEvent.UI_LIB_QUICK_EVENT_ + 0x79),
    	//@@ 新增 第二层菜单组-Me--呼出
    	UI_LIB_EVENT_POPWINOW_MYUSERUSERCALL(UIEvent.UI_LIB_QUICK_EVENT_ + 0x7A),
    		
    	//@@ 第二层菜单组-Setting--
    	UI_LIB_EVENT_POPWINOW_SETTINGLANGUAGE(UIEvent.UI_LIB_QUICK_EVENT_ + 0x7B),
    	//@@ 第二层菜单组-Setting--
    	UI_LIB_EVENT_POPWINOW_SETTINGBROAD(UIEvent.UI_LIB_QUICK_EVENT_ + 0x7C),
    	//@@ 新增 第二层菜单组-Setting--E-RERE
    	UI_LIB_EVENT_POPWINOW_SETTINGEYE(UIEvent.UI_LIB_QUICK_EVENT_ + 0x7D),
    		
    	//@@ 第二层菜单组-Setting--
    	UI_LIB_EVENT_POPWINOW_SETTINGSPEED(UIEvent.UI_LIB_QUICK_EVENT_ + 0x7E),	
    	//@@ 第二层菜单组-Setting--
    	UI_LIB_EVENT_POPWINOW_SETTINGSCREEN(UIEvent.UI_LIB_QUICK_EVENT_ + 0x7F),	
    	//@@ 第二层菜单组-Setting--
    	UI_LIB_EVENT_POPWINOW_SETTINGMAP(UIEvent.UI_LIB_QUICK_EVENT_ + 0x80),	
    	//@@ 第二层菜单组-Setting--
    	UI_LIB_EVENT_POPWINOW_SETTINGNIGHT(UIEvent.UI_LIB_QUICK_EVENT_ + 0x81),	
    	//@@ 第二层菜单组-Setting--
    	UI_LIB_EVENT_POPWINOW_SETTINGCOLOR(UIEvent.UI_LIB_QUICK_EVENT_ + 0x82),	
    	//@@ 第二层菜单组-Setting--
    	UI_LIB_EVENT_POPWINOW_SETTINGPOI(UIEvent.UI_LIB_QUICK_EVENT_ + 0x83),	
    	//@@-第二层菜单组-Setting
    	UI_LIB_EVENT_POPWINOW_SETTINGSTART(UIEvent.UI_LIB_QUICK_EVENT_ + 0x84),	
    	//@@-第二层菜单组-Setting
    	UI_LIB_EVENT_POPWINOW_SETTINGWEATHER(UIEvent.UI_LIB_QUICK_EVENT_ + 0x85),	
    	//@@ 新增 第二层菜单组-Setting--
    	UI_LIB_EVENT_POPWINOW_SETTINGNEW(UIEvent.UI_LIB_QUICK_EVENT_ + 0x86),
    		
    	//@@ 第二层菜单组-DB alert的下载/恢复按钮
    	UI_LIB_EVENT_POPWINOW_DBDOWNLOAD(UIEvent.UI_LIB_QUICK_EVENT_ + 0x87),	
    	//@@ 第二层菜单组-DB 开始按钮
    	UI_LIB_EVENT_POPWINOW_DBSTART(UIEvent.UI_LIB_QUICK_EVENT_ + 0x88),	
    	//@@ 新增 第二层菜单组-DB alert的删除按钮
    	UI_LIB_EVENT_POPWINOW_DBDELETE(UIEvent.UI_LIB_QUICK_EVENT_ + 0x89),
    		
    	//@@ 新增 第二层菜单组-DB alert的暂停按钮
    	UI_LIB_EVENT_POPWINOW_DBPAUSE(UIEvent.UI_LIB_QUICK_EVENT_ + 0x8A),	
    	//@@ 新增 第二层菜单组-DB alert的更新按钮
    	UI_LIB_EVENT_POPWINOW_DBUPDATE(UIEvent.UI_LIB_QUICK_EVENT_ + 0x8B),
    	//@@ 新增 第二层菜单组-DB alert的查看按钮
    	UI_LIB_EVENT_POPWINOW_DBLOOK(UIEvent.UI_LIB_QUICK_EVENT_ + 0x8C),
    	
    	/**
    	 * Route-calculation results use offsets + 9, + 12 and + 13: 425993, 425996 and 425997.
    	 */
    	UI_LIB_EVENT_ROUTE_CALC_SUCCESS(UI_LIB_QUICK_EVENT_ + 9),
    	UI_LIB_EVENT_ROUTE_CALC_FAILED(UI_LIB_QUICK_EVENT_ + 12),
    	UI_LIB_EVENT_ROUTE_CALC_OUTTIME(UI_LIB_QUICK_EVENT_ + 13);
	    
		/**
		 * The code carried by this constant, assigned by the constructor.
		 */
		private int value = 0;

	    /**
	     * Returns the current code, which is the declared one unless setValue has changed it.
	     */
	    public int getValue() {
	       return value;
	    }

	    /**
	     * Overwrites the code on the shared enum instance, so every later getValue in the process
	     * sees the new value; it can even make this code equal to another constant's.
	     */
	    public void setValue(int value) {
	       this.value = value;
	    }

	    /**
	     * Enum constructors are implicitly private; each constant passes its base-plus-offset code
	     * here.
	     */
	    private EventID(int value) {
	       this.value = value;
	    }
    	
    };
    	
}
