/*
 * Caches a status row's message and time text views.
 */
package com.ixtalix.photo.adapter;

import android.widget.TextView;

class StatusViewHolder {
	TextView msgText;
	TextView timeText;
}
