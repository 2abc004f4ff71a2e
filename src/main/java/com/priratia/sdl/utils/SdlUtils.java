package com.priratia.sdl.utils;

import com.havalsdl.proxy.rpc.Choice;
import com.havalsdl.proxy.rpc.Image;
import com.havalsdl.proxy.rpc.SoftButton;
import com.havalsdl.proxy.rpc.enums.ImageType;
import com.havalsdl.proxy.rpc.enums.SoftButtonType;
import com.havalsdl.proxy.rpc.enums.SystemAction;
import com.priratia.sdl.enums.SdlSystemAction;

import java.util.ArrayList;
import java.util.List;

public final class SdlUtils {

	private SdlUtils() {
		// hidden constructor
	}

	/**
	 * A choice with one voice command and, when imageName is not null, the image of that file name
	 * put on the head unit. The caller sets the choice ID.
	 */
	public static Choice createChoice(String menuName, String vrCommand, String imageName) {
		Choice choice = new Choice();
		choice.setMenuName(menuName);
		// The library takes a list, and this choice gets exactly one voice command.
		List<String> vrCommands = new ArrayList<String>();
		vrCommands.add(vrCommand);
		choice.setVrCommands(vrCommands);
		choice.setImage(createImage(imageName));
		return choice;
	}

	/**
	 * A soft button showing text, an image or both, whichever are given. The caller sets the
	 * button ID.
	 */
	public static SoftButton createSoftButton(String text, String imageName, boolean highlighted,
			SdlSystemAction systemAction) {
		SoftButton button = new SoftButton();
		button.setText(text);
		button.setImage(createImage(imageName));
		// The type follows which of image and text are non-null. With no image it is SBT_TEXT
		// whether or not text is given.
		if (imageName == null) {
			button.setType(SoftButtonType.SBT_TEXT);
		} else if (text == null) {
			button.setType(SoftButtonType.SBT_IMAGE);
		} else {
			button.setType(SoftButtonType.SBT_BOTH);
		}
		button.setIsHighlighted(highlighted);
		// The constant is mapped by name, so valueOf throws IllegalArgumentException if
		// SystemAction has no such name. A null systemAction throws NullPointerException.
		button.setSystemAction(SystemAction.valueOf(systemAction.name()));
		return button;
	}

	/**
	 * A null name gives a null image, which leaves the choice or button without one.
	 */
	private static Image createImage(String imageName) {
		if (imageName == null) {
			return null;
		}
		Image image = new Image();
		// DYNAMIC marks the value as the name of a file put on the head unit.
		image.setImageType(ImageType.DYNAMIC);
		image.setValue(imageName);
		return image;
	}
}
