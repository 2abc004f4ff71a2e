/*
 * Tracks which menu command ids are present, storing for each id the resource that
 * SdlMenuResource.getCommandResourceByID returns.
 */
package com.priratia.naviapp.sdl;

import android.util.SparseArray;

public class MenuManager
{
    public static final int CommandID_STOP_GUIDE 	 = 51;
    public static final int CommandID_CAL_CONDITION  = 52;
    public static final int CommandID_SEARCH  	     = 53;
    public static final int CommandID_GO_HOME 		 = 54;
    public static final int CommandID_GO_WORK 		 = 55;
    public static final int CommandID_HISTORY 		 = 56;
    public static final int CommandID_FAVORVITE 		 = 57;
    public static final int CommandID_AMBITUS 		 = 58;
    public static final int CommandID_SEARCH_AREA 	 = 59;
    public static final int CommandID_VERSION 		 = 60;
	
	private SparseArray<SdlMenuResource> mMenuList = new SparseArray<SdlMenuResource>();
	public MenuManager()
	{
	}
	
	public void add(int iCmdID)
	{
		// Adding an id that is already present replaces its stored resource.
		mMenuList.put(iCmdID, SdlMenuResource.getCommandResourceByID(iCmdID));
	}
	
	public void remove(int iCmdID)
	{
		mMenuList.remove(iCmdID);
	}
	
	public boolean contains(int iCmdID)
	{
		// Presence is judged by the stored value, so an id whose lookup returned null counts as
		// absent.
		return mMenuList.get(iCmdID) != null;
	}
	
	public void clear()
	{
		mMenuList.clear();
	}
}
