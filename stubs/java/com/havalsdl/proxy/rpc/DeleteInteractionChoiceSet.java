/*
 * Stand-in for the SDL proxy library (com.havalsdl): removes a choice set from the head unit.
 */
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCRequest;

public class DeleteInteractionChoiceSet extends RPCRequest {
	private static final long serialVersionUID = 1L;

	private Integer interactionChoiceSetID;

	public DeleteInteractionChoiceSet() {
		super("DeleteInteractionChoiceSet");
	}

	public Integer getInteractionChoiceSetID() {
		return interactionChoiceSetID;
	}

	public void setInteractionChoiceSetID(Integer interactionChoiceSetID) {
		this.interactionChoiceSetID = interactionChoiceSetID;
	}
}
