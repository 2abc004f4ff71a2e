/*
 * Stand-in for the SDL proxy library (com.havalsdl): puts a list of choices on the head unit under a set ID.
 */
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCRequest;

import java.util.List;

public class CreateInteractionChoiceSet extends RPCRequest {
	private static final long serialVersionUID = 1L;

	private List<Choice> choiceSet;
	private Integer interactionChoiceSetID;

	public CreateInteractionChoiceSet() {
		super("CreateInteractionChoiceSet");
	}

	public List<Choice> getChoiceSet() {
		return choiceSet;
	}

	public void setChoiceSet(List<Choice> choiceSet) {
		this.choiceSet = choiceSet;
	}

	public Integer getInteractionChoiceSetID() {
		return interactionChoiceSetID;
	}

	public void setInteractionChoiceSetID(Integer interactionChoiceSetID) {
		this.interactionChoiceSetID = interactionChoiceSetID;
	}
}
