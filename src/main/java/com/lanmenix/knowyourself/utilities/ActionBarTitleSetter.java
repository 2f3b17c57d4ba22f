/*
 * Single-method callback through which an implementer receives new title text.
 */
package com.lanmenix.knowyourself.utilities;

public interface ActionBarTitleSetter {
    void setTitle(String text);
}
