/*
 * Defines the ten root menu commands, each pairing a command ID, a display position, a parent ID,
 * a label and an icon from SdlImageResource. getCommandResourceByID maps an incoming command ID
 * back to its constant, and rootMenu lists the entries in position order.
 */
package com.priratia.naviapp.sdl;

public enum SdlMenuResource {

	/* 51 - 60 */
	STOP_GUIDE(51, 1, 0, "停止引导", SdlImageResource.APP_STOPGUIDE),
	CAL_CONDITION(52, 2, 0, "算路条件", SdlImageResource.APP_CALCONDITION),
	SEARCH(53, 3, 0, "搜索", SdlImageResource.APP_SEARCH),
	GO_HOME(54, 4, 0, "回家", SdlImageResource.APP_HOME),
	GO_WORK(55, 5, 0, "回公司", SdlImageResource.APP_COMPANY),
	HISTORY(56, 6, 0, "历史记录", SdlImageResource.APP_HISTORY),
	FAVORVITE(57, 7, 0, "收藏夹", SdlImageResource.APP_FAV),
	AMBITUS(58, 8, 0, "周边", SdlImageResource.APP_NEAR),
	SEARCH_AREA(59, 9, 0, "搜索区域", SdlImageResource.APP_SEARCHERCITY),
	VERSION(60, 10, 0, "版本信息", SdlImageResource.APP_VERSION),
	;

	/**
	 * Command IDs run from 51 to 60 and positions from 1 to 10, each ID being its position plus
	 * 50; every entry has parent 0.
	 */
	private final int commandID;
	private final int position;
	private final int parentID;
	private final String menuName;
	private final SdlImageResource icon;

	SdlMenuResource(int id, int pos, int parentID, String name,
			SdlImageResource icon) {

		this.commandID = id;
		this.position = pos;

		this.parentID = parentID;
		this.menuName = name;
		this.icon = icon;
	}

	public int getCommandID() {
		return commandID;
	}

	public int getPosition() {
		return position;
	}

	public int getParentID() {
		return parentID;
	}

	public String getMenuName() {
		return menuName;
	}

	public SdlImageResource getIcon() {
		return icon;
	}

	/**
	 * Returns null for any ID outside 51 to 60, for example 61 or 0, so callers must check the
	 * result before using it.
	 */
	public static SdlMenuResource getCommandResourceByID(int id) {

		for (SdlMenuResource r : SdlMenuResource.values()) {
			if(id == r.getCommandID())
				return r;
		}

		return null;
	}

	/**
	 * Holds the same ten constants in declaration order, which matches positions 1 to 10; final
	 * fixes only the array reference, not its slots.
	 */
	public static final SdlMenuResource[] rootMenu = new SdlMenuResource[] {
		STOP_GUIDE, 
		CAL_CONDITION,
		SEARCH,
		GO_HOME, 
		GO_WORK,
		HISTORY,
		FAVORVITE,
		AMBITUS,
		SEARCH_AREA,
		VERSION
	};
}
