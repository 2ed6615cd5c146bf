/*
 * Holds the chat page's activity, whose finishWebViewChatActivity simply calls finish.
 */
package com.talrerel.osmose.android.activities

import androidx.appcompat.app.AppCompatActivity

/** The chat page's activity; its close button (ClickDispatcher kind 1) ends it. */
class WebViewChatActivity : AppCompatActivity() {
    fun finishWebViewChatActivity() = finish()
}
