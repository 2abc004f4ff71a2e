/*
 * Stand-in for the SDL proxy library (com.havalsdl): builds the requests the project sends. A null
 * correlation ID is left for the SDL service to fill in.
 */
package com.havalsdl.proxy;

import com.havalsdl.proxy.rpc.AddCommand;
import com.havalsdl.proxy.rpc.Choice;
import com.havalsdl.proxy.rpc.CreateInteractionChoiceSet;
import com.havalsdl.proxy.rpc.DeleteCommand;
import com.havalsdl.proxy.rpc.DeleteFile;
import com.havalsdl.proxy.rpc.DeleteInteractionChoiceSet;
import com.havalsdl.proxy.rpc.Image;
import com.havalsdl.proxy.rpc.PutFile;
import com.havalsdl.proxy.rpc.SetAppIcon;
import com.havalsdl.proxy.rpc.ShowConstantTBT;
import com.havalsdl.proxy.rpc.SoftButton;
import com.havalsdl.proxy.rpc.enums.FileType;

import java.util.Vector;

public final class RPCRequestFactory {

	private RPCRequestFactory() {
	}

	public static PutFile buildPutFile(String sdlFileName, FileType fileType, Boolean persistentFile,
			byte[] fileData, Integer correlationID) {
		PutFile request = new PutFile();
		request.setSdlFileName(sdlFileName);
		request.setFileType(fileType);
		request.setPersistentFile(persistentFile);
		request.setBulkData(fileData);
		request.setCorrelationID(correlationID);
		return request;
	}

	public static DeleteFile buildDeleteFile(String sdlFileName, Integer correlationID) {
		DeleteFile request = new DeleteFile();
		request.setSdlFileName(sdlFileName);
		request.setCorrelationID(correlationID);
		return request;
	}

	public static SetAppIcon buildSetAppIcon(String sdlFileName, Integer correlationID) {
		SetAppIcon request = new SetAppIcon();
		request.setSdlFileName(sdlFileName);
		request.setCorrelationID(correlationID);
		return request;
	}

	public static ShowConstantTBT BuildShowConstantTBT(Float distanceToManeuver,
			Float distanceToManeuverScale, String eta, Boolean maneuverComplete,
			String navigationText1, String navigationText2, Image nextTurnIcon,
			Vector<SoftButton> softButtons, String timeToDestination, String totalDistance,
			Image turnIcon, Integer correlationID) {
		ShowConstantTBT request = new ShowConstantTBT();
		request.setDistanceToManeuver(distanceToManeuver);
		request.setDistanceToManeuverScale(distanceToManeuverScale);
		request.setEta(eta);
		request.setManeuverComplete(maneuverComplete);
		request.setNavigationText1(navigationText1);
		request.setNavigationText2(navigationText2);
		request.setNextTurnIcon(nextTurnIcon);
		request.setSoftButtons(softButtons);
		request.setTimeToDestination(timeToDestination);
		request.setTotalDistance(totalDistance);
		request.setTurnIcon(turnIcon);
		request.setCorrelationID(correlationID);
		return request;
	}

	public static AddCommand buildAddCommand(Integer cmdID, String menuText, Integer parentID,
			Integer position, Vector<String> vrCommands, Image icon, Integer correlationID) {
		AddCommand request = new AddCommand();
		request.setCmdID(cmdID);
		request.setMenuText(menuText);
		request.setParentID(parentID);
		request.setPosition(position);
		request.setVrCommands(vrCommands);
		request.setCmdIcon(icon);
		request.setCorrelationID(correlationID);
		return request;
	}

	public static DeleteCommand buildDeleteCommand(Integer cmdID, Integer correlationID) {
		DeleteCommand request = new DeleteCommand();
		request.setCmdID(cmdID);
		request.setCorrelationID(correlationID);
		return request;
	}

	public static CreateInteractionChoiceSet buildCreateInteractionChoiceSet(Vector<Choice> choiceSet,
			Integer interactionChoiceSetID, Integer correlationID) {
		CreateInteractionChoiceSet request = new CreateInteractionChoiceSet();
		request.setChoiceSet(choiceSet);
		request.setInteractionChoiceSetID(interactionChoiceSetID);
		request.setCorrelationID(correlationID);
		return request;
	}

	public static DeleteInteractionChoiceSet buildDeleteInteractionChoiceSet(Integer interactionChoiceSetID,
			Integer correlationID) {
		DeleteInteractionChoiceSet request = new DeleteInteractionChoiceSet();
		request.setInteractionChoiceSetID(interactionChoiceSetID);
		request.setCorrelationID(correlationID);
		return request;
	}
}
