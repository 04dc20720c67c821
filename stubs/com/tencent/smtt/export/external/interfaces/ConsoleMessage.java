// Stand-in for Tencent X5's ConsoleMessage (not served by any registry here): the app uses it only
// as a parameter type, so it has no members.
package com.tencent.smtt.export.external.interfaces;

/**
 * Has no members, unlike X5's, which gives the message, its source and its line.
 */
public interface ConsoleMessage {
}
