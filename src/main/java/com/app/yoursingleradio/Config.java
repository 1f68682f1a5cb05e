/*
 * Holds mutable static strings shared app-wide; every reader sees whatever value was last
 * assigned, with no synchronisation and no reset.
 */
package com.app.yoursingleradio;

/**
 * Links of the radio's site and social pages. MainActivity.carregarMenu fills them from the panel's
 * menu config; until then they are empty.
 */
public class Config {
    public static String SITE_URL = "";
    public static String WHATSAPP_URL = "";
    public static String FACEBOOK_URL = "";
    public static String TWITTER_URL = "";
    public static String INSTAGRAM_URL = "";
}
