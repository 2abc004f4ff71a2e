/*
 * Declares ResetCapture as a LandMode subclass that adds nothing of its own.
 */
package com.neusoft.hclink.aoa.message;

public class ResetCapture extends LandMode{
}
