/* Stand-in for the Hyphenate chat SDK's EMMessage (chat service, not rebuilt). The app only hands
   messages from its listeners on to the notifier, so a message carries nothing here. */
package com.hyphenate.chat;

public class EMMessage {
}
