/*
 * Process-wide state for the app: integer mode and status flags, license JSON, a package-name list
 * and a fixed version string. Public getters read them, and most writes go through protected
 * setters from the same package. openLandMode and closeLandMode start or stop the horizontal
 * screen service and track its state in landMode, so a repeated call has no effect.
 */
package com.neusoft.hclink.aoa;

import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;

import org.json.JSONObject;

public class HCLinkApplication extends Application {
	
	private int landMode = 0;
	private int driveMode = 0;
	private int phoneLockScreen = 0;
	private int huMsg = 0;
	private int appStatus = 0;
	private int huDataStatus =0;
	private int upgradeDataStatus =0;
	private int playStatus = 0;
	private int ooomserverStatus = 0;
	private JSONObject licenseInfo = new JSONObject();
	/**
	 * The getter and setter pass this list by reference, so callers change the stored list
	 * directly; adding allows duplicates.
	 */
	private ArrayList<String> appPkgNameList = new ArrayList<String>();
	private String versionDate = "2015.05.08.0150";
	
	@Override
	public void onCreate() {
		super.onCreate();	
	}
	
	protected void setLicenseInfo(JSONObject json) {
		licenseInfo = json;
	}
	
	public JSONObject getLicenseInfo() {
		return licenseInfo;
	}
	
	protected void setappPkgNameList(ArrayList<String> list) {
		appPkgNameList = list;
	}
	
	public ArrayList<String> getappPkgNameList() {
		return appPkgNameList;
	}
	
	protected void addPkgNameToList(String pkg) {
		appPkgNameList.add(pkg);
	}
	
	public String getVersionDate() {
		return versionDate;
	}
	public int getlandMode()
	{
		return landMode;
	}
	protected void setlandMode(int number)
	{
		landMode = number;
	}
	
	public int getdriveMode()
	{
		return driveMode;
	}
	protected void setdriveMode(int number)
	{
		driveMode = number;
	}
	
	public int getphoneLockScreen()
	{
		return phoneLockScreen;
	}
	protected void setphoneLockScreen(int number)
	{
		phoneLockScreen = number;
	}
	
	public int gethuMsg()
	{
		return huMsg;
	}
	protected void sethuMsg(int number)
	{
		huMsg = number;
	}
	
	public int getAppStatus()
	{
		return appStatus;
	}
	public void setAppStatus(int number)
	{
		appStatus = number;
	}

	public int getHuStatus() {
		return huDataStatus;
	}
	protected void setHuStatus(int number) {
		huDataStatus = number;
	}
	
	public int getUpgradeStatus() {
		return upgradeDataStatus;
	}
	protected void setUpgradeStatus(int number) {
		upgradeDataStatus = number;
	}
	
	public int getPlayStatus() {
		return playStatus;
	}
	protected void setPlayStatus(int number) {
		playStatus = number;
	}
	
	public int getOoomserverStatus() {
		return ooomserverStatus;
	}
	protected void setOoomserverStatus(int number) {
		ooomserverStatus = number;
	}
	
	/**
	 * Resets every int flag to 0 but keeps the license, the package list and the version.
	 */
	public void clear()
	{
		landMode = 0;
		driveMode = 0;
		phoneLockScreen = 0;
		huMsg =0;
		appStatus =0;
		huDataStatus = 0;
		playStatus = 0;
		ooomserverStatus = 0;
		upgradeDataStatus = 0;
	}
	
	protected void openLandMode() {
		// The landMode guard means a second open call, or one made after setlandMode(1), starts
		// nothing.
		if (landMode == 0) {
			Intent tIntent = new Intent();
			tIntent.setAction("com.neusoft.hclink.screencontrol.HorizontalScreenService");
			// Setting the package limits the intent to this app; newer Android releases reject
			// startService with an implicit intent.
			tIntent.setPackage(getPackageName());
			startService(tIntent);
			landMode = 1;
		}

	}
	
	protected void closeLandMode() {
		if (landMode == 1) {
			Intent tIntent = new Intent();
			tIntent.setAction("com.neusoft.hclink.screencontrol.HorizontalScreenService");
			tIntent.setPackage(getPackageName());
			stopService(tIntent);
			landMode = 0;
		}

	}

}
