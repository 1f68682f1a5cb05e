package com.app.yoursingleradio.services;

/**
 * The radio player's manager. MainActivity only declares a field of it, so it has no members yet.
 */
public class RadioManager {
}
