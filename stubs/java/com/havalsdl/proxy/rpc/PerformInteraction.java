/*
 * Stand-in for the SDL proxy library (com.havalsdl): shows choice sets (a list or a keyboard) and waits for the driver's answer.
 */
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCRequest;
import com.havalsdl.proxy.rpc.enums.InteractionMode;
import com.havalsdl.proxy.rpc.enums.LayoutMode;

import java.util.List;

/**
 * Only messageType and functionName reach serializeJSON here; the SDL proxy library also writes
 * text, set IDs, mode, layout and timeout.
 */
public class PerformInteraction extends RPCRequest {
	private static final long serialVersionUID = 1L;

	private String initialText;
	private List<Integer> interactionChoiceSetIDList;
	private InteractionMode interactionMode;
	private LayoutMode interactionLayout;
	private Integer timeout;

	public PerformInteraction() {
		super("PerformInteraction");
	}

	public void setInitialText(String initialText) {
		this.initialText = initialText;
	}

	public List<Integer> getInteractionChoiceSetIDList() {
		return interactionChoiceSetIDList;
	}

	public void setInteractionChoiceSetIDList(List<Integer> interactionChoiceSetIDList) {
		this.interactionChoiceSetIDList = interactionChoiceSetIDList;
	}

	public void setInteractionMode(InteractionMode interactionMode) {
		this.interactionMode = interactionMode;
	}

	public LayoutMode getInteractionLayout() {
		return interactionLayout;
	}

	public void setInteractionLayout(LayoutMode interactionLayout) {
		this.interactionLayout = interactionLayout;
	}

	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}
}
