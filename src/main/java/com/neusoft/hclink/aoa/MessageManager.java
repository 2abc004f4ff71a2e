package com.neusoft.hclink.aoa;

/**
 * Held by ScmanagerServer; the messages themselves are built by Scmanager's message objects.
 */
class MessageManager {
}
