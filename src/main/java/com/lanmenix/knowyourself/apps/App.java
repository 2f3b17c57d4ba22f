/*
 * Holds one listed app: its title, description, store url and icon resource id.
 */
package com.lanmenix.knowyourself.apps;

class App {
    String title;
    String description;
    String url;
    int icon;
}
